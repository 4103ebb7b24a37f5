/*
 * Shows the guide image for the current turn when the shared guide list has an entry at that
 * index; otherwise it hides the guide and selects the captured step.
 */
package app.coroutine;

import android.view.View;

import com.brabezo.vena_talk.activity.ClassRoomActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

public final class GuideStepClickListener implements View.OnClickListener {
    /**
     * The holder's element is an ArrayList of numbers. It is read at click time, so later changes
     * to the list are seen.
     */
    public final Ref.ObjectRef guideList;
    public final ClassRoomActivity activity;
    public final int index;

    public GuideStepClickListener(Ref.ObjectRef guideList, ClassRoomActivity activity, int index) {
        this.guideList = guideList;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        final Ref.ObjectRef guideList = this.guideList;
        final ClassRoomActivity activity = this.activity;
        int position = this.index;
        int debugEnabled = ClassRoomActivity.DEBUG_ENABLED;
        Intrinsics.checkNotNullParameter(guideList, "$guideList");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // currentTurnCount is used as the index: with a list of 3, turn 2 shows the image at index
        // 2, and turn 3 selects the step instead.
        if (((ArrayList) guideList.element).size() > activity.currentTurnCount) {
            Object obj = ((ArrayList) guideList.element).get(activity.currentTurnCount);
            Intrinsics.checkNotNullExpressionValue(obj, "guideList.get(index = mGuideIndex)");
            activity.showStepGuideImage(((Number) obj).intValue());
        } else {
            activity.hideStepGuide();
            activity.selectStep(position);
        }
    }
}
