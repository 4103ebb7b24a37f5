package app.coroutine;

import android.view.View;

import com.brabezo.vena_talk.activity.ClassRoomActivity;
import com.brabezo.vena_talk.model.ChattingAdapter;
import com.brabezo.vena_talk.model.ChattingAdapterFreeTalk;
import com.brabezo.vena_talk.model.ItemChatting;
import com.brabezo.vena_talk.model.ItemHint;

import m7.k_2;

import java.util.ArrayList;

/**
 * Pairs two captured objects; kind decides their types, and any kind above 2 means a view holder
 * and a hint.
 */
public final class PairClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public PairClickListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final k_2 guideList = (k_2) first;
                final ClassRoomActivity activity = (ClassRoomActivity) second;
                int debugEnabled = ClassRoomActivity.DEBUG_ENABLED;
                s.d_2.n(guideList, "$guideList");
                s.d_2.n(activity, "this$0");
                // The size check guards the get. With size 3 and currentTurnCount 3, initData runs
                // instead of showing an image.
                if (((ArrayList) guideList.c).size() > activity.currentTurnCount) {
                    Object obj = ((ArrayList) guideList.c).get(activity.currentTurnCount);
                    s.d_2.m(obj, "guideList.get(index = mGuideIndex)");
                    // List elements must be Numbers, or this cast throws ClassCastException.
                    activity.showStepGuideImage(((Number) obj).intValue());
                } else {
                    activity.initData();
                }
                return;
            }
            case 1: {
                final ChattingAdapter.ViewHolder viewHolder = (ChattingAdapter.ViewHolder) first;
                final ItemChatting item = (ItemChatting) second;
                // The holder and item are passed in this order; the static helper takes no
                // implicit receiver.
                ChattingAdapter.ViewHolder.playRightTalkerMessage(viewHolder, item, view);
                return;
            }
            case 2: {
                final ChattingAdapterFreeTalk.ViewHolder viewHolder2 = (ChattingAdapterFreeTalk.ViewHolder) first;
                final ItemChatting item2 = (ItemChatting) second;
                ChattingAdapterFreeTalk.ViewHolder.playMessageFromLeft(viewHolder2, item2, view);
                return;
            }
            default: {
                final ChattingAdapterFreeTalk.ViewHolder viewHolder3 = (ChattingAdapterFreeTalk.ViewHolder) first;
                final ItemHint item3 = (ItemHint) second;
                ChattingAdapterFreeTalk.ViewHolder.playHintItemFromList(viewHolder3, item3, view);
                break;
            }
        }
    }
}
