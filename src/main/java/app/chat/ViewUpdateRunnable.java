/*
 * Runs one of four UI updates selected by mode, casting target and topState to the types that mode
 * expects. Mode 0 redraws one chat row. Mode 1 refreshes a chat view, marks only its last message
 * for retry with the given text, and scrolls to the end. Mode 2 writes text into an emotion view's
 * message line when it is visible. Any other mode resets an emotion view and shows the layout for
 * a step. Passing the wrong types for a mode makes run() throw ClassCastException.
 */
package app.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.fileutil.AppLog;
import com.bumptech.glide.Glide;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.model.ChattingAdapter;
import com.brabezo.vena_talk.model.ItemChatting;
import com.brabezo.vena_talk.model.ItemChattingMessage;
import com.brabezo.vena_talk.model.ItemStep;
import com.brabezo.vena_talk.ui.ButtonNotoSansBold;
import com.brabezo.vena_talk.ui.TextViewMarqueeNotoSansMedium;
import com.brabezo.vena_talk.view.AnimationTalkEmotion;
import com.brabezo.vena_talk.view.ChattingView;
import com.brabezo.vena_talk.view.EmotionImageView;

import java.util.Objects;

public final class ViewUpdateRunnable implements Runnable {

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ChattingView chattingView;
                Integer changeNo;
                chattingView = (ChattingView) target;
                // Mode 0 expects a ChattingView target and an Integer row index in topState. The
                // Integer is unboxed for notifyItemChanged, so null throws NullPointerException.
                changeNo = (Integer) topState;

                final ChattingView chattingView1 = chattingView;
                chattingView1.getAdapter().notifyItemChanged(changeNo);
                break;

            case 1:
                chattingView = (ChattingView) target;
                String text = (String) topState;
                final String text1 = text;

                final ChattingView view1 = chattingView;
                view1.refresh();
                // Every message's retry flag is cleared first. After the loop, only the last item,
                // if it is a message, carries retry true and the new user text. An empty list
                // skips both steps but is still redrawn.
                if (view1.chattingList.size() > 0) {
                    for (final ItemChatting itemChatting : view1.chattingList) {
                        if (itemChatting instanceof ItemChattingMessage)
                            ((ItemChattingMessage) itemChatting).setRetry(false);
                    }
                    final ItemChatting chat = view1.chattingList.get(view1.chattingList.size() - 1);

                    if (chat instanceof ItemChattingMessage) {
                        ((ItemChattingMessage) chat).setUserText(text1);
                        ((ItemChattingMessage) chat).setRetry(true);
                    }
                }
                view1.getAdapter().notifyDataSetChanged();
                ChattingAdapter item = view1.getAdapter();
                if (item != null) {
                    Number number = null;
                    final Number numberItemCount = item.getItemCount();
                    // Zero items leaves number null and skips scrolling, which keeps pos from
                    // being -1.
                    if (numberItemCount.intValue() > 0) {
                        number = numberItemCount;
                    }
                    if (number != null) {
                        final int size = number.intValue();
                        RecyclerView recyclerView = (RecyclerView) ((RecyclerView) view1.getRecyclerView())
                                .findViewById(R.id.recycler_view);
                        // scrollToPosition jumps to the last row, and smoothScrollToPosition then
                        // targets the same row; with 8 items, both use index 7.
                        int pos = size - 1;
                        recyclerView.scrollToPosition(pos);
                        ((RecyclerView) ((RecyclerView) view1.getRecyclerView()).findViewById(R.id.recycler_view))
                                .smoothScrollToPosition(pos);
                    }
                }
                break;

            case 2:
                EmotionImageView im = (EmotionImageView) target;
                String text_2 = (String) topState;
                final String text2 = text_2;

                // Text is written only while the message layout is VISIBLE; otherwise the new text
                // is dropped, not stored. It is set to ellipsize at the end so long text is cut
                // off.
                if (((LinearLayout) im.findCachedViewById(R.id.vena_message_layout)).getVisibility() == View.VISIBLE) {
                    ((TextViewMarqueeNotoSansMedium) im.findCachedViewById(R.id.vena_message)).setText(text2);
                    ((TextViewMarqueeNotoSansMedium) im.findCachedViewById(R.id.vena_message))
                            .setEllipsize(TextUtils.TruncateAt.END);
                }
                break;

