/*
 * Declares an empty interface whose only content is extending w3.b_2.
 */
package signin;

public interface SignInClientKey extends w3.b_2 {
}
