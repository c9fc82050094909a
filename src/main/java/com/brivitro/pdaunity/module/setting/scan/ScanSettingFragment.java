/*
 * Lets the user view and change three scan options kept in the persisted Settings object: long
 * scan on or off, the long-scan interval, and quick scan on or off. initView binds the clickable
 * rows and loads Settings to seed both switches and the interval label. Each change reads Settings
 * from TinySet, updates one field and writes the whole object back. Long-scan and interval changes
 * are also applied to the PDAScanDrive singleton at once. Quick scan changes only after the user
 * confirms a dialog.
 */
package com.brivitro.pdaunity.module.setting.scan;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.tinyset.TinySet;

public class ScanSettingFragment extends SupportFragment {

    private Switch mSwLongScan;
    private TextView mTxtLongScanSpeed;
    private Switch mQuickScanSwitch;

    @Override
    protected int getContentView() {
        return R.layout.fragment_setting_scan;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // The whole row takes the click, not the switch itself; the code flips the switch and then
        // passes its new state to openLongScan.
        mSwLongScan = (Switch) findViewById(R.id.sw);
        findViewById(R.id.long_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSwLongScan.setChecked(!mSwLongScan.isChecked());
                openLongScan(mSwLongScan.isChecked());
            }
        });
        mTxtLongScanSpeed = (TextView) findViewById(R.id.txt_scan_speed);
        findViewById(R.id.scan_speed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLongScanSpeed();
            }
        });

        mQuickScanSwitch = (Switch) findViewById(R.id.switch_quick_scan);
        findViewById(R.id.quick_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dialog wording depends on the current state. The switch is not flipped
                // here; it changes only if the positive button is pressed.
                if (mQuickScanSwitch.isChecked()) {
                    showSelectDialog("关闭“极速扫描”模式系统将自动启用错发、实名等提醒功能，但会导致扫描速度减缓，是否继续关闭？", "继续关闭");
                }else {
                    showSelectDialog("开启“极速扫描”模式将提高扫描速度，但会关闭错发、实名校验等提醒功能，是否继续开启？", "继续开启");
                }
            }
        });

        Settings settings = TinySet.get(Settings.class);
        mSwLongScan.setChecked(settings.open_long_scan);
        mQuickScanSwitch.setChecked(settings.open_quick_scan);
        // This goes through setSpeed rather than only setting the label, so the stored interval is
        // also sent to the driver and saved again each time the view is built.
        setSpeed(settings.scanSpeed);
    }

    private void showSelectDialog(String message, String okBtnText){
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton("取消", null)
                .setPositiveButton(okBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Flips the switch and saves its new state; for example, going from
                        // checked to unchecked saves open_quick_scan as false.
                        mQuickScanSwitch.setChecked(!mQuickScanSwitch.isChecked());
                        openQuickScan(mQuickScanSwitch.isChecked());
                    }
                }).show();
    }

    /**
     * Only persists the flag; unlike openLongScan, it makes no driver call.
     */
    private void openQuickScan(boolean isOpen) {
        Settings settings = TinySet.get(Settings.class);
        settings.open_quick_scan = isOpen;
        TinySet.set(settings);
    }

    private void openLongScan(boolean open) {
        Settings settings = TinySet.get(Settings.class);
        settings.open_long_scan = open;
        TinySet.set(settings);
        // The flag is written before the driver is started or stopped.
        if (open) {
            PDAScanDrive.getInstance().startAutoScan();
        }else {
            PDAScanDrive.getInstance().stopAutoScan();
        }
    }

    private void selectLongScanSpeed() {
        new AlertDialog.Builder(getContext())
                .setTitle("请选择扫描速度")
                .setItems(new CharSequence[]{"100ms", "200ms", "300ms", "500ms", "1000ms", "2000ms"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Maps the list position to milliseconds, for example which 3 becomes 500.
                        // An index outside 0 to 5 changes nothing.
                        if (which == 0) {
                            setSpeed(100);
                        }else if (which == 1) {
                            setSpeed(200);
                        }else if (which == 2) {
                            setSpeed(300);
                        }else if (which == 3) {
                            setSpeed(500);
                        }else if (which == 4) {
                            setSpeed(1000);
                        }else if (which == 5) {
                            setSpeed(2000);
                        }
                    }
                }).show();
    }

    private void setSpeed(long speed) {
        // Updates the label, then the driver, then Settings.scanSpeed, in that order. The value is
        // in milliseconds, so 1000 is shown as "1000ms".
        mTxtLongScanSpeed.setText(speed + "ms");
        PDAScanDrive.getInstance().setAutoScanSpeed(speed);
        Settings settings = TinySet.get(Settings.class);
        settings.scanSpeed = speed;
        TinySet.set(settings);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the scan driver each time this screen leaves the foreground.
        PDAScanDrive.getInstance().onPause();
    }
}
