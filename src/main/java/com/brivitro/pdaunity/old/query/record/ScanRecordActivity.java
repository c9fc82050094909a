/*
 * Lists the current user's locally stored scan records, filtered by the scan type chosen in the
 * spinner, and searches them by bill or bag number. Every query goes through queryBillNum, which
 * picks one lookup, merges standard and eBay records in some branches, relabels certain rows and
 * hands the list to the adapter. onResume and the checkbox choose between unuploaded and by-type
 * listings, while the query button, the Enter key and scanner input run a number search. initDatas
 * must fill idlist before any query, because the spinner position is mapped through it.
 */
package com.brivitro.pdaunity.old.query.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanActivity;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.old.query.R;
import com.brivitro.pdaunity.old.query.adapter.ScannerRecorderAdapter;
import com.brivitro.pdaunity.old.query.db.dbhelper.ListViewItemModle;
import com.brivitro.pdaunity.old.query.db.dbhelper.TmsEBayScanData;
import com.brivitro.pdaunity.old.query.db.dbhelper.TmsScanData;
import com.brivitro.pdaunity.old.query.db.dbhelper.TmsScanDataDispatch;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.annotations.Router;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@Router(group = "OldQuery", name = "QUERY_SCAN_RECORD", desc = "扫描记录")
public class ScanRecordActivity extends AbsScanActivity {

    private static final String TAG = "ScanRecordActivity";
    /**
     * Passed as a string for the second paging argument by every query call except the Enter-key
     * search, which passes 0.
     */
    public static final int OFFSET_Y = 100000;

    /**
     * Rows shown in the list; queryBillNum replaces this reference and then hands the new list to
     * the adapter with setList.
     */
    List<ListViewItemModle> list = new ArrayList<ListViewItemModle>();

    List<ListViewItemModle> eBayList = new ArrayList<ListViewItemModle>();

    Button mConfirm;

    Spinner mQueryOrderSpinner;

