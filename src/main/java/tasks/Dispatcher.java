/*
 * Single hook ListenerQueue calls with the finished task; each forwarder decides whether to act on
 * it.
 */
package tasks;

public abstract interface Dispatcher<TResult>
{
  public abstract void dispatch(Task<TResult> task);
}
