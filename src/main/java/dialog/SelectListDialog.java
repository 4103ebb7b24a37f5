/*
 * Translucent dialog that lists ItemUserLevelData entries as SelectItemView rows and records the
 * one tapped. populate clears the list, sets selectedItem to the given default, and adds one row
 * per item labeled with level name and track title. It marks the rows that match the default, and
 * gives each row a listener that stores its item in selectedItem and dismisses the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.model.ItemUserLevelData;

import app.chat.SelectItemView;
import app.fileutil.AppLog;

import java.util.ArrayList;

public final class SelectListDialog extends Dialog {
    public Context context;
    public LinearLayout listLayout = null;
    public ItemUserLevelData selectedItem = null;

    public SelectListDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.setContentView(R.layout.dialog_select_list);

        // populate uses listLayout without a null check, so the layout must contain list_layout.
        listLayout = findViewById(R.id.list_layout);
    }

    public void populate(ArrayList<ItemUserLevelData> items, final ItemUserLevelData defaultItem) {
        // Clearing first lets populate run again without duplicating rows.
        listLayout.removeAllViews();

        // Until a row is tapped, selectedItem stays this default, which may be null.
        this.selectedItem = defaultItem;

        for (int i = 0; i < items.size(); i++) {
            final ItemUserLevelData item = items.get(i);

            final SelectItemView view = new SelectItemView(this.context);
            view.setData(item.getLv_nm() + " " + item.getTrack_title());

            // Rows are marked only when a default with a positive sem_id is given; otherwise
            // setSelected is never called.
            if (defaultItem != null) {
                if (defaultItem.getSem_id() > 0) {
                    // Items with an empty track type code match on sem_id and level code alone.
                    // Other items must also match the track type code and both the syl_is_ivy and
                    // syl_is_alpha flags, with codes compared ignoring case.
                    if (item.getTrack_type_code().isEmpty()) {
                        if (item.getSem_id() == defaultItem.getSem_id() && item.getLv_cd().equalsIgnoreCase(defaultItem.getLv_cd())) {
                            view.setSelected(true);
                        } else {
                            view.setSelected(false);
                        }
                    } else {
                        if (item.getSem_id() == defaultItem.getSem_id()
                                && item.getTrack_type_code().equalsIgnoreCase(defaultItem.getTrack_type_code())
                                && item.getLv_cd().equalsIgnoreCase(defaultItem.getLv_cd())
                                && item.getSyl_is_ivy() == defaultItem.getSyl_is_ivy()
                                && item.getSyl_is_alpha() == defaultItem.getSyl_is_alpha()
                                ) {
                            view.setSelected(true);
                        } else {
                            view.setSelected(false);
                        }
                    }
                }
            }

            // The tag records the row index, but the click handler uses the captured item instead.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof SelectItemView) {
                        SelectItemView itemView = (SelectItemView) v;

                        selectedItem = item;

                        AppLog.logInfo("");
                    }

                    dismiss();
                }
            });

            listLayout.addView(view);
        }
    }
}
