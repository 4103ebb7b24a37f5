/*
 * Sends a click on a HomeTitleView to its backButtonListener's onPopupClicked, then uses
 * titleVisible as a one-second lockout: taps while it is false are dropped, and a delayed runnable
 * sets it back.
 */
package com.brabezo.vena_talk.view;

import android.view.View;

import home.HomeTitleHandler;

public final class TitleActionClickListener implements View.OnClickListener {
    public final HomeTitleView titleView;

    public TitleActionClickListener(HomeTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        if (titleView.backButtonListener != null) {
            try {
                // A listener that is not a HomeTitleHandler throws ClassCastException here; the
                // catch prints it and leaves titleVisible unchanged.
                if(titleView.titleVisible) {
                    ((HomeTitleHandler) titleView.backButtonListener).onPopupClicked();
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
