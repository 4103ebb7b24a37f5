/*
 * Marks month 1 as selected on the HomeMonthView first, then reports 1 to its monthListener when
 * one is attached, so the view's selection is set before the listener runs.
 */
package com.brabezo.vena_talk.view;

import android.view.View;

public final class SelectMonth1ClickListener implements View.OnClickListener {
    public final HomeMonthView monthView;

    public SelectMonth1ClickListener(HomeMonthView monthView) {
        this.monthView = monthView;
    }

    @Override
    public void onClick(View v) {
        monthView.setSelectMonth(1);
        if(monthView.monthListener != null) {
            monthView.monthListener.onMonthSelected(1);
        }
    }
}
