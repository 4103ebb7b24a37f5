/*
 * Holds dispatchers added for a task and drains them once it completes; add may come before or
 * after completion, and the running flag keeps a single thread draining at a time.
 */
package tasks;

import java.util.ArrayDeque;

import javax.annotation.concurrent.GuardedBy;

public final class ListenerQueue<TResult>
{
  public final Object lock = new Object();
  @GuardedBy("mLock")
  public ArrayDeque listeners;
  @GuardedBy("mLock")
  public boolean running;
  
  public final void flush(Task<TResult> task)
  {
    synchronized (this.lock)
    {
      // No queue yet means nothing was added; if another thread is draining, it keeps polling
      // until empty and so also picks up dispatchers added meanwhile.
      if ((this.listeners == null) || (this.running)) {
        return;
      }
      this.running = true;
    }
    for (;;)
    {
      Dispatcher dispatcher;
      synchronized (this.lock)
      {
        dispatcher = (Dispatcher)this.listeners.poll();
        if (dispatcher == null)
        {
          this.running = false;
          return;
        }
      }
      dispatcher.dispatch(task);
    }
  }
  
  public final void add(Dispatcher<TResult> dispatcher)
  {
    synchronized (this.lock)
    {
      if (this.listeners == null) {
        this.listeners = new ArrayDeque();
      }
      this.listeners.add(dispatcher);
      return;
    }
  }
}
