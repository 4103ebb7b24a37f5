/*
 * Read access to a pager's card views by position, their count and shared elevation.
 */
package ui.topic;

import androidx.cardview.widget.CardView;

public interface CardSource {
    int getCount();

    CardView getCardView(int i);

    float getElevation();
}
