/*
 * Text-to-speech controller kept as a lazily created singleton, driving one MediaPlayer and
 * reporting to one TtsListener. playText and speak validate input and start a SynthesizeTask
 * thread; playRemote starts a UrlPlayTask for a ready URL or local path. Both tasks set the
 * player's data source and call prepareAsync. The listeners from initMediaPlayer then start
 * playback, report completion or errors, and route a follow-up callback by the mode field.
 * stopped, mode, text and the multi-turn flags are shared between callers, worker threads and
 * main-thread callbacks. initPollyClient must run first, otherwise speak reports status 2.
 */
package app.tts;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.polly.AmazonPollyPresigningClient;
import com.amazonaws.services.polly.model.OutputFormat;

import app.fileutil.AppLog;

public final class TtsManager {
    /**
     * Set by the first getInstance call and not cleared here, so later calls keep the first
     * Context passed in.
     */
    public static TtsManager instance = null;

    /**
     * Modes and states share the one mode field and distinct numbers (1001 to 1012). MODE_SINGLE
     * has no branch, so it gets no follow-up callback.
     */
    public static int MODE_SINGLE   = 1001;
    public static int MODE_SEQUENCE = 1002;
    public static int MODE_LIST     = 1003;
    public static int MODE_REPEAT   = 1004;

    public static int STATE_START   = 1005;
    public static int STATE_PAUSE   = 1006;
    public static int STATE_RESUME  = 1007;
    public static int STATE_END     = 1008;
    public static int STATE_NEXT    = 1009;
    public static int MODE_LIST_END = 1010;
    public static int MODE_FINISHED = 1011;
    public static int MODE_STEP_END = 1012;

    /**
     * Polly endpoint. The system property vena.polly.url (e.g. "http://127.0.0.1:8080/") points
     * Polly and the Cognito identity calls at a local stand-in; empty keeps the AWS endpoints of
     * the region.
     */
    public static String pollyUrl = System.getProperty("vena.polly.url", "");


    /**
     * Null until initPollyClient runs; speak checks it and reports status 2 while it is null.
     */
    public AmazonPollyPresigningClient pollyClient;
    /**
     * Replaced after each completion and playback error and set to null on failures, so the play
     * paths re-create it through initMediaPlayer when they find it null.
     */
    public MediaPlayer mediaPlayer;
    public Context context;
    /**
     * Used only for the Polly request that SynthesizeTask builds for the Ivy voice.
     */
    public static OutputFormat outputFormat = OutputFormat.Mp3;
    /**
     * SynthesizeTask compares this case-insensitively with Ivy to choose between Polly and
     * SpeechSynthesizer; setVoiceType puts back Ivy for an empty string.
     */
    public String voiceType = "Ivy";
    public TtsListener listener;
    /**
     * Identifier passed to onPlayStart and dispatchCallback, not the spoken words; playText stores
     * its second argument here.
     */
    public String text;

    public Handler handler;
    /**
     * Milliseconds from System.currentTimeMillis when a task last set the data source; 0 before
     * any playback.
     */
    public long  startTime = 0;
    /**
     * Percent rate; speak rejects values below 20 or above 200 with status 4, but the setters
     * store any value.
     */
    public int   rate = 100;
    /**
     * Chooses which follow-up callback dispatchCallback and the completion listener send after
     * onError or onPlayComplete.
     */
    public int   mode = MODE_SINGLE;
    /**
     * Set by stopVoice and cleared by each play call; the tasks and onPrepared read it to drop
     * audio that arrives after a stop.
     */
    public boolean stopped = false;
    /**
     * Passed unchanged to onMultiTurn when mode is MODE_SEQUENCE; only speakMessage sets them, so
     * other calls reuse the last values.
     */
    public boolean multiTurnFlag = false;
    public boolean multiTurnFlag2 = false;
    public boolean multiTurnFlag3 = false;
    public boolean busy;