            default:
                EmotionImageView im1 = (EmotionImageView) target;
                ItemStep step = (ItemStep) topState;
                final EmotionImageView topButton = im1;

                // Both flags are cleared before loading is stopped. mIsImageAsynchronous is the
                // same flag EmotionImageLoadingListener sets while a load runs.
                im1.isClearImageSelection = false;
                im1.mIsImageAsynchronous = false;

                // Any pending drawable target is stopped and the icon bitmap is then cleared, so
                // an image from the previous step is not left showing.
                if (topButton.mDrawableImageViewTarget != null) {
                    topButton.getMDrawableImageViewTarget().onStop();
                    Objects.requireNonNull(topButton.getMDrawableImageViewTarget());
                }

                ((AnimationTalkEmotion) topButton.findCachedViewById(R.id.image_icon)).setImageBitmap(null);

                // Stopping Glide for this view can throw; the exception is only logged, so the
                // layout switch below still runs.
                try {
                    Glide.with(topButton).onStop();
                } catch (Exception e) {
                    AppLog.logException(e);
                }

                AppLog.logInfo("StepManager.MODE_STEP : " + step.getStep());

                // Step 1 shows the talk image and the message line. Step 2 shows only the message
                // line. Any other value, such as 0 or 3, shows only the chat_revised button.
                // chat_revised_layout is hidden in every case.
                if (step.getStep() == 1) {
                    ((ImageView) im1.findCachedViewById(R.id.talk_image_view)).setVisibility(View.VISIBLE);
                    ((ButtonNotoSansBold) topButton.findCachedViewById(R.id.chat_revised)).setVisibility(View.GONE);
                    ((RelativeLayout) topButton.findCachedViewById(R.id.chat_revised_layout)).setVisibility(View.GONE);
                    ((LinearLayout) topButton.findCachedViewById(R.id.vena_message_layout)).setVisibility(View.VISIBLE);
                } else if (step.getStep() == 2) {
                    ((ImageView) im1.findCachedViewById(R.id.talk_image_view)).setVisibility(View.GONE);
                    ((ButtonNotoSansBold) topButton.findCachedViewById(R.id.chat_revised)).setVisibility(View.GONE);
                    ((RelativeLayout) topButton.findCachedViewById(R.id.chat_revised_layout)).setVisibility(View.GONE);
                    ((LinearLayout) topButton.findCachedViewById(R.id.vena_message_layout)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) im1.findCachedViewById(R.id.talk_image_view)).setVisibility(View.GONE);
                    ((ButtonNotoSansBold) topButton.findCachedViewById(R.id.chat_revised)).setVisibility(View.VISIBLE);
                    ((RelativeLayout) topButton.findCachedViewById(R.id.chat_revised_layout)).setVisibility(View.GONE);
                    ((LinearLayout) topButton.findCachedViewById(R.id.vena_message_layout)).setVisibility(View.GONE);
                }

                // The icon's mIsRefreshing flag is set last, after its bitmap was cleared and the
                // layouts were switched.
                if ((AnimationTalkEmotion) topButton.findCachedViewById(R.id.image_icon) != null) {
                    ((AnimationTalkEmotion) topButton.findCachedViewById(R.id.image_icon)).mIsRefreshing = true;
                }
                break;
        }
    }

    public final int mode;

    /**
     * Holds a ChattingView for modes 0 and 1 and an EmotionImageView for every other mode.
     */
    public final RelativeLayout target;

    /**
     * An Integer row for mode 0, a String for modes 1 and 2, and an ItemStep for every other mode.
     */
    public final Object topState;

    public ViewUpdateRunnable(RelativeLayout target, Object topState, int mode) {
        this.mode = mode;
        this.target = target;
        this.topState = topState;
    }
}
