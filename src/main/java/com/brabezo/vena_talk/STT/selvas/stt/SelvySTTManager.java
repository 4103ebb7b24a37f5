/*
 * Records the microphone and streams it to a speech-recognition server through a Retrofit
 * interface, one session at a time. The synchronized public methods replace or clear the session
 * field; each Session then works on its own thread through open, startRecorder and stream, ending
 * in requestResult or closeTicket. Every listener call is wrapped in a Callback and posted to the
 * main Handler, where it is dropped if its session was cancelled by then, so starting a new
 * session silences the old one. The worker reads resultCallback at each delivery and midResultType
 * in open and in each sendAudio.
 */
package com.brabezo.vena_talk.STT.selvas.stt;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.brabezo.vena_talk.STT.AnalysisUtil;
import com.brabezo.vena_talk.STT.STTResultCallBack;
import com.brabezo.vena_talk.STT.selvas.SelvyUtil;
import com.brabezo.vena_talk.gateway.SelvySTTREST;
import com.brabezo.vena_talk.gateway.request.RequestSttPrepare;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import app.fileutil.AppLog;
import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One speech-to-text session at a time: prepare opens a ticket on the server (SelvySTTREST
 * prepare), records the microphone (16 kHz, mono, 16-bit PCM) and streams it in 200 ms chunks
 * (sendaudio); StopRecording sends the last chunk and asks for the final result (finish).
 * Callbacks run on the main thread. The ticket id handed to the callback is the session id given
 * to prepare, "_", then the server's ticket, so results of an older session can be told apart.
 */
public class SelvySTTManager {
    private static final String TAG = "SelvySTTManager";

    /** Without voice for this long after the start, the session ends with onStartTimeOut. */
    public static long START_TIMEOUT_MS = 10000L;
    /** The longest utterance; recording stops by itself after it. */
    public static long MAX_RECORD_MS = 30000L;
    /** A sendaudio answer slower than this is reported as onMessage(1000). */
    public static long SLOW_RESPONSE_MS = 3000L;
    /** Volume from which a chunk counts as voice. */
    private static final int VOICE_LEVEL = 10;
    /**
     * Applies to connect, read and write of every call; a timed-out call becomes a TIME_OUT error
     * with code 406 in reportFailure.
     */
    private static final long HTTP_TIMEOUT_MS = 15000L;

    private final String baseUrl;
    /**
     * Every callback is posted here, so listeners always run on the main thread, in the order the
     * worker posted them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AnalysisUtil analysisUtil = new AnalysisUtil();
    private SelvySTTREST rest;
    private STTResultCallBack resultCallback;
    /**
     * Decides whether the midresult option is requested in open and whether mid results are passed
     * on in sendAudio.
     */
    private boolean midResultType = false;
    /**
     * The only live session; the synchronized methods replace or clear it, and a replaced session
     * is cancelled.
     */
    private Session session;

