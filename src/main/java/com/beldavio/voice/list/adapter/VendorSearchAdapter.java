/*
 * Search results adapter backed by a RegionListLoader, with itself as the DataListener. refresh
 * and loadMore store the query and loadType, then call the loader. onSuccess reads loadType to
 * either reset page and replace the BaseListAdapter items, or advance page and append, and then
 * tells the PagingListener. getView binds each VoiceInfo into a recycled ShopViewHolder row,
 * filling the same fields as VendorListAdapter but without the margins that depend on position.
 */
package com.beldavio.voice.list.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.LoadType;
import com.beldavio.voice.listener.PagingListener;
import com.beldavio.voice.list.loader.ListLoader;
import com.beldavio.voice.list.loader.RegionListLoader;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.TextFormatUtils;

import java.util.Collection;

/**
 * Paged search adapter using a RegionListLoader. keyword and tags start as empty strings, not
 * null.
 */
public final class VendorSearchAdapter extends BaseListAdapter implements DataListener {
    /**
     * Inflated only for a new row. Recycled rows reuse the ShopViewHolder kept in their tag.
     */
    private int layoutRes = R.layout.item_vendor;
    /**
     * Set before each request and read when its answer arrives. It stays null until the first
     * request.
     */
    private LoadType loadType;
    /**
     * Index of the last page applied. A refreshed result sets it to 0 and a loaded-more result
     * adds one.
     */
    private int page = 0;
    private String keyword = "";
    private String tags = "";
    private Activity activity;
    private PagingListener callback;
    private ListLoader loader;

    public VendorSearchAdapter(final Activity activity, final PagingListener callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        this.loader = new RegionListLoader(activity);
    }

    /**
     * Loads the next page with the stored keyword and tags. Before any refresh, both are empty
     * strings.
     */
    public void loadMore() {
        loadType = LoadType.LOADMORE;
        // Example: right after a refresh page is 0, so this asks for page 1 with the same keyword
        // and tags.
        loader.loadMore(this, page + 1, this.keyword, this.tags);
    }

    /**
     * Both values are stored even when no request is sent. If both are empty, nothing loads and
     * loadType is unchanged, so the old results stay, and later loadMore calls use the empty
     * values.
     */
    public void refresh(String keyword, String tags) {
        this.keyword = keyword;
        this.tags = tags;
        // A request is sent when either value is non-empty. For example, an empty keyword with
        // tags "a" still refreshes.
        if (!TextUtils.isEmpty(this.keyword) || !TextUtils.isEmpty(this.tags)) {
            loadType = LoadType.REFRESH;
            loader.refresh(this, 0, this.keyword, this.tags);
        }
    }

    @Override
    public void onError(final Throwable error) {
        CommonUtils.logDebug("onError:" + error);
        // Reports the failure with the load type that was pending, so the callback can tell a
        // failed refresh from a failed loadMore.
        final String message = CommonUtils.getErrorMessage(activity, error, R.string.CommonError);
        callback.onLoad(message, loadType);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onSuccess(final Collection results) {
        // With loadType still null, neither branch runs and the results are ignored.
        if (loadType == LoadType.REFRESH) {
            page = 0;
            this.clearItems();
            if (results != null)
                this.appendItems(results);
            callback.onRefreshed(results);
        } else if (loadType == LoadType.LOADMORE) {
            // page rises even for an empty or null page, so the next loadMore moves past it.
            page++;
            if (results != null)
                this.appendItems(results);
            callback.onLoadedMore(results);
        }
    }

    @Override
    public void onMovedToScrapHeap(final View view) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Item lookup comes from BaseListAdapter. A null entry is logged and gives no view.
        final VoiceInfo vendor = (VoiceInfo) this.getItem(position);
        if (vendor == null) {
            CommonUtils.logDebug("vendor is null");
            return null;
        } else {
            try {
                View resultView;
                final ShopViewHolder holder;
                // A new row is inflated once and tagged with its holder. A recycled convertView
                // reuses the holder from its tag.
                if (convertView == null) {
                    final LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    resultView = li.inflate(layoutRes, null);
                    holder = new ShopViewHolder(resultView);
                    resultView.setTag(holder);
                } else {
                    resultView = convertView;
                    holder = (ShopViewHolder) resultView.getTag();
                }

                holder.nameView.setText(vendor.getTitle());
                holder.markView.setVisibility(View.GONE);
                holder.scoreBar.setRating(vendor.getRank());
                // The average price is shown only when positive, otherwise "?".
                if (vendor.getAvgPrice() > 0) {
                    holder.avgView.setText(this.activity.getString(R.string.avg_content, vendor.getAvgPrice()));
                } else {
                    holder.avgView.setText("?");
                }
                holder.categoryView.setText(vendor.getCategoryName());
                if (vendor.getDetail() != null) {
                    holder.addressView.setText(vendor.getDetail().getAddress());
                    holder.addressView.setVisibility(View.VISIBLE);
                } else
                    holder.addressView.setVisibility(View.GONE);

                // The distance line shows only for a positive value and hides for zero or less.
                int distance = LocationUtils.distanceToCurrent(vendor.getDetail());
                if (distance > 0) {
                    String distanceText = TextFormatUtils.formatDistance(this.activity, distance);
                    holder.distanceView.setText(this.activity.getString(R.string.distance, distanceText));
                    holder.distanceView.setVisibility(View.VISIBLE);
                } else {
                    holder.distanceView.setVisibility(View.GONE);
                }

                holder.recommendLayout.setVisibility(View.GONE);
                holder.countLayout.setVisibility(View.VISIBLE);
                holder.favouriteCountView.setText(String.valueOf(vendor.getFavouriteCount()));
                holder.photoCountView.setText(String.valueOf(vendor.getPhotoCount()));

                // Only the value 1 shows the coupon badge. The deal flag below follows the same
                // rule.
                if (vendor.getCouponFlag() == 1) {
                    holder.couponView.setVisibility(View.VISIBLE);
                } else {
                    holder.couponView.setVisibility(View.GONE);
                }
                if (vendor.getDealFlag() == 1) {
                    holder.tuanView.setVisibility(View.VISIBLE);
                } else
                    holder.tuanView.setVisibility(View.GONE);
                return resultView;
            } catch (Exception e) {
                e.printStackTrace();
                // Any binding failure is printed and null is returned, so the recycled view is not
                // passed back.
                return null;
            }
        }
    }
}
