/*
 * Looks up the tracking history for one bag code and shows it as a paged two-column list of time
 * and record. A scanned barcode only fills the code field, and the query button triggers a reload.
 * The load override reads the code, runs the request on a pool thread, and hands the response to
 * handle, which posts back to the UI thread to either fill the list or show a toast. RFID tag
 * reads are ignored.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.query;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.efbagpda.EfbagpdaRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.rfid.RFIDRecordRPTO;
import com.brivitro.pdaunity.component.scanui.v1.rfid.AbsRFIDLoadMoreListFragment;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.component.support.widget.TableHeaderView;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.module.function.center.R;

import java.util.List;

public class RecycleBagQueryFragment extends AbsRFIDLoadMoreListFragment<RecycleBagAdapter> {

    private TableHeaderView   mTableHeader;
    private EditText          mEdtBagCode;
    private Button            mBtnQuery;

    /**
     * Scanning only replaces the field text, so the lookup does not start until the query button
     * is pressed.
     */
    @Override public void onScan(String scannedBarcode) {
        mEdtBagCode.setText(scannedBarcode);
    }

    /**
     * Only a failed power-up is reported, with a dialog; a successful one shows nothing.
     */
    @Override public void onInitPower(boolean isSuccess) {
        if (!isSuccess) {
            new android.app.AlertDialog.Builder(getContext()).setTitle("提示").setMessage("RFID模块加载失败!\n尝试退出重新进入该功能 或 尝试重新安装RFID后壳.").create().show();
        }
    }

    @Override protected int getContentView() {
        return R.layout.fragment_recycle_bag_batch_num_query;
    }


    @Override protected void initView(View view) {
        super.initView(view);

        mTableHeader = (TableHeaderView) findViewById(R.id.table_header);
        mTableHeader.createTitle(new TableHeader("时间", 1));
        mTableHeader.createTitle(new TableHeader("跟踪记录", 2));

        mEdtBagCode = (EditText) findViewById(R.id.edt_bag_code);

        mBtnQuery = (Button) findViewById(R.id.btn_query);
        mBtnQuery.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                reload();
            }
        });

        // Each request asks for 50 records, because getPageSize returns this value when the query
        // is built.
        setPageSize(50);
    }

    @Override protected RecycleBagAdapter setupAdapter() {
        return new RecycleBagAdapter();
    }

    @Override public void load() {
        // The code is read on the calling thread before dispatch, so the worker uses only this
        // captured string and never touches the view.
        final String code = mEdtBagCode.getText().toString();
        // An empty code shows a toast and sends no request.
        if (TextUtils.isEmpty(code)) {
            showToast("请输入环保袋编号");
            return;
        }

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override public void run() {
                // The page and page size are read here on the worker thread when the task runs,
                // not at the moment load was called.
                ZTOResponse<List<RFIDRecordRPTO>> response = HttpManager.get(EfbagpdaRequest.class)
                        .queryRFIDRecord(getPage(), getPageSize(), code);
                // The response is read only after execute returns, so that call has to finish the
                // request before handle runs.
                response.execute();
                handle(response);
            }
        });
    }

    private void handle(final ZTOResponse<List<RFIDRecordRPTO>> response) {
        // Results are posted back because setListData and showToast update views, which must
        // happen on the UI thread.
        post(new Runnable() {
            @Override public void run() {
                // There are two checks. A network-level failure and a false status in the returned
                // data each show a toast and leave the list unchanged.
                if (response.isSucc()) {
                    if (response.getData().isStatus()) {
                        Log.d(TAG, "记录：" + response.getData().getResult().size());
                        setListData(response.getData().getResult());
                    } else {
                        showToast(response.getData().getMessage());
                    }
                } else {
                    showToast("网络异常");
                }
            }
        });

    }

    @Override public void onRFIDScan(String s) {}
}
