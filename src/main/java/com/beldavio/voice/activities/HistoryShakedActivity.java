/*
 * Lists the shaken vendors from LeheApplication in one compact list topped by a title row, with a
 * back button wired to HistoryCloseListener. Tapping a vendor opens it directly, or first fetches
 * it by uid through FindTask when ShopCacheHelper asks for a download.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.list.adapter.VendorListAdapter;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.task.FindTask;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.Navigator;
import com.beldavio.voice.utils.ShopCacheHelper;
import com.beldavio.voice.utils.StatisticsHelper;

public class HistoryShakedActivity extends Activity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private VendorListAdapter adapter;
	private TextView emptyText;
	private Button backButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.history_shaked);
		
		emptyText = (TextView) findViewById(R.id.tvNoMessage);
		emptyText.setText(R.string.no_shaked);

		listView = (ListView) findViewById(R.id.listView);
		// The title row is part of the list itself, so list positions run one ahead of adapter
		// positions.
		CommonUtils.addListTitleById(this, listView, R.string.header_title_shaked);

		
		adapter= new VendorListAdapter(this);
		adapter.setCompact();
		adapter.setItems(LeheApplication.shakedVendors);

		// A null or empty list shows the no-shaked message, while the title row still appears.
		if (LeheApplication.shakedVendors == null || LeheApplication.shakedVendors.size() <= 0) {
			emptyText.setVisibility(View.VISIBLE);
		}
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		
		backButton = (Button) findViewById(R.id.butnLeft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.header_butn_back);
		backButton.setOnClickListener(new HistoryCloseListener(this));
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			CommonUtils.logDebug("onItemClick");
			if (position == 0) return; // bypass header

			 
			// Row 1 maps to adapter item 0, undoing the title row's offset.
			VoiceInfo vendor = adapter.getVendor(position - 1);
			
			if (ShopCacheHelper.needsDownload(vendor)) {
				// VendorLoadCallback receives the result of fetching this vendor's uid.
				new FindTask(this, new VendorLoadCallback(this))
						.execute(vendor.getUid());
			} else {
				// Opened with vendor type 5, the same type HistoryActivity uses for its shake tab.
				Navigator.openShakeVendor(this, vendor,
						5, -1);
			}
		} catch (Exception e) {
			// Any failure while opening is printed and the tap is dropped.
			e.printStackTrace();
		}
			
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Statistics sessions are ended on pause and started again on resume.
		StatisticsHelper.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.startSession(this);
	}
	
	
}
