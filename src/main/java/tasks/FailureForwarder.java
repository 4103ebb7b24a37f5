/*
 * Forwards failed tasks to a FailureListener on the given executor.
 */
package tasks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

import callbacks.TaskCallbackRunnable;

public final class FailureForwarder<TResult>
  implements Dispatcher<TResult>
{
  public final Object lock = new Object();
  public final Executor executor;
  @GuardedBy("mLock")
  public FailureListener listener;
  
  public FailureForwarder(Executor executor, FailureListener listener)
  {
    this.executor = executor;
    this.listener = listener;
  }
  
  @Override
  public final void dispatch(Task<TResult> task)
  {
    // A canceled task is not successful either, so it is excluded here to keep cancellation going
    // only to cancel listeners; success and cancel produce no post.
    if ((!task.isSuccessful()) && (!task.isCanceled())) {
      synchronized (this.lock)
      {
        if (this.listener == null) {
          return;
        }
      }
      this.executor.execute(new TaskCallbackRunnable(this, task, 7));
    }
  }
}
