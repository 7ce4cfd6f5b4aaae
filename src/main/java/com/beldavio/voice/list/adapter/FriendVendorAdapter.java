/*
 * Pages VoiceInfo rows for one friend's uuid and binds each row into a rounded cell with title,
 * category, average price and a familiar marker. refresh stores the friend's fields, decides
 * whether the list is the user's own and asks TypedListLoader for page 0, while loadMore asks for
 * page + 1. The loader answers through onSuccess or onError, which update the items and page and
 * forward to the PagingListener. The friend fields and activity are package-visible so the click
 * listeners created in getView can read them.
 */
package com.beldavio.voice.list.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldavio.voice.AppConstants;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.listener.LoadType;
import com.beldavio.voice.listener.PagingListener;
import com.beldavio.voice.list.loader.ListLoader;
import com.beldavio.voice.list.loader.TypedListLoader;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.CommonUtils;

import java.util.Collection;

/**
 * Paged list of VoiceInfo rows from TypedListLoader. friendName and friendPhone are not sent to the
 * loader and are used only when a share is opened.
 */
public final class FriendVendorAdapter extends BaseListAdapter implements DataListener {
	String friendUuid;
	String friendName;
	String friendPhone;
	Activity activity;
	/**
	 * Last loaded page. A successful refresh resets it to 0 and each successful load-more adds
	 * one.
	 */
	private int page = 0;
	private final int itemLayoutRes = R.layout.item_friend_vendor;
	private PagingListener listener;
	private ListLoader dataLoader;
	private LoadType loadType;
	/**
	 * Set by refresh. On familiar rows it chooses between showing the arrow and showing the chat
	 * button.
	 */
	private boolean isSelf = false;

	public FriendVendorAdapter(Activity activity, PagingListener listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		dataLoader = new TypedListLoader(activity);
	}

	/**
	 * Starts a load of the next page with the current friend's uuid.
	 */
	public final void loadMore() {
		loadType = LoadType.LOADMORE;
		// friendUuid is whatever the last refresh stored, and it is null if refresh has not been
		// called.
		dataLoader.loadMore(this, page + 1, friendUuid);
	}

	public final void refresh(String friendUuid, String friendName, String friendPhone) {
		this.friendUuid = friendUuid;
		this.friendName = friendName;
		this.friendPhone = friendPhone;
		// A uuid equal to LeheApplication.deviceId, compared ignoring case, marks the list as
		// the user's own.
		isSelf = this.friendUuid != null && this.friendUuid.equalsIgnoreCase(LeheApplication.deviceId);
		loadType = LoadType.REFRESH;
		dataLoader.refresh(this, 0, this.friendUuid);
	}

	public final void onError(Throwable throwable) {
		CommonUtils.logDebug("onError:" + throwable);
		// The message is passed on with the load type that was pending, so the listener can tell
		// which request failed.
		String errorMessage = CommonUtils.getErrorMessage(activity, throwable, R.string.CommonError);
		listener.onLoad(errorMessage, loadType);
	}

	/**
	 * Before any refresh or loadMore, loadType is null, so a result matches neither branch and is
	 * ignored.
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

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Any exception while binding is printed, and the view is still returned, possibly only
		// partly bound.
		try {
			CategoryHolder categoryholder;
			if (view == null) {
				view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(itemLayoutRes, null);
				categoryholder = new CategoryHolder(view);
				// The holder is kept in the tag so a recycled view skips the view lookups.
				view.setTag(categoryholder);
			} else {
				categoryholder = (CategoryHolder) view.getTag();
			}
			// Background and margins are reset first so a recycled view drops its earlier look.
			// With more than one item the first row is top and the others are center. The last row
			// is bottom with an extra defaultRadius bottom margin only when listView.hasMore is
			// false.
			categoryholder.itemLayout.setBackgroundResource(R.drawable.selector_content);
			LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) categoryholder.itemLayout.getLayoutParams();
			layoutparams.setMargins(AppConstants.defaultRadius, 0, AppConstants.defaultRadius, 0);
			categoryholder.itemLayout.setLayoutParams(layoutparams);
			if (getCount() > 1) {
				categoryholder.itemLayout.setBackgroundResource(R.drawable.selector_content_center);
				if (position == 0)
					categoryholder.itemLayout.setBackgroundResource(R.drawable.selector_content_top);
				else if (position == getCount() - 1 && !listView.hasMore) {
					categoryholder.itemLayout.setBackgroundResource(R.drawable.selector_content_bottom);
					LinearLayout.LayoutParams lastRowParams = (LinearLayout.LayoutParams) categoryholder.itemLayout.getLayoutParams();
					lastRowParams.setMargins(lastRowParams.leftMargin, lastRowParams.topMargin, lastRowParams.rightMargin, AppConstants.defaultRadius);
					categoryholder.itemLayout.setLayoutParams(lastRowParams);
				}
			}
			VoiceInfo voiceinfo = (VoiceInfo) getItem(position);
			// A null item returns with only the background and margins set, so text and listeners
			// stay as they were on the view.
			if (voiceinfo == null)
				return view;
			categoryholder.nameText.setText(voiceinfo.getTitle());
			categoryholder.categoryText.setText(voiceinfo.getCategoryName());
			// The average price is formatted into the avg_content string as an Integer argument.
			categoryholder.avgText.setText(activity.getString(R.string.avg_content, new Object[] { Integer.valueOf(voiceinfo.getAvgPrice()) }));
			// The familiar marker shows only when getCheckInCount is above 5: 6 shows it, 5 does
			// not.
			if (voiceinfo.getCheckInCount() > 5) {
				categoryholder.familiarImage.setVisibility(View.VISIBLE);
				categoryholder.familiarText.setVisibility(View.VISIBLE);
				// On the user's own list, familiar rows show the arrow. On a friend's list they
				// show a chat button that opens the ask-vendor screen through ShareClickListener.
				if (isSelf) {
					categoryholder.chatButton.setVisibility(View.GONE);
					categoryholder.arrowView.setVisibility(View.VISIBLE);
				} else {
					categoryholder.chatButton.setVisibility(View.VISIBLE);
					categoryholder.chatButton.setOnClickListener(new ShareClickListener(this, voiceinfo));
					categoryholder.arrowView.setVisibility(View.GONE);
				}
			} else {
				// Rows at or below the threshold never show the chat button, whatever isSelf is.
				categoryholder.familiarImage.setVisibility(View.GONE);
				categoryholder.familiarText.setVisibility(View.GONE);
				categoryholder.chatButton.setVisibility(View.GONE);
				categoryholder.arrowView.setVisibility(View.VISIBLE);
			}
			// Each bind attaches a new listener holding this row's item, replacing the one the
			// view had from its earlier use.
			categoryholder.itemLayout.setOnClickListener(new ActionClickListener(this, voiceinfo));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return view;
	}

	@Override
	public final void onMovedToScrapHeap(View view) {
	}

}
