/*
 * Built with a chat view and a wanted position, and run to move that view's recycler list once its
 * contents change. The adapter's item count decides whether the wanted position or the last row is
 * used.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.model.ChattingAdapter;
import com.brabezo.vena_talk.view.ChattingView;

/**
 * Redraws the list, then passes a target index no larger than the last item's index to smoothScrollToPosition.
 */
public final class ChattingScrollRunnable implements Runnable {

    @Override
    public final void run() {
        final ChattingView view = this.view;
        final int pos = this.position;

        final ChattingView view1 = view;

        view1.getAdapter().notifyDataSetChanged();
        ChattingAdapter adt = view1.getAdapter();
        if (adt != null) {
            // The count is boxed into a Number; number3 stays null when the count is 0.
            Number item = adt.getItemCount();
            Number number3 = null;
            boolean bool = item.intValue() > 0;
            // An empty adapter skips the scroll call, which avoids an index of -1.
            if (bool) {
                number3 = item;
            }
            if (number3 != null) {
                int notifyItemCount = number3.intValue();

                // Example: with 5 items, any pos of 4 or more makes 5 <= pos + 1 true, so the list
                // scrolls to index 4. A pos of 2 makes 5 <= 3 false, so it scrolls to 2.
                if (notifyItemCount <= pos + 1) {
                    ((RecyclerView) ((RecyclerView) view1.getRecyclerView()).findViewById(R.id.recycler_view))
                            .smoothScrollToPosition(notifyItemCount - 1);
                } else {
                    ((RecyclerView) ((RecyclerView) view1.getRecyclerView()).findViewById(R.id.recycler_view))
                            .smoothScrollToPosition(pos);
                }
            }
        }
    }

    public final ChattingView view;

    public final int position;

    public ChattingScrollRunnable(ChattingView view, int position) {
        this.view = view;
        this.position = position;
    }
}
