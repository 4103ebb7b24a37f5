/*
 * Runs one of two updates on a chat view, chosen by mode. Mode 0 empties chattingList and redraws.
 * Every other mode calls refresh() and then redraws through the adapter.
 */
package app.chat;

import com.brabezo.vena_talk.model.ItemChatting;
import com.brabezo.vena_talk.view.ChattingView;

import java.util.ArrayList;

public final class ChattingClearRunnable implements Runnable {

    @Override
    public final void run() {
        ChattingView view;
        switch (mode) {
            default:
                view = this.view;

                final ChattingView view1 = view;

                ChattingView chattingView = view1;
                chattingView.refresh();
                chattingView.getAdapter().notifyDataSetChanged();
                break;

            // removeAll with the list itself as the argument drops every item, leaving an empty
            // list that the following notifyDataSetChanged then shows.
            case 0:
                view = this.view;

                final ChattingView view2 = view;

                ChattingView chattingView2 = view2;
                ArrayList<ItemChatting> arrayList = chattingView2.chattingList;
                arrayList.removeAll(arrayList);
                chattingView2.getAdapter().notifyDataSetChanged();

                break;
        }
    }

    public final int mode;

    public final ChattingView view;

    public ChattingClearRunnable(ChattingView view, int mode) {
        this.mode = mode;
        this.view = view;
    }
}
