/*
 * Offers two ways to search: a typed keyword and a list of navigation categories. onCreate builds
 * one tappable row per item in CommonTypeCache navTypes, each wired to a SearchItemClickListener,
 * and hooks up the search button, the Enter key and the magic button. doSearch opens the search
 * result screen for a non-empty keyword, but only once a valid location has been selected.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.MagicItemClickListener;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.MagicItem;
import com.beldavio.voice.model.SortableItem;
import com.beldavio.voice.utils.ActivityNavigator;
import com.beldavio.voice.utils.CommonTypeCache;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.Navigator;
import com.beldavio.voice.utils.StatisticsHelper;
import com.beldavio.voice.views.MagicButton;

import java.util.ArrayList;

/**
 * 搜索分为两种，一种按照关键词搜索。一种按照美食分类搜索。
 */
public class SearchActivity extends Activity implements View.OnClickListener,
		View.OnKeyListener, MagicItemClickListener {

	private Button searchButton;
	private EditText keywordInput;
	private LinearLayout keysLayout;
	private MagicButton magicButton = null;
	private int activityType = 4;

	/**
	 * Holds the keyword last read by doSearch.
	 */
	private String keyword;

	private void doSearch() {
		try {
			// Without a valid selected location, a toast is shown and the keyword is never read.
			if (LocationUtils.isInvalid(LocationUtils.getSelectedLocation())) {
				CommonUtils.showShortToast(this, R.string.search_no_location);
				return;
			}
			keyword = keywordInput.getText().toString();
			if (!TextUtils.isEmpty(keyword)) {
				// An empty keyword does nothing; the search tag is passed as null.
				Navigator.openSearchResult(this, keyword, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		setContentView(R.layout.search);
		searchButton = (Button) findViewById(R.id.butnSearch);
		keywordInput = (EditText) findViewById(R.id.etKeyword);

		searchButton.setOnClickListener(this);
		keywordInput.setOnKeyListener(this);

		keysLayout = (LinearLayout) findViewById(R.id.baseLayout);

		ArrayList list = CommonTypeCache.getInstance(this).navTypes;

		// A null or empty list adds no rows and only logs.
		if (list != null && list.size() > 0) {

			for (int i = 0; i < list.size(); i++) {
				SortableItem item = (SortableItem) list.get(i);

				// Rows are inflated with a null parent and added to keysLayout in list order.
				View tempLayout = this.getLayoutInflater().inflate(
						R.layout.item_search_keys, null);
				TextView nameView = (TextView) tempLayout
						.findViewById(R.id.tvName);

				// Backgrounds shape the rows into one group: a lone row keeps the plain selector;
				// with three rows, row 0 gets top, row 1 center and row 2 bottom.
				nameView.setBackgroundResource(R.drawable.selector_content);
				if (list.size() > 1) {
					nameView.setBackgroundResource(R.drawable.selector_content_center);
					if (i == 0) {
						nameView.setBackgroundResource(R.drawable.selector_content_top);
					} else if (i == (list.size() - 1)) {
						nameView.setBackgroundResource(R.drawable.selector_content_bottom);
					}
				}

				nameView.setText(item.getTitle());
				nameView.setOnClickListener(new SearchItemClickListener(this,
						item));
				keysLayout.addView(tempLayout);
			}
		} else {
			CommonUtils.logDebug("list is null.");
		}

		magicButton = (MagicButton) findViewById(R.id.butnMagic);
		magicButton.setListener(this);
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only the key-down of Enter searches, so one press gives one search; returning false lets
		// the field handle the key as well.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			doSearch();
		}
		return false;
	}

	@Override
	public void onMagicItemClick(View view) {
		// The tapped view's tag must hold a MagicItem; activityType is passed on unchanged.
		ActivityNavigator.navigate(this, (MagicItem) view.getTag(), activityType);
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