    /**
     * Set true after prepareAsync and false again in onPrepared, so it marks the preparing stretch
     * rather than audible playback.
     */
    public boolean playing;
    /** True from prepareAsync until the player is prepared or fails. */
    public boolean mIsAudioPrepare = false;
    /** True while SynthesizeTask builds the presigned Polly URL or the synthesized audio. */
    public boolean mIstPresignedSynthesizeSpeech = false;

    /**
     * No player or Polly client is built yet; initPollyClient builds both.
     */
    public TtsManager(Context context) {
        this.text = "";
        this.busy = false;
        this.playing = false;
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
    }

    /**
     * Only the first call's Context is kept; contexts passed in later calls are ignored.
     */
    public static TtsManager getInstance(final Context context) {
        if (instance == null) {
            instance = new TtsManager(context);
        }
        return instance;
    }

    public void playRemote(final String url, String text, int mode) {
        if (this.mediaPlayer == null) {
            initMediaPlayer();
        }
        // stopped is cleared before posting, so a stopVoice call made after this one still cancels
        // the pending playback.
        this.stopped = false;
        this.mode = mode;
        this.text = text;
        this.handler.post(new Runnable() {
            public void run() {
                // The null check is repeated on the main thread because a failure reported in
                // between may have cleared the player.
                if (TtsManager.this.mediaPlayer == null) {
                    TtsManager.this.initMediaPlayer();
                }
                new Thread(new UrlPlayTask(TtsManager.this, url)).start();
            }
        });
    }


    /**
     * msg is spoken and text is the identifier for callbacks; speak runs on the main thread with
     * the rate field as it is at that moment.
     */
    public void playText(String msg, String text, int mode) {
        if (this.mediaPlayer == null) {
            initMediaPlayer();
        }
        this.stopped = false;
        this.mode = mode;
        this.text = text;

        final String speakText = msg;
        this.handler.post(new Runnable() {
            public void run() {
                TtsManager.speak(TtsManager.this, speakText, rate);
            }
        });
    }

    /** Same as playText: msg is spoken, messageID is what the listener receives. */
    public void speak(String msg, String messageID, int mode) {
        playText(msg, messageID, mode);
    }

    /** MODE_SEQUENCE playback whose onMultiTurn carries the three flags. */
    public void speakMessage(String msg, String messageID, int mode, boolean isStartState, boolean isEndState, boolean looping) {
        // The flags are set before playText posts, so this utterance's callback sees them unless
        // another speakMessage call overwrites them first.
        this.multiTurnFlag = isStartState;
        this.multiTurnFlag2 = isEndState;
        this.multiTurnFlag3 = looping;
        playText(msg, messageID, mode);
    }

