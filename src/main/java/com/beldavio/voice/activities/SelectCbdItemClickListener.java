/*
 * Single-choice selection of a business-district row in the activity's baseLayout, marked by a
 * hook icon on the right of the row's name. The activity's checkedIndex (-1 for none) is shared by
 * every row's listener, and LeheApplication.selectedCbd holds the matching Coordinate. Tapping the
 * ticked row clears both; tapping another row moves the hook there.
 */
package com.beldavio.voice.activities;

import android.view.View;
import android.widget.TextView;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.model.Coordinate;
import com.beldavio.voice.utils.CommonUtils;

/**
 * 商圈项点击监听
 * 
 */
final class SelectCbdItemClickListener implements View.OnClickListener {

    final SelectCbdActivity activity;
    private final View container;
    private final TextView nameView;
    private final Coordinate cbd;

    SelectCbdItemClickListener(SelectCbdActivity selectCbdActivity, View rowView, TextView nameView,
            Coordinate cbd) {
        activity = selectCbdActivity;
        container = rowView;
        this.nameView = nameView;
        this.cbd = cbd;
    }

    @Override
    public final void onClick(View v) {
        // The position is looked up on each click rather than stored.
        int clickedIndex = activity.baseLayout
                .indexOfChild(container);
        CommonUtils.logDebug((new StringBuilder()).append("mCheckIndex:").append(
                activity.checkedIndex).toString());
        CommonUtils.logDebug((new StringBuilder()).append("clickIndex:").append(clickedIndex).toString());
        if (activity.checkedIndex == clickedIndex) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null, null);
            activity.checkedIndex = -1;
            LeheApplication.selectedCbd = null;
        } else {
            // Takes the hook off the previous row. For example, with checkedIndex 2, a tap on row
            // 5 clears row 2's tvCity icon. Every row must hold a tvCity TextView.
            if (activity.checkedIndex >= 0) {
                ((TextView) activity.baseLayout.getChildAt(activity.checkedIndex)
                        .findViewById(R.id.tvCity))
                        .setCompoundDrawablesWithIntrinsicBounds(null, null,
                                null, null);
            }
            nameView.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, activity.getResources()
                            .getDrawable(R.drawable.ico_hook), null);
            // Index and LeheApplication.selectedCbd change together, so both always describe the same
            // row.
            activity.checkedIndex = clickedIndex;
            LeheApplication.selectedCbd = cbd;
        }
    }
}
