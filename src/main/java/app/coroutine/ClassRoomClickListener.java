/*
 * Forwards a class room click by first hiding the step guide and then selecting the step at the
 * position captured when the listener was built.
 */
package app.coroutine;

import android.view.View;

import com.brabezo.vena_talk.activity.ClassRoomActivity;

public final class ClassRoomClickListener implements View.OnClickListener {
    public final ClassRoomActivity activity;
    public final int position;

    public ClassRoomClickListener(ClassRoomActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        final ClassRoomActivity activity = this.activity;
        int position = this.position;
        int debugEnabled = ClassRoomActivity.DEBUG_ENABLED;
        // A null captured screen throws here, before any step is touched.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.hideStepGuide();
        activity.selectStep(position);
    }
}
