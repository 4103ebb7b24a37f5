/*
 * Applies a mode-selected change to the last entry of a chat view's list. Mode 0 removes it
 * without redrawing. Mode 1 hides the progress on it when it is a message, then redraws. Other
 * modes only redraw.
 */
package app.chat;

import app.fileutil.AppLog;

import com.brabezo.vena_talk.model.ItemChatting;
import com.brabezo.vena_talk.model.ItemChattingMessage;
import com.brabezo.vena_talk.view.ChattingView;

public final class ChattingListRunnable implements Runnable {

    @Override
    public final void run() {
        ChattingView view;
        switch (mode) {
            // Expects a non-empty chattingList; with no items, remove(-1) throws
            // IndexOutOfBoundsException. The adapter is not notified in this mode.
            case 0:
                view = this.view;

                final ChattingView view1 = view;

                view1.chattingList.remove(view1.chattingList.size() - 1);
                break;

            case 1:
                view = this.view;

                final ChattingView view_1 = view;

                // The size check keeps get(size - 1) in range. A last item that is not a message
                // is left unchanged, but the log and the redraw still happen.
                if (view_1.chattingList.size() > 0) {
                    ItemChatting itemChatting = view_1.chattingList.get(view_1.chattingList.size() - 1);
                    ItemChatting itemChatting1 = itemChatting;
                    if (itemChatting1 instanceof ItemChattingMessage) {
                        ItemChattingMessage s = (ItemChattingMessage) itemChatting1;
                        s.setInvisibleProgress(true);
                    }
                }

                AppLog.logInfo("InvisibleProgressNotifyDataSetChanged");

                view_1.getAdapter().notifyDataSetChanged();
                break;

            default:
                view = this.view;

                final ChattingView view_2 = view;

                view_2.getAdapter().notifyDataSetChanged();
                break;
        }
    }

    public final int mode;

    public final ChattingView view;

    public ChattingListRunnable(ChattingView view, int mode) {
        this.mode = mode;
        this.view = view;
    }
}
