/*
 * RFID reader test list. One button starts and stops scanning through the inherited RFID base,
 * each code the reader reports is appended to a simple text adapter, and a dialog appears if the
 * module fails to power up. Regular scans arriving through onScan are not used.
 */
package com.brivitro.pdaunity.module.setting.devtools.rfid;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.brivitro.pdaunity.base.adapter.SimpleArrayTextAdapter;
import com.brivitro.pdaunity.component.scanui.v1.rfid.AbsRFIDListFragment;
import com.brivitro.pdaunity.module.setting.R;

public class RFIDTestFragment extends AbsRFIDListFragment<SimpleArrayTextAdapter> {

    private Button mBtnStart;

    @Override
    protected int getContentView() {
        return R.layout.fragment_rfid_test;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mBtnStart = (Button) findViewById(R.id.btn_start);
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is set after the state changes, so it names the next action: "结束扫描"
                // while scanning and "开始扫描" when stopped.
                if(isRFIDScanning()){
                    stopRFIDScan();
                    mBtnStart.setText("开始扫描");
                }else {
                    startRFIDScan();
                    mBtnStart.setText("结束扫描");
                }
            }
        });

        // The starting label assumes scanning is off when the view is created.
        mBtnStart.setText("开始扫描");
    }

    @Override
    protected SimpleArrayTextAdapter setupAdapter() {
        return new SimpleArrayTextAdapter();
    }

    @Override
    public void onScan(String data) {

    }

    @Override
    public void onRFIDScan(String code) {
        // Each read adds the code as a new row.
        getAdapter().addData(code);
    }

    @Override
    public void onInitPower(boolean isSuccess) {
        // Only a failed power-up is reported; success shows nothing.
        if(!isSuccess){
            (new AlertDialog.Builder(getContext()))
                    .setTitle("提示")
                    .setMessage("RFID模块加载失败!\n尝试退出重新进入该功能 或 尝试重新安装RFID后壳.\n如有疑问可小吉工作台下工单咨询.")
                    .create()
                    .show();
        }
    }
}
