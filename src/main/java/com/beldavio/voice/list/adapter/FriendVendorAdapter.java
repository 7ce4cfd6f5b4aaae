package com.beldavio.voice.list.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * Paged list of VoiceInfo rows from TypedListLoader. categoryId and sourceId are not sent to the
 * loader and are used only when a share is opened.
 */
public final class FriendVendorAdapter extends BaseListAdapter implements DataListener {
	String friendUuid;
	String friendName;
	String friendPhone;
	Activity activity;
	private int page = 0;
	private final int itemLayoutRes = R.layout.item_friend_vendor;
	private PagingListener listener;
	private ListLoader dataLoader;
	private LoadType loadType;
	private boolean isSelf = false;

	public FriendVendorAdapter(Activity activity, PagingListener listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		dataLoader = new TypedListLoader(activity);
	}

	/**
	 * Starts a load of the next page with the current keyword.
	 */
	public final void loadMore() {
		loadType = LoadType.LOADMORE;
		dataLoader.loadMore(this, page + 1, friendUuid);
	}

	public final void refresh(String keyword, String categoryId, String sourceId) {
		this.friendUuid = keyword;
		this.friendName = categoryId;
		this.friendPhone = sourceId;
		// A keyword equal to LeheApplication.deviceId, compared ignoring case, marks the list as
		// the user's own.
		isSelf = this.friendUuid != null && this.friendUuid.equalsIgnoreCase(LeheApplication.deviceId);
		loadType = LoadType.REFRESH;
		dataLoader.refresh(this, 0, this.friendUuid);
	}

	public final void onError(Throwable throwable) {
		CommonUtils.logDebug((new StringBuilder("onError:")).append(throwable).toString());
		String errorMessage = CommonUtils.getErrorMessage(activity, throwable, R.string.CommonError);
		listener.onLoad(errorMessage, loadType);
	}

	/**
	 * Same paging rule as a refresh/load-more pair: page resets to 0 on refresh and rises by one
	 * only on a successful load-more.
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
	public final View getView(int i, View view, ViewGroup viewgroup) {
		View view1 = view;
		try {
			CategoryHolder categoryholder;
			if (view1 == null) {
				view1 = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(itemLayoutRes, null);
				categoryholder = new CategoryHolder(view1);
				view1.setTag(categoryholder);
			} else {
				categoryholder = (CategoryHolder) view1.getTag();
			}
			categoryholder.itemLayout.setBackgroundResource(R.drawable.selector_content);
			android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams) categoryholder.itemLayout.getLayoutParams();
			layoutparams.setMargins(AppConstants.defaultRadius, 0, AppConstants.defaultRadius, 0);
			categoryholder.itemLayout.setLayoutParams(layoutparams);
			// Group shape and margins follow the same position rule as in FootPrintAdapter, and
			// they are applied before the null-item return.
			if (getCount() > 1) {
				categoryholder.itemLayout.setBackgroundResource(R.drawable.selector_content_center);
				if (i == 0)
					categoryholder.itemLayout.setBackgroundResource(R.drawable.selector_content_top);
				else if (i == getCount() - 1 && !listView.hasMore) {
					categoryholder.itemLayout.setBackgroundResource(R.drawable.selector_content_bottom);
					android.widget.LinearLayout.LayoutParams layoutparams1 = (android.widget.LinearLayout.LayoutParams) categoryholder.itemLayout.getLayoutParams();
					layoutparams1.setMargins(layoutparams1.leftMargin, layoutparams1.topMargin, layoutparams1.rightMargin, AppConstants.defaultRadius);
					categoryholder.itemLayout.setLayoutParams(layoutparams1);
				}
			}
			VoiceInfo voiceinfo = (VoiceInfo) getItem(i);
			// A null item keeps the styled but unfilled row.
			if (voiceinfo == null)
				return view1;
			categoryholder.nameText.setText(voiceinfo.getTitle());
			categoryholder.categoryText.setText(voiceinfo.getBrand());
			categoryholder.avgText.setText(activity.getString(R.string.avg_content, new Object[] { Integer.valueOf(voiceinfo.getCode()) }));
			// The familiar marker shows only when getRetryCount is above 5: 6 shows it, 5 does
			// not.
			if (voiceinfo.getRetryCount() > 5) {
				categoryholder.familiarImage.setVisibility(View.VISIBLE);
				categoryholder.familiarText.setVisibility(View.VISIBLE);
				// On the user's own list the chat button is replaced by the arrow.
				if (isSelf) {
					categoryholder.chatButton.setVisibility(View.GONE);
					categoryholder.arrowView.setVisibility(View.VISIBLE);
				} else {
					categoryholder.chatButton.setVisibility(View.VISIBLE);
					categoryholder.chatButton.setOnClickListener(new ShareClickListener(this, voiceinfo));
					categoryholder.arrowView.setVisibility(View.GONE);
				}
			} else {
				categoryholder.familiarImage.setVisibility(View.GONE);
				categoryholder.familiarText.setVisibility(View.GONE);
				categoryholder.chatButton.setVisibility(View.GONE);
				categoryholder.arrowView.setVisibility(View.VISIBLE);
			}
			// A new listener is made on each bind so that a recycled row opens its current item.
			categoryholder.itemLayout.setOnClickListener(new ActionClickListener(this, voiceinfo));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return view1;
	}

	@Override
	public final void onMovedToScrapHeap(View view) {
	}

}