    public void setVoiceId(String type) {
        setVoiceType(type);
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getVoiceSpeedRate() {
        return this.rate;
    }

    public void setVoiceSpeedRate(int rate) {
        this.rate = rate;
    }

    public void setListener(TtsListener listener) {
        this.listener = listener;
    }

    /** Stops playback and frees the player; the next play call builds a new one. */
    public void release() {
        // stopVoice frees the player only while it is playing, so this release covers a prepared
        // or idle player; the null check skips the one stopVoice already freed.
        stopVoice();
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.release();
            } catch (Exception e) {
                AppLog.logException(e);
            }
            this.mediaPlayer = null;
        }
        this.mIsAudioPrepare = false;
        this.playing = false;
    }

    public void setVoiceType(String type) {


        // type must not be null, because length() is called on it.
        if (type.length() == 0) {
            voiceType = "Ivy";
        }else{
            voiceType = type;
        }

        Log.i("mCurrentVoiceType :"+voiceType,"mCurrentVoiceType : "+voiceType);
    }

    /**
     * Checks run in this order, each reporting through dispatchCallback and returning: no Polly
     * client gives status 2, empty text gives status 3, and a rate outside 20 to 200 gives status
     * 4. For example, rate 10 with a client and text ends with status 4 and starts no thread.
     */
    public static void speak(TtsManager ttsClient, String text, int rate) {
        try {
            if (ttsClient.text == null) {
                ttsClient.text = "";
            }

            if (ttsClient.pollyClient == null) {
                if(ttsClient.listener != null) {
                    ttsClient.dispatchCallback(ttsClient.text, 2, "");
                }
                return;
            }
            if (TextUtils.isEmpty(text)) {
                if (ttsClient.listener != null){
                    // The report carries the manager's identifier text, not the empty spoken text.
                    ttsClient.dispatchCallback(ttsClient.text, 3, "");

            }
                return;
            }

            if(rate < 20 || rate > 200) {
                if(ttsClient.listener != null) {
                    ttsClient.dispatchCallback(ttsClient.text, 4, "");
                }
                return;
            }

            // The worker thread uses the player without a null check, so one is made here first.
            if(ttsClient.mediaPlayer == null) {
                ttsClient.initMediaPlayer();
            }

            Thread thread = new Thread(new SynthesizeTask(ttsClient, text, rate));
            thread.start();
        } catch (Exception e) {
            // Any exception while starting is reported as status 1 after the player is cleared.
            ttsClient.mediaPlayer = null;
            ttsClient.playing = false;
            if (ttsClient.listener != null) {
                ttsClient.dispatchCallback(ttsClient.text, 1, e.getMessage());
            }
            AppLog.logException(e);
        }

    }

    /**
     * Example: rate 150 and " a & b " give <speak><prosody rate='150%' pitch='10%'>a &amp;
     * b</prosody></speak>.
     */
    public static String buildSsml(TtsManager ttsClient, String text, int rate) {
        StringBuffer sb = new StringBuffer();

        sb.append("<speak>");
        // For example, rate 100 gives prosody rate='100%'.
        sb.append("<prosody rate='" + rate + "%' pitch='10%'>");

        String text_attach = text;
        try {
            // The ampersand is escaped first so the & in &lt; and &gt; is not escaped again.
            text_attach = text_attach.trim().replace("&", "&amp;"); // ampersand
            text_attach = text_attach.trim().replace("<", "&lt;"); // less-than
            text_attach = text_attach.trim().replace(">", "&gt;"); // greater-than
        } catch ( Exception e ) {
            AppLog.logException(e);
        }

        sb.append(text_attach);
        sb.append("</prosody>");
        sb.append("</speak>");

        return sb.toString();
    }


    // Reports the status to the listener, then notifies it according to the current mode.
    public void dispatchCallback(final String text, final int status, String exception) {
        // Listeners touch views, so the report is handed to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The message is copied to a final local so the posted Runnable can capture it.
            final String message = exception;
            this.handler.post(new Runnable() {
                public void run() {
                    dispatchCallback(text, status, message);
                }
            });
            return;
        }
        // Any report ends the preparing stretch that began before prepareAsync.
        this.mIsAudioPrepare = false;

        if(exception == null) {
            exception = "";
        }

        if(this.listener != null) {
            // onError comes first, then the same mode chain the completion listener runs, so the
            // listener's flow continues after a failure just as after normal completion.
            this.listener.onError(status, exception);

            if (this.mode == MODE_SEQUENCE) {
                this.listener.onMultiTurn(multiTurnFlag, multiTurnFlag2, multiTurnFlag3);
                this.listener.onEnd();
            } else if (this.mode == MODE_LIST) {
                this.listener.onList();
            } else if (this.mode == MODE_REPEAT) {
                this.listener.onRepeat();
            } else if (this.mode == STATE_START) {
                this.listener.onStart();
            } else if (this.mode == STATE_PAUSE) {
                this.listener.onPause();
            } else if (this.mode == STATE_RESUME) {
                this.listener.onResume();
                this.listener.onEnd();
            } else if (this.mode == STATE_END) {
                this.listener.onEnd();
            }
            else if (this.mode == STATE_NEXT) {
                this.listener.onNextMultiTurn();
                Log.i("","onNextMultiTurn 2");
            } else if (this.mode == MODE_LIST_END) {
                this.listener.onReady();
            } else if (this.mode == MODE_FINISHED) {
                this.listener.onDelay();
            } else if (this.mode == MODE_STEP_END) {
                this.listener.onFinish();
            }
        }

    }

    /**
     * Sets stopped first so the tasks and onPrepared drop audio still on its way. Only a player
     * that is playing is stopped, released and reported with onStop; a preparing player is left
     * for onPrepared to release.
     */
    public void stopVoice() {
        try {
            if (this.text == null) {
                this.text = "";
            }

            this.stopped = true;
            if (this.mediaPlayer != null) {
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.stop();

                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                    if (this.listener != null) {
                        this.listener.onStop();
                    }
                }
            }
        } catch (IllegalStateException e) {
            Log.e("TTSManager", "stopVoice Error: " + e.getMessage());
            // After an illegal-state error the player reference is dropped, and status 1 is
            // reported only when the exception carries a message.
            this.mediaPlayer = null;
            if(this.listener != null) {
                if (e.getMessage() != null) {
                    this.dispatchCallback(this.text, 1, e.getMessage());
                }
            }

        }

    }

    /**
     * Returns the milliseconds since the latest startTime written by a task, read under the lock
     * the tasks write it with. Example: a start at 10000 and a current time of 16500 give 6500,
     * above the 5000 threshold in the error listener.
     */
    public long elapsedSinceStart() {
        synchronized(this) {
            long startTime;
            synchronized (this) {
                startTime = System.currentTimeMillis();
            }

            try {
                return startTime - this.startTime;
            } finally {
                ;
            }
        }
    }

    /**
     * With pollyUrl empty, Cognito and Polly use the region's endpoints; otherwise both are sent
     * to pollyUrl. accountId is passed as the Cognito identity pool id, and region must be a name
     * that Regions.fromName accepts or it throws.
     */
    public void initPollyClient(String accountId, String region) {
        CognitoCachingCredentialsProvider credentialsProvider;
        if (TextUtils.isEmpty(pollyUrl)) {
            credentialsProvider = new CognitoCachingCredentialsProvider(this.context, accountId, Regions.fromName(region));
        } else {
            // The same Cognito provider, with its identity client sent to the configured endpoint.
            AmazonCognitoIdentityClient identityClient = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials());
            identityClient.setRegion(RegionUtils.getRegion(Regions.fromName(region).getName()));
            identityClient.setEndpoint(pollyUrl);
            credentialsProvider = new CognitoCachingCredentialsProvider(this.context, null, accountId, null, null, identityClient, null);
        }
        Log.d("TTSManager", "initPollyClient credentialsProvider: " + credentialsProvider);
        this.pollyClient = new AmazonPollyPresigningClient(credentialsProvider);
        this.pollyClient.setRegion(RegionUtils.getRegion(Regions.fromName(region).getName()));
        if (!TextUtils.isEmpty(pollyUrl)) {
            this.pollyClient.setEndpoint(pollyUrl);
        }
        Log.d("TTSManager", "mPollyClient: " + this.pollyClient);
        // A new player is built at the end, so calling this also replaces any current player.
        this.initMediaPlayer();
    }

    /**
     * Each call builds a new player and wires the prepared, error and completion listeners that
     * carry playback from prepareAsync to its end.
     */
    public void initMediaPlayer() {
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setAudioStreamType(3);
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                TtsManager.this.playing = false;
                TtsManager.this.mIsAudioPrepare = false;
                // A stop during preparation is honored here: the prepared player is released and
                // onStop is sent instead of starting playback.
                if (!TtsManager.this.stopped) {
                    if (TtsManager.this.listener != null) {
                        if (TtsManager.this.text == null) {
                            TtsManager.this.text = "";
                        }

                        // onPlayStart fires before start(), with the identifier stored in text.
                        TtsManager.this.listener.onPlayStart(TtsManager.this.text);
                    }
                    mediaPlayer.start();

                } else {
                    mediaPlayer.release();
                    // A released player cannot be used again, so the next play call builds one.
                    if (TtsManager.this.mediaPlayer == mediaPlayer) {
                        TtsManager.this.mediaPlayer = null;
                    }
                        if (TtsManager.this.listener != null) {
                            if (TtsManager.this.text == null) {
                                TtsManager.this.text = "";
                            }

                            TtsManager.this.listener.onStop();

                        }
                }

            }
        });

        this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // An error more than 5000 ms after the data source was set is also reported as
                // status 5, Time out, before the general status 1 report.
                long elapsedTime = TtsManager.this.elapsedSinceStart();


                if(elapsedTime > 5000L) {
                    if(TtsManager.this.listener != null) {
                        TtsManager.this.listener.onError(5, "Time out");
                    }

                }

                TtsManager.this.playing = false;
                TtsManager.this.elapsedSinceStart();
                Log.i("setOnErrorListener","setOnErrorListener");
                if (TtsManager.this.listener != null) {
                    // dispatchCallback also runs the mode follow-up, so a failed playback still
                    // moves the listener's flow forward.
                    TtsManager.this.dispatchCallback(TtsManager.this.text, 1,  "setOnErrorListener : " );
                }

                // Returning true keeps MediaPlayer from also calling the completion listener, so
                // this player is released and a new one installed here.
                mediaPlayer.release();
                TtsManager.this.initMediaPlayer();
                return true;
            }
        });
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // The finished player is released and replaced at the end, so each utterance plays
                // on a fresh player.
                TtsManager.this.playing = false;
                mp.release();

                    if (TtsManager.this.listener != null) {
                        if (TtsManager.this.text == null) {
                            TtsManager.this.text = "";
                        }

                        TtsManager.this.listener.onPlayComplete();
                        // Same mode routing as dispatchCallback, with onPlayComplete in place of
                        // onError.
                        if (TtsManager.this.mode == MODE_SEQUENCE) {
                            TtsManager.this.listener.onMultiTurn(multiTurnFlag, multiTurnFlag2,multiTurnFlag3);
                            TtsManager.this.listener.onEnd();

                        }
                         else if(TtsManager.this.mode == MODE_LIST) {
                            TtsManager.this.listener.onList();
                       }
                        else if(TtsManager.this.mode == MODE_REPEAT) {
                            TtsManager.this.listener.onRepeat();
                        }
                        else if (TtsManager.this.mode == STATE_START) {
                            TtsManager.this.listener.onStart();
                        }
                        else if (TtsManager.this.mode == STATE_PAUSE) {
                            TtsManager.this.listener.onPause();
                        }
                        else if (TtsManager.this.mode == STATE_RESUME) {
                            TtsManager.this.listener.onResume();
                            TtsManager.this.listener.onEnd();
                        }
                        else if (TtsManager.this.mode == STATE_END) {
                            TtsManager.this.listener.onEnd();
                        }
                        else if (TtsManager.this.mode == STATE_NEXT) {
                            TtsManager.this.listener.onNextMultiTurn();
                            Log.i("","onNextMultiTurn 1");
                        }
                        else if (TtsManager.this.mode == MODE_LIST_END) {
                            TtsManager.this.listener.onReady();
                        }
                        else if (TtsManager.this.mode == MODE_FINISHED) {
                            TtsManager.this.listener.onDelay();
                        }
                        else if (TtsManager.this.mode == MODE_STEP_END) {
                            TtsManager.this.listener.onFinish();
                        }

                    }

                    // Runs even without a listener, so mediaPlayer does not keep the released
                    // player.
                    TtsManager.this.initMediaPlayer();

            }
        });
    }

}
