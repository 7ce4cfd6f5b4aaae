/*
 * Feeds a paged list of Article messages from an IdListLoader into BaseListAdapter and draws each
 * one as a notice row. refresh and loadMore set loadType before calling the loader. onSuccess
 * reads that field to decide between replacing the items and resetting page, or appending them and
 * advancing page. onError reports to the same PagingListener with the current loadType. getView
 * reuses rows through a TitleHolder tag, picks a rounded background from the row's position and
 * picks an icon from the article type.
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
import com.beldavio.voice.list.loader.IdListLoader;
import com.beldavio.voice.list.loader.ListLoader;
import com.beldavio.voice.model.Article;
import com.beldavio.voice.utils.BitmapUtils;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.TextHighlighter;

import java.util.Collection;

/**
 * Works like NoticeListAdapter but uses an IdListLoader with no keyword. Here refresh
 * reloads from the start, and loadMore fetches the next page.
 */
public final class MessageListAdapter extends BaseListAdapter implements DataListener {

	private final int layoutRes = R.layout.item_notice;
	/**
	 * Index of the last page loaded. A refreshed result sets it back to 0, and each loaded-more
	 * result raises it by one.
	 */
	private int page = 0;
	/**
	 * Set just before each request and read when the answer arrives, so the most recent request
	 * decides how the results are applied.
	 */
	private LoadType loadType;
	private Activity activity;
	private PagingListener callback;
	private ListLoader loader;

	public MessageListAdapter(final Activity activity, final PagingListener callback) {
		super(activity);
		this.activity = activity;
		this.callback = callback;
		this.loader = new IdListLoader(activity);
	}

	public void refresh() {
		loadType = LoadType.REFRESH;
		// The items are cleared only when onSuccess arrives, so the old list stays visible until
		// then.
		loader.refresh(this, 0);
	}

	@Override
	public void onError(final Throwable error) {
		CommonUtils.logDebug("onError:" + error);
		// Turns the error into text, passing R.string.CommonError along, and hands it to the
		// callback with the load type in progress.
		final String message = CommonUtils.getErrorMessage(activity, error, R.string.CommonError);
		callback.onLoad(message, loadType);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onSuccess(final Collection results) {
		// While loadType is still null (no request made yet), neither branch runs and the results
		// are dropped.
		if (loadType == LoadType.REFRESH) {
			page = 0;
			this.clearItems();
			if (results != null)
				this.appendItems(results);
			callback.onRefreshed(results);
		} else if (loadType == LoadType.LOADMORE) {
			// page advances even when results is null or empty. Example: after a refresh page is
			// 0, loadMore asks for page 1, and its success sets page to 1, so the next call asks
			// for 2.
			page++;
			if (results != null)
				this.appendItems(results);
			callback.onLoadedMore(results);
		}
	}

	public void loadMore() {
		loadType = LoadType.LOADMORE;
		loader.loadMore(this, page + 1);
	}

	@Override
	public void onMovedToScrapHeap(final View view) {

	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final Article item = (Article) this.getItem(position);
		if (item != null) {
			View resultView;
			final TitleHolder holder;
			// A new row is inflated once and its TitleHolder stored as the tag. A recycled
			// convertView reuses the holder kept in its tag.
			if (convertView == null) {
				final LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				resultView = li.inflate(layoutRes, null);
				holder = new TitleHolder(resultView);
				resultView.setTag(holder);
			} else {
				resultView = convertView;
				holder = (TitleHolder) resultView.getTag();
			}
			try {
				// Background and margins are reset on every bind, because a recycled row may still
				// carry the top or bottom style from an earlier position.
				holder.itemLayout.setBackgroundResource(R.drawable.selector_content);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
				lp.setMargins(AppConstants.defaultRadius, 0, AppConstants.defaultRadius, 0);
				holder.itemLayout.setLayoutParams(lp);
				if (this.getCount() > 1) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_center);
					if (position == 0) {
						holder.itemLayout.setBackgroundResource(R.drawable.selector_content_top);
						lp = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
						// The first row also gets a top margin of defaultRadius.
						lp.setMargins(lp.leftMargin, AppConstants.defaultRadius, lp.rightMargin, lp.topMargin);
						holder.itemLayout.setLayoutParams(lp);
					} else if (position == this.getCount() - 1 && !listView.hasMore) {
						holder.itemLayout.setBackgroundResource(R.drawable.selector_content_bottom);
						lp = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
						lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, AppConstants.defaultRadius);
						holder.itemLayout.setLayoutParams(lp);
					}
				}

				// Made visible on every bind, because type 11 hides the arrow and a recycled row
				// may carry that state.
				holder.arrowView.setVisibility(View.VISIBLE);
				// resId stays 0 for any type outside 1–13.
				int resId = 0;
				if (item.getType() == 1) {
					resId = R.drawable.ico_mes_coupon;
				} else if (item.getType() == 2) {
					resId = R.drawable.ico_mes_favor;
				} else if (item.getType() == 3) {
					resId = R.drawable.ico_mes_comment;
				} else if (item.getType() == 4) {
					resId = R.drawable.ico_mes_group;
				} else if (item.getType() == 6) {
					resId = R.drawable.ico_mes_mes;
				} else if (item.getType() == 5) {
					resId = R.drawable.ico_mes_newuser;
				} else if (item.getType() == 7) {
					resId = R.drawable.ico_mes_version;
				} else if (item.getType() == 8) {
					resId = R.drawable.ico_mes_activty;
				} else if (item.getType() == 9) {
					resId = R.drawable.ico_mes_skill;
				} else if (item.getType() == 10) {
					resId = R.drawable.ico_mes_tuan;
				} else if (item.getType() == 11) {
					resId = R.drawable.ico_mes_impression;
					holder.arrowView.setVisibility(View.GONE);
				} else if (item.getType() == 12) {
					resId = R.drawable.ico_mes_photo;
				} else if (item.getType() == 13) {
					resId = R.drawable.ico_mes_lottery;
				}

				// Unlike NoticeListAdapter, title goes in the title and content in the info line,
				// and the date is always hidden.
				holder.dateText.setVisibility(View.GONE);
				holder.iconImage.setImageBitmap(BitmapUtils.decodeResource(activity, resId));
				holder.titleText.setText(item.title);
				if (TextUtils.isEmpty(item.content)) {
					holder.infoText.setVisibility(View.GONE);
				} else {
					holder.infoText.setText(item.content);
					holder.infoText.setVisibility(View.VISIBLE);
				}

				TextHighlighter.highlightHashtags(holder.titleText);
				TextHighlighter.highlightHashtags(holder.infoText);
			} catch (Exception e) {
				// A failure while binding is only printed, and the partly bound row is still
				// returned.
				e.printStackTrace();
			}
			return resultView;
		}
		// For a null item the recycled view is returned unchanged, and it may be null.
		return convertView;
	}

}
