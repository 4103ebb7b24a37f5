package com.brabezo.vena_talk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brabezo.vena_talk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Lint asks custom image views to extend the AppCompat image view; this annotation turns that
 * check off so the class can extend the platform ImageView directly.
 */
@SuppressLint("AppCompatCustomView")
public class AnimationTalkEmotion extends ImageView {
    /**
     * Starting value of frameIndex. The index is incremented before it is read, so starting at 0
     * means the first frame drawn after the view is created is entry 1, not entry 0.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Resource ids of the non-talking frames for the current emotion, in play order. setEmotion
     * clears and refills this list in place. For joy it holds the intro frames followed by the
     * idle loop, so the entries after the intro are repeated only through the wrap in
     * getNextDrawable.
     */
    public ArrayList<Integer> drawables = new ArrayList<>();
    /**
     * Resource ids of the talking frames, kept index-aligned with drawables. For joy (85 entries),
     * wait (26) and expected (40) both lists have the same length, so the shared frameIndex is
     * valid in either list. It stays empty for the other emotions, which makes updateFrame ignore
     * the talk flag for them.
     */
    public ArrayList<Integer> talkDrawables = new ArrayList<>();

    /**
     * Position of the frame last shown, shared by both lists. setEmotion does not reset it, so a
     * new emotion continues from the old position. Switching from calm at index 30 to joy shows
     * joy entry 31 next. Switching to wait (26 entries) with the index at 84 wraps straight to 0.
     */
    public int frameIndex = DEFAULT_INDEX;
    /**
     * Value copied into BitmapFactory.Options.inSampleSize for each decode. It starts at 1 (full
     * size) and is raised to 3 after an OutOfMemoryError in updateFrame. Nothing in this class
     * lowers it again, so every later frame is requested at reduced resolution.
     */
    public int sampleSize = 1;
    /**
     * Drives the frame loop: after each frame, updateFrame posts an empty message with what 0 to
     * this handler. The field initializer creates it, so it is bound to the looper of the thread
     * that constructs the view, and updateFrame then runs on that thread.
     */
    public FrameHandler handler = new FrameHandler();

    /**
     * Emotion ids compared against the argument of setEmotion and against currentEmotion. They are
     * plain public ints, so each comparison uses whatever values they hold at call time. An id
     * that matches none of them, such as 1006, leaves both frame lists empty.
     */
    public int adviceEmotion = 1000;
    public int boredomEmotion = 1001;
    public int waitEmotion = 1002;
    public int embarrassedEmotion = 1003;
    public int expectedEmotion = 1004;
    public int joyEmotion = 1005;
    public int upsidedownEmotion = 1009;
    public int calmEmotion = 1010;
    /**
     * Requests the talking frames. updateFrame reads it on each tick and uses it only when
     * talkDrawables is non-empty, so it has no effect for upsidedown, calm, advice, boredom and
     * embarrassed.
     */
    public boolean talk;

    /**
     * Emotion last passed to setEmotion, or -1 before the first call. The frame steppers read it
     * to choose where a finished sequence restarts, so setEmotion assigns it before filling the
     * lists and before the first frame is drawn.
     */
    public int currentEmotion = -1;

