/*
 * Holds the classroom's bottom control bar: the record button with its mic icon, a speed button, a
 * retry button with a pause icon, a wave view and a message row. Three flags, speedBlocked,
 * recordBlocked and retryBlocked, gate the click handlers and decide whether icons look enabled.
 * setRecordingState is the main driver: it stores the state, blocks speed and retry unless the
 * state is ready (2000), and switches the wave view and mic block to match. Mic and record
 * blocking go through MicBlockRunnable and RecordBlockRunnable, which share pendingRunnable and
 * delayMillis to cancel and re-post a delayed re-enable, and UI changes are wrapped in
 * ThreadUtils.runOnUiThread.
 */
package com.brabezo.vena_talk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.BottomViewStateRunnable;
import app.fileutil.AppLog;
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.brabezo.vena_talk.R;

public class ClassRoomBottomView extends RelativeLayout {

    public WaveView waveView;

    public TextView speedIcon = null, pauseIcon = null;

    public ImageView micIcon = null;

    public RelativeLayout recordingButton = null, speedButton = null, retryButton = null;

    public Listener listener;

    public long maxDelay;

    /**
     * How long the record button stays unclickable after an unblock; setRecordingState sets it to
     * 200 while recording and 800 when ready.
     */
    public long delayMillis = 800;

    /**
     * Read by the click handlers and the block runnables; setRetryMenuBlock enables the pause icon
     * only when all three are false.
     */
    public boolean speedBlocked = false, recordBlocked = false, retryBlocked = false;

    /**
     * Starts at 1000, the disabled state.
     */
    public int recordState = 1000;

    public ClassRoomBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        maxDelay = 1500;

        View view = inflate(getContext(), R.layout.class_room_bottom_view, this);
        waveView = view.findViewById(R.id.wave);


        recordingButton = view.findViewById(R.id.recording_button);
        speedButton = view.findViewById(R.id.speed_button);
        retryButton = view.findViewById(R.id.retry_button);

        speedIcon = view.findViewById(R.id.speed_icon);
        pauseIcon = view.findViewById(R.id.pause_icon);

        micIcon = view.findViewById(R.id.icon_mic);

        RelativeLayout messageLayout = view.findViewById(R.id.message_layout);

        // The message row starts hidden; showNextButton reveals it.
        messageLayout.setVisibility(GONE);

        // Speed and retry are blocked before the listener runs. A listener must be set before the
        // first click.
        // While recording, the same button stops the recording (RecordButtonClickListener).
        recordingButton.setOnClickListener(new RecordButtonClickListener(this));

        speedButton.setOnClickListener(v -> {
            if (speedBlocked) return;
            listener.onSpeedClicked();
        });

