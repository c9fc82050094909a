/*
 * Shows the Bluetooth settings screen as a one-fragment activity that the router can open by name.
 * Scanner keys go to the device driver first. Both back paths set a router flag before the screen
 * closes.
 */
package com.brivitro.pdaunity.module.setting.normal.bluetooth;

import android.view.KeyEvent;
import android.view.View;

import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

@Router(name = "NORMAL_BLUETOOTH", group = "Setting", desc = "蓝牙设置")
public class BluetoothSettingActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return BluetoothSettingFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("蓝牙设置");
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
                public void onClick(View view) {
                onBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If PDAScanDrive.keyDown returns true, the key counts as handled and the activity's own
        // key handling is skipped.
        if(PDAScanDrive.getInstance().keyDown(keyCode,event)){
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBack() {
        // Stores blue_setting_back as true before super.onBack() runs, so the value is in place by
        // the time the screen closes.
        ZRouter.getInstance().with("blue_setting_back",true);
        super.onBack();
    }
}
