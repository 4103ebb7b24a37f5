/*
 * LearningPointManager listener whose topic-click and error callbacks both do nothing and ignore
 * their arguments.
 */
package dialog;

import com.brabezo.vena_talk.model.ItemLessonTopic;
import com.brabezo.vena_talk.model.LearningPointManager;

public final class NoOpLearningPointListener implements LearningPointManager.Listener {
    @Override
    public void onClick(ItemLessonTopic topic) {
    }

    @Override
    public void onError() {
    }
}
