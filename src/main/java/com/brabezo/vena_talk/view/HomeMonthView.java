/*
 * Draws a three-way month selector, each choice made of a layout, a text and a button.
 * setSelectMonth records the choice and repaints: it greys out all three, then colours the chosen
 * text and button with the accent colour. The constructor selects month 1 before wiring each
 * layout to its own click listener, which receives this view. monthListener is stored through
 * setMonthListener for code that holds this view.
 */
package com.brabezo.vena_talk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabezo.vena_talk.R;

public class HomeMonthView extends RelativeLayout {
    /**
     * Matches the highlighted month after construction, since the constructor calls
     * setSelectMonth(1).
     */
    public int selectedMonth = 1;

    public TextView month1Text;
    public TextView month2Text;
    public TextView month3Text;

    public Button month1Button;
    public Button month2Button;
    public Button month3Button;


    public LinearLayout month1Layout;
    public LinearLayout month2Layout;
    public LinearLayout month3Layout;

    public MonthListener monthListener;

    public HomeMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(getContext(), R.layout.home_month_view, this);

        month1Text = view.findViewById(R.id.month_st01_text);
        month2Text = view.findViewById(R.id.month_st02_text);
        month3Text = view.findViewById(R.id.month_st03_text);

        month1Button = view.findViewById(R.id.month_st01_button);
        month2Button = view.findViewById(R.id.month_st02_button);
        month3Button = view.findViewById(R.id.month_st03_button);

        month1Layout = view.findViewById(R.id.month_st01);
        month2Layout = view.findViewById(R.id.month_st02);
        month3Layout = view.findViewById(R.id.month_st03);

        // Starts with the first month highlighted and selectedMonth at 1.
        setSelectMonth(1);

        month1Layout.setOnClickListener(new SelectMonth1ClickListener(this));

        month2Layout.setOnClickListener(new SelectMonth2ClickListener(this));

        month3Layout.setOnClickListener(new SelectMonth3ClickListener(this));
    }

    public void setSelectMonth(int selected) {
        this.selectedMonth = selected;

        // Resetting all three first means at most one month is highlighted afterwards, whatever
        // was chosen before.
        month1Text.setTextColor(Color.rgb(209, 209, 209));
        month2Text.setTextColor(Color.rgb(209, 209, 209));
        month3Text.setTextColor(Color.rgb(209, 209, 209));

        month1Button.setBackgroundColor(Color.rgb(209, 209, 209));
        month2Button.setBackgroundColor(Color.rgb(209, 209, 209));
        month3Button.setBackgroundColor(Color.rgb(209, 209, 209));

        // A value other than 1, 2 or 3 is still stored but leaves every month grey; e.g. 0 makes
        // getSelectMonth return 0 with nothing highlighted.
        if (selected == 1) {
            month1Text.setTextColor(Color.rgb(253, 133, 108));
            month1Button.setBackgroundColor(Color.rgb(253, 133, 108));
        } else if (selected == 2) {
            month2Text.setTextColor(Color.rgb(253, 133, 108));
            month2Button.setBackgroundColor(Color.rgb(253, 133, 108));
        } else if (selected == 3) {
            month3Text.setTextColor(Color.rgb(253, 133, 108));
            month3Button.setBackgroundColor(Color.rgb(253, 133, 108));
        }
    }

    public int getSelectMonth() {
        return this.selectedMonth;
    }

    public void setMonthListener(MonthListener listener) {
        this.monthListener = listener;
    }

    public interface MonthListener {
        void onMonthSelected(int month);
    }
}