    public SelvySTTManager(String baseUrl) {
        if (baseUrl == null) {
            baseUrl = "";
        }
        // Retrofit needs a base URL ending in a slash; for example "abc" becomes "abc/" and null
        // becomes "/".
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public void setMidResultType(boolean midResultType) {
        this.midResultType = midResultType;
    }

    public void setResultCallback(STTResultCallBack callback) {
        this.resultCallback = callback;
    }

    /**
     * Starts a session: a session still running is cancelled first. savePath is where the server
     * keeps the audio; sessionId tags every ticket id of this session.
     */
    public synchronized void prepare(String modelId, String savePath, String sessionId) {
        // Cancelling first posts onCancel for a running session and makes its queued and later
        // callbacks drop, so only the new session reports.
        cancelSession();
        analysisUtil.init();
        analysisUtil.setStartButtonTime();
        // A null sessionId becomes "", which tag() then leaves out, so the callback sees the bare
        // ticket.
        session = new Session(modelId, savePath, sessionId == null ? "" : sessionId);
        Thread thread = new Thread(session, TAG);
        session.thread = thread;
        thread.start();
    }

    /** Ends the recording; the final result arrives through onResultFinish. */
    public synchronized void StopRecording() {
        if (session != null) {
            // Only a flag: the worker leaves its loop at the next check, so the last chunk and the
            // finish call follow on the worker thread.
            session.stopRequested = true;
        }
    }

    /** Cancels the session: recording stops and no result is delivered. */
    public synchronized void Stop() {
        cancelSession();
    }

    /** Called before speech is played: recording must not pick it up. */
    public synchronized void STTStop() {
        cancelSession();
    }

    /** Cancels the session; with dropPending also drops callbacks not delivered yet. */
    public synchronized void finish(boolean dropPending) {
        cancelSession();
        if (dropPending) {
            // This also removes the onCancel that cancelSession has just posted, and any callback
            // of older sessions still queued.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    private void cancelSession() {
        // Callers hold the manager lock. A session whose thread has finished gets no onCancel.
        Session current = session;
        session = null;
        if (current != null && !current.done) {
            current.cancelled = true;
            final STTResultCallBack callback = resultCallback;
            if (callback != null) {
                // Posted straight to the handler, not through Session.post, because post would
                // drop it now that cancelled is set.
                mainHandler.post(new Runnable() {
                    public void run() {
                        callback.onCancel();
                    }
                });
            }
        }
    }

    /**
     * Built once on first use and shared by all sessions; synchronized so two workers don't build
     * it twice.
     */
    private synchronized SelvySTTREST getRest() {
        if (rest == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(HTTP_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(HTTP_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(HTTP_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .build();
            rest = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(SelvySTTREST.class);
        }
        return rest;
    }

    /** Level of a PCM chunk: decibels of its RMS above 40 dB, 0 for silence, about 20-40 for speech. */
    static int volumeOf(byte[] pcm, int length) {
        // Two bytes per 16-bit sample; an odd trailing byte is ignored and an empty chunk is
        // silent.
        int samples = length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            // Little-endian: the low byte is masked, the high byte keeps its sign; bytes 0x00,
            // 0x80 give -32768.
            short sample = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / samples);
        // Below 1 the log would be zero or negative, so quiet chunks are reported as 0.
        if (rms < 1) {
            return 0;
        }
        // Example: an RMS of 1000 gives 60 dB, minus 40 is 20; full scale gives about 90 dB, so at
        // most about 50 and the clamp to 100 is never reached.
        int volume = (int) (20 * Math.log10(rms)) - 40;
        return Math.max(0, Math.min(100, volume));
    }

    /**
     * Holds the state of one recording; its flags are volatile because the manager sets cancelled
     * and stopRequested while the worker reads them, and reads done that the worker sets.
     */
    private final class Session implements Runnable {
        final String modelId;
        final String savePath;
        final String sessionId;
        volatile boolean stopRequested = false;
        volatile boolean cancelled = false;
        /**
         * Set when run ends, whatever the outcome; cancelSession posts no onCancel for a done
         * session.
         */
        volatile boolean done = false;
        Thread thread;
        /**
         * Written by the worker in open and complete, and read there and in tag().
         */
        String ticket;

        Session(String modelId, String savePath, String sessionId) {
            this.modelId = modelId;
            this.savePath = savePath;
            this.sessionId = sessionId;
        }

        /** The ticket id as the callback sees it. */
        String tag() {
            if (ticket == null) {
                return sessionId;
            }
            // Example: session "s1" and ticket "T9" give "s1_T9"; a ticket already containing "s1"
            // is kept as it is.
            return ticket.contains(sessionId) ? ticket : sessionId + "_" + ticket;
        }

        /** Runs cb on the main thread unless this session was cancelled meanwhile. */
        void post(final Callback cb) {
            mainHandler.post(new Runnable() {
                public void run() {
                    // The callback and the cancelled flag are read when the runnable runs, not
                    // when it is posted, so cancelling after posting still drops it.
                    STTResultCallBack callback = resultCallback;
                    if (!cancelled && callback != null) {
                        cb.call(callback);
                    }
                }
            });
        }

        void postError(final STTResultCallBack.ERROR_STT error, String message, final int code) {
            // A null message becomes empty; the listener gets the error's ordinal, not the enum.
            final String msg = message == null ? "" : message;
            AppLog.logInfoWithTag(TAG, "[Selvy] error " + error + " " + code + " " + msg);
            post(new Callback() {
                public void call(STTResultCallBack cb) {
                    cb.onError(error.ordinal(), msg, code);
                }
            });
        }

        /** Reports a failed call; false means the session is over. */
        boolean checkResponse(Response<?> response) {
            // A successful status with no body also counts as a failure.
            if (response.isSuccessful() && response.body() != null) {
                return true;
            }
            String message = response.message();
            try {
                // The server's error text is added when readable; a failure to read it is only
                // logged.
                if (response.errorBody() != null) {
                    message = message + " " + response.errorBody().string();
                }
            } catch (IOException e) {
                AppLog.logException(e);
            }
            // A 406 status is reported as TIME_OUT, any other failure as RES_SERVER, both with the
            // status as code.
            postError(response.code() == 406 ? STTResultCallBack.ERROR_STT.TIME_OUT : STTResultCallBack.ERROR_STT.RES_SERVER,
                    message, response.code());
            return false;
        }

        void reportFailure(Exception e) {
            // A client-side socket timeout is reported like a server 406; other I/O failures
            // become REQUEST with code -2.
            if (e instanceof SocketTimeoutException) {
                postError(STTResultCallBack.ERROR_STT.TIME_OUT, e.getMessage(), 406);
            } else {
                postError(STTResultCallBack.ERROR_STT.REQUEST, e.getMessage(), -2);
            }
        }

        public void run() {
            AudioRecord recorder = null;
            try {
                // Order: ticket first, then microphone, then onStart and streaming; a failed step
                // has already posted its own error.
                if (!open()) {
                    return;
                }
                recorder = startRecorder();
                if (recorder == null) {
                    // The ticket is open on the server already, so it is closed before giving up.
                    closeTicket();
                    return;
                }
                post(new Callback() {
                    public void call(STTResultCallBack cb) {
                        cb.onStart();
                    }
                });
                stream(recorder);
            } catch (Exception e) {
                AppLog.logException(e);
                // After cancellation an exception is only logged; post would drop the error
                // anyway.
                if (!cancelled) {
                    postError(STTResultCallBack.ERROR_STT.UNKNOWN, e.getMessage(), 0);
                }
            } finally {
                // The recorder is released on every exit, and done is set only after that.
                releaseRecorder(recorder);
                done = true;
            }
        }

        /** prepare: opens the server ticket. */
        boolean open() {
            RequestSttPrepare options = new RequestSttPrepare();
            Response<TickedId> response;
            try {
                // The midresult option is sent only when midResultType is on; otherwise null is
                // passed.
                response = getRest().prepare(modelId, options.epdUse, options.kwdId, options.codec,
                        midResultType ? options.midresult : null, options.devicetoken, options.wordInfo,
                        new STTPrepare(savePath, "CODEC_NONE").getJsonObject()).execute();
            } catch (IOException e) {
                reportFailure(e);
                return false;
            }
            if (!checkResponse(response)) {
                return false;
            }
            TickedId ticketId = response.body();
            // A reply without a ticket id is a server error, reported with the server's msg.
            if (ticketId.ticketId == null || ticketId.ticketId.length() == 0) {
                postError(STTResultCallBack.ERROR_STT.RES_SERVER, ticketId.msg, response.code());
                return false;
            }
            ticket = ticketId.ticketId;
            AppLog.logInfoWithTag(TAG, "[Selvy] prepare ticketId : " + ticket);
            // A cancel that came while prepare was in flight closes the fresh ticket at once; no
            // callback follows.
            if (cancelled) {
                closeTicket();
                return false;
            }
            return true;
        }

        AudioRecord startRecorder() {
            int sampleRate = SelvyUtil.getSampleRate();
            int minBuffer = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The buffer holds at least two send chunks, or the platform minimum if that is
            // larger.
            int bufferSize = Math.max(minBuffer, SelvyUtil.getSendBufferSize() * 2);
            AudioRecord recorder;
            try {
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            } catch (Exception e) {
                postError(STTResultCallBack.ERROR_STT.RECORED, e.getMessage(), 0);
                return null;
            }
            // The constructor can leave the recorder uninitialized instead of throwing, so the
            // state is checked and the recorder released.
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                recorder.release();
                postError(STTResultCallBack.ERROR_STT.RECORED, "AudioRecord is not initialized", 0);
                return null;
            }
            try {
                recorder.startRecording();
            } catch (Exception e) {
                recorder.release();
                postError(STTResultCallBack.ERROR_STT.RECORED, e.getMessage(), 0);
                return null;
            }
            return recorder;
        }

        /** Sends the recording in 200 ms chunks until stopped, then asks for the final result. */
        void stream(AudioRecord recorder) throws IOException {
            byte[] chunk = new byte[SelvyUtil.getSendBufferSize()];
            // 16-bit mono makes two bytes per sample; at 16000 Hz that is 32000 bytes a second, so
            // a 6400-byte chunk holds 200 ms.
            int bytesPerSecond = SelvyUtil.getSampleRate() * 2;
            long start = System.currentTimeMillis();
            long totalBytes = 0;
            int index = 0;
            int filled = 0;
            boolean voice = false;
            analysisUtil.setStartSendTime();

            while (!stopRequested && !cancelled) {
                // A short read leaves the chunk partly filled; the next read continues at filled
                // until the chunk is full.
                int read = recorder.read(chunk, filled, chunk.length - filled);
                // A negative read is a recorder error; its value goes out as the error code and
                // the ticket is closed.
                if (read < 0) {
                    postError(STTResultCallBack.ERROR_STT.RECORED, "AudioRecord read " + read, read);
                    closeTicket();
                    return;
                }
                filled += read;
                long elapsed = System.currentTimeMillis() - start;
                if (filled == chunk.length) {
                    final int volume = volumeOf(chunk, filled);
                    if (volume >= VOICE_LEVEL) {
                        voice = true;
                    }
                    post(new Callback() {
                        public void call(STTResultCallBack cb) {
                            cb.onUpdate(volume);
                        }
                    });
                    // Chunks are numbered from 0 in send order; that number is the reqDataIndex.
                    if (!sendAudio(chunk, filled, index++, false)) {
                        return;
                    }
                    totalBytes += filled;
                    filled = 0;
                    // Keeps to the pace of the audio when the recorder hands data out faster.
                    long ahead = totalBytes * 1000L / bytesPerSecond - (System.currentTimeMillis() - start);
                    // Example: after 32000 bytes (1000 ms of audio at 16000 Hz) and 700 ms
                    // elapsed, the worker sleeps 300 ms.
                    if (ahead > 0) {
                        sleep(ahead);
                    }
                } else if (read == 0) {
                    sleep(20);
                }

                // Silence past START_TIMEOUT_MS ends the session without a final result: the
                // ticket is closed and onStop then onStartTimeOut are posted.
                if (!voice && elapsed > START_TIMEOUT_MS) {
                    recorder.stop();
                    closeTicket();
                    final String tag = tag();
                    post(new Callback() {
                        public void call(STTResultCallBack cb) {
                            cb.onStop();
                            cb.onStartTimeOut(tag);
                        }
                    });
                    return;
                }
                // Past MAX_RECORD_MS the loop ends as if StopRecording had been called.
                if (elapsed > MAX_RECORD_MS) {
                    break;
                }
            }

            recorder.stop();
            analysisUtil.setEndEPDTime();
            // A cancel during recording closes the ticket and sends nothing more.
            if (cancelled) {
                closeTicket();
                return;
            }
            post(new Callback() {
                public void call(STTResultCallBack cb) {
                    cb.onStop();
                }
            });
            // What was read since the last full chunk goes with the closing flag.
            if (!sendAudio(chunk, filled, index, true)) {
                return;
            }
            totalBytes += filled;
            requestResult(totalBytes);
        }

        /** sendaudio: one chunk; false when the session is over. */
        boolean sendAudio(byte[] pcm, int length, int index, boolean last) {
            JsonObject body = new JsonObject();
            body.addProperty("ticketId", ticket);
            body.addProperty("reqDataIndex", String.valueOf(index));
            body.addProperty("content", Base64.encodeToString(pcm, 0, length, Base64.NO_WRAP));
            Response<STTResult> response;
            try {
                analysisUtil.setRequestTime();
                response = getRest().sendaudio(last ? "1" : "0", body).execute();
            } catch (IOException e) {
                if (!cancelled) {
                    reportFailure(e);
                }
                return false;
            }
            // The slow-answer notice is posted before the response is checked, so it also comes
            // for a failed call.
            if (analysisUtil.getProcessTime() > SLOW_RESPONSE_MS) {
                post(new Callback() {
                    public void call(STTResultCallBack cb) {
                        cb.onMessage(1000);
                    }
                });
            }
            if (!checkResponse(response)) {
                return false;
            }
            STTResult result = response.body();
            if (result.analysisResult != null) {
                final String mid = result.analysisResult.midresult;
                final String text = result.analysisResult.result;
                // Mid results pass only when midResultType is on and the text is not empty; each
                // non-empty result goes out as onResult.
                if (midResultType && mid != null && mid.length() > 0) {
                    post(new Callback() {
                        public void call(STTResultCallBack cb) {
                            cb.onMidResult(mid);
                        }
                    });
                }
                if (text != null && text.length() > 0) {
                    post(new Callback() {
                        public void call(STTResultCallBack cb) {
                            cb.onResult(text);
                        }
                    });
                }
            }
            return true;
        }

        /** finish: closes the ticket and delivers the final result. */
        void requestResult(long totalBytes) throws IOException {
            Response<STTResultFinish> response;
            try {
                // The same finish call as closeTicket, but here its answer is read and delivered.
                response = getRest().finish(new TickedId(ticket)).execute();
            } catch (IOException e) {
                reportFailure(e);
                return;
            }
            if (!checkResponse(response)) {
                return;
            }
            final STTResultFinish result = complete(response.body());
            String times = analysisUtil.setEndFinishTime((int) totalBytes);
            AppLog.logInfoWithTag(TAG, "[Selvy] finish " + result.ticketId + " : " + result.analysisResult.result + " " + times);
            // An empty score string does not parse and gives 0, as does any other non-number.
            double score = 0;
            try {
                score = Double.parseDouble(result.analysisResult.score.trim());
            } catch (NumberFormatException e) {
                score = 0;
            }
            final double sentenceScore = score;
            post(new Callback() {
                public void call(STTResultCallBack cb) {
                    cb.onResultFinish(result, sentenceScore);
                }
            });
        }

        /** Gives every field the result lacks a value, and tags the ticket id. */
        STTResultFinish complete(STTResultFinish result) {
            // Builds a fresh result rather than editing the server's: null strings become empty
            // and null word entries are skipped.
            STTResultFinish full = new STTResultFinish();
            if (result.analysisResult != null) {
                STTResultFinish.analysisResult a = result.analysisResult;
                full.analysisResult.progressCode = a.progressCode == null ? "" : a.progressCode;
                full.analysisResult.reqDataIndex = a.reqDataIndex == null ? "" : a.reqDataIndex;
                full.analysisResult.result = a.result == null ? "" : a.result;
                full.analysisResult.score = a.score == null ? "" : a.score;
                full.analysisResult.startTime = a.startTime == null ? "" : a.startTime;
                full.analysisResult.endTime = a.endTime == null ? "" : a.endTime;
                if (a.wordResult != null) {
                    for (STTResultFinish.wordResult w : a.wordResult) {
                        if (w == null) {
                            continue;
                        }
                        STTResultFinish.wordResult word = full.new wordResult();
                        word.token = w.token == null ? "" : w.token;
                        word.score = w.score == null ? "" : w.score;
                        full.analysisResult.wordResult.add(word);
                    }
                }
            }
            // A non-empty ticket id from the server replaces the session's before tagging; tag()
            // then adds the session id unless it is already in it.
            if (result.ticketId != null && result.ticketId.length() > 0) {
                ticket = result.ticketId;
            }
            full.ticketId = tag();
            return full;
        }

        /** Closes the server ticket without delivering its result. */
        void closeTicket() {
            // Without a ticket the server has nothing open, so nothing is sent.
            if (ticket == null) {
                return;
            }
            try {
                // The answer is ignored and any failure only logged, since this runs on the way
                // out of the session.
                getRest().finish(new TickedId(ticket)).execute();
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        void releaseRecorder(AudioRecord recorder) {
            if (recorder == null) {
                return;
            }
            try {
                // Stopped only while still recording, since the timeout and loop-end paths have
                // already stopped it; release always follows.
                if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    recorder.stop();
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
            recorder.release();
        }

        void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // An interrupt ends the pause early and the interrupt flag is set again.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Lets post defer a listener call until it runs on the main thread with the callback set at
     * that time.
     */
    private interface Callback {
        void call(STTResultCallBack callback);
    }
}
