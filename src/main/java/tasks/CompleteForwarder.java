/*
 * Posts every finished task, whatever its outcome, to a CompletionListener on the given executor.
 */
package tasks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

import callbacks.TaskListenerRunnable;

public final class CompleteForwarder<TResult>
  implements Dispatcher<TResult>
{
  public final Object lock = new Object();
  public final Executor executor;
  @GuardedBy("mLock")
  public CompletionListener<TResult> listener;
  
  public CompleteForwarder(Executor executor, CompletionListener<TResult> listener)
  {
    this.executor = executor;
    this.listener = listener;
  }
  
  @Override
  public final void dispatch(Task<TResult> task)
  {
    // A null listener stops dispatch; the check holds the lock but the post happens outside it, so
    // a slow executor does not hold the lock.
    synchronized (this.lock)
    {
      if (this.listener == null) {
        return;
      }
    }
    this.executor.execute(new TaskListenerRunnable(this, task, 3));
  }
}
