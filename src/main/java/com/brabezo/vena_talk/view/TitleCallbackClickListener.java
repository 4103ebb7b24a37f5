/*
 * Sends a click on a HomeTitleView to its popupListener's onPopupClicked only while titleVisible
 * is true. It then clears that flag and restores it one second later, using the same field
 * TitleActionClickListener uses as its lockout. Without a popupListener the click does nothing.
 */
package com.brabezo.vena_talk.view;

import android.view.View;

public final class TitleCallbackClickListener implements View.OnClickListener {
    public final HomeTitleView titleView;

    public TitleCallbackClickListener(HomeTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        if (titleView.popupListener != null) {
            try {
                if(titleView.titleVisible) {
                    titleView.popupListener.onPopupClicked();
                }
                titleView.titleVisible = false;
                titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleView.titleVisible = true;
                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