    CheckBox mCheckboxData;
    EditText mQueryOrderBillNumber;
    ListView mQueryOrderListView;
    private ScannerRecorderAdapter itemAdaapter;
    protected TextView leftText;
    private ArrayList<String> idlist;
    /**
     * User key made of the company code, a dot and the user code, built once in onCreate and
     * passed to every TmsScanData and TmsEBayScanData query.
     */
    private String mLoginUser;
    int offSetX = 0;
    Boolean checkBoxChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_order_number_delete);

        mLoginUser = getLoginUser();

        initViews();
        initDatas();
        initListener();
    }

    protected String getLoginUser() {
        // The login token is read from TinySet; for company code C1 and user code U9 the result is
        // C1.U9.
        Token token = TinySet.get(Token.class);
        return token.u_company_code + "." + token.u_code;
    }


    @Override
    public void onResume() {
        // Each resume reloads the list: a checked box lists unuploaded records, otherwise records
        // of the selected scan type; the two flags are always opposite, so exactly one branch
        // runs.
        super.onResume();

        // 默认按扫描类型查询
        queryBillNum(null, false, mCheckboxData.isChecked(), !mCheckboxData.isChecked(), 0, OFFSET_Y);
    }

    @Override
    public void onScan(String code) {
        // The scanned code is also put into the input field, so a later button press or Enter
        // repeats the same search.
        mQueryOrderBillNumber.setText(code);
        queryBillNum(code, true, false, false, 0, OFFSET_Y);
    }

    private void initViews() {
        mConfirm = (Button) findViewById(R.id.confirm);
        mConfirm.setVisibility(View.GONE);
        mQueryOrderSpinner = (Spinner) findViewById(R.id.query_order_spinner);
        mCheckboxData = (CheckBox) findViewById(R.id.checkbox_data);
        mQueryOrderBillNumber = (EditText) findViewById(R.id.query_order_bill_number);
        mQueryOrderListView = (ListView) findViewById(R.id.query_order_listView);
        leftText = (TextView) findViewById(R.id.leftText);
        leftText.setText("扫描记录");

        itemAdaapter = new ScannerRecorderAdapter(this, list);
        mQueryOrderListView.setAdapter(itemAdaapter);
    }

    private void initDatas() {
        // The loop appends the same 32 codes once per string in item_scantype, so when the array
        // is not empty, idlist positions 0 to 31 hold these codes in this order; with an empty
        // array idlist stays empty.
        String[] strs = getResources().getStringArray(R.array.item_scantype);

        idlist = new ArrayList<>();
        for (int i = 0; i < strs.length; i++) {
            idlist.add("0");
            idlist.add("1");
            idlist.add("2");
            idlist.add("3");
            idlist.add("4");
            idlist.add("5");
            idlist.add("100");
            idlist.add("7");
            idlist.add("8");
            idlist.add("9");
            idlist.add("10");
            idlist.add("12");
            idlist.add("13");
            idlist.add("110");
            idlist.add("14");
            idlist.add("20");
            idlist.add("30");
            idlist.add("22");
            idlist.add("24");
            idlist.add("25");
            idlist.add("39");
            idlist.add("16");
            idlist.add("17");
            idlist.add("120");
            idlist.add("121");
            idlist.add("201");
            idlist.add("202");
            idlist.add("203");
            idlist.add("103");
            idlist.add("104");
            idlist.add("102");
            idlist.add("101");
        }
    }

    private void initListener() {
        mCheckboxData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBoxChange = true;
                if (isChecked) {
                    queryBillNum(null, false, true, false, 0, OFFSET_Y);
                } else {
                    queryBillNum(null, false, false, true, 0, OFFSET_Y);
                }
            }
        });

        mQueryOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row only flips its checked mark and redraws the list; no record is
                // changed.
                ListViewItemModle model = (ListViewItemModle) itemAdaapter.getItem(position);
                model.setChecked(!model.isChecked());
                itemAdaapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }

        });

        findViewById(R.id.bt_query_billnum).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onQuery();
            }
        });

    }

    private String getSpinnerId() {
        // The selected item id is cast to int and used as the index into idlist; an id of 6, for
        // example, yields code 100.
        long id = mQueryOrderSpinner.getSelectedItemId();
        return idlist.get((int) id);
    }

    void onQuery() {
        String billNum = mQueryOrderBillNumber.getText().toString();
        // An empty field shows a prompt and runs no query; only this button path checks for it,
        // while scans and the Enter key search whatever text they have.
        if (TextUtils.isEmpty(billNum)) {
            Toast.makeText(this, "请输入运单号或包袋号！", Toast.LENGTH_SHORT).show();
        } else {
            queryBillNum(billNum, true, false, false, 0, OFFSET_Y);
        }
    }

    /**
     * The three flags are checked in order, and a later matching branch would overwrite list; the
     * callers in this class set at most one of them. The queries receive the offSetX parameter,
     * not the field.
     */
    private void queryBillNum(String billNum, boolean byBillNum, boolean notUploaded, boolean byScanType, int offSetX, int offSetY) {

        String scanTyep = getSpinnerId();
        this.offSetX = 0;

        if (byBillNum) {
            checkBoxChange = false;
            // A trimmed length of 10 or 8 is searched as a bag number with both paging offsets;
            // any other length, including an empty string, is searched as a bill number.
            if (billNum.trim().length() == 10 || billNum.trim().length() == 8) {
                Log.d(TAG, "queryBillNum: ");
                list = TmsScanData.getValuesForBagNumberandScanType(billNum, mLoginUser, scanTyep, offSetX + "", offSetY + "");
                eBayList = TmsEBayScanData.getValuesForBagNumberandScanType(billNum, mLoginUser, scanTyep, offSetX + "", offSetY + "");
                list.addAll(eBayList);
                listSort(list);
            } else {
                Log.d(TAG, "queryBillNum: ");
                // Scan type 121 reads the dispatch table with the fixed type 4 instead of the user
                // and spinner code, and skips the eBay merge and the sort.
                if (("121").equals(scanTyep)) {
                    list = TmsScanDataDispatch.getValuesForBillNumberandScanType(billNum, "4");
                } else {
                    list = TmsScanData.getValuesForBillNumberandScanType(billNum, mLoginUser, scanTyep);
                    eBayList = TmsEBayScanData.getValuesForBillNumberandScanType(billNum, mLoginUser, scanTyep);
                    list.addAll(eBayList);
                    listSort(list);
                }
            }
            // Only number searches show the not-found prompt; the listing branches show an empty
            // list without one.
            if (list.size() <= 0) {
                Toast toast = Toast.makeText(this, "没查到！", Toast.LENGTH_SHORT);
                toast.show();
            }

        }


        // 查询未上传的
        if (notUploaded) {
            // Unuploaded listings read only TmsScanData or the dispatch table, so no eBay records
            // are merged and the rows keep the order the query returned.
            if (("121").equals(scanTyep)) {
                list = TmsScanDataDispatch.getValuesNotUpload("4");
            } else {
                list = TmsScanData.getValuesNotUpload(mLoginUser, scanTyep, offSetX + "", offSetY + "");
            }
        }


        if (byScanType) {
            if (("121").equals(scanTyep)) {
                list = TmsScanDataDispatch.getValuesByScanType(mLoginUser, "4", offSetX + "", offSetY + "");
            } else {
                list = TmsScanData.getValuesByScanType(mLoginUser, scanTyep, offSetX + "", offSetY + "");
                eBayList = TmsEBayScanData.getValuesByScanType(mLoginUser, getSpinnerId(), offSetX + "", offSetY + "");
                list.addAll(eBayList);
                listSort(list);
            }
        }

        // Rows are relabelled by the scan type in field two. For 120, field one becomes
        // five/one/isDeal, so five A, one B and isDeal 1 show as A/B/1. For 201, 202, 203, 103,
        // 102 and 101 it becomes five/isDeal unless five is empty. Type 104 and every other type
        // keep field one unchanged.
        for (int i = 0; i < list.size(); i++) {
            if ("120".equals(list.get(i).getTwo())) {
                list.get(i).setOne(list.get(i).getFive() + "/" + list.get(i).getOne() + "/" + list.get(i).getIsDeal());
            } else if ("201".equals(list.get(i).getTwo()) || "202".equals(list.get(i).getTwo()) || "203".equals(list.get(i).getTwo()) ||
                    "103".equals(list.get(i).getTwo()) || "102".equals(list.get(i).getTwo()) || "101".equals(list.get(i).getTwo())) {
                if (TextUtils.isEmpty(list.get(i).getFive())) {
                    list.get(i).setOne(list.get(i).getOne());
                } else {
                    list.get(i).setOne(list.get(i).getFive() + "/" + list.get(i).getIsDeal());
                }
            } else if ("104".equals(list.get(i).getTwo())) {
                list.get(i).setOne(list.get(i).getOne());
            }
        }
        // setList comes before notifyDataSetChanged so that the redraw uses the new rows.
        itemAdaapter.setList(list);
        itemAdaapter.notifyDataSetChanged();
    }

    private void listSort(List<ListViewItemModle> list) {
        // Sorts in place, newest first, by field four parsed as yyyy-MM-dd HH:mm:ss; when either
        // time fails to parse, the stack trace is printed and the pair compares as equal.
        Collections.sort(list, new Comparator<ListViewItemModle>() {

            @Override
            public int compare(ListViewItemModle lhs, ListViewItemModle rhs) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateA, dateB;
                try {
                    dateA = format.parse(lhs.getFour());

                    dateB = format.parse(rhs.getFour());
                    if (dateA.getTime() > dateB.getTime()) {
                        return -1;
                    } else if (dateA.getTime() < dateB.getTime()) {
                        return 1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter on key-down runs a number search with the trimmed field text and offsets 0 and 0,
        // and consumes the event; the matching key-up returns false without reaching the base
        // class, so only the down event triggers a search.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            queryBillNum(mQueryOrderBillNumber.getText().toString().trim(), true, false, false, 0, 0);
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

}
