/*
 * Scan-record search screen: the user picks a scan type from a spinner and a start and end time,
 * and the matching records are loaded into a list with a total count beneath it. onCreate binds
 * the layout's widgets into fields inherited from QueryBaseActivity. onClick checks the time
 * range. query maps the spinner text back to a numeric scan-type code, which chooses both the data
 * source and the row adapter. The times are read from the text views on each query, so the text
 * shown in those fields at click time is what gets searched.
 */
package com.brivitro.pdaunity.old.query.search;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivitro.pdaunity.old.query.QueryBaseActivity;
import com.brivitro.pdaunity.old.query.R;
import com.brivitro.pdaunity.old.query.adapter.FourItemAdapter;
import com.brivitro.pdaunity.old.query.adapter.QueryThreeItemAdapter;
import com.brivitro.pdaunity.old.query.db.ScanType;
import com.brivitro.pdaunity.old.query.db.dbhelper.TmsRealNameScan;
import com.brivitro.pdaunity.old.query.db.dbhelper.TmsScanData;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "OldQuery", name = "QUERY_SCAN_SEARCH", desc = "扫描查询")
public class ScanSearchActivity extends QueryBaseActivity implements OnClickListener {
	/**
	 * Three-column adapter for the latest result set; it is rebuilt on every query except the
	 * real-name case, which binds a FourItemAdapter instead.
	 */
	QueryThreeItemAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_receipt);
		findViewById(R.id.query_receipt_query_button).setOnClickListener(this);
		spinner = (Spinner) findViewById(R.id.uery_receipt_spinner);
		startTimeEd = (TextView) findViewById(R.id.query_receipt_startdate);
		endTimeEd = (TextView) findViewById(R.id.query_receipt_enddate);
		startTimeEd.setOnClickListener(this);
		endTimeEd.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.query_receipt_listview);
		sunTextView = (TextView) findViewById(R.id.query_receipt_sum);
		initSpinner();
		initView("扫描查询");
	}

	/**
	 * 初始化下拉菜单
	 */
	private void initSpinner() {
		// Entries come from the item_scantype2 array, and query compares the selected text with
		// ScanType.getSanTypeString, so each entry must equal one of those strings exactly or no
		// branch in query is taken.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.item_scantype2));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.query_receipt_startdate) {
			// timeType is set before showDialog is called so the inherited dialog handling can
			// tell the start field from the end field.
			timeType = "startTime";
			showDialog();
		} else if (id == R.id.query_receipt_enddate) {
			timeType = "endTime";
			showDialog();
		} else if (id == R.id.query_receipt_query_button) {
			startTime = startTimeEd.getText().toString();
			endTime = endTimeEd.getText().toString();
			// Times are compared as strings, character by character, so the order is chronological
			// only when both share one fixed-width, most-significant-first format; equal strings
			// pass and give a zero-length range.
			if (endTime.compareTo(startTime) < 0) {
				showAlertDialog("结束时间必须大于开始时间");
			} else {
				query(spinner.getSelectedItem().toString());
			}
		} else if (id == R.id.rl_back) {
			queryBack();
		}
	}

	/**
	 * 查询方法
	 *
	 * @param spinnerText
	 *            扫描类型，下拉菜单中的数据
	 */
	protected void query(String spinnerText) {
		// Times are read again here so that query also gets current values when it is called
		// without going through onClick.
		startTime = startTimeEd.getText().toString();
		endTime = endTimeEd.getText().toString();
		// Each branch turns the displayed type name back into its numeric code, which the data
		// layer receives as a string; for example, the name returned for 12 selects getData("12",
		// ...). If two codes ever shared a name, the first one listed would win. If no name
		// matches, list keeps its earlier content and that content is what gets bound below.
		if (ScanType.getSanTypeString(1).equals(spinnerText)) {
			list = TmsScanData.getData("1", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(12).equals(spinnerText)) {
			list = TmsScanData.getData("12", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(2).equals(spinnerText)) {
			list = TmsScanData.getData("2", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(20).equals(spinnerText)) {
			list = TmsScanData.getData("20", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(3).equals(spinnerText)) {
			list = TmsScanData.getData("3", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(30).equals(spinnerText)) {
			list = TmsScanData.getData("30", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(4).equals(spinnerText)) {
			list = TmsScanData.getData("4", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(8).equals(spinnerText)) {
			list = TmsScanData.getData("8", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(7).equals(spinnerText)) {
			list = TmsScanData.getData("7", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(9).equals(spinnerText)) {
			list = TmsScanData.getData("9", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(14).equals(spinnerText)) {
			list = TmsScanData.getData("14", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(13).equals(spinnerText)) {
			list = TmsScanData.getData("13", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(31).equals(spinnerText)) {
			list = TmsScanData.getData("31", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(5).equals(spinnerText)) {
			list = TmsScanData.getData("5", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(16).equals(spinnerText)) {
			list = TmsScanData.getData("16", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(17).equals(spinnerText)) {
			list = TmsScanData.getData("17", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(22).equals(spinnerText)) {
			list = TmsScanData.getData("22", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(120).equals(spinnerText)) {
			// Code 120 is the only branch that uses the auto-sort query instead of getData.
			list = TmsScanData.getDataForAutoSort("120", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(24).equals(spinnerText)) {
			list = TmsScanData.getData("24", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(10).equals(spinnerText)) {
			list = TmsScanData.getData("10", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(100).equals(spinnerText)) {
			list = TmsScanData.getData("100", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(110).equals(spinnerText)) {
			list = TmsScanData.getData("110", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(25).equals(spinnerText)) {
			list = TmsScanData.getData("25", getLoginUser(), startTime, endTime);
		} else if (ScanType.getSanTypeString(39).equals(spinnerText)) {
			// Real-name scans are fetched by time range alone, with no login user, and they need
			// four columns, so this branch binds its own adapter and count and returns before the
			// three-column adapter is built.
			list = TmsRealNameScan.getTimeDate(startTime, endTime);
			listView.setAdapter(new FourItemAdapter(this, list));
			sunTextView.setText("总量:" + list.size());
			return ;
		}
		// A new adapter is created each time rather than refreshing the old one, so the list
		// always reflects exactly the list just loaded.
		adapter = new QueryThreeItemAdapter(this, list);
		listView.setAdapter(adapter);
		sunTextView.setText("总量:" + list.size());
	}
}
