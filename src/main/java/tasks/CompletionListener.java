/*
 * Callback handed the finished task itself, so it reads success, failure or cancellation from it.
 */
package tasks;

public abstract interface CompletionListener<TResult>
{
  public abstract void onComplete(Task<TResult> task);
}
