/*
 * Forwards successful tasks to a SuccessListener on the given executor; failed or canceled tasks
 * are skipped.
 */
package tasks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

import runner.TaskRunnable;

public final class SuccessForwarder<TResult>
  implements Dispatcher<TResult>
{
  public final Object lock = new Object();
  public final Executor executor;
  @GuardedBy("mLock")
  public SuccessListener<? super TResult> listener;
  
  public SuccessForwarder(Executor executor, SuccessListener<? super TResult> listener)
  {
    this.executor = executor;
    this.listener = listener;
  }
  
  @Override
  public final void dispatch(Task<TResult> task)
  {
    if (task.isSuccessful()) {
      synchronized (this.lock)
      {
        // The listener check runs under the lock, the post outside it, so the executor is never
        // called while the lock is held.
        if (this.listener == null) {
          return;
        }
      }
      this.executor.execute(new TaskRunnable(this, task, 6, null));
    }
  }
}
