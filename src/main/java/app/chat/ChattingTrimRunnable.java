/*
 * Drops the last entry of a chat view's list under a rule picked by mode. Mode 0 removes it
 * unconditionally. Mode 1 removes it only if it is a hint item. Other modes remove it only if it
 * is a message whose text is empty. No mode makes an adapter call, so the change is not redrawn
 * here.
 */
package app.chat;

import com.brabezo.vena_talk.model.ItemChatting;
import com.brabezo.vena_talk.model.ItemChattingHint;
import com.brabezo.vena_talk.model.ItemChattingMessage;
import com.brabezo.vena_talk.view.ChattingView;

import java.util.ArrayList;

public final class ChattingTrimRunnable implements Runnable {

    @Override
    public final void run() {
        ChattingView view_1;
        switch (mode) {
            case 0:
                view_1 = this.view;

                final ChattingView view_11 = view_1;

                ArrayList<ItemChatting> chattingList1 = view_11.chattingList;
                // Mode 0 needs at least one item; otherwise idx is -1 and remove throws
                // IndexOutOfBoundsException.
                int idx1 = view_11.chattingList.size() - 1;

                chattingList1.remove(idx1);
                break;

            case 1:
                view_1 = this.view;

                final ChattingView view_12 = view_1;

                // The size check keeps get(size - 1) in range, so an empty list is left alone in
                // this mode.
                if (view_12.chattingList.size() > 0) {
                    ItemChatting itemChatting = view_12.chattingList.get(view_12.chattingList.size() - 1);
                    ItemChatting chattingModel = itemChatting;
                    if (chattingModel instanceof ItemChattingHint) {
                        ArrayList<ItemChatting> chattingList = view_12.chattingList;
                        int idx = view_12.chattingList.size() - 1;

                        chattingList.remove(idx);
                    }
                }
                break;

            default:
                view_1 = this.view;

                final ChattingView view_13 = view_1;

                // isInit becomes true only for a trailing message with zero-length text. Non-empty
                // text, an item that is not a message, or an empty list all keep it false.
                // getText() must return a non-null string here.
                boolean isInit = false;
                if (view_13.chattingList.size() > 0) {
                    ItemChatting itemChatting = view_13.chattingList.get(view_13.chattingList.size() - 1);
                    ItemChatting chattingModel = itemChatting;
                    if (chattingModel instanceof ItemChattingMessage) {
                        ItemChattingMessage s = (ItemChattingMessage) chattingModel;
                        if (s.getText().length() <= 0)
                            isInit = true;
                        else
                            isInit = false;
                    }
                }
                if (isInit) {

                    // Example: a list [hint, message("")] loses the message and becomes [hint],
                    // while [hint, message("hi")] is left unchanged.
                    if (view_13.chattingList.size() > 0) {
                        ArrayList<ItemChatting> chattingList = view_13.chattingList;
                        int idx = view_13.chattingList.size() - 1;

                        chattingList.remove(idx);
                    }
                }
                break;
        }

    }

    public final int mode;

    public final ChattingView view;

    public ChattingTrimRunnable(ChattingView view, int mode) {
        this.mode = mode;
        this.view = view;
    }
}
