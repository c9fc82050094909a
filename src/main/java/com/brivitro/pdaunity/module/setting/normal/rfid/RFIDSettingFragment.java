/*
 * Settings screen for an RFID reader's scan speed and scan power. initView wires two rows to
 * choice dialogs and starts the RFIDDevice singleton with empty callbacks. It then reads the
 * current speed and power and passes them through setSpeed and setPower, which write the value to
 * the device and update the label. Each dialog maps the picked list index to a value in ms or dBm.
 * onDestroy shuts the device down after the fragment's own teardown.
 */
package com.brivitro.pdaunity.module.setting.normal.rfid;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.rfid.sdk.RFIDDevice;
import com.brivitro.rfid.sdk.interfaces.RFIDDeviceCallback;

public class RFIDSettingFragment extends SupportFragment {

    private TextView mTxtLongScanSpeed;

    private TextView mTxtScanPower;

    @Override
    protected int getContentView() {
        return R.layout.fragment_setting_normal_rfid;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Both labels must be found before the setSpeed and setPower calls at the end of initView,
        // since those write to them.
        mTxtLongScanSpeed = (TextView) findViewById(R.id.txt_scan_speed);
        findViewById(R.id.scan_speed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLongScanSpeed();
            }
        });

        mTxtScanPower = (TextView) findViewById(R.id.txt_scan_power);
        findViewById(R.id.scan_power).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectScanPower();
            }
        });

        // Callbacks are empty because this screen only changes settings and ignores scanned tags
        // and power results.
        RFIDDevice.getInstance().init(getContext(), new RFIDDeviceCallback() {
            @Override
            public void onScan(String data) {

            }

            @Override
            public void initPowerResult(boolean power) {

            }
        });

        // Current values are written back unchanged and shown, e.g. a speed of 1000 is set again
        // and labelled "1000ms".
        setSpeed((long) RFIDDevice.getInstance().getScanSpeed());
        setPower((long) RFIDDevice.getInstance().getScanPower());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Device shutdown is paired with the init in initView.
        RFIDDevice.getInstance().onDestroy();
    }

    //选择长扫时间
    private void selectLongScanSpeed() {
        // Labels and switch cases must stay in the same order, since the dialog reports only the
        // index.
        String[] array = {"800ms", "1000ms", "1200ms", "1400ms", "1600ms", "1800ms", "2000ms"};
        new AlertDialog.Builder(getContext())
                .setTitle("请选择扫描速度")
                .setItems(array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 2 gives setSpeed(1200); closing the dialog without a pick calls
                        // nothing, so the old value stays.
                        switch (which) {
                            case 0:
                                setSpeed(800);
                                break;
                            case 1:
                                setSpeed(1000);
                                break;
                            case 2:
                                setSpeed(1200);
                                break;
                            case 3:
                                setSpeed(1400);
                                break;
                            case 4:
                                setSpeed(1600);
                                break;
                            case 5:
                                setSpeed(1800);
                                break;
                            case 6:
                                setSpeed(2000);
                                break;
                        }
                    }
                })
                .show();
    }

    private void selectScanPower() {
        // Nine entries matched by cases 0 to 8, e.g. index 3 gives setPower(21).
        String[] array = {"10dBm", "15dBm", "20dBm", "21dBm", "22dBm", "23dBm", "24dBm", "25dBm", "30dBm"};
        new AlertDialog.Builder(getContext())
                .setTitle("请选择扫描功率")
                .setItems(array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                setPower(10);
                                break;
                            case 1:
                                setPower(15);
                                break;
                            case 2:
                                setPower(20);
                                break;
                            case 3:
                                setPower(21);
                                break;
                            case 4:
                                setPower(22);
                                break;
                            case 5:
                                setPower(23);
                                break;
                            case 6:
                                setPower(24);
                                break;
                            case 7:
                                setPower(25);
                                break;
                            case 8:
                                setPower(30);
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Device and label are updated together; the long is narrowed to int, which fits every value
     * passed here.
     */
    private void setSpeed(long times) {
        RFIDDevice.getInstance().setScanSpeed((int) times);
        mTxtLongScanSpeed.setText(times + "ms");
    }

    /**
     * Same pattern as setSpeed, labelled in dBm, e.g. 25 shows "25dBm".
     */
    private void setPower(long power) {
        RFIDDevice.getInstance().setScanPower((int) power);
        mTxtScanPower.setText(power + "dBm");
    }

}
