/*
 * Pages Article notices from a CategoryListLoader for one friend's uuid into BaseListAdapter.
 * refresh stores the uuid and loadType before the request, and loadMore reuses both. onSuccess
 * uses loadType to reset page and replace the items, or to advance page and append. The outcome is
 * reported to the PagingListener. Each row shows a type icon, content and title lines that hide
 * when empty, and a relative time.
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
import com.beldavio.voice.list.loader.CategoryListLoader;
import com.beldavio.voice.list.loader.ListLoader;
import com.beldavio.voice.model.Article;
import com.beldavio.voice.utils.BitmapUtils;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.TextFormatUtils;
import com.beldavio.voice.utils.TextHighlighter;

import java.util.Collection;

public final class NoticeListAdapter extends BaseListAdapter implements DataListener {
	private final int layoutRes = R.layout.item_notice;
	/**
	 * Index of the last page loaded. It is reset to 0 by a refreshed result and raised by a
	 * loaded-more result.
	 */
	private int page = 0;
	private String friendUuid;
	/**
	 * Read in onSuccess and onError, so it must be set before the loader is called.
	 */
	private LoadType loadType;
	private Activity activity;
	private PagingListener callback;
	private ListLoader loader;

	public NoticeListAdapter(final Activity activity, final PagingListener callback) {
		super(activity);
		this.activity = activity;
		this.callback = callback;
		this.loader = new CategoryListLoader(activity);
	}
	
	/**
	 * Asks for the page after the last one loaded, reusing the friend's uuid from the last refresh.
	 */
	public void loadMore() {
		loadType = LoadType.LOADMORE;
		loader.loadMore(this, page + 1, friendUuid);
	}

	/**
	 * Starts over at page 0. The uuid is kept, so later loadMore calls ask for its news.
	 */
	public void refresh(String friendUuid) {
		// Stored before the request, so a loadMore sent before the refresh answers already uses
		// the new uuid.
		this.friendUuid = friendUuid;
		loadType = LoadType.REFRESH;
		loader.refresh(this, 0, this.friendUuid);
	}

	@Override
	public void onError(final Throwable error) {
		CommonUtils.logDebug("onError:" + error);
		final String message = CommonUtils.getErrorMessage(activity, error, R.string.CommonError);
		callback.onLoad(message, loadType);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onSuccess(final Collection results) {
		// If no request has been made yet, loadType is null and the results are ignored.
		if (loadType == LoadType.REFRESH) {
			page = 0;
			this.clearItems();
			if (results != null)
				this.appendItems(results);
			callback.onRefreshed(results);
		} else if (loadType == LoadType.LOADMORE) {
			// Advances even for an empty page. Example: after three successful loadMore calls,
			// page is 3 and the next call asks for page 4.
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
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final Article item = (Article) this.getItem(position);
		if (item != null) {
			// Starts as convertView, so if inflation throws, the catch leaves it unchanged and
			// convertView is what gets returned.
			View resultView = convertView;
			try {
				final TitleHolder holder;
				if (convertView == null) {
					final LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					resultView = li.inflate(layoutRes, null);
					holder = new TitleHolder(resultView);
					resultView.setTag(holder);
				} else {
					holder = (TitleHolder) resultView.getTag();
				}
				// Reset on every bind, so a recycled row drops any top or bottom style left from
				// its old position.
				holder.itemLayout.setBackgroundResource(R.drawable.selector_content);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
				lp.setMargins(AppConstants.defaultRadius, 0, AppConstants.defaultRadius, 0);
				holder.itemLayout.setLayoutParams(lp);
				// A single item keeps the plain selector_content. With more items, the first row
				// gets the top background and the others get the center one. The last row gets the
				// bottom background and a bottom margin once listView.hasMore is false.
				if (this.getCount() > 1) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_center);
					if (position == 0) {
						holder.itemLayout.setBackgroundResource(R.drawable.selector_content_top);
					} else if (position == this.getCount() - 1 && !listView.hasMore) {
						holder.itemLayout.setBackgroundResource(R.drawable.selector_content_bottom);
						lp = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
						lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, AppConstants.defaultRadius);
						holder.itemLayout.setLayoutParams(lp);
					}
				}

				// resId stays 0 for any type other than 2, 3, 4 or 12.
				int resId = 0;
				if (item.getType() == 2) {
					resId = R.drawable.ico_mes_favor;
				} else if (item.getType() == 3) {
					resId = R.drawable.ico_mes_comment;
				} else if (item.getType() == 4) {
					resId = R.drawable.ico_mes_group;
				} else if (item.getType() == 12) {
					resId = R.drawable.ico_mes_photo;
				}

				holder.iconImage.setImageBitmap(BitmapUtils.decodeResource(activity, resId));
				// Content fills the title line and the title fills the info line. Each line is
				// hidden when its text is empty.
				if (TextUtils.isEmpty(item.content)) {
					holder.titleText.setVisibility(View.GONE);
				} else {
					holder.titleText.setText(item.content);
					holder.titleText.setVisibility(View.VISIBLE);
				}
				if (TextUtils.isEmpty(item.title)) {
					holder.infoText.setVisibility(View.GONE);
				} else {
					holder.infoText.setText(item.title);
					holder.infoText.setVisibility(View.VISIBLE);
				}

				// item.commitTime is the value given to the time-ago formatter. item.content and
				// item.title fill the title and info texts.
				holder.dateText.setText(TextFormatUtils.formatTimeAgo(activity, item.commitTime));
				// The arrow is hidden for every notice type.
				holder.arrowView.setVisibility(View.GONE);
				TextHighlighter.highlightHashtags(holder.titleText);
				TextHighlighter.highlightHashtags(holder.infoText);
			} catch (Exception e) {
				// Binding errors are only printed, and whatever was bound so far is returned.
				e.printStackTrace();
			}
			return resultView;
		}
		// A null item returns the recycled view as it is.
		return convertView;
	}
}
