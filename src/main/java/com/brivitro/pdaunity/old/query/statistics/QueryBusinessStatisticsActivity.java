/*
 * Performance statistics screen: for a chosen time range it shows one row for each scan type that
 * the logged-in user has records of, holding the type's display name, its scan count and its
 * upload count. onClick checks the range and stores it in startTime and endTime, which query then
 * reads, so query relies on onClick having set them first. An empty result shows a short notice
 * through a single reused Toast.
 */
package com.brivitro.pdaunity.old.query.statistics;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivitro.pdaunity.old.query.QueryBaseActivity;
import com.brivitro.pdaunity.old.query.R;
import com.brivitro.pdaunity.old.query.adapter.ThreeItemQueryStatisticsAdapter;
import com.brivitro.pdaunity.old.query.db.ScanType;
import com.brivitro.pdaunity.old.query.db.dbhelper.ListViewItemModle;
import com.brivitro.pdaunity.old.query.db.dbhelper.TmsScanData;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router(group = "OldQuery", name = "QUERY_BUSINESS_STATISTICS", desc = "业绩统计")
public class QueryBusinessStatisticsActivity extends QueryBaseActivity {

	/**
	 * Scratch reference only; each loop pass assigns a fresh instance, so rows already added are
	 * not overwritten.
	 */
	ListViewItemModle listViewItemModle = null;
	Map<String, String> map = new HashMap<>();
	int count = 0;
	ThreeItemQueryStatisticsAdapter adapter = null;
	/**
	 * Kept so that repeated empty queries update the one notice instead of creating a new Toast
	 * each time.
	 */
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_business_statistics);
		findViewById(R.id.query_statistics_query_button).setOnClickListener(this);
		startTimeEd = (TextView) findViewById(R.id.query_statistics_startdate);
		endTimeEd = (TextView) findViewById(R.id.query_statistics_enddate);
		startTimeEd.setOnClickListener(this);
		endTimeEd.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.query_statistics_listview);
		initView("业绩统计");
	}

	protected void query() {
		list = new ArrayList<>();
		// Type codes come back as strings; each is parsed to int only to look up its name and is
		// passed unchanged to the count queries, so a non-numeric code makes parseInt throw
		// NumberFormatException.
		List<String> scanTypeList = TmsScanData.getScanType(startTime, endTime, getLoginUser());
		for (int i = 0; i < scanTypeList.size(); i++) {
			listViewItemModle = new ListViewItemModle();
			listViewItemModle.setOne(ScanType.getSanTypeString(Integer.parseInt(scanTypeList.get(i))));
			// Each type costs two more data-layer calls, so n types mean 1 + 2n queries in total.
			listViewItemModle
					.setTwo(TmsScanData.getScanCountForScanType(startTime, endTime, getLoginUser(), scanTypeList.get(i)));
			listViewItemModle
					.setThree(TmsScanData.getUploadForScanType(startTime, endTime, getLoginUser(), scanTypeList.get(i)));
			list.add(listViewItemModle);
		}
		adapter = new ThreeItemQueryStatisticsAdapter(this, list);
		listView.setAdapter(adapter);

		// size is never negative, so this branch is simply the empty-result case.
		if (list.size() <= 0) {
			if (toast != null) {
				toast.setText("没有查到记录。");
				toast.setDuration(Toast.LENGTH_SHORT);

				toast.show();
			} else {
				toast = Toast.makeText(QueryBusinessStatisticsActivity.this, "没有查到记录。", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	@Override
	protected void queryBack() {
		super.queryBack();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.query_statistics_startdate) {
			timeType = "startTime";
			showDialog();
		} else if (id == R.id.query_statistics_enddate) {
			timeType = "endTime";
			showDialog();
		} else if (id == R.id.query_statistics_query_button) {
			// Stored in the shared fields that query reads, because query does not read the views
			// itself.
			startTime = startTimeEd.getText().toString();
			endTime = endTimeEd.getText().toString();
			if (endTime.compareTo(startTime) < 0) {
				showAlertDialog("结束时间必须大于开始时间");
			} else {
				query();
			}
		} else if (id == R.id.rl_back) {
			queryBack();
		}
	}

}
