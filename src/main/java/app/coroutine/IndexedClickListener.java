package app.coroutine;

import android.view.View;

import com.brabezo.vena_talk.activity.ClassRoomActivity;
import com.brabezo.vena_talk.model.ChattingAdapter;
import com.brabezo.vena_talk.model.ItemChatting;

import m7.k_2;

import java.util.ArrayList;

/**
 * Like PairClickListener but with an extra index, which is used only when the guide list is
 * exhausted.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final int index;

    public IndexedClickListener(Object first, Object second, int index, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final k_2 list = (k_2) first;
                final ClassRoomActivity activity = (ClassRoomActivity) second;
                int position = this.index;
                int debugEnabled = ClassRoomActivity.DEBUG_ENABLED;
                s.d_2.n(list, "$guideList");
                s.d_2.n(activity, "this$0");
                // Indexing uses currentTurnCount, not index. If currentTurnCount is past the end,
                // the guide is hidden and step index is selected.
                if (((ArrayList) list.c).size() > activity.currentTurnCount) {
                    Object obj = ((ArrayList) list.c).get(activity.currentTurnCount);
                    s.d_2.m(obj, "guideList.get(index = mGuideIndex)");
                    activity.showStepGuideImage(((Number) obj).intValue());
                } else {
                    activity.hideStepGuide();
                    activity.selectStep(position);
                }
                return;
            }
            default: {
                // Unlike kind 0, first holds the item and second holds the view holder here.
                final ChattingAdapter.ViewHolder viewHolder = (ChattingAdapter.ViewHolder) second;
                final ItemChatting item = (ItemChatting) first;
                int position = this.index;
                ChattingAdapter.ViewHolder.toggleHint(item, viewHolder, position, view);
                break;
            }
        }
    }
}
