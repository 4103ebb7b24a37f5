/*
 * Supplies shared dialog dismiss listeners that either do nothing or end the whole process,
 * depending on an integer kind fixed at construction. The static constants are ready-made
 * instances for kinds 0 to 8, and onDismiss switches on kind each time a dialog that uses one of
 * them closes. Kinds 3, 4 and 7, and every kind without its own case (such as APP_EXIT's 8), call
 * System.exit(0). Every other kind returns without further action.
 */
package app.coroutine;

import android.content.DialogInterface;

import com.brabezo.vena_talk.activity.HomeActivity;
import com.brabezo.vena_talk.activity.LoginActivity;
import com.brabezo.vena_talk.activity.ReplayActivity;
import com.brabezo.vena_talk.activity.SplashActivity;

public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    public static final ActivityDismissListener APP_EXIT = new ActivityDismissListener(8);
    public static final ActivityDismissListener HOME_CLOSE;
    public static final ActivityDismissListener KEEP;
    public static final ActivityDismissListener LOGIN_EXIT = new ActivityDismissListener(3);
    public static final ActivityDismissListener LOGIN_EXIT_ALT;
    public static final ActivityDismissListener NONE;
    public static final ActivityDismissListener NOTHING;
    public static final ActivityDismissListener REPLAY_CLOSE;
    public static final ActivityDismissListener SPLASH_EXIT;
    /**
     * Selects the onDismiss branch. Any int is accepted, and a value with no case of its own falls
     * to the default branch, which exits.
     */
    public final int kind;

    static {
        int i = 1;
        int i2 = 0;
        NONE = new ActivityDismissListener(i2);
        NOTHING = new ActivityDismissListener(i);
        int i3 = 2;
        HOME_CLOSE = new ActivityDismissListener(i3);
        int i4 = 4;
        LOGIN_EXIT_ALT = new ActivityDismissListener(i4);
        int i5 = 5;
        REPLAY_CLOSE = new ActivityDismissListener(i5);
        int i6 = 6;
        KEEP = new ActivityDismissListener(i6);
        SPLASH_EXIT = new ActivityDismissListener(7);
    }

    public ActivityDismissListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Example: LOGIN_EXIT has kind 3, so dismissing its dialog reaches case 3 and ends the
        // process. KEEP has kind 6 and only returns. An instance built with kind 9 takes the
        // default branch and also exits.
        switch (this.kind) {
            case 0:
            case 1:
            case 6:
                return;
            case 2:
                int i = HomeActivity.DEFAULT_ID;
                return;
            case 3:
                int i2 = LoginActivity.DEFAULT_FLAG;
                System.exit(0);
                return;
            case 4:
                int i3 = LoginActivity.DEFAULT_FLAG;
                System.exit(0);
                return;
            case 5:
                int i4 = ReplayActivity.INITIAL_STATE;
                return;
            case 7:
                int i5 = SplashActivity.DEFAULT_CODE;
                System.exit(0);
                return;
            default:
                System.exit(0);
                return;
        }
    }
}
