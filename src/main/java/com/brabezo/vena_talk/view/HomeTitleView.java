/*
 * Shows the home screen header in one of two modes: a centred plain title, or a topic line with a
 * season line for the learner's current level. setData picks the current level from one item or a
 * list, shows its titles and also writes it to AppConfig.userLevelData, so other code reading that
 * global sees the same level. The getters read fields of currentLevel, and a few of them catch
 * exceptions and return a default. The popup button is shown when a list offers more than one
 * level and hidden for a single level or a plain title, and setting a back listener reveals the
 * back button.
 */
package com.brabezo.vena_talk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AppConfig;
import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.model.ItemUserLevelData;

import java.util.ArrayList;

public class HomeTitleView extends RelativeLayout {

    public LinearLayout topicTitleLayout;
    public LinearLayout centerTitleLayout;

    public TextView topicTitleText;
    public TextView seasonText;
    public TextView titleText;

    public Button popupButton;
    public Button backButton;

    public boolean titleVisible = true;

    public BackButtonListener backButtonListener;

    /**
     * Starts as an empty ItemUserLevelData, so the getters have an object to read before setData
     * runs.
     */
    public ItemUserLevelData currentLevel = new ItemUserLevelData();


    public PopupButtonListener popupListener;

    public HomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(getContext(), R.layout.home_title_view, this);
        centerTitleLayout = view.findViewById(R.id.center_title_layout);
        topicTitleLayout = view.findViewById(R.id.topic_title_layout);

        titleText = view.findViewById(R.id.title_text);
        topicTitleText = view.findViewById(R.id.topic_title_text);
        seasonText = view.findViewById(R.id.season_text);

        backButton = view.findViewById(R.id.backButton);

        backButton.setOnClickListener(new TitleActionClickListener(this));

        popupButton = view.findViewById(R.id.popupButton);
        popupButton.setOnClickListener(new TitleCallbackClickListener(this));
    }

    public final void showTopicTitle(String topicTitle, String seasonTitle) {
        // Hides the centred title so only the topic mode is visible.
        centerTitleLayout.setVisibility(GONE);
        topicTitleLayout.setVisibility(VISIBLE);

        topicTitleText.setText(topicTitle);
        seasonText.setText(seasonTitle);
    }

    public String getTrackTypeCodeAlpha() {
        // Any exception from the getter keeps this default, and a null or empty code is replaced
        // by AppConfig.emptyLabel.
        String typeCode = "";
        try {
            typeCode = currentLevel.getTrack_type_code();
        } catch (Exception ignored) {

        }

        if (typeCode == null || typeCode.isEmpty()) typeCode = AppConfig.emptyLabel;
        return typeCode;
    }

    public void setBackButtonListener(BackButtonListener listener) {
        // Setting a listener also reveals the back button.
        backButton.setVisibility(VISIBLE);
        this.backButtonListener = listener;
    }

    public void setData(ItemUserLevelData levelData) {
        // A null argument is ignored. The season line reads currentLevel after the assignment, so
        // both lines come from levelData.
        if (levelData != null && this.currentLevel != null) {
            this.currentLevel = levelData;
            showTopicTitle(levelData.getLv_nm(), currentLevel.getTrack_title());
            AppConfig.userLevelData = currentLevel;
        }
    }

    public void setData(ArrayList<ItemUserLevelData> levelList) {
        // A null or empty list changes nothing.
        if (levelList != null && levelList.size() > 0) {
            if (levelList.size() == 1) {
                currentLevel = levelList.get(0);
                showTopicTitle(currentLevel.getLv_nm(), currentLevel.getTrack_title());
                AppConfig.userLevelData = currentLevel;
                // With a single level there is nothing to choose, so the popup button is hidden.
                popupButton.setVisibility(INVISIBLE);
            } else {
                popupButton.setVisibility(VISIBLE);
                // The last entry whose sem_pos reads CURRENT, ignoring case and surrounding
                // spaces, wins; if none matches, the previously held level stays and is shown
                // again.
                for (ItemUserLevelData level : levelList) {
                    if (level.getSem_pos().trim().toUpperCase().equalsIgnoreCase("CURRENT")) {
                        currentLevel = level;
                    }
                }
                showTopicTitle(currentLevel.getLv_nm(), currentLevel.getTrack_title());
                AppConfig.userLevelData = currentLevel;
            }
        }
    }

    public void setTitle(String title) {
        topicTitleLayout.setVisibility(GONE);
        titleText.setText(title);
        centerTitleLayout.setVisibility(VISIBLE);
        // A plain title also hides the level popup button.
        popupButton.setVisibility(INVISIBLE);
    }

    public ItemUserLevelData getCurrentLevel() {
        return currentLevel;
    }

    public boolean getIsAlpha() {
        boolean isAlpha = false;
        try {
            // Any exception from the getter yields false; getIsIvy below follows the same rule.
            isAlpha = currentLevel.getSyl_is_alpha();
        } catch (Exception ignored) {

        }
        return isAlpha;
    }

    public boolean getIsIvy() {
        boolean isIvy = false;
        try {
            isIvy = currentLevel.getSyl_is_ivy();
        } catch (Exception ignored) {

        }
        return isIvy;
    }

    public String getLvCd() {
        return currentLevel.getLv_cd();
    }

    public long getSemId() {
        return currentLevel.getSem_id();
    }

    public long getTopCorsId() {
        return currentLevel.getTop_cors_id();
    }

    public String getTrackTypecode() {
        return currentLevel.getTrack_typecode();
    }

    public void setPopupButtonListener(PopupButtonListener listener) {
        this.popupListener = listener;
    }

    public interface BackButtonListener {
    }

    public interface PopupButtonListener {
        void onPopupClicked();
    }
}
