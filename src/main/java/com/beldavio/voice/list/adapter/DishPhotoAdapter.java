/*
 * Lays out UserAccount entries as a grid of photo cells, three to a list row. setDishes splits the
 * input into rows of up to three, kept in groups, and separately keeps in dishes only the entries
 * that have a non-empty address. getView builds a fresh horizontal LinearLayout for each row, with
 * one inflated cell per column. Each cell gets its own click listener: a photo opens the popup, an
 * entry without an address starts the recommend-dish flow, and the add card (only when showAddCard
 * is true) shows a message. The listeners read activity and dishes directly from this adapter.
 */
package com.beldavio.voice.list.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.beldavio.voice.AppConstants;
import com.beldavio.voice.R;
import com.beldavio.voice.model.UserAccount;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.ImageLoader;
import com.beldavio.voice.utils.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Display dish photos for each vendor
 */
public final class DishPhotoAdapter extends BaseAdapter {
	private final int layoutRes = R.layout.item_photo;
    private final int columns = 3;
    /**
     * Each element is a List of up to columns entries, one element per list row.
     */
    private List groups;
    /**
     * Entries with a non-empty address, in input order. DishClickListener hands this list to the
     * image popup.
     */
    ArrayList dishes;
    VoiceInfo vendor;
    Activity activity;
    private boolean showAddCard = false;
    public ImageLoader imageLoader = new ImageLoader(true);

    public DishPhotoAdapter(final Activity activity, final VoiceInfo vendor) {
        super();
        this.activity = activity;
        this.vendor = vendor;
    }

    private List getRow(int index) {
        // Returns null before any setDishes call with a non-empty list.
        return groups == null ? null : (List) groups.get(index);
    }

    public void setDishes(ArrayList dishes) {
        // A null or empty list changes nothing, so the rows built earlier stay in place.
        if (dishes != null && dishes.size() > 0) {
            if (showAddCard) {
                UserAccount accountInfo = new UserAccount();
                accountInfo.setVerified(showAddCard);
                // The marker entry is inserted into the caller's own list at index 0. It takes the
                // first cell and shifts every other entry by one.
                dishes.add(0, accountInfo);
            }

            try {
                this.dishes = null;
                this.dishes = new ArrayList();
                this.groups = null;
                this.groups = new ArrayList();

                List columnList = null;
                UserAccount dish;
                for (int i = 0; i < dishes.size(); i += 1) {
                    // Example: with 7 entries, i = 0..6 gives columns 0,1,2,0,1,2,0, so the rows
                    // are entries 0-2, 3-5 and 6.
                    final int column = i % columns;
                    if (column == 0) {
                        columnList = new ArrayList();
                    }
                    dish = (UserAccount) dishes.get(i);
                    if (!TextUtils.isEmpty(dish.getAddress())) {
                        this.dishes.add(dish);
                    }
                    columnList.add(dish);
                    // A row is added when its third cell is filled or at the last entry, so the
                    // final row may hold only one or two entries.
                    if (column == columns - 1 || i == dishes.size() - 1) {
                        groups.add(columnList);
                    }
                }
            } catch (Exception e) {
                // A failure, such as an element that is not a UserAccount, is only printed. The
                // rows and dishes built up to that point remain.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        // One list row per group, so 7 entries give 3.
        return this.groups == null ? 0 : this.groups.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getRow(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        List row = getRow(position);

        // each row create a new linear layout
        LinearLayout layout = new LinearLayout(activity);
        AbsListView.LayoutParams params =
                new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(params);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        UserAccount info;
        // Three cells are always built. Columns past the row's size get an empty cell with a
        // transparent background, so the real cells still take one third of the width each.
        for (int column = 0; column < columns; column++) {
            View resultView = inflater.inflate(layoutRes, null);
            if (column < row.size()) {
                info = (UserAccount) row.get(column);
                ItemViewHolder holder = new ItemViewHolder(resultView);
                // The add card is recognised by the verified flag set on the marker entry in
                // setDishes.
                if (showAddCard && info.isVerified()) {
                    imageLoader.display("", R.drawable.bg_photo_addnewfood, holder.photoView, 0, 70);
                    holder.photoView.setOnClickListener(new AddDishClickListener(this));
                    holder.nameView.setText("添加推荐菜");
                } else {
                    boolean hasPicture = true;
                    if (TextUtils.isEmpty(info.getAddress())) {
                        hasPicture = false;
                    }

                    if (hasPicture) {
                        imageLoader.display(TextFormatUtils.toSmallImageUrl(info.getAddress()),
                                R.drawable.bg_photo_default_gray, holder.photoView, 0,
                                70);
                        holder.photoView.setOnClickListener(new DishClickListener(this, info));
                    } else {
                        // Without an address the add-new-food drawable is passed as the
                        // placeholder, and a click starts the recommend-dish flow instead of the
                        // popup.
                        imageLoader.display(TextFormatUtils.toSmallImageUrl(info.getAddress()),
                                R.drawable.bg_photo_addnewfood, holder.photoView, 0,
                                70);
                        holder.photoView.setOnClickListener(new RecommendDishClickListener(this, info));
                    }
                    holder.nameView.setText(info.getToken());
                }
            } else {
                resultView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
            }
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Weight 1 on each of the three cells splits the row width equally. Each cell gets
            // half of defaultRadius on top and the full defaultRadius on the right.
            cellParams.weight = 1;
            cellParams.setMargins(0, AppConstants.defaultRadius / 2, AppConstants.defaultRadius, 0);
            layout.addView(resultView, cellParams);
        }
        return layout;
    }
}
