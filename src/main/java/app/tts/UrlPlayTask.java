/*
 * Background job that plays an existing audio URL or local path through the manager's MediaPlayer,
 * like SynthesizeTask but without synthesis. The string is parsed as a URL, a player that is still
 * playing is replaced, the start time is recorded, and prepareAsync is called so the prepared
 * listener starts playback. It does not check stopped itself; onPrepared does. Any failure clears
 * the player and reports status 1.
 */
package app.tts;

import android.util.Log;

import java.net.URL;

import app.fileutil.AppLog;

public final class UrlPlayTask implements Runnable {
    public final TtsManager tts;
    public final String url;

    public void run() {
        this.tts.busy = true;

        try {
            String urlString = this.url;
            // Local paths are played as file URLs.
            if (urlString.startsWith("/")) {
                urlString = "file://" + this.url;
            }

            // A string with no known protocol throws MalformedURLException, which the outer catch
            // reports as status 1.
            URL presignedSynthesizeSpeechUrl = new URL(urlString);

            Log.d("TTSManager", "presignedSynthesizeSpeechUrl: " + presignedSynthesizeSpeechUrl);


           if (this.tts.mediaPlayer.isPlaying()) {
                this.tts.mediaPlayer.stop();
                // A fresh player is installed so the data source is set on a player in its initial
                // state.
                this.tts.initMediaPlayer();
          }


            try {
                Log.i("onPlay  ","onPlay  ");
                // Written under the manager lock that elapsedSinceStart takes, for the error
                // listener's timeout check.
                synchronized (tts)
                {
                    this.tts.startTime = System.currentTimeMillis();
                }
                this.tts.mediaPlayer.setDataSource(presignedSynthesizeSpeechUrl.toString());
            } catch (Exception ex) {
                AppLog.logException(ex);
                Log.i("onPlay 044 "+ex.toString(),"onPlay 044 "+ex.toString());
                this.tts.mediaPlayer = null;
                this.tts.playing = false;
                this.tts.busy = false;
                Log.e("TTSManager", "Unable to set data source for the media player! " + ex.getMessage());
                if(this.tts.listener != null) {
                    this.tts.dispatchCallback(this.tts.text, 1, ex.getMessage());
                }

                return;
            }

            // mIsAudioPrepare and playing stay set until onPrepared or dispatchCallback clears
            // them.
            this.tts.mIsAudioPrepare = true;
            this.tts.mediaPlayer.prepareAsync();
            this.tts.playing = true;
        } catch (Exception e) {
            AppLog.logException(e);
            this.tts.playing = false;
            this.tts.mediaPlayer = null;
            if(this.tts.listener != null) {
                this.tts.dispatchCallback(this.tts.text, 1, e.getMessage());
            }
        }

        // Cleared here after success and after the outer catch; the inner catch clears it before
        // its own return.
        this.tts.busy = false;
    }

    public UrlPlayTask(TtsManager tts, String url) {
        this.tts = tts;
        this.url = url;
    }
}
