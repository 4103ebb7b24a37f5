/*
 * Pager adapter that inflates one topic card per entry in topics. It fills the card's title,
 * progress, image, new badge, study dates and start button, then stores the card's CardView in
 * cardViews by position. TopicPageScaler reads those views through CardSource to scale them while
 * paging. The first card built for animatingPosition starts at full scale and the rest at 0.9.
 * Elevation is captured from the first card built and reused for every card's maximum elevation.
 * Start button clicks go through TopicClickListener, which reads listener when the click happens.
 */
package ui.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.model.ItemLessonTopic;
import com.brabezo.vena_talk.view.StartTopicButton;
import com.brabezo.vena_talk.view.TopicThumbnailView;

import app.fileutil.AppLog;
import app.fileutil.FileUtils;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class TopicCardAdapter extends PagerAdapter implements CardSource {
    /**
     * Zero means not yet captured; instantiateItem sets it from the first card it builds.
     */
    public float elevation;
    public Context context;
    /**
     * Starts at 0 and becomes -1 once a card for that position is built, so later rebuilds of that
     * page start at 0.9.
     */
    public int animatingPosition = 0;
    /**
     * Starts empty; getCount follows its size.
     */
    public List<ItemLessonTopic> topics;
    /**
     * One slot per position, null while that page is not built. The constructor fills 20 slots and
     * instantiateItem adds null slots when a position lies beyond them.
     */
    public ArrayList cardViews;
    /**
     * While null, a tap on a start button does nothing.
     */
    public TopicCardAdapter.CardListener listener;

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key, so identity is enough.
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The slot exists because instantiateItem grew the list to cover this position. Setting it
        // to null keeps the list size, so later positions keep their indices.
        cardViews.set(position, null);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_topic_card, container, false);

        // The view is attached here; the adapter adds and removes pages itself.
        container.addView(view);

        ItemLessonTopic topic = (ItemLessonTopic)topics.get(position);
        final TextView titleTextView = view.findViewById(R.id.titleTextView);
        final TextView cardTitleTextView = view.findViewById(R.id.contentTitleTextView);
        final TextView cardText = view.findViewById(R.id.contentTextView);
        StartTopicButton startTopicButton = view.findViewById(R.id.startTopic);
        TextView newTextView = view.findViewById(R.id.new_text);
        final TextView dateTextView = view.findViewById(R.id.date);
        final TextView dateTitleTextView = view.findViewById(R.id.date_title);
        startTopicButton.setTextSize(16.0F);
        startTopicButton.setData(topic);
        startTopicButton.setOnClickListener(new TopicClickListener(this, topic));

        TopicThumbnailView topic_thumbnail_view = view.findViewById(R.id.topic_thumbnail_view);

        // A zero or negative progress is shown as 0.
        if(topic.getTopic_progress() > 0){
            topic_thumbnail_view.setProgress((float) topic.getTopic_progress());
        }else{
            topic_thumbnail_view.setProgress(0);
        }

        if(topic.getStep_image() !=null){

            topic_thumbnail_view.setImage(topic.getStep_image());

        }

        if(topic.getTopic() != null) {
            cardText.setText(topic.getTopic());
            cardTitleTextView.setText(topic.getMiddleTitleTopic());
        }

        // For example, a topic week of 3 gives "Topic 3".
        titleTextView.setText("Topic " + topic.getTopic_week());

        if (topic.is_new() == 1) {
            newTextView.setVisibility(View.VISIBLE);
        } else {
            newTextView.setVisibility(View.INVISIBLE);
        }

        AppLog.logInfo("getTopic_enable : "+topic.getTopic_enable());
        // 평가기간일 경우.
        if(topic.getTopic_enable() == 1){

            dateTitleTextView.setVisibility(View.VISIBLE);
            dateTitleTextView.setText(context.getString(R.string.evaluation_title));
            dateTextView.setVisibility(View.VISIBLE);

            // 버튼활성
            startTopicButton.setEnabled(true);

        }
        else {
            dateTitleTextView.setVisibility(View.INVISIBLE);
            dateTextView.setVisibility(View.INVISIBLE);

            // 버튼비활성
            startTopicButton.setEnabled(false);
        }

        // Both study dates are reformatted up front. The enabled branch below tests both lengths,
        // while the other branch reformats the start again.
        String lessonStudyStart = FileUtils.reformatDate(topic.getS_start(),"yyyy/MM/dd");
        String lessonStudyEnd = FileUtils.reformatDate(topic.getS_end(),"yyyy/MM/dd");
        // Same condition as the getter check above. The visibility set there for dateTextView can
        // be overridden here: with either reformatted date empty, the text becomes "-" and is
        // hidden.
        if (topic.topic_enable == 1) {
            if (lessonStudyStart.length() > 0 && lessonStudyEnd.length() > 0) {
                // Only the end date is shown, prefixed with "~".
                String date = "~"+ lessonStudyEnd;
                dateTextView.setText(date);
                dateTextView.setVisibility(View.VISIBLE);
            } else {
                dateTextView.setText("-");
                dateTextView.setVisibility(View.INVISIBLE);
            }
        } else {
            String date = "-";
            // Without a start date, dateTitleTextView stays invisible as set above. With one, its
            // text changes to the start-of-study label and the date shows as the start date
            // followed by "~".
            if (topic.getS_start() != null) {
                lessonStudyStart = FileUtils.reformatDate(topic.getS_start(), "yyyy/MM/dd");
                dateTitleTextView.setVisibility(View.VISIBLE);
                dateTitleTextView.setText(context.getString(R.string.start_study_day));
                dateTextView.setText(lessonStudyStart+"~");
                dateTextView.setVisibility(View.VISIBLE);

            } else {
                dateTextView.setText(date);
                dateTextView.setVisibility(View.INVISIBLE);
            }
        }

        // Runs after every date branch, so a topic with is_all_open equal to 1 hides both date
        // views whatever was set before.
        if(topic.is_all_open == 1){
            dateTitleTextView.setVisibility(View.INVISIBLE);
            dateTextView.setVisibility(View.INVISIBLE);
        }

        final CardView cardView = view.findViewById(R.id.cardView);

        // Only the first card built for the remembered position starts at full size.
        if (this.animatingPosition == position) {
            cardView.setScaleX(1.0F);
            cardView.setScaleY(1.0F);
            this.animatingPosition = -1;
        } else {
            cardView.setScaleX(0.9F);
            cardView.setScaleY(0.9F);
        }

        // Captured only once. For example, a base elevation of 2 gives every card a maximum
        // elevation of 16.
        if (this.elevation == 0.0F) {
            this.elevation = cardView.getCardElevation();
        }

        cardView.setMaxCardElevation(this.elevation * (float) 8);
        // Pads with nulls up to the position. For example, position 25 with 20 slots adds 6 nulls,
        // bringing the size to 26 so index 25 can be set.
        while (cardViews.size() <= position) {
            cardViews.add(null);
        }
        cardViews.set(position, cardView);
        return view;
    }

    @Override
    public final int getCount() {
        return topics.size();
    }

    @Override
    public final CardView getCardView(int position) {
        // Returns null for a slot whose page is not built or was destroyed.
        return cardViews.size() > 0 ? (CardView) cardViews.get(position) : null;
    }

    @Override
    public final float getElevation() {
        return this.elevation;
    }

    public TopicCardAdapter(Context context) {
        this.context = context;
        this.topics = new ArrayList<>();
        this.cardViews  = new ArrayList<>();

        // Initial 20 slots; see cardViews.
        for(int i = 0; i < 20; i++) {
            this.cardViews.add(null);
        }
    }

    /**
     * Declares no methods. TopicClickListener casts the set listener to CardClickListener to reach
     * its layout.
     */
    public interface CardListener {
    }
}
