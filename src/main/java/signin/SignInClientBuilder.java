/*
 * Declares an empty final subclass of w3.a_2, with Object for both type arguments.
 */
package signin;

public final class SignInClientBuilder extends w3.a_2<Object, Object> {
}
