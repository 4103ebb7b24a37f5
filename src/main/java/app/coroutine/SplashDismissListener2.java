/*
 * Supplies shared dismiss listeners that act according to an integer kind fixed at construction,
 * with static constants for kinds 0 to 4. Kinds 0 to 3 return without further action when their
 * dialog is dismissed. EXIT_APP's kind 4, and any kind outside 0 to 3, reach the default branch,
 * which ends the process with System.exit(0).
 */
package app.coroutine;

import android.content.DialogInterface;

import com.brabezo.vena_talk.activity.HomeActivity;
import com.brabezo.vena_talk.activity.SplashActivity;

public final class SplashDismissListener2 implements DialogInterface.OnDismissListener {
    public static final SplashDismissListener2 CLOSE_KEEP;
    public static final SplashDismissListener2 CLOSE_KEEP_ALT;
    public static final SplashDismissListener2 EXIT_APP;
    public static final SplashDismissListener2 HOME_CLOSE;
    public static final SplashDismissListener2 NONE;
    public final int kind;

    static {
        int i = 0;
        NONE = new SplashDismissListener2(i);
        int i2 = 1;
        HOME_CLOSE = new SplashDismissListener2(i2);
        int i3 = 2;
        CLOSE_KEEP = new SplashDismissListener2(i3);
        int i4 = 3;
        CLOSE_KEEP_ALT = new SplashDismissListener2(i4);
        EXIT_APP = new SplashDismissListener2(4);
    }

    public SplashDismissListener2(int i) {
        this.kind = i;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
            case 2:
            case 3:
                // The break here and the return in case 1 have the same effect, since nothing
                // follows the switch.
                break;
            case 1:
                int i = HomeActivity.DEFAULT_ID;
                return;
            default:
                int i2 = SplashActivity.DEFAULT_CODE;
                System.exit(0);
                return;
        }
    }
}
