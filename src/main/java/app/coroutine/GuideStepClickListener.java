package app.coroutine;

import android.view.View;

import com.brabezo.vena_talk.activity.ClassRoomActivity;

import m7.k_2;

import java.util.ArrayList;

public final class GuideStepClickListener implements View.OnClickListener {
    public final k_2 guideList;
    public final ClassRoomActivity activity;
    public final int index;

    public GuideStepClickListener(k_2 guideList, ClassRoomActivity activity, int index) {
        this.guideList = guideList;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        final k_2 guideList = this.guideList;
        final ClassRoomActivity activity = this.activity;
        int position = this.index;
        int debugEnabled = ClassRoomActivity.DEBUG_ENABLED;
        s.d_2.n(guideList, "$guideList");
        s.d_2.n(activity, "this$0");
        // The guide image is picked by currentTurnCount. The captured index matters only when the
        // list has no entry at that turn.
        if (((ArrayList) guideList.c).size() > activity.currentTurnCount) {
            Object obj = ((ArrayList) guideList.c).get(activity.currentTurnCount);
            s.d_2.m(obj, "guideList.get(index = mGuideIndex)");
            activity.showStepGuideImage(((Number) obj).intValue());
        } else {
            activity.hideStepGuide();
            activity.selectStep(position);
        }
    }
}
