/*
 * Wraps database access as a no-argument Kotlin function: every invoke returns
 * AppDatabase.Companion.getInstance for the context of the TopicLayout held since construction.
 */
package app.topic;

import com.brabezo.vena_talk.database.AppDatabase;
import com.brabezo.vena_talk.layout.TopicLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TopicDatabaseProvider extends Lambda implements Function0 {
    public final TopicLayout layout;

    public TopicDatabaseProvider(TopicLayout layout) {
        super(0);
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        return AppDatabase.Companion.getInstance(this.layout.getMContext());
    }
}
