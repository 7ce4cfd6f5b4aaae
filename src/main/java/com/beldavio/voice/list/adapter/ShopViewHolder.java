/*
 * Looks up every view of a shop row by id once, in the constructor, so an adapter can bind name,
 * score, price, address and count fields without repeated findViewById calls. The lookups run in
 * field order inside one try block. If one throws, for example a ClassCastException when an id
 * names a view of another class, that field and every field after it stay null, and the error is
 * only printed.
 */
package com.beldavio.voice.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldavio.voice.R;

public final class ShopViewHolder {
	public TextView nameView;
	public ImageView markView;
	public RatingBar scoreBar;
	public TextView avgView;
	public TextView categoryView;
	public TextView addressView;
	public TextView distanceView;
	public View countLayout;
	public View recommendLayout;
	public TextView recommendView;
	public View favouriteLayout;
	public TextView favouriteCountView;
	public View photoLayout;
	public TextView photoCountView;
	public ImageView couponView;
	public ImageView tuanView;
	public View itemLayout;

	public ShopViewHolder(View view) {
		try {
			nameView = (TextView) view.findViewById(R.id.tvName);
			markView = (ImageView) view.findViewById(R.id.ivMark);
			// findViewById returns null when the id is absent from the inflated layout, and that
			// null is stored without any error.
			scoreBar = (RatingBar) view.findViewById(R.id.rbScore);
			avgView = (TextView) view.findViewById(R.id.tvAvg);
			categoryView = (TextView) view.findViewById(R.id.tvCategory);
			addressView = (TextView) view.findViewById(R.id.tvAddress);
			distanceView = (TextView) view.findViewById(R.id.tvDistance);
			countLayout = view.findViewById(R.id.layoutCount);
			recommendLayout = view.findViewById(R.id.layoutRecommend);
			recommendView = (TextView) view.findViewById(R.id.tvRecommend);
			favouriteLayout = view.findViewById(R.id.layoutFavourite);
			favouriteCountView = (TextView) view.findViewById(R.id.tvFavouriteCount);
			photoLayout = view.findViewById(R.id.layoutPhoto);
			photoCountView = (TextView) view.findViewById(R.id.tvPhotoCount);
			couponView = (ImageView) view.findViewById(R.id.ivCoupon);
			tuanView = (ImageView) view.findViewById(R.id.ivTuan);
			// Looked up last, so any earlier failure leaves it null as well.
			itemLayout = view.findViewById(R.id.layoutItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
