/*
 * Full-window, translucent, title-less dialog that shows the dialog_loading layout with its
 * progress title emptied; the constructor throws ClassCastException unless progress_title is a
 * TextViewNotoSansRegular.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.ui.TextViewNotoSansRegular;

public final class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.setContentView(R.layout.dialog_loading);

        ((TextViewNotoSansRegular) findViewById(R.id.progress_title)).setText("");
    }
}
