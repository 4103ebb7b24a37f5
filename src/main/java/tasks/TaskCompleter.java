/*
 * Lets a producer complete its TaskImpl once, with a result or an exception, and then drains the
 * task's listener queue.
 */
package tasks;

import androidx.lifecycle.b0_2;

public final class TaskCompleter<TResult>
{
  public final TaskImpl<TResult> source = new TaskImpl<>();
  
  public final boolean trySetException(Exception exception)
  {
    TaskImpl<TResult> task = this.source;
    b0_2.m(exception, "Exception must not be null");
    Object lock = task.lock;
    synchronized (lock)
    {
      // Completion is decided under the task lock, so of two racing calls exactly one sees
      // complete false; the other returns false and leaves the first value in place.
      boolean completed = task.complete;
      if (completed) {
        return false;
      }
      task.complete = true;
      task.exception = exception;
    }
    // Flushing happens outside the lock, so dispatchers can read the task without waiting on it.
    task.listenerQueue.flush(task);
    return true;
  }
  
  public final boolean trySetResult(TResult result)
  {
    TaskImpl<TResult> task = this.source;
    Object lock = task.lock;
    synchronized (lock)
    {
      boolean completed = task.complete;
      if (completed) {
        return false;
      }
      task.complete = true;
      task.result = result;
    }
    task.listenerQueue.flush(task);
    return true;
  }
  
  public final void setException(Exception exception)
  {
    this.source.setException(exception);
  }
  
  public final void setResult(TResult result)
  {
    this.source.setResult(result);
  }
}