    /**
     * Inflation constructor; it does no setup of its own. The lists and the handler come from
     * field initializers, and no frame is drawn or scheduled until setEmotion or updateFrame is
     * called.
     */
    public AnimationTalkEmotion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns each delayed message into one animation step. The message content is ignored, so any
     * message delivered to this handler advances the frame and, through updateFrame, schedules the
     * next one.
     */
    private class FrameHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            // Runs on the handler's thread. updateFrame removes and reposts the what 0 message,
            // which leaves a single pending tick in the queue.
            updateFrame();
        }
    }

    /**
     * When false, updateFrame neither advances frameIndex nor loads an image, but it still reposts
     * the tick. The loop keeps running every 60 ms and resumes from the same frame once this is
     * set back to true.
     */
    public boolean displayEnabled = true;

    /**
     * Set when the step layout around the icon has been switched; the next setEmotion clears it.
     */
    public boolean mIsRefreshing = false;

    /**
     * Reports the flag that gates frame advancing and drawing in updateFrame.
     */
    public boolean isDisplayEnabled() {
        return displayEnabled;
    }

    /**
     * Only stores the flag. No frame is drawn or skipped until the next scheduled tick reads it.
     */
    public void setDisplayEnabled(boolean enabled) {
        displayEnabled = enabled;
    }

    /**
     * Returns the list object itself. A caller sees its contents change on the next setEmotion,
     * and any change the caller makes alters the frames that play.
     */
    public ArrayList<Integer> getDrawables() {
        return drawables;
    }

    /**
     * Returns the handler that runs the loop. Removing its what 0 messages stops the animation
     * until updateFrame is called again, and posting a message to it triggers an extra step.
     */
    public Handler getAnimationHandler() {
        return handler;
    }

    /**
     * Switches the animation to the given emotion. It rebuilds both frame lists from that id, then
     * draws the next frame at once and restarts the 60 ms timer through updateFrame. frameIndex is
     * left as it is, so playback resumes from the previous position; the wrap logic in the
     * steppers brings an out-of-range index back into the new sequence.
     */
    public final void setEmotion(int emotion) {
        // The lists are public fields and may have been set to null from outside. Recreating them
        // here keeps the add calls below from failing.
        if (drawables == null) {
            drawables = new ArrayList<>();
        }

        if (talkDrawables == null) {
            talkDrawables = new ArrayList<>();
        }

        // Both lists are cleared before filling. An emotion without talking frames therefore never
        // inherits the previous emotion's talk list, and an unknown id ends up with both lists
        // empty.
        talkDrawables.clear();
        drawables.clear();

        currentEmotion = emotion;
        // Cleared for every id, including ids that match no branch below.
        mIsRefreshing = false;

        // Upsidedown has 60 idle frames and no talking frames. The steppers restart it at index 0,
        // so the whole sequence loops; one pass takes 60 ticks of 60 ms, or 3.6 seconds.
        if (upsidedownEmotion == emotion) {
            drawables.add(R.drawable.animation_emotion_upsidedown_01);
            drawables.add(R.drawable.animation_emotion_upsidedown_02);
            drawables.add(R.drawable.animation_emotion_upsidedown_03);
            drawables.add(R.drawable.animation_emotion_upsidedown_04);
            drawables.add(R.drawable.animation_emotion_upsidedown_05);
            drawables.add(R.drawable.animation_emotion_upsidedown_06);
            drawables.add(R.drawable.animation_emotion_upsidedown_07);
            drawables.add(R.drawable.animation_emotion_upsidedown_08);
            drawables.add(R.drawable.animation_emotion_upsidedown_09);
            drawables.add(R.drawable.animation_emotion_upsidedown_10);
            drawables.add(R.drawable.animation_emotion_upsidedown_11);
            drawables.add(R.drawable.animation_emotion_upsidedown_12);
            drawables.add(R.drawable.animation_emotion_upsidedown_13);
            drawables.add(R.drawable.animation_emotion_upsidedown_14);
            drawables.add(R.drawable.animation_emotion_upsidedown_15);
            drawables.add(R.drawable.animation_emotion_upsidedown_16);
            drawables.add(R.drawable.animation_emotion_upsidedown_17);
            drawables.add(R.drawable.animation_emotion_upsidedown_18);
            drawables.add(R.drawable.animation_emotion_upsidedown_19);
            drawables.add(R.drawable.animation_emotion_upsidedown_20);
            drawables.add(R.drawable.animation_emotion_upsidedown_21);
            drawables.add(R.drawable.animation_emotion_upsidedown_22);
            drawables.add(R.drawable.animation_emotion_upsidedown_23);
            drawables.add(R.drawable.animation_emotion_upsidedown_24);
            drawables.add(R.drawable.animation_emotion_upsidedown_25);
            drawables.add(R.drawable.animation_emotion_upsidedown_26);
            drawables.add(R.drawable.animation_emotion_upsidedown_27);
            drawables.add(R.drawable.animation_emotion_upsidedown_28);
            drawables.add(R.drawable.animation_emotion_upsidedown_29);
            drawables.add(R.drawable.animation_emotion_upsidedown_30);
            drawables.add(R.drawable.animation_emotion_upsidedown_31);
            drawables.add(R.drawable.animation_emotion_upsidedown_32);
            drawables.add(R.drawable.animation_emotion_upsidedown_33);
            drawables.add(R.drawable.animation_emotion_upsidedown_34);
            drawables.add(R.drawable.animation_emotion_upsidedown_35);
            drawables.add(R.drawable.animation_emotion_upsidedown_36);
            drawables.add(R.drawable.animation_emotion_upsidedown_37);
            drawables.add(R.drawable.animation_emotion_upsidedown_38);
            drawables.add(R.drawable.animation_emotion_upsidedown_39);
            drawables.add(R.drawable.animation_emotion_upsidedown_40);
            drawables.add(R.drawable.animation_emotion_upsidedown_41);
            drawables.add(R.drawable.animation_emotion_upsidedown_42);
            drawables.add(R.drawable.animation_emotion_upsidedown_43);
            drawables.add(R.drawable.animation_emotion_upsidedown_44);
            drawables.add(R.drawable.animation_emotion_upsidedown_45);
            drawables.add(R.drawable.animation_emotion_upsidedown_46);
            drawables.add(R.drawable.animation_emotion_upsidedown_47);
            drawables.add(R.drawable.animation_emotion_upsidedown_48);
            drawables.add(R.drawable.animation_emotion_upsidedown_49);
            drawables.add(R.drawable.animation_emotion_upsidedown_50);
            drawables.add(R.drawable.animation_emotion_upsidedown_51);
            drawables.add(R.drawable.animation_emotion_upsidedown_52);
            drawables.add(R.drawable.animation_emotion_upsidedown_53);
            drawables.add(R.drawable.animation_emotion_upsidedown_54);
            drawables.add(R.drawable.animation_emotion_upsidedown_55);
            drawables.add(R.drawable.animation_emotion_upsidedown_56);
            drawables.add(R.drawable.animation_emotion_upsidedown_57);
            drawables.add(R.drawable.animation_emotion_upsidedown_58);
            drawables.add(R.drawable.animation_emotion_upsidedown_59);
            drawables.add(R.drawable.animation_emotion_upsidedown_60);
        } else if (joyEmotion == emotion) {
            // Joy is built as a one-off intro followed by a loop. Entries 0 to 58 are the 59 joy
            // frames, and the wait frames appended further down occupy entries 59 to 84.
            // getNextDrawable wraps to 59, so after the intro only the wait part repeats.
            drawables.add(R.drawable.animation_emotion_joy_01);
            drawables.add(R.drawable.animation_emotion_joy_02);
            drawables.add(R.drawable.animation_emotion_joy_03);
            drawables.add(R.drawable.animation_emotion_joy_04);
            drawables.add(R.drawable.animation_emotion_joy_05);
            drawables.add(R.drawable.animation_emotion_joy_06);
            drawables.add(R.drawable.animation_emotion_joy_07);
            drawables.add(R.drawable.animation_emotion_joy_08);
            drawables.add(R.drawable.animation_emotion_joy_09);
            drawables.add(R.drawable.animation_emotion_joy_10);
            drawables.add(R.drawable.animation_emotion_joy_11);
            drawables.add(R.drawable.animation_emotion_joy_12);
            drawables.add(R.drawable.animation_emotion_joy_13);
            drawables.add(R.drawable.animation_emotion_joy_14);
            drawables.add(R.drawable.animation_emotion_joy_15);
            drawables.add(R.drawable.animation_emotion_joy_16);
            drawables.add(R.drawable.animation_emotion_joy_17);
            drawables.add(R.drawable.animation_emotion_joy_18);
            drawables.add(R.drawable.animation_emotion_joy_19);
            drawables.add(R.drawable.animation_emotion_joy_20);
            drawables.add(R.drawable.animation_emotion_joy_21);
            drawables.add(R.drawable.animation_emotion_joy_22);
            drawables.add(R.drawable.animation_emotion_joy_23);
            drawables.add(R.drawable.animation_emotion_joy_24);
            drawables.add(R.drawable.animation_emotion_joy_25);
            drawables.add(R.drawable.animation_emotion_joy_26);
            drawables.add(R.drawable.animation_emotion_joy_27);
            drawables.add(R.drawable.animation_emotion_joy_28);
            drawables.add(R.drawable.animation_emotion_joy_29);
            drawables.add(R.drawable.animation_emotion_joy_30);
            drawables.add(R.drawable.animation_emotion_joy_31);
            drawables.add(R.drawable.animation_emotion_joy_32);
            drawables.add(R.drawable.animation_emotion_joy_33);
            drawables.add(R.drawable.animation_emotion_joy_34);
            drawables.add(R.drawable.animation_emotion_joy_35);
            drawables.add(R.drawable.animation_emotion_joy_36);
            drawables.add(R.drawable.animation_emotion_joy_37);
            drawables.add(R.drawable.animation_emotion_joy_38);
            drawables.add(R.drawable.animation_emotion_joy_39);
            drawables.add(R.drawable.animation_emotion_joy_40);
            drawables.add(R.drawable.animation_emotion_joy_41);
            drawables.add(R.drawable.animation_emotion_joy_42);
            drawables.add(R.drawable.animation_emotion_joy_43);
            drawables.add(R.drawable.animation_emotion_joy_44);
            drawables.add(R.drawable.animation_emotion_joy_45);
            drawables.add(R.drawable.animation_emotion_joy_46);
            drawables.add(R.drawable.animation_emotion_joy_47);
            drawables.add(R.drawable.animation_emotion_joy_48);
            drawables.add(R.drawable.animation_emotion_joy_49);
            drawables.add(R.drawable.animation_emotion_joy_50);
            drawables.add(R.drawable.animation_emotion_joy_51);
            drawables.add(R.drawable.animation_emotion_joy_52);
            drawables.add(R.drawable.animation_emotion_joy_53);
            drawables.add(R.drawable.animation_emotion_joy_54);
            drawables.add(R.drawable.animation_emotion_joy_55);
            drawables.add(R.drawable.animation_emotion_joy_56);
            drawables.add(R.drawable.animation_emotion_joy_57);
            drawables.add(R.drawable.animation_emotion_joy_58);
            drawables.add(R.drawable.animation_emotion_joy_59);

            // The 59 lip-sync frames sit at entries 0 to 58 of talkDrawables and match the joy
            // intro index for index, so talking during the intro shows the talking version of the
            // same moment.
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_01);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_02);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_03);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_04);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_05);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_06);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_07);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_08);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_09);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_10);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_11);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_12);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_13);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_14);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_15);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_16);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_17);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_18);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_19);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_20);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_21);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_22);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_23);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_24);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_25);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_26);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_27);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_28);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_29);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_30);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_31);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_32);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_33);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_34);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_35);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_36);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_37);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_38);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_39);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_40);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_41);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_42);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_43);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_44);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_45);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_46);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_47);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_48);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_49);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_50);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_51);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_52);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_53);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_54);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_55);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_56);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_57);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_58);
            talkDrawables.add(R.drawable.animation_emotion_joy_lip_sync_59);

            // The 26 wait frames become entries 59 to 84, the loop the joy sequence settles into.
            // Example: at index 84 the test 85 > 85 is false, so the index wraps to 59 and wait_01
            // is shown next.
            drawables.add(R.drawable.animation_emotion_wait_01);
            drawables.add(R.drawable.animation_emotion_wait_02);
            drawables.add(R.drawable.animation_emotion_wait_03);
            drawables.add(R.drawable.animation_emotion_wait_04);
            drawables.add(R.drawable.animation_emotion_wait_05);
            drawables.add(R.drawable.animation_emotion_wait_06);
            drawables.add(R.drawable.animation_emotion_wait_07);
            drawables.add(R.drawable.animation_emotion_wait_08);
            drawables.add(R.drawable.animation_emotion_wait_09);
            drawables.add(R.drawable.animation_emotion_wait_10);
            drawables.add(R.drawable.animation_emotion_wait_11);
            drawables.add(R.drawable.animation_emotion_wait_12);
            drawables.add(R.drawable.animation_emotion_wait_13);
            drawables.add(R.drawable.animation_emotion_wait_14);
            drawables.add(R.drawable.animation_emotion_wait_15);
            drawables.add(R.drawable.animation_emotion_wait_16);
            drawables.add(R.drawable.animation_emotion_wait_17);
            drawables.add(R.drawable.animation_emotion_wait_18);
            drawables.add(R.drawable.animation_emotion_wait_19);
            drawables.add(R.drawable.animation_emotion_wait_20);
            drawables.add(R.drawable.animation_emotion_wait_21);
            drawables.add(R.drawable.animation_emotion_wait_22);
            drawables.add(R.drawable.animation_emotion_wait_23);
            drawables.add(R.drawable.animation_emotion_wait_24);
            drawables.add(R.drawable.animation_emotion_wait_25);
            drawables.add(R.drawable.animation_emotion_wait_26);

            // The 26 talk frames become talk entries 59 to 84, aligned with the wait frames above.
            // Toggling talk during the loop swaps between the two without changing position.
            talkDrawables.add(R.drawable.animation_emotion_talk_01);
            talkDrawables.add(R.drawable.animation_emotion_talk_02);
            talkDrawables.add(R.drawable.animation_emotion_talk_03);
            talkDrawables.add(R.drawable.animation_emotion_talk_04);
            talkDrawables.add(R.drawable.animation_emotion_talk_05);
            talkDrawables.add(R.drawable.animation_emotion_talk_06);
            talkDrawables.add(R.drawable.animation_emotion_talk_07);
            talkDrawables.add(R.drawable.animation_emotion_talk_08);
            talkDrawables.add(R.drawable.animation_emotion_talk_09);
            talkDrawables.add(R.drawable.animation_emotion_talk_10);
            talkDrawables.add(R.drawable.animation_emotion_talk_11);
            talkDrawables.add(R.drawable.animation_emotion_talk_12);
            talkDrawables.add(R.drawable.animation_emotion_talk_13);
            talkDrawables.add(R.drawable.animation_emotion_talk_14);
            talkDrawables.add(R.drawable.animation_emotion_talk_15);
            talkDrawables.add(R.drawable.animation_emotion_talk_16);
            talkDrawables.add(R.drawable.animation_emotion_talk_17);
            talkDrawables.add(R.drawable.animation_emotion_talk_18);
            talkDrawables.add(R.drawable.animation_emotion_talk_19);
            talkDrawables.add(R.drawable.animation_emotion_talk_20);
            talkDrawables.add(R.drawable.animation_emotion_talk_21);
            talkDrawables.add(R.drawable.animation_emotion_talk_22);
            talkDrawables.add(R.drawable.animation_emotion_talk_23);
            talkDrawables.add(R.drawable.animation_emotion_talk_24);
            talkDrawables.add(R.drawable.animation_emotion_talk_25);
            talkDrawables.add(R.drawable.animation_emotion_talk_26);
        } else if (waitEmotion == emotion) {
            // Wait has 26 idle frames with 26 aligned talk frames. Neither stepper has a special
            // wrap target for it, so both loop from index 0; one pass takes about 1.56 seconds at
            // 60 ms per tick.
            drawables.add(R.drawable.animation_emotion_wait_01);
            drawables.add(R.drawable.animation_emotion_wait_02);
            drawables.add(R.drawable.animation_emotion_wait_03);
            drawables.add(R.drawable.animation_emotion_wait_04);
            drawables.add(R.drawable.animation_emotion_wait_05);
            drawables.add(R.drawable.animation_emotion_wait_06);
            drawables.add(R.drawable.animation_emotion_wait_07);
            drawables.add(R.drawable.animation_emotion_wait_08);
            drawables.add(R.drawable.animation_emotion_wait_09);
            drawables.add(R.drawable.animation_emotion_wait_10);
            drawables.add(R.drawable.animation_emotion_wait_11);
            drawables.add(R.drawable.animation_emotion_wait_12);
            drawables.add(R.drawable.animation_emotion_wait_13);
            drawables.add(R.drawable.animation_emotion_wait_14);
            drawables.add(R.drawable.animation_emotion_wait_15);
            drawables.add(R.drawable.animation_emotion_wait_16);
            drawables.add(R.drawable.animation_emotion_wait_17);
            drawables.add(R.drawable.animation_emotion_wait_18);
            drawables.add(R.drawable.animation_emotion_wait_19);
            drawables.add(R.drawable.animation_emotion_wait_20);
            drawables.add(R.drawable.animation_emotion_wait_21);
            drawables.add(R.drawable.animation_emotion_wait_22);
            drawables.add(R.drawable.animation_emotion_wait_23);
            drawables.add(R.drawable.animation_emotion_wait_24);
            drawables.add(R.drawable.animation_emotion_wait_25);
            drawables.add(R.drawable.animation_emotion_wait_26);

            // These are the same talk frames that close the joy talk list, but here they start at
            // index 0 and match the wait frames one to one.
            talkDrawables.add(R.drawable.animation_emotion_talk_01);
            talkDrawables.add(R.drawable.animation_emotion_talk_02);
            talkDrawables.add(R.drawable.animation_emotion_talk_03);
            talkDrawables.add(R.drawable.animation_emotion_talk_04);
            talkDrawables.add(R.drawable.animation_emotion_talk_05);
            talkDrawables.add(R.drawable.animation_emotion_talk_06);
            talkDrawables.add(R.drawable.animation_emotion_talk_07);
            talkDrawables.add(R.drawable.animation_emotion_talk_08);
            talkDrawables.add(R.drawable.animation_emotion_talk_09);
            talkDrawables.add(R.drawable.animation_emotion_talk_10);
            talkDrawables.add(R.drawable.animation_emotion_talk_11);
            talkDrawables.add(R.drawable.animation_emotion_talk_12);
            talkDrawables.add(R.drawable.animation_emotion_talk_13);
            talkDrawables.add(R.drawable.animation_emotion_talk_14);
            talkDrawables.add(R.drawable.animation_emotion_talk_15);
            talkDrawables.add(R.drawable.animation_emotion_talk_16);
            talkDrawables.add(R.drawable.animation_emotion_talk_17);
            talkDrawables.add(R.drawable.animation_emotion_talk_18);
            talkDrawables.add(R.drawable.animation_emotion_talk_19);
            talkDrawables.add(R.drawable.animation_emotion_talk_20);
            talkDrawables.add(R.drawable.animation_emotion_talk_21);
            talkDrawables.add(R.drawable.animation_emotion_talk_22);
            talkDrawables.add(R.drawable.animation_emotion_talk_23);
            talkDrawables.add(R.drawable.animation_emotion_talk_24);
            talkDrawables.add(R.drawable.animation_emotion_talk_25);
            talkDrawables.add(R.drawable.animation_emotion_talk_26);
        } else if (expectedEmotion == emotion) {
            // Expected has 40 frames, and its steppers wrap to index 15. The first 15 frames play
            // once as a lead-in, and entries 15 to 39 repeat. Example: at index 39 the test 40 >
            // 40 is false, the index becomes 15, and expected_16 is shown.
            drawables.add(R.drawable.animation_emotion_expected_01);
            drawables.add(R.drawable.animation_emotion_expected_02);
            drawables.add(R.drawable.animation_emotion_expected_03);
            drawables.add(R.drawable.animation_emotion_expected_04);
            drawables.add(R.drawable.animation_emotion_expected_05);
            drawables.add(R.drawable.animation_emotion_expected_06);
            drawables.add(R.drawable.animation_emotion_expected_07);
            drawables.add(R.drawable.animation_emotion_expected_08);
            drawables.add(R.drawable.animation_emotion_expected_09);
            drawables.add(R.drawable.animation_emotion_expected_10);
            drawables.add(R.drawable.animation_emotion_expected_11);
            drawables.add(R.drawable.animation_emotion_expected_12);
            drawables.add(R.drawable.animation_emotion_expected_13);
            drawables.add(R.drawable.animation_emotion_expected_14);
            drawables.add(R.drawable.animation_emotion_expected_15);
            drawables.add(R.drawable.animation_emotion_expected_16);
            drawables.add(R.drawable.animation_emotion_expected_17);
            drawables.add(R.drawable.animation_emotion_expected_18);
            drawables.add(R.drawable.animation_emotion_expected_19);
            drawables.add(R.drawable.animation_emotion_expected_20);
            drawables.add(R.drawable.animation_emotion_expected_21);
            drawables.add(R.drawable.animation_emotion_expected_22);
            drawables.add(R.drawable.animation_emotion_expected_23);
            drawables.add(R.drawable.animation_emotion_expected_24);
            drawables.add(R.drawable.animation_emotion_expected_25);
            drawables.add(R.drawable.animation_emotion_expected_26);
            drawables.add(R.drawable.animation_emotion_expected_27);
            drawables.add(R.drawable.animation_emotion_expected_28);
            drawables.add(R.drawable.animation_emotion_expected_29);
            drawables.add(R.drawable.animation_emotion_expected_30);
            drawables.add(R.drawable.animation_emotion_expected_31);
            drawables.add(R.drawable.animation_emotion_expected_32);
            drawables.add(R.drawable.animation_emotion_expected_33);
            drawables.add(R.drawable.animation_emotion_expected_34);
            drawables.add(R.drawable.animation_emotion_expected_35);
            drawables.add(R.drawable.animation_emotion_expected_36);
            drawables.add(R.drawable.animation_emotion_expected_37);
            drawables.add(R.drawable.animation_emotion_expected_38);
            drawables.add(R.drawable.animation_emotion_expected_39);
            drawables.add(R.drawable.animation_emotion_expected_40);

            // The 40 lip-sync frames are aligned with the expected frames, so the talk list wraps
            // to the same index 15 and loops the same 25-entry section.
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_01);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_02);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_03);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_04);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_05);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_06);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_07);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_08);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_09);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_10);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_11);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_12);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_13);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_14);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_15);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_16);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_17);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_18);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_19);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_20);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_21);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_22);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_23);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_24);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_25);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_26);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_27);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_28);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_29);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_30);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_31);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_32);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_33);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_34);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_35);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_36);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_37);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_38);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_39);
            talkDrawables.add(R.drawable.animation_emotion_expected_lip_sync_40);
        } else if (calmEmotion == emotion) {
            // Calm has 60 idle frames and no talking frames; it loops in full from index 0.
            drawables.add(R.drawable.animation_emotion_calm_01);
            drawables.add(R.drawable.animation_emotion_calm_02);
            drawables.add(R.drawable.animation_emotion_calm_03);
            drawables.add(R.drawable.animation_emotion_calm_04);
            drawables.add(R.drawable.animation_emotion_calm_05);
            drawables.add(R.drawable.animation_emotion_calm_06);
            drawables.add(R.drawable.animation_emotion_calm_07);
            drawables.add(R.drawable.animation_emotion_calm_08);
            drawables.add(R.drawable.animation_emotion_calm_09);
            drawables.add(R.drawable.animation_emotion_calm_10);
            drawables.add(R.drawable.animation_emotion_calm_11);
            drawables.add(R.drawable.animation_emotion_calm_12);
            drawables.add(R.drawable.animation_emotion_calm_13);
            drawables.add(R.drawable.animation_emotion_calm_14);
            drawables.add(R.drawable.animation_emotion_calm_15);
            drawables.add(R.drawable.animation_emotion_calm_16);
            drawables.add(R.drawable.animation_emotion_calm_17);
            drawables.add(R.drawable.animation_emotion_calm_18);
            drawables.add(R.drawable.animation_emotion_calm_19);
            drawables.add(R.drawable.animation_emotion_calm_20);
            drawables.add(R.drawable.animation_emotion_calm_21);
            drawables.add(R.drawable.animation_emotion_calm_22);
            drawables.add(R.drawable.animation_emotion_calm_23);
            drawables.add(R.drawable.animation_emotion_calm_24);
            drawables.add(R.drawable.animation_emotion_calm_25);
            drawables.add(R.drawable.animation_emotion_calm_26);
            drawables.add(R.drawable.animation_emotion_calm_27);
            drawables.add(R.drawable.animation_emotion_calm_28);
            drawables.add(R.drawable.animation_emotion_calm_29);
            drawables.add(R.drawable.animation_emotion_calm_30);
            drawables.add(R.drawable.animation_emotion_calm_31);
            drawables.add(R.drawable.animation_emotion_calm_32);
            drawables.add(R.drawable.animation_emotion_calm_33);
            drawables.add(R.drawable.animation_emotion_calm_34);
            drawables.add(R.drawable.animation_emotion_calm_35);
            drawables.add(R.drawable.animation_emotion_calm_36);
            drawables.add(R.drawable.animation_emotion_calm_37);
            drawables.add(R.drawable.animation_emotion_calm_38);
            drawables.add(R.drawable.animation_emotion_calm_39);
            drawables.add(R.drawable.animation_emotion_calm_40);
            drawables.add(R.drawable.animation_emotion_calm_41);
            drawables.add(R.drawable.animation_emotion_calm_42);
            drawables.add(R.drawable.animation_emotion_calm_43);
            drawables.add(R.drawable.animation_emotion_calm_44);
            drawables.add(R.drawable.animation_emotion_calm_45);
            drawables.add(R.drawable.animation_emotion_calm_46);
            drawables.add(R.drawable.animation_emotion_calm_47);
            drawables.add(R.drawable.animation_emotion_calm_48);
            drawables.add(R.drawable.animation_emotion_calm_49);
            drawables.add(R.drawable.animation_emotion_calm_50);
            drawables.add(R.drawable.animation_emotion_calm_51);
            drawables.add(R.drawable.animation_emotion_calm_52);
            drawables.add(R.drawable.animation_emotion_calm_53);
            drawables.add(R.drawable.animation_emotion_calm_54);
            drawables.add(R.drawable.animation_emotion_calm_55);
            drawables.add(R.drawable.animation_emotion_calm_56);
            drawables.add(R.drawable.animation_emotion_calm_57);
            drawables.add(R.drawable.animation_emotion_calm_58);
            drawables.add(R.drawable.animation_emotion_calm_59);
            drawables.add(R.drawable.animation_emotion_calm_60);
        } else if (adviceEmotion == emotion) {
            // Advice has 60 idle frames and no talking frames, so setTalk has no effect while it
            // plays; it loops in full from index 0.
            drawables.add(R.drawable.animation_emotion_advice_01);
            drawables.add(R.drawable.animation_emotion_advice_02);
            drawables.add(R.drawable.animation_emotion_advice_03);
            drawables.add(R.drawable.animation_emotion_advice_04);
            drawables.add(R.drawable.animation_emotion_advice_05);
            drawables.add(R.drawable.animation_emotion_advice_06);
            drawables.add(R.drawable.animation_emotion_advice_07);
            drawables.add(R.drawable.animation_emotion_advice_08);
            drawables.add(R.drawable.animation_emotion_advice_09);
            drawables.add(R.drawable.animation_emotion_advice_10);
            drawables.add(R.drawable.animation_emotion_advice_11);
            drawables.add(R.drawable.animation_emotion_advice_12);
            drawables.add(R.drawable.animation_emotion_advice_13);
            drawables.add(R.drawable.animation_emotion_advice_14);
            drawables.add(R.drawable.animation_emotion_advice_15);
            drawables.add(R.drawable.animation_emotion_advice_16);
            drawables.add(R.drawable.animation_emotion_advice_17);
            drawables.add(R.drawable.animation_emotion_advice_18);
            drawables.add(R.drawable.animation_emotion_advice_19);
            drawables.add(R.drawable.animation_emotion_advice_20);
            drawables.add(R.drawable.animation_emotion_advice_21);
            drawables.add(R.drawable.animation_emotion_advice_22);
            drawables.add(R.drawable.animation_emotion_advice_23);
            drawables.add(R.drawable.animation_emotion_advice_24);
            drawables.add(R.drawable.animation_emotion_advice_25);
            drawables.add(R.drawable.animation_emotion_advice_26);
            drawables.add(R.drawable.animation_emotion_advice_27);
            drawables.add(R.drawable.animation_emotion_advice_28);
            drawables.add(R.drawable.animation_emotion_advice_29);
            drawables.add(R.drawable.animation_emotion_advice_30);
            drawables.add(R.drawable.animation_emotion_advice_31);
            drawables.add(R.drawable.animation_emotion_advice_32);
            drawables.add(R.drawable.animation_emotion_advice_33);
            drawables.add(R.drawable.animation_emotion_advice_34);
            drawables.add(R.drawable.animation_emotion_advice_35);
            drawables.add(R.drawable.animation_emotion_advice_36);
            drawables.add(R.drawable.animation_emotion_advice_37);
            drawables.add(R.drawable.animation_emotion_advice_38);
            drawables.add(R.drawable.animation_emotion_advice_39);
            drawables.add(R.drawable.animation_emotion_advice_40);
            drawables.add(R.drawable.animation_emotion_advice_41);
            drawables.add(R.drawable.animation_emotion_advice_42);
            drawables.add(R.drawable.animation_emotion_advice_43);
            drawables.add(R.drawable.animation_emotion_advice_44);
            drawables.add(R.drawable.animation_emotion_advice_45);
            drawables.add(R.drawable.animation_emotion_advice_46);
            drawables.add(R.drawable.animation_emotion_advice_47);
            drawables.add(R.drawable.animation_emotion_advice_48);
            drawables.add(R.drawable.animation_emotion_advice_49);
            drawables.add(R.drawable.animation_emotion_advice_50);
            drawables.add(R.drawable.animation_emotion_advice_51);
            drawables.add(R.drawable.animation_emotion_advice_52);
            drawables.add(R.drawable.animation_emotion_advice_53);
            drawables.add(R.drawable.animation_emotion_advice_54);
            drawables.add(R.drawable.animation_emotion_advice_55);
            drawables.add(R.drawable.animation_emotion_advice_56);
            drawables.add(R.drawable.animation_emotion_advice_57);
            drawables.add(R.drawable.animation_emotion_advice_58);
            drawables.add(R.drawable.animation_emotion_advice_59);
            drawables.add(R.drawable.animation_emotion_advice_60);
        } else if (boredomEmotion == emotion) {
            // Boredom has 60 idle frames and an empty talk list; the default wrap to 0 replays the
            // whole sequence.
            drawables.add(R.drawable.animation_emotion_boredom_01);
            drawables.add(R.drawable.animation_emotion_boredom_02);
            drawables.add(R.drawable.animation_emotion_boredom_03);
            drawables.add(R.drawable.animation_emotion_boredom_04);
            drawables.add(R.drawable.animation_emotion_boredom_05);
            drawables.add(R.drawable.animation_emotion_boredom_06);
            drawables.add(R.drawable.animation_emotion_boredom_07);
            drawables.add(R.drawable.animation_emotion_boredom_08);
            drawables.add(R.drawable.animation_emotion_boredom_09);
            drawables.add(R.drawable.animation_emotion_boredom_10);
            drawables.add(R.drawable.animation_emotion_boredom_11);
            drawables.add(R.drawable.animation_emotion_boredom_12);
            drawables.add(R.drawable.animation_emotion_boredom_13);
            drawables.add(R.drawable.animation_emotion_boredom_14);
            drawables.add(R.drawable.animation_emotion_boredom_15);
            drawables.add(R.drawable.animation_emotion_boredom_16);
            drawables.add(R.drawable.animation_emotion_boredom_17);
            drawables.add(R.drawable.animation_emotion_boredom_18);
            drawables.add(R.drawable.animation_emotion_boredom_19);
            drawables.add(R.drawable.animation_emotion_boredom_20);
            drawables.add(R.drawable.animation_emotion_boredom_21);
            drawables.add(R.drawable.animation_emotion_boredom_22);
            drawables.add(R.drawable.animation_emotion_boredom_23);
            drawables.add(R.drawable.animation_emotion_boredom_24);
            drawables.add(R.drawable.animation_emotion_boredom_25);
            drawables.add(R.drawable.animation_emotion_boredom_26);
            drawables.add(R.drawable.animation_emotion_boredom_27);
            drawables.add(R.drawable.animation_emotion_boredom_28);
            drawables.add(R.drawable.animation_emotion_boredom_29);
            drawables.add(R.drawable.animation_emotion_boredom_30);
            drawables.add(R.drawable.animation_emotion_boredom_31);
            drawables.add(R.drawable.animation_emotion_boredom_32);
            drawables.add(R.drawable.animation_emotion_boredom_33);
            drawables.add(R.drawable.animation_emotion_boredom_34);
            drawables.add(R.drawable.animation_emotion_boredom_35);
            drawables.add(R.drawable.animation_emotion_boredom_36);
            drawables.add(R.drawable.animation_emotion_boredom_37);
            drawables.add(R.drawable.animation_emotion_boredom_38);
            drawables.add(R.drawable.animation_emotion_boredom_39);
            drawables.add(R.drawable.animation_emotion_boredom_40);
            drawables.add(R.drawable.animation_emotion_boredom_41);
            drawables.add(R.drawable.animation_emotion_boredom_42);
            drawables.add(R.drawable.animation_emotion_boredom_43);
            drawables.add(R.drawable.animation_emotion_boredom_44);
            drawables.add(R.drawable.animation_emotion_boredom_45);
            drawables.add(R.drawable.animation_emotion_boredom_46);
            drawables.add(R.drawable.animation_emotion_boredom_47);
            drawables.add(R.drawable.animation_emotion_boredom_48);
            drawables.add(R.drawable.animation_emotion_boredom_49);
            drawables.add(R.drawable.animation_emotion_boredom_50);
            drawables.add(R.drawable.animation_emotion_boredom_51);
            drawables.add(R.drawable.animation_emotion_boredom_52);
            drawables.add(R.drawable.animation_emotion_boredom_53);
            drawables.add(R.drawable.animation_emotion_boredom_54);
            drawables.add(R.drawable.animation_emotion_boredom_55);
            drawables.add(R.drawable.animation_emotion_boredom_56);
            drawables.add(R.drawable.animation_emotion_boredom_57);
            drawables.add(R.drawable.animation_emotion_boredom_58);
            drawables.add(R.drawable.animation_emotion_boredom_59);
            drawables.add(R.drawable.animation_emotion_boredom_60);
        } else if (embarrassedEmotion == emotion) {
            // Embarrassed has 60 idle frames and an empty talk list and loops from 0. An id that
            // matched no branch reaches the code after this branch with both lists empty.
            drawables.add(R.drawable.animation_emotion_embarrassed_01);
            drawables.add(R.drawable.animation_emotion_embarrassed_02);
            drawables.add(R.drawable.animation_emotion_embarrassed_03);
            drawables.add(R.drawable.animation_emotion_embarrassed_04);
            drawables.add(R.drawable.animation_emotion_embarrassed_05);
            drawables.add(R.drawable.animation_emotion_embarrassed_06);
            drawables.add(R.drawable.animation_emotion_embarrassed_07);
            drawables.add(R.drawable.animation_emotion_embarrassed_08);
            drawables.add(R.drawable.animation_emotion_embarrassed_09);
            drawables.add(R.drawable.animation_emotion_embarrassed_10);
            drawables.add(R.drawable.animation_emotion_embarrassed_11);
            drawables.add(R.drawable.animation_emotion_embarrassed_12);
            drawables.add(R.drawable.animation_emotion_embarrassed_13);
            drawables.add(R.drawable.animation_emotion_embarrassed_14);
            drawables.add(R.drawable.animation_emotion_embarrassed_15);
            drawables.add(R.drawable.animation_emotion_embarrassed_16);
            drawables.add(R.drawable.animation_emotion_embarrassed_17);
            drawables.add(R.drawable.animation_emotion_embarrassed_18);
            drawables.add(R.drawable.animation_emotion_embarrassed_19);
            drawables.add(R.drawable.animation_emotion_embarrassed_20);
            drawables.add(R.drawable.animation_emotion_embarrassed_21);
            drawables.add(R.drawable.animation_emotion_embarrassed_22);
            drawables.add(R.drawable.animation_emotion_embarrassed_23);
            drawables.add(R.drawable.animation_emotion_embarrassed_24);
            drawables.add(R.drawable.animation_emotion_embarrassed_25);
            drawables.add(R.drawable.animation_emotion_embarrassed_26);
            drawables.add(R.drawable.animation_emotion_embarrassed_27);
            drawables.add(R.drawable.animation_emotion_embarrassed_28);
            drawables.add(R.drawable.animation_emotion_embarrassed_29);
            drawables.add(R.drawable.animation_emotion_embarrassed_30);
            drawables.add(R.drawable.animation_emotion_embarrassed_31);
            drawables.add(R.drawable.animation_emotion_embarrassed_32);
            drawables.add(R.drawable.animation_emotion_embarrassed_33);
            drawables.add(R.drawable.animation_emotion_embarrassed_34);
            drawables.add(R.drawable.animation_emotion_embarrassed_35);
            drawables.add(R.drawable.animation_emotion_embarrassed_36);
            drawables.add(R.drawable.animation_emotion_embarrassed_37);
            drawables.add(R.drawable.animation_emotion_embarrassed_38);
            drawables.add(R.drawable.animation_emotion_embarrassed_39);
            drawables.add(R.drawable.animation_emotion_embarrassed_40);
            drawables.add(R.drawable.animation_emotion_embarrassed_41);
            drawables.add(R.drawable.animation_emotion_embarrassed_42);
            drawables.add(R.drawable.animation_emotion_embarrassed_43);
            drawables.add(R.drawable.animation_emotion_embarrassed_44);
            drawables.add(R.drawable.animation_emotion_embarrassed_45);
            drawables.add(R.drawable.animation_emotion_embarrassed_46);
            drawables.add(R.drawable.animation_emotion_embarrassed_47);
            drawables.add(R.drawable.animation_emotion_embarrassed_48);
            drawables.add(R.drawable.animation_emotion_embarrassed_49);
            drawables.add(R.drawable.animation_emotion_embarrassed_50);
            drawables.add(R.drawable.animation_emotion_embarrassed_51);
            drawables.add(R.drawable.animation_emotion_embarrassed_52);
            drawables.add(R.drawable.animation_emotion_embarrassed_53);
            drawables.add(R.drawable.animation_emotion_embarrassed_54);
            drawables.add(R.drawable.animation_emotion_embarrassed_55);
            drawables.add(R.drawable.animation_emotion_embarrassed_56);
            drawables.add(R.drawable.animation_emotion_embarrassed_57);
            drawables.add(R.drawable.animation_emotion_embarrassed_58);
            drawables.add(R.drawable.animation_emotion_embarrassed_59);
            drawables.add(R.drawable.animation_emotion_embarrassed_60);
        }

        // Shows the next frame of the new lists straight away instead of waiting for the pending
        // tick, and reschedules the tick. The index was not reset, so the frame shown is entry
        // frameIndex + 1 of the new list when that entry exists, and otherwise the emotion's wrap
        // target.
        updateFrame();
    }

    /**
     * One animation step. If display is enabled, it picks the next frame id from the talk or idle
     * list and asks the shared image loader to show it on this view. In every case it then
     * replaces any pending tick with one due in 60 ms, which keeps the animation running at
     * roughly 16 frames per second. setEmotion and FrameHandler both call it.
     */
    public final void updateFrame() {
        // With display off the index is not advanced, so the animation pauses in place while the
        // ticks continue.
        if (displayEnabled) {
            try {
                // Decoding settings passed to the loader. ARGB_4444 uses two bytes per pixel
                // instead of the four of ARGB_8888, and inSampleSize comes from sampleSize, so
                // frames are decoded smaller after an out-of-memory failure.
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                options.inSampleSize = sampleSize;
                // Universal Image Loader's singleton. An exception from it or from the builder
                // below is swallowed by the empty catch, and the view keeps its current image.
                final ImageLoader imageLoader = ImageLoader.getInstance();
                // Frames are kept in the memory cache only. They are read from app resources, so a
                // disk cache would add nothing, while the memory cache can let later passes of a
                // loop reuse bitmaps decoded earlier. A RoundedBitmapDisplayer with radius 0 draws
                // the bitmap without visible rounding.
                DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                        .cacheOnDisk(false)
                        .cacheInMemory(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.ARGB_4444)
                        .decodingOptions(options)
                        .displayer(new RoundedBitmapDisplayer(0))
                        .build();

                int drawable;
                // Talking frames are used only when the list exists, is non-empty and talk is set.
                // Otherwise the idle list is stepped, so a talk request on an emotion without talk
                // frames shows the idle animation.
                boolean talkAvailable = talkDrawables != null && talkDrawables.size() != 0;
                if (talkAvailable && talk) {
                    // Both branches advance the same frameIndex, so switching talk on or off
                    // mid-loop continues at the next position in the other list.
                    drawable = getNextTalkDrawable();
                } else {
                    drawable = getNextDrawable();
                }

                // 0 is the steppers' result for no frame: an empty list, an out-of-range index or
                // a caught exception. In that case nothing is loaded and the view keeps its
                // previous image.
                if (drawable > 0) {
                    imageLoader.displayImage("drawable://" + drawable, this, displayImageOptions, new SimpleImageLoadingListener());
                }
            } catch (OutOfMemoryError outOfMemoryError) {
                // After an out-of-memory error this frame is skipped, and later decodes use
                // inSampleSize 3. The tick below is still scheduled because it sits outside the
                // try.
                sampleSize = 3;
            } catch (Exception e) {
            }
        }

        // handler is a public field, so it is checked here; if it is null, the loop stops after
        // this step.
        if (handler != null) {
            // Removing the pending what 0 message first stops calls from setEmotion or elsewhere
            // from stacking extra ticks, which would otherwise make the animation run faster with
            // each call.
            handler.removeMessages(0);
            // Each step comes 60 ms after the last, and changing this changes the speed of every
            // sequence. For example, the 26-frame wait loop takes 26 × 60 = 1560 ms.
            handler.sendEmptyMessageDelayed(0, 60);
        }
    }

    /**
     * Advances frameIndex through drawables and returns the resource id there, or 0 if there is
     * none. The index moves forward by one while another entry exists; at the end it jumps to the
     * emotion's loop start. Example for calm (60 entries): index 58 gives 59 and calm_60, and
     * index 59 gives 0 and calm_01.
     */
    public int getNextDrawable() {
        int nextDrawable = 0;
        try {
            // A plain step needs frameIndex + 1 to be a valid index. The same test sends an index
            // left past the end by a longer previous emotion to the wrap target.
            if (drawables.size() > (frameIndex + 1)) {
                frameIndex++;
            } else {
                // Restart from the looping part of the sequence
                if (currentEmotion == joyEmotion) {
                    // Skips the 59 joy intro frames and repeats only the wait frames appended
                    // after them.
                    frameIndex = 59;
                } else if (currentEmotion == expectedEmotion) {
                    // Restarts at the 16th expected frame, so the frames at indexes 0 to 14 play
                    // only once.
                    frameIndex = 15;
                } else {
                    // Every other emotion restarts from the first entry, including an unknown id
                    // with an empty list.
                    frameIndex = 0;
                }
            }

            // Guards the empty list: with size 0 the wrap above still sets the index, but nothing
            // is read and 0 is returned.
            if (drawables.size() > frameIndex)
                nextDrawable = drawables.get(frameIndex);
        } catch (Exception e) {
        }

        // Any exception above also ends here with 0, which updateFrame treats as no frame to show.
        return nextDrawable;
    }

    /**
     * Applies the same stepping and wrap rules as getNextDrawable to talkDrawables, using the same
     * frameIndex. updateFrame calls it only when the talk list is non-empty. Each non-empty talk
     * list matches its idle list in length, so the wrap targets 59 and 15 fall inside it.
     */
    public int getNextTalkDrawable() {
        int nextDrawable = 0;
        try {
            // The step test uses the talk list's size. For joy, wait and expected that equals the
            // idle list's size, so both steppers wrap at the same point.
            if (talkDrawables.size() > (frameIndex + 1)) {
                frameIndex++;
            } else {
                // Restart from the looping part of the sequence
                if (currentEmotion == joyEmotion) {
                    // Loops the 26 plain talk frames that follow the 59 joy lip-sync frames.
                    frameIndex = 59;
                } else if (currentEmotion == expectedEmotion) {
                    // Uses the same 15-frame lead-in as the idle expected sequence, keeping both
                    // lists in step.
                    frameIndex = 15;
                } else {
                    frameIndex = 0;
                }
            }

            // An index outside the list throws here. The catch below turns that into a 0 result,
            // so updateFrame draws nothing on this tick.
            nextDrawable = talkDrawables.get(frameIndex);
        } catch (Exception e) {
        }

        return nextDrawable;
    }

    /**
     * Stores the flag only. The change shows at the next tick, which continues from the current
     * frameIndex in the other list.
     */
    public void setTalk(boolean talk) {
        this.talk = talk;
    }
}
