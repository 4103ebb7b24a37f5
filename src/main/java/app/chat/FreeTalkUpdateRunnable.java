/*
 * Applies one of three updates to a free-talk view, chosen by mode. Mode 0 redraws and refreshes
 * the navigation buttons. Mode 1 drops the last chattingList entry without redrawing. Other modes
 * queue a FreeTalkLogRunnable in mode 3 and redraw at once.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.brabezo.vena_talk.model.ItemChatting;
import com.brabezo.vena_talk.view.FreeTalkChattingView;

import java.util.ArrayList;

public final class FreeTalkUpdateRunnable implements Runnable {

    @Override
    public final void run() {
        FreeTalkChattingView view;
        ArrayList<ItemChatting> chattingList;
        switch (mode) {
            case 0:
                view = this.view;

                final FreeTalkChattingView view_1 = view;

                RecyclerView.Adapter<?> listAdapter = view_1.adapter;
                listAdapter.notifyDataSetChanged();
                view_1.updateNavigationButtons();
                break;

            case 1:
                view = this.view;

                final FreeTalkChattingView view_11 = view;

                chattingList = view_11.chattingList;
                // Requires a non-empty chattingList; a size of 0 gives remove(-1) and an
                // IndexOutOfBoundsException.
                chattingList.remove(chattingList.size() - 1);

                break;

            default:
                view = this.view;

                final FreeTalkChattingView view_12 = view;

                // Mode 3 of FreeTalkLogRunnable removes an empty trailing message. Whether it runs
                // before or after the redraw below depends on how ThreadUtils.runOnUiThread
                // schedules it.
                ThreadUtils.runOnUiThread(new FreeTalkLogRunnable(view_12, 3));

                RecyclerView.Adapter<?> adapter = view_12.adapter;
                adapter.notifyDataSetChanged();
                break;
        }

    }

    public final int mode;

    public final FreeTalkChattingView view;

    public FreeTalkUpdateRunnable(FreeTalkChattingView view, int mode) {
        this.mode = mode;
        this.view = view;
    }
}
