/*
 * Holds a continuation function and the TaskImpl that will carry its result; dispatch hands itself
 * and the finished task to a TaskRunnable on the given executor.
 */
package tasks;

import java.util.concurrent.Executor;

import runner.TaskRunnable;

public final class ContinueWith<TResult, TContinuationResult>
  implements Dispatcher<TResult>
{
  public final Executor executor;
  public final ContinuationFunction<TResult, TContinuationResult> continuation;
  public final TaskImpl<TContinuationResult> resultSource;
  
  
  public ContinueWith(Executor executor, ContinuationFunction<TResult, TContinuationResult> continuation, TaskImpl<TContinuationResult> resultSource)
  {
    this.executor = executor;
    this.continuation = continuation;
    this.resultSource = resultSource;
  }
  
  @Override
  public final void dispatch(Task<TResult> task)
  {
    // Runs for every outcome, without checking success or cancellation first.
    this.executor.execute(new TaskRunnable(this, task, 5, null));
  }
}
