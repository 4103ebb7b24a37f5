/*
 * Moves a free-talk view's recycler list to a requested row after a full redraw. It reads the
 * view's adapter field directly and finds the list through findCachedView, and the row is clamped
 * to the list's end.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.model.ChattingAdapterFreeTalk;
import com.brabezo.vena_talk.view.FreeTalkChattingView;

/**
 * Redraws the list, then passes a target index no larger than the last item's index to smoothScrollToPosition.
 */
public final class FreeTalkScrollRunnable implements Runnable {

    @Override
    public final void run() {
        FreeTalkChattingView view1 = this.view;
        int pos = this.position;

        FreeTalkChattingView view = view1;

        RecyclerView.Adapter<?> listAdapter = view.adapter;
        ChattingAdapterFreeTalk adapterFreeTalk;

        Number countNumber;
        // The redraw comes before the count is read, and no null check guards the adapter, so the
        // view's adapter must be set.
        listAdapter.notifyDataSetChanged();
        adapterFreeTalk = view.adapter;
        Number itemCount = adapterFreeTalk.getItemCount();
        countNumber = null;

        // A count of zero leaves countNumber null, which skips scrolling and avoids an index of
        // -1.
        boolean b = itemCount.intValue() > 0;
        if (b) {
            countNumber = itemCount;
        }

        if (countNumber != null) {
            int count = countNumber.intValue();

            // Example: count 3 with pos 7 gives 3 <= 8, so row 2 is used; pos 0 gives 3 <= 1
            // false, so row 0 is used.
            if (count <= pos + 1) {
                ((RecyclerView) view.findCachedView(R.id.recycler_view)).smoothScrollToPosition(count - 1);
            } else {
                ((RecyclerView) view.findCachedView(R.id.recycler_view)).smoothScrollToPosition(pos);
            }
        }
    }

    public final FreeTalkChattingView view;

    public final int position;

    public FreeTalkScrollRunnable(FreeTalkChattingView view, int position) {
        this.view = view;
        this.position = position;
    }
}
