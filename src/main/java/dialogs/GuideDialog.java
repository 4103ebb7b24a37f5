/*
 * Builds the guide from one layout. Callers pick the picture with setImage, and only a tap on the
 * image itself is wired to dismiss.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

import com.brabezo.vena_talk.R;

/**
 * A step guide: one guide image over the lesson; a tap closes it.
 */
public class GuideDialog extends Dialog {
    public ImageView guideImage;

    public GuideDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_guide);
        this.guideImage = findViewById(R.id.guide_dialog_image);
        this.guideImage.setOnClickListener(v -> dismiss());
    }

    public void setImage(int resId) {
        // Can be called again while the dialog is shown to swap the picture.
        this.guideImage.setImageResource(resId);
    }
}
