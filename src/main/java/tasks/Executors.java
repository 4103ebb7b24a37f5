/*
 * Holds shared executors for task callbacks; the main-thread one posts each runnable to the main
 * looper's handler, so callbacks run on the UI thread in post order.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class Executors
{
  public static final BackgroundExecutor backgroundExecutor = new BackgroundExecutor();
  public static final MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();
  
  public static final class MainThreadExecutor
    implements Executor
  {
    public final Handler handler = new Handler(Looper.getMainLooper());
    
    @Override
    public final void execute(Runnable runnable)
    {
      this.handler.post(runnable);
    }
  }
}
