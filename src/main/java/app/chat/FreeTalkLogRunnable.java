/*
 * Performs one of four edits on a free-talk chat view, picked by mode, working mainly on its
 * logList and adapter. Mode 0 empties logList and redraws. Mode 1 drops the last log entry. Mode 2
 * hides the progress on a trailing message and redraws. Any other mode, such as the 3 passed from
 * FreeTalkUpdateRunnable, removes an empty trailing message from logList together with the last
 * chattingList entry. Modes 1 and 3 make no adapter call.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.brabezo.vena_talk.model.ItemChatting;
import com.brabezo.vena_talk.model.ItemChattingMessage;
import com.brabezo.vena_talk.view.FreeTalkChattingView;

import java.util.ArrayList;

public final class FreeTalkLogRunnable implements Runnable {

    @Override
    public final void run() {
        FreeTalkChattingView view;
        switch (mode) {
            case 0:
                view = this.view;

                final FreeTalkChattingView view_1 = view;

                RecyclerView.Adapter<?> listAdapter;
                // Any exception while clearing or redrawing, including a null adapter, is
                // swallowed. Mode 0 can therefore leave the list cleared but not redrawn.
                try {

                    view_1.logList.removeAll(view_1.logList);
                    listAdapter = view_1.adapter;

                    listAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // ignored
                }

                break;

            case 1:
                view = this.view;

                final FreeTalkChattingView view_11 = view;

                ArrayList<ItemChatting> logList1 = view_11.logList;
                // Needs at least one log entry; on an empty logList, remove(-1) throws
                // IndexOutOfBoundsException, and this mode does not catch it.
                logList1.remove(logList1.size() - 1);

                break;

            case 2:
                view = this.view;

                final FreeTalkChattingView view_12 = view;

                ItemChatting itemChatting;
                // The size check keeps get(size - 1) in range. The redraw below runs even when
                // nothing was changed.
                if (view_12.logList.size() > 0) {
                    itemChatting = view_12.logList.get(view_12.logList.size() - 1);
                    ItemChatting chattingModel = itemChatting;
                    if (chattingModel instanceof ItemChattingMessage) {
                        ItemChattingMessage s = (ItemChattingMessage) chattingModel;
                        s.setInvisibleProgress(true);
                    }
                }

                RecyclerView.Adapter<?> logAdapter = view_12.adapter;
                logAdapter.notifyDataSetChanged();
                break;

            default:
                view = this.view;

                final FreeTalkChattingView view1 = view;
                // isInit is true only when logList ends with a message whose text has zero length.
                boolean isInit = false;
                if (view1.logList.size() > 0) {

                    ItemChatting lastItem = view1.logList.get(view1.logList.size() - 1);
                    ItemChatting chattingModel = lastItem;
                    if (chattingModel instanceof ItemChattingMessage) {
                        ItemChattingMessage s = (ItemChattingMessage) chattingModel;
                        if (s.getText().length() <= 0)
                            isInit = true;
                        else
                            isInit = false;
                    }
                }
                // In that case both lists are trimmed by one, each removal behind its own size
                // check. Example: logList [m("a"), m("")] and chattingList [x, y] become [m("a")]
                // and [x]. The last chattingList item is dropped whatever its type.
                if (isInit) {
                    if (view1.logList.size() > 0) {

                        logList1 = view1.logList;
                        logList1.remove(logList1.size() - 1);
                    }
                    if (view1.chattingList.size() > 0) {

                        ArrayList<ItemChatting> chattingList = view1.chattingList;
                        chattingList.remove(chattingList.size() - 1);
                    }
                }
                break;
        }

    }

    public final int mode;

    public final FreeTalkChattingView view;

    public FreeTalkLogRunnable(FreeTalkChattingView view, int mode) {
        this.mode = mode;
        this.view = view;
    }
}
