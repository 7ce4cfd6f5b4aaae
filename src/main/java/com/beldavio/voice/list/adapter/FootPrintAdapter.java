/*
 * Pages ContactInfo rows for one vendor id through ShopSearchLoader and shows each row as a
 * rounded cell with avatar, title, content and a time-ago date. refresh and loadMore record the
 * load type and call the loader, which reports back to onSuccess or onError on this adapter.
 * onSuccess replaces or appends the items, advances the page and forwards the result to the
 * PagingListener. Only one load type is stored, so starting a new load before the last one answers
 * changes how that answer is handled.
 */
package com.beldavio.voice.list.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldavio.voice.AppConstants;
import com.beldavio.voice.R;
import com.beldavio.voice.listener.LoadType;
import com.beldavio.voice.listener.PagingListener;
import com.beldavio.voice.list.loader.ListLoader;
import com.beldavio.voice.list.loader.ShopSearchLoader;
import com.beldavio.voice.model.ContactInfo;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.ImageLoader;
import com.beldavio.voice.utils.TextFormatUtils;

import java.util.Collection;

public final class FootPrintAdapter extends BaseListAdapter implements DataListener {
	private Activity activity;
	private final int itemLayoutRes = R.layout.item_foot_print;
	/**
	 * Index of the last loaded page. It is 0 after a refresh and goes up by one per successful
	 * load-more; loadMore requests page + 1.
	 */
	private int page;
	private ImageLoader imageLoader;
	private PagingListener listener;
	private ListLoader dataLoader;
	private LoadType loadType;
	private String vendorId;

	public FootPrintAdapter(Activity activity, PagingListener listener) {
		super(activity);
		page = 0;
		imageLoader = null;
		this.activity = activity;
		this.listener = listener;
		this.dataLoader = new ShopSearchLoader(activity);
		imageLoader = new ImageLoader(true);
	}

	/**
	 * Does nothing when no ImageLoader exists.
	 */
	public final void cancelImageLoads() {
		if (imageLoader != null)
			imageLoader.cancel();
	}

	public final void refresh(String vendorId) {
		this.vendorId = vendorId;
		loadType = LoadType.REFRESH;
		// Requests page 0. The vendor id is stored so that later loadMore calls use it.
		dataLoader.refresh(this, this.vendorId, 0);
	}

	public final void onError(Throwable throwable) {
		CommonUtils.logDebug("onError:" + throwable);
		// The message is passed on with the load type that was pending, so the listener can tell a
		// failed refresh from a failed load-more.
		String errorMessage = CommonUtils.getErrorMessage(activity, throwable, R.string.CommonError);
		listener.onLoad(errorMessage, loadType);
	}

	/**
	 * On refresh, a null collection still clears the list. On load-more, a null collection still
	 * advances the page. Either way the listener receives the collection exactly as it arrived.
	 * Example: after a refresh and two load-mores, page is 2 and the next request asks for 3.
	 */
	public final void onSuccess(Collection collection) {
		if (loadType == LoadType.REFRESH) {
			page = 0;
			clearItems();
			if (collection != null)
				appendItems(collection);
			listener.onRefreshed(collection);
		} else if (loadType == LoadType.LOADMORE) {
			page = page + 1;
			if (collection != null)
				appendItems(collection);
			listener.onLoadedMore(collection);
		}
	}

	public final void loadMore() {
		loadType = LoadType.LOADMORE;
		dataLoader.loadMore(this, vendorId, page + 1);
	}

	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(itemLayoutRes, null);
		ContactInfo contactinfo = (ContactInfo) getItem(position);
		// A null item leaves the inflated or recycled view as it is.
		if (contactinfo == null) {
			CommonUtils.logDebug("fp is null.");
		} else {
			// The view's tag holds no holder, so a new AvatarHolder looks the views up on every
			// bind.
			AvatarHolder holder = new AvatarHolder(view);
			try {
				holder.itemLayout.setBackgroundResource(R.drawable.selector_content);
				// Margins are reset on every bind so a recycled view that was the last row loses
				// its extra bottom margin.
				LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
				layoutparams.setMargins(AppConstants.defaultRadius, 0, AppConstants.defaultRadius, 0);
				holder.itemLayout.setLayoutParams(layoutparams);
				// With one item the row keeps selector_content. With more, rows default to center,
				// the first is top, and the last is bottom with an extra defaultRadius bottom
				// margin only when listView.hasMore is false. Example: 3 items with nothing more
				// to load gives top, center, bottom. listView must already be set through
				// setListView.
				if (getCount() > 1) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_center);
					if (position == 0)
						holder.itemLayout.setBackgroundResource(R.drawable.selector_content_top);
					else if (position == getCount() - 1 && !listView.hasMore) {
						holder.itemLayout.setBackgroundResource(R.drawable.selector_content_bottom);
						LinearLayout.LayoutParams lastRowParams = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
						lastRowParams.setMargins(lastRowParams.leftMargin, lastRowParams.topMargin, lastRowParams.rightMargin, AppConstants.defaultRadius);
						holder.itemLayout.setLayoutParams(lastRowParams);
					}
				}
				// The avatar is requested only when getAvatarUrl is non-empty.
				if (!TextUtils.isEmpty(contactinfo.getAvatarUrl()))
					imageLoader.display(contactinfo.getAvatarUrl(), R.drawable.ico_default_user, holder.avatarImage, 15, 0);
				holder.nameText.setText(contactinfo.getTitle());
				holder.infoText.setText(contactinfo.getContent());
				holder.dateText.setText(TextFormatUtils.formatTimeAgo(activity, contactinfo.getCommitTime()));
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return view;
	}

	@Override
	public final void onMovedToScrapHeap(View view) {
	}
}
