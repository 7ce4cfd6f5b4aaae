/*
 * BaseAdapter over a caller-supplied list of VoiceInfo vendors, drawing each through a
 * ShopViewHolder on the item_vendor layout. setItems keeps the caller's list reference and
 * removeItem removes from that same list. None of the shown methods call notifyDataSetChanged.
 * Each bind resets the margins, then fills name, rating, price, category, address, distance,
 * counts and the coupon and deal badges.
 */
package com.beldavio.voice.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.beldavio.voice.AppConstants;
import com.beldavio.voice.R;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.TextFormatUtils;

import java.util.ArrayList;

public final class VendorListAdapter extends BaseAdapter {
    private final int layoutRes = R.layout.item_vendor;
    /**
     * Once set by setCompact it stays true. It drops the extra top margin of the first row.
     */
    private boolean compact;
    private ArrayList items;
    private Context context;

    public VendorListAdapter(final Context context) {
        super();
        this.context = context;
    }

    public VoiceInfo getVendor(int position) {
        // Returns null only when no list has been set. A position outside the list throws
        // IndexOutOfBoundsException.
        return items == null ? null : (VoiceInfo) this.items.get(position);
    }

    public void setCompact() {
        compact = true;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void removeItem(int position) {
        if (items != null) {
            // Removes by index from the caller's list. An out-of-range position throws.
            this.items.remove(position);
        }
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getVendor(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // With a null or empty list, null is returned instead of a view.
        if (this.items != null && this.items.size() > 0) {
            final VoiceInfo vendor = (VoiceInfo) this.items.get(position);
            if (vendor != null) {
                View resultView;
                final ShopViewHolder holder;
                if (convertView == null) {
                    final LayoutInflater li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    resultView = li.inflate(layoutRes, null);
                    holder = new ShopViewHolder(resultView);
                    resultView.setTag(holder);
                } else {
                    resultView = convertView;
                    holder = (ShopViewHolder) resultView.getTag();
                }

                try {
                    // Every row gets side and bottom margins of defaultRadius. This is reset on
                    // each bind, so a recycled former first row loses its extra top margin.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
                    lp.setMargins(AppConstants.defaultRadius, 0, AppConstants.defaultRadius, AppConstants.defaultRadius);
                    holder.itemLayout.setLayoutParams(lp);
                    // Example: in non-compact mode row 0 has defaultRadius on all four sides, and
                    // every other row has no top margin.
                    if (position == 0 && !compact) {
                        lp = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
                        lp.setMargins(AppConstants.defaultRadius, AppConstants.defaultRadius,
                                AppConstants.defaultRadius, AppConstants.defaultRadius);
                        holder.itemLayout.setLayoutParams(lp);
                    }

                    holder.nameView.setText(vendor.getTitle());
                    holder.markView.setVisibility(View.GONE);
                    holder.scoreBar.setRating(vendor.getRank());
                    // The average price is shown only when positive. Zero or a negative
                    // value shows "?".
                    if (vendor.getAvgPrice() > 0) {
                        holder.avgView.setText(this.context.getString(R.string.avg_content, vendor.getAvgPrice()));
                    } else {
                        holder.avgView.setText("?");
                    }
                    holder.categoryView.setText(vendor.getCategoryName());
                    if (vendor.getDetail() != null) {
                        holder.addressView.setText(vendor.getDetail().getAddress());
                        holder.addressView.setVisibility(View.VISIBLE);
                    } else
                        holder.addressView.setVisibility(View.GONE);
                    // The distance line shows only for a positive result. Zero or less hides it.
                    final int distance = LocationUtils.distanceToCurrent(vendor.getDetail());
                    if (distance > 0) {
                        String distanceText = TextFormatUtils.formatDistance(this.context, distance);
                        holder.distanceView.setText(this.context.getString(R.string.distance, distanceText));
                        holder.distanceView.setVisibility(View.VISIBLE);
                    } else
                        holder.distanceView.setVisibility(View.GONE);

                    holder.recommendLayout.setVisibility(View.GONE);
                    holder.countLayout.setVisibility(View.VISIBLE);
                    holder.favouriteCountView.setText(String.valueOf(vendor.getFavouriteCount()));
                    holder.photoCountView.setText(String.valueOf(vendor.getPhotoCount()));

                    // Only the value 1 shows the coupon badge, and any other value hides it. The
                    // deal flag below works the same way.
                    if (vendor.getCouponFlag() == 1) {
                        holder.couponView.setVisibility(View.VISIBLE);
                    } else {
                        holder.couponView.setVisibility(View.GONE);
                    }
                    if (vendor.getDealFlag() == 1) {
                        holder.tuanView.setVisibility(View.VISIBLE);
                    } else
                        holder.tuanView.setVisibility(View.GONE);

                } catch (final Exception e) {
                    // A binding failure is only printed, and the partly filled row is still
                    // returned.
                    e.printStackTrace();
                }

                return resultView;
            }
            // A null vendor returns the recycled view unchanged.
            return convertView;
        }
        return null;
    }
}
