/*
 * Forwards a task's cancellation to a CanceledListener on the given executor; dispatch ignores
 * tasks that finished any other way.
 */
package tasks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

import callbacks.CallbackRunnable;

public final class CancelForwarder<TResult>
  implements Dispatcher<TResult>
{
  public final Object lock = new Object();
  public final Executor executor;
  @GuardedBy("mLock")
  public CanceledListener listener;
  
  public CancelForwarder(Executor executor, CanceledListener listener)
  {
    this.executor = executor;
    this.listener = listener;
  }
  
  @Override
  public final void dispatch(Task<TResult> task)
  {
    if (task.isCanceled()) {
      // The listener is only checked under the lock; posting happens outside it, so the executor
      // never runs while the lock is held.
      synchronized (this.lock)
      {
        if (this.listener == null) {
          return;
        }
      }
      this.executor.execute(new CallbackRunnable(this, 1));
    }
  }
}
