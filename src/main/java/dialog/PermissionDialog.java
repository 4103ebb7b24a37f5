/*
 * Fullscreen translucent dialog for alert_permission that dismisses itself when its root view or
 * its root_image view is tapped; failures while finding or wiring the views are logged instead of
 * thrown.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.brabezo.vena_talk.R;

import app.fileutil.AppLog;

public final class PermissionDialog extends Dialog {
    public View rootImage;

    public PermissionDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        this.setContentView(R.layout.alert_permission);

        try {
            // Setup Root Image
            this.rootImage = findViewById(R.id.root_image);

            View root = findViewById(R.id.root);
            root.setOnClickListener(new PermissionRootClickListener(this));
            // A missing root_image throws here, after the root listener is already set.
            rootImage.setOnClickListener(new PermissionImageClickListener(this));
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
