/*
 * Creates the two public builder instances exactly once, in the static initializer that runs when
 * the class first loads, and also constructs profile and email Scope objects there.
 */
package signin;

import com.google.android.gms.common.api.Scope;

public final class SignInScopes {

    public static final SignInClientBuilder clientBuilder;
    public static final SignInApiBuilder apiBuilder;

    static {
        SignInClientBuilder builder = new SignInClientBuilder();
        clientBuilder = builder;
        apiBuilder = new SignInApiBuilder();
        new Scope("profile");
        new Scope("email");
    }
}
