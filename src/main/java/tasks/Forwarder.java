/*
 * Acts as a dispatcher and as cancel, failure and success listener in one, copying each outcome it
 * hears into resultSource.
 */
package tasks;

import java.util.concurrent.Executor;

import callbacks.TaskCallbackRunnable;

public final class Forwarder implements CanceledListener, FailureListener, SuccessListener, Dispatcher {

    /**
     * Chooses the callback code dispatch passes to TaskCallbackRunnable: kind 0 uses 6, any other
     * kind uses 8; the listener methods act the same for every kind.
     */
    public final int kind;
    public final Executor executor;
    public final Object lock;
    public final TaskImpl resultSource;

    public Forwarder(Executor executor, Object lock, TaskImpl resultSource, int kind) {
        this.kind = kind;
        this.executor = executor;
        this.lock = lock;
        this.resultSource = resultSource;
    }


    /**
     * Each listener method mirrors one outcome onto resultSource: cancel here, result in
     * onSuccess, exception in onFailure.
     */
    @Override
    public void onCanceled() {
        switch (kind){
            case 0: {
                this.resultSource.setCanceled();
                return;
            }
            default: {
                this.resultSource.setCanceled();
                return;
            }
        }
    }

    /**
     * Posts instead of acting inline, so work for the finished task runs on the executor given at
     * construction.
     */
    @Override
    public void dispatch(Task task) {
        switch(kind){
            case 0: {
                this.executor.execute(new TaskCallbackRunnable(this, task, 6));
                return;
            }
            default: {
                this.executor.execute(new TaskCallbackRunnable(this, task, 8));
                return;
            }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        switch (kind){
            case 0: {
                this.resultSource.setResult(obj);
                return;
            }
            default: {
                this.resultSource.setResult(obj);
                return;
            }
        }
    }

    @Override
    public void onFailure(Exception exception) {
        switch (kind){
            case 0: {
                this.resultSource.setException(exception);
                return;
            }
            default: {
                this.resultSource.setException(exception);
                return;
            }
        }
    }


    
}
