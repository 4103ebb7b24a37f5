/*
 * Click handler for one card's start button, bound to the adapter and topic that card shows. On
 * click it reads the adapter's current listener and does nothing if none is set. Otherwise it
 * treats the listener as a CardClickListener holding a TopicLayout. If the network is connected it
 * starts a TopicStartCoroutine for the topic; if not, it shows a connection-lost alert that
 * dismisses with DialogDismissListener3.TOPIC_DEFAULT.
 */
package ui.topic;

import android.view.View;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.layout.TopicLayout;
import com.brabezo.vena_talk.model.ItemLessonTopic;

import app.coroutine.DialogDismissListener3;
import app.fileutil.FileUtils;
import app.topic.TopicStartCoroutine;

import listener.CardClickListener;

import dialog.ConnectionAlertDialog;

public final class TopicClickListener implements View.OnClickListener {
    public final TopicCardAdapter adapter;
    public final ItemLessonTopic topic;

    @Override
    public final void onClick(View view) {
        // Read at click time, so a listener set after the card was built still applies.
        TopicCardAdapter.CardListener listener = adapter.listener;
        if (listener != null) {
            ItemLessonTopic topic = this.topic;

            // Throws ClassCastException if the listener is not a CardClickListener or its layout
            // is not a TopicLayout.
            TopicLayout layout = (TopicLayout) ((CardClickListener) listener).layout;
            int startPage = TopicLayout.START_PAGE;
            if (FileUtils.isNetworkConnected(layout.getMContext())) {
                new TopicStartCoroutine(layout, topic).start();
            } else {
                ConnectionAlertDialog alertDialog = new ConnectionAlertDialog(layout.getMContext());
                alertDialog.setMessage(layout.getMContext().getString(R.string.alert_connection_is_lost));
                alertDialog.setOnDismissListener(DialogDismissListener3.TOPIC_DEFAULT);
                alertDialog.show();
            }

        }
    }

    public TopicClickListener(TopicCardAdapter adapter, ItemLessonTopic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }
}
