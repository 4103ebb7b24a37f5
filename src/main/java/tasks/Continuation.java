/*
 * Maps a task's result to a further task; implementations may throw IO or JSON exceptions.
 */
package tasks;

import java.io.IOException;

import org.json.JSONException;

public abstract interface Continuation<TResult, TContinuationResult>
{
  public abstract Task<TContinuationResult> then(TResult result) throws IOException, JSONException;
}