        retryButton.setOnClickListener(v -> {
            if (retryBlocked) return;
            listener.onRetryClicked();
        });

    }

    /**
     * The delayed re-enable callback posted by MicBlockRunnable or RecordBlockRunnable; each of
     * them removes the previous one before acting, so only the newest can fire.
     */
    public Runnable pendingRunnable;

    public final void setSpeedAndRetryBlock(boolean isBlock) {
        AppLog.logInfo("setMenuBlock11111   speed : " + false + "  retry : " + isBlock);
        ThreadUtils.runOnUiThread(new BottomViewStateRunnable(this, isBlock));
    }

    public final void setRecordingState(int state, boolean blockable) {
        AppLog.logInfo("setRecordingState : " + blockable);

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored inside the runnable, so getRecordingState returns the new value only
                // after this has run.
                recordState = state;
                // Speed and retry are usable only in the ready state; recording (3000) and
                // disabled (1000) both block them.
                setSpeedMenuBlock(state != 2000 ? true : false);
                setRetryMenuBlock(state != 2000 ? true : false);

                if (state == 3000) {//RECORD_VOLUME_PROGRESS
                    AppLog.logInfo("RECORD_VOLUME_PROGRESS");
                    if (waveView != null) {
                        waveView.setVisibility(VISIBLE);
                        waveView.setRecordState(3000);
                    }
                    // Recording uses the short 200 ms re-enable delay, so the record button
                    // becomes clickable sooner than with the 800 ms used when ready.
                    delayMillis = 200;
                    // Unblocking the mic cancels any pending re-enable and leaves the record
                    // button unclickable for delayMillis.
                    setMicBlock(false);
                } else if (state == 2000) {
                    AppLog.logInfo("RECORD_VOLUME_READY");

                    if (waveView != null) {
                        waveView.setRecordState(2000);
                        waveView.setVisibility(GONE);
                    }
                    delayMillis = 800;
                    setMicBlock(false);

                    // Issued after the call above, so in the ready state retry ends up blocked
                    // when blockable is false and open when it is true.
                    setRetryMenuBlock(!blockable ? true : false);
                } else if (state == 1000) {

                    AppLog.logInfo("RECORD_VOLUME_DISABLED");
                    if (waveView != null) {
                        waveView.setRecordState(1000);
                        waveView.setVisibility(GONE);
                    }

                    // Disabled only blocks the mic; delayMillis keeps whatever value it had.
                    setMicBlock(true);
                }
            }
        });
    }

    /** The record state: 1000 disabled, 2000 ready, 3000 recording. */
    public int getRecordingState() {
        return recordState;
    }

    /**
     * Shows or hides the message row that tells the learner the step is done and the next one can
     * be chosen.
     */
    public void showNextButton(boolean show) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The row is found by id each time; if it is missing, nothing changes.
                View messageLayout = findViewById(R.id.message_layout);
                if (messageLayout != null) {
                    messageLayout.setVisibility(show ? VISIBLE : GONE);
                }
            }
        });
    }

    /** Puts the bar into the given record state while a reply is awaited, with the next row hidden. */
    public void showWaiting(int state, boolean blockable) {
        showNextButton(false);
        setRecordingState(state, blockable);
    }

    /** Makes the bar ready to record again (state 2000) after delayMs. */
    public void showDelayed(long delayMs, boolean blockable) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRecordingState(2000, blockable);
            }
        }, delayMs);
    }

    public void setEnablePauseIcon(boolean enabled) {
        // A null pauseIcon throws inside the try and is only logged, so no exception reaches the
        // caller.
        try {
            pauseIcon.setEnabled(enabled);
        } catch (Exception err) {
            AppLog.logError(err.toString());
        }
    }

    public void setEnableSpeedIcon(boolean enabled) {
        try {
            // Enables or disables both the button and its icon; a failure is logged rather than
            // thrown.
            speedButton.setEnabled(enabled);
            speedIcon.setEnabled(enabled);
        } catch (Exception err) {
            AppLog.logError(err.toString());
        }
    }

    public void setRetryMenuBlock(boolean isBlock) {
        AppLog.logInfo("setMenuBlock2222 : " + isBlock);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is written even when pauseIcon is null, so retry clicks are still
                // gated.
                retryBlocked = isBlock;
                if (pauseIcon != null) {
                    // Grey and disabled if any of the three flags is set; accent-coloured and
                    // enabled only when none is.
                    if (isBlock || speedBlocked || recordBlocked) {
                        pauseIcon.setEnabled(false);
                        pauseIcon.setTextColor(Color.rgb(200, 200, 200));
                    } else {
                        pauseIcon.setEnabled(true);
                        pauseIcon.setTextColor(Color.rgb(253, 133, 108));
                    }
                }
            }

        });
    }

    private void setMicBlock(boolean isBlock) {
        // Wrapped so the mic flag, icon and pending callback all change inside the UI-thread
        // runnable.
        ThreadUtils.runOnUiThread(new MicBlockRunnable(this, isBlock));
    }

    public void setEnableHintIcon(boolean enabled) {
        speedIcon.setEnabled(enabled);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    public void setRecordBlock(boolean isBlock) {
        // Unlike the mic block, RecordBlockRunnable leaves recordBlocked as it is and treats it as
        // one more reason to stay blocked.
        ThreadUtils.runOnUiThread(new RecordBlockRunnable(this, isBlock));
    }

    public void setRecordGaugeProgress(int volume) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waveView != null) {
                    AppLog.logInfo("setRecordGaugeProgress : setRecordVolume");
                    // Forwarded as given; no range check is made here.
                    waveView.setRecordVolume(volume);
                }
            }
        });
    }

    /**
     * Callbacks for the bar's buttons; the speed and retry handlers call it only when their block
     * flags are clear.
     */
    public interface Listener {
        void onSpeedClicked();

        void onClickStopRecording();

        void onMicClicked();

        void onRetryClicked();
    }

    public void setSpeed(int percent) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (speedIcon != null) {
                    // Only 70, 80 and 90 change the label, each to the same text; any other
                    // percent leaves it as is.
                    if (percent == 70) {
                        speedIcon.setText("Speed");
                    } else if (percent == 80) {
                        speedIcon.setText("Speed");
                    } else if (percent == 90) {
                        speedIcon.setText("Speed");
                    }
                }

                // Both buttons are shown whatever the percent.
                if (speedButton != null) speedButton.setVisibility(VISIBLE);
                if (retryButton != null) retryButton.setVisibility(VISIBLE);
            }
        });
    }

    public void setSpeedMenuBlock(boolean isBlock) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored before the icon check, so speed clicks stay gated even without a
                // speedIcon.
                speedBlocked = isBlock;
                if (speedIcon != null) {
                    if (speedBlocked) {
                        speedIcon.setEnabled(false);
                        speedIcon.setTextColor(Color.rgb(200, 200, 200));
                    } else {
                        speedIcon.setEnabled(true);
                        speedIcon.setTextColor(Color.rgb(253, 133, 108));
                    }
                }
            }

        });
    }

}
