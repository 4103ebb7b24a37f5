/*
 * Makes the same guide-or-step choice as the guide step listener, but the guide list holder and
 * the class room screen arrive untyped as first and second and are cast on click. Only kind 0
 * acts.
 */
package app.coroutine;

import android.view.View;

import com.brabezo.vena_talk.activity.ClassRoomActivity;

import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * index is the step that gets selected once the turn count has passed the end of the guide
     * list.
     */
    public final int index;

    public IndexedClickListener(Object first, Object second, int index, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final Ref.ObjectRef list = (Ref.ObjectRef) first;
                final ClassRoomActivity activity = (ClassRoomActivity) second;
                int position = this.index;
                // The turn count is read from the screen on each click, so one listener follows
                // the lesson as turns advance; the stored number is unboxed to pick the image.
                if (((ArrayList) list.element).size() > activity.currentTurnCount) {
                    Object obj = ((ArrayList) list.element).get(activity.currentTurnCount);
                    activity.showStepGuideImage(((Number) obj).intValue());
                } else {
                    activity.hideStepGuide();
                    activity.selectStep(position);
                }
                return;
            }
            default:
                // Only kind 0 is used; the chat hint toggle of other kinds lives in the chat adapters.
                return;
        }
    }
}
