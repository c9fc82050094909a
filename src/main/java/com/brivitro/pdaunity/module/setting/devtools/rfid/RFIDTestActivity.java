/*
 * Routed RFID test screen in the Setting group. It sets its title and shows RFIDTestFragment as
 * its single fragment.
 */
package com.brivitro.pdaunity.module.setting.devtools.rfid;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Setting",
        name = "RFID_TEST",
        desc = "RFID测试")
public class RFIDTestActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // The fragment drives the reader; this activity only sets the title.
        return RFIDTestFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("RFID测试");
    }
}
