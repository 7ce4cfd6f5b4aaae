/*
 * Shows paged vendor results for either a keyword or a category tag, both read from the starting
 * intent. onCreate configures the MoreListView, creates a VendorSearchAdapter that reports back
 * through this activity's PagingListener methods, shows a loading dialog and runs doSearch.
 * doSearch resets the adapter and the list and asks the adapter to refresh. onRefreshed,
 * onLoadedMore and onLoad then end the list's refresh or load-more state, dismiss the dialog and
 * switch between the list and the no-result message. Tapping a row opens the vendor screen.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.beldavio.voice.AppConstants;
import com.beldavio.voice.R;
import com.beldavio.voice.list.MoreListView;
import com.beldavio.voice.list.adapter.VendorSearchAdapter;
import com.beldavio.voice.listener.LoadType;
import com.beldavio.voice.listener.PagingListener;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;
import com.beldavio.voice.utils.Navigator;
import com.beldavio.voice.utils.StatisticsHelper;

import java.util.Collection;

/**
 * 要同时兼容两种搜索结果。文字搜索和二级分类的搜索。
 */
public class SearchResultActivity extends Activity implements View.OnClickListener,
		View.OnKeyListener, AdapterView.OnItemClickListener, PagingListener {

	private MoreListView resultList;
	private String searchKey;
	private String searchTag;
	private Button backButton;
	private TextView titleView;

	LoadingDialogHelper progressHelper;
	/**
	 * True until doSearch first attaches the adapter, so setAdapter runs only once.
	 */
	private boolean firstLoad = true;
	VendorSearchAdapter resultAdapter;

	private void doSearch() {
		try {
			if (LocationUtils.isInvalid(LocationUtils.getSelectedLocation())) {
				CommonUtils.showShortToast(this, R.string.search_no_location);
				return;
			}
			CommonUtils.logDebug("mSearchKey=" + searchKey);
			CommonUtils.logDebug("mSearchTag=" + searchTag);
			// Either a key or a tag is enough; with neither, nothing is loaded.
			if (!TextUtils.isEmpty(searchKey) || !TextUtils.isEmpty(searchTag)) {
				if (firstLoad) {
					resultList.setAdapter(resultAdapter);
					firstLoad = false;
				}
				// Items are cleared and the load-more state is reset before each refresh, so a new
				// search never appends to old results.
				resultAdapter.clearItems();
				resultList.prepareForLoadMore();
				resultAdapter.refresh(searchKey, searchTag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onLoad(String errorDesc, LoadType loadType) {
		// A failed refresh and a failed load-more end different list states; both pass errorDesc
		// on and dismiss the dialog.
		if (loadType == LoadType.REFRESH) {
			resultList.onRefreshComplete(false, null, errorDesc, null);
		} else {
			resultList.onLoadMoreComplete(false, null, errorDesc);
		}
		progressHelper.dismissDialog();
	}

	@Override
	public final void onRefreshed(Collection items) {
		// The last argument is the text the list shows when no more pages exist.
		resultList.onRefreshComplete(true, items, null,
				this.getString(R.string.pull_to_loadmore_nomore_search));
		progressHelper.dismissDialog();

		if (items != null && items.size() > 0) {
			findViewById(R.id.tvNoMessage).setVisibility(View.GONE);
			findViewById(R.id.layoutTitleDesc).setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
		} else {
			TextView t = (TextView) findViewById(R.id.tvNoMessage);
			t.setVisibility(View.VISIBLE);
			// With a key, the message names it; a tag-only search uses the generic message.
			if (!TextUtils.isEmpty(searchKey)) {
				t.setText(this.getString(R.string.no_search_result, searchKey));
			} else {
				t.setText(this.getString(R.string.no_search_result1));
			}

			findViewById(R.id.layoutTitleDesc).setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onLoadedMore(Collection items) {
		resultList.onLoadMoreComplete(true, items, null);
		resultList.setVisibility(View.VISIBLE);
		findViewById(R.id.layoutTitleDesc).setVisibility(View.GONE);
		progressHelper.dismissDialog();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.butnSearch:
			doSearch();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		progressHelper = new LoadingDialogHelper(this);

		searchKey = this.getIntent().getStringExtra(
				"EXTRA_SEARCH_KEY");
		searchTag = this.getIntent().getStringExtra(
				"EXTRA_SEARCH_TAG");
		CommonUtils.logDebug("initList...");

		resultList = (MoreListView) findViewById(R.id.listView);
		CommonUtils.addListTitleById(this, resultList,
				R.string.header_title_search_result);

		resultList.setFooterBottomMargin(AppConstants.defaultRadius);
		resultList.setFooterBackground(R.drawable.selector_content);
		// Tag searches turn on larger pages.
		if (!TextUtils.isEmpty(searchTag)) {
			resultList.enableLargePages();
		}

		resultList
				.setLoadMoreListener(new SearchResultLoadMoreListener(this));
		resultList.setOnItemClickListener(this);
		resultAdapter = new VendorSearchAdapter(this, this);
		resultAdapter.setListView(resultList);

		// The list stays hidden until results arrive; the dialog is shown before doSearch runs.
		resultList.setVisibility(View.GONE);
		progressHelper.showDialog(R.string.searching);
		backButton = (Button) findViewById(R.id.butnLeft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.header_butn_back);
		backButton.setOnClickListener(new SearchResultCloseListener(this));

		titleView = (TextView) findViewById(R.id.tvPageTitle);
		titleView.setText(R.string.header_title_search_result);
		doSearch();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		try {
			// The adapter index is the position minus one, e.g. a tap at position 1 reads item 0.
			VoiceInfo item = (VoiceInfo) resultAdapter
					.getItem(position - 1);
			if (item != null) {
				// The values 7 and -1 are passed unchanged to openShakeVendor.
				Navigator.openShakeVendor(this, item,
						7, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// This fires on any Enter event, whatever its action; returning false keeps the default
		// key handling.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			doSearch();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsHelper.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.startSession(this);
	}

}
