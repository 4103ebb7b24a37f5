/*
 * Background job that turns text into a playable audio source and hands it to the manager's
 * MediaPlayer. For the Ivy voice it builds a presigned Polly URL from SSML made by buildSsml; for
 * any other voice it takes the audioData string of a SpeechSynthesizer. Unless playback was
 * stopped meanwhile, it resets a player that is still playing, records the start time, sets the
 * data source and calls prepareAsync. The manager's prepared listener then starts the sound.
 * Failures clear the player and report status 1 through dispatchCallback.
 */
package app.tts;

import android.util.Log;

import com.amazonaws.services.polly.model.SynthesizeSpeechPresignRequest;
import com.amazonaws.services.polly.model.TextType;

import java.net.URL;

import speech.SpeechSynthesizer;
import app.fileutil.AppLog;

public final class SynthesizeTask implements Runnable {
    public final TtsManager tts;
    public final String text;
    public final int rate;

    public void run() {
        Log.i("onPlay 041","onPlay 041");

        // busy stays true for the whole run and is cleared at the end, or just before the early
        // return when the data source cannot be set.
        this.tts.busy = true;

        try {
            String urlString ="";
            this.tts.mIstPresignedSynthesizeSpeech = true;

            // The "Ivy" voice is synthesized by Polly; other voices use SpeechSynthesizer.
            if(this.tts.voiceType.equalsIgnoreCase("Ivy")) {
                SynthesizeSpeechPresignRequest synthesizeSpeechPresignRequest = new SynthesizeSpeechPresignRequest();
                synthesizeSpeechPresignRequest.setTextType(TextType.Ssml.toString());
                // The rate becomes the SSML prosody percentage; speak, which starts this task, has
                // already rejected rates outside 20 to 200.
                synthesizeSpeechPresignRequest.setText(TtsManager.buildSsml(tts, this.text, this.rate));
                synthesizeSpeechPresignRequest.setVoiceId(this.tts.voiceType);
                synthesizeSpeechPresignRequest.setOutputFormat(TtsManager.outputFormat.toString());
                Log.d("TTSManager", "synthesizeSpeechPresignRequest: " + synthesizeSpeechPresignRequest);
                URL presignedSynthesizeSpeechUrl = this.tts.pollyClient.getPresignedSynthesizeSpeechUrl(synthesizeSpeechPresignRequest);

                urlString = presignedSynthesizeSpeechUrl.toString();

                Log.d("TTSManager", "presignedSynthesizeSpeechUrl created");
            }
            else{
                SpeechSynthesizer sd = new SpeechSynthesizer(this.text,this.rate,this.tts.voiceType);
                urlString = sd.audioData;
            }
            this.tts.mIstPresignedSynthesizeSpeech = false;


            // stopped is read after synthesis, so a stopVoice call made while the source was being
            // built drops this result instead of playing it.
            if(!this.tts.stopped) {
                if (this.tts.mediaPlayer.isPlaying()) {
                    tts.mediaPlayer.stop();
                    // A fresh player is installed so the new data source is set on a player in its
                    // initial state.
                    tts.initMediaPlayer();
                    Log.i("onPlay 재생중","onPlay 재생중 : ");
                }else{
                    Log.i("onPlay 재생중이 아님","onPlay 재생중이 아님: " );

                }

                try {
                    // startTime is written under the manager's lock, the same monitor
                    // elapsedSinceStart takes; the error listener measures its 5000 ms timeout
                    // from it.
                    synchronized (tts)
                    {
                        this.tts.startTime = System.currentTimeMillis();
                    }

                    this.tts.mediaPlayer.setDataSource(urlString);
                } catch (Exception ex) {
                    // Clearing the player makes the next play call build a new one through
                    // initMediaPlayer.
                    this.tts.mediaPlayer = null;
                    this.tts.playing = false;
                    Log.e("TTSManager", "Unable to set data source for the media player! " + ex.getMessage());
                    this.tts.busy = false;
                    if(this.tts.listener != null) {
                        this.tts.dispatchCallback(this.tts.text, 1, ex.getMessage());
                    }

                    AppLog.logException(ex);
                    return;
                }

                // mIsAudioPrepare stays true until onPrepared or dispatchCallback clears it.
                this.tts.mIsAudioPrepare = true;
                this.tts.mediaPlayer.prepareAsync();
                this.tts.playing = true;
            }
            else
            {
                 Log.i("onPlay 여기로?: ","onPlay 여기로?: " );
                // A stop during synthesis ends here without any callback; busy is still cleared
                // below.
                this.tts.playing = false;
            }
        } catch (Exception e) {
            this.tts.mIstPresignedSynthesizeSpeech = false;
            this.tts.playing = false;
            this.tts.mediaPlayer = null;
            if(this.tts.listener != null) {
                this.tts.dispatchCallback(this.tts.text, 1, e.getMessage());
            }

            AppLog.logException(e);
        }

        this.tts.busy = false;
    }

    public SynthesizeTask(TtsManager tts, String text, int rate) {
        this.tts = tts;
        this.text = text;
        this.rate = rate;
    }
}
