package app.coroutine;

import android.view.View;

import com.brabezo.vena_talk.activity.ClassRoomActivity;

import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

/**
 * Pairs two captured objects; kind 0 takes the guide image list and the class room screen, any
 * other kind does nothing.
 */
public final class PairClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public PairClickListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final Ref.ObjectRef guideList = (Ref.ObjectRef) first;
                final ClassRoomActivity activity = (ClassRoomActivity) second;
                // The size check guards the get. With size 3 and currentTurnCount 3, initData runs
                // instead of showing an image.
                if (((ArrayList) guideList.element).size() > activity.currentTurnCount) {
                    Object obj = ((ArrayList) guideList.element).get(activity.currentTurnCount);
                    // List elements must be Numbers, or this cast throws ClassCastException.
                    activity.showStepGuideImage(((Number) obj).intValue());
                } else {
                    activity.initData();
                }
                return;
            }
            default:
                // Only kind 0 is defined; the chat message players of other kinds live in the chat
                // adapters.
                return;
        }
    }
}
