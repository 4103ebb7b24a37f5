/*
 * Provides shared dismiss listeners whose behaviour depends on an integer kind stored at
 * construction, with static constants for kinds 0 to 6. Only kind 2, EXIT_APP, ends the process
 * with System.exit(0). Every other kind returns without further action, including values outside 0
 * to 6 that land in the default branch.
 */
package app.coroutine;

import android.content.DialogInterface;

import com.brabezo.vena_talk.activity.HomeActivity;
import com.brabezo.vena_talk.activity.ReplayActivity;
import com.brabezo.vena_talk.layout.TopicLayout;

public final class DialogDismissListener3 implements DialogInterface.OnDismissListener {
    public static final DialogDismissListener3 CLOSE_ONLY;
    public static final DialogDismissListener3 EXIT_APP;
    public static final DialogDismissListener3 HOME_RESTART;
    public static final DialogDismissListener3 NONE;
    public static final DialogDismissListener3 NOTHING;
    public static final DialogDismissListener3 REPLAY_CLOSE;
    public static final DialogDismissListener3 TOPIC_DEFAULT;
    /**
     * Read on every dismiss and fixed once the constructor sets it.
     */
    public final int kind;

    static {
        int i = 1;
        int i2 = 0;
        NONE = new DialogDismissListener3(i2);
        NOTHING = new DialogDismissListener3(i);
        int i3 = 2;
        EXIT_APP = new DialogDismissListener3(i3);
        int i4 = 3;
        HOME_RESTART = new DialogDismissListener3(i4);
        int i5 = 4;
        REPLAY_CLOSE = new DialogDismissListener3(i5);
        int i6 = 5;
        CLOSE_ONLY = new DialogDismissListener3(i6);
        TOPIC_DEFAULT = new DialogDismissListener3(6);
    }

    public DialogDismissListener3(int i) {
        this.kind = i;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Example: ViewClickListener attaches REPLAY_CLOSE, which has kind 4, to its
        // lost-connection alert. Dismissing that alert reaches case 4 and returns without exiting,
        // while EXIT_APP's kind 2 would terminate the process.
        switch (this.kind) {
            case 0:
            case 1:
            case 5:
                return;
            case 2:
                int i = HomeActivity.DEFAULT_ID;
                System.exit(0);
                return;
            case 3:
                int i2 = HomeActivity.DEFAULT_ID;
                return;
            case 4:
                int i3 = ReplayActivity.INITIAL_STATE;
                return;
            default:
                int i4 = TopicLayout.START_PAGE;
                return;
        }
    }
}
