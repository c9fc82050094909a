/*
 * Hosts RFIDSettingFragment as its only page under the routed NORMAL_RFID setting entry, with a
 * fixed title.
 */
package com.brivitro.pdaunity.module.setting.normal.rfid;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(desc = "RFID设置", group = "Setting", name = "NORMAL_RFID")
public class RFIDSettingActivity extends OneFragmentActivity {
    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // Returns the class, not an instance; the base activity creates it.
        return RFIDSettingFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("RFID设置");
    }
}
