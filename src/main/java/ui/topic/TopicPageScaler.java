/*
 * Scales the two cards on either side of a ViewPager drag. The card being left shrinks toward 0.9
 * and the card being approached grows toward 1.0, in step with the scroll offset. Scroll direction
 * comes from comparing the new offset with lastOffset, the previous one. Cards are fetched from a
 * CardSource by position. Nothing scales until enableScaling is called, which also animates the
 * current card to full size. Any exception in the scroll callback is logged and dropped.
 */
package ui.topic;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.fileutil.AppLog;

public final class TopicPageScaler implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    public ViewPager viewPager;
    public CardSource cards;
    public float lastOffset;
    public boolean scalingEnabled;

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            this.cards.getElevation();
            int leftPos;
            int rightPos;
            float offset;
            // Scrolling backwards: the card to the right is the one shrinking.
            if (this.lastOffset > positionOffset) {
                leftPos = position + 1;
                offset = 1.0F - positionOffset;
                rightPos = position;
            } else {
                offset = positionOffset;
                leftPos = position;
                rightPos = position + 1;
            }

            // Near the end one of the pair lies past the last card, so nothing is scaled and
            // lastOffset is not updated. For example, with 5 cards at position 4, rightPos is 5
            // and the method returns.
            if (rightPos > this.cards.getCount() - 1 || leftPos > this.cards.getCount() - 1) {
                return;
            }

            View leftView = this.cards.getCardView(leftPos);
            if (leftView != null && this.scalingEnabled) {
                // Forward with an offset of 0.3 gives the left card 0.97 and the right card 0.93.
                // Backward, with lastOffset 0.5 and a new offset of 0.4, offset becomes 0.6: the
                // card at position+1 gets 0.94 and the card at position gets 0.96.
                float leftScale = (float) ((1.0F - offset) * 0.1 + 0.9);
                leftView.setScaleX(leftScale);
                leftView.setScaleY(leftScale);
            }

            View rightView = this.cards.getCardView(rightPos);
            if (rightView != null && this.scalingEnabled) {
                float rightScale = (float) (offset * 0.1 + 0.9);
                rightView.setScaleX(rightScale);
                rightView.setScaleY(rightScale);
            }

            // Stored only after a full pass, so the next call compares against the last offset
            // that was actually applied.
            this.lastOffset = positionOffset;
        } catch (Exception e) {
            AppLog.logUserInfo(e.toString());
        }
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void transformPage(View page, float position) {
    }

    public final void enableScaling() {
        // The animation runs only when switching from off to on, so repeated calls do not restart
        // it.
        if (!this.scalingEnabled) {
            View currentCard = this.cards.getCardView(this.viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1.0F);
                currentCard.animate().scaleX(1.0F);
            }
        }

        this.scalingEnabled = true;
    }

    public TopicPageScaler(ViewPager viewPager, CardSource cards) {
        this.viewPager = viewPager;
        // The scaler adds itself to the pager's page change listeners at construction. Scaling
        // stays off until enableScaling.
        viewPager.addOnPageChangeListener(this);
        this.cards = cards;
        // With a starting value of 0, the first scroll always counts as forward.
        this.lastOffset = 0.0F;
    }
}
