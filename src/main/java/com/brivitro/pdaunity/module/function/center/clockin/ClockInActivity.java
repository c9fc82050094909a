/*
 * Runs an attendance clock-in screen that hosts one fragment and reads NFC cards. The post name
 * and code come from the router bundle. The name becomes the title, and both are passed to the
 * fragment. While the screen is resumed, NFC foreground dispatch sends tag intents to onNewIntent.
 * There the card id is turned into a hex string and handed to the fragment. If NFC cannot be
 * opened, the screen closes.
 */
package com.brivitro.pdaunity.module.function.center.clockin;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.widget.TextView;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.utils.NFCUtil;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionCenter", name = "CLOCK_IN_ACTIVITY", desc = "考勤打卡")
public class ClockInActivity extends OneFragmentActivity {
    private NFCUtil mNfcUtil;

    private String postCode, postName;

    private TextView mTvNFC;

    @Override
    protected void initView() {
        super.initView();
        // Both values are cast directly to String from the router bundle, which must already hold
        // them when the view is built.
        postName = (String) ZRouter.getInstance().getBundle().get("post_name");
        postCode = (String) ZRouter.getInstance().getBundle().get("post_code");
        setTitle(postName);
        if (getFragment() instanceof ClockInFragment) {
            ((ClockInFragment) getFragment()).setPostInfo(postName, postCode);
        }
        mNfcUtil = NFCUtil.getInstance(this);
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return ClockInFragment.class;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If NFC is unavailable or off, it shows the hint text (when there is one) and closes the
        // screen.
        mNfcUtil.NfCCheck(ClockInActivity.this, new NFCUtil.OnNFCOpenListener() {

            @Override
            public void onNFCopenResult(boolean success, String openSet) {
                if (!success) {
                    if (!TextUtils.isEmpty(openSet)) {
                        showToast(openSet);
                    }
                    ClockInActivity.this.finish();
                }
            }
        });
        // Foreground dispatch is turned on in onResume and off in onPause. This pairing keeps it
        // active only while the screen is in the foreground.
        if (NFCUtil.mNfcAdapter != null) {
            NFCUtil.mNfcAdapter.enableForegroundDispatch(ClockInActivity.this, NFCUtil.mPendingIntent,
                    NFCUtil.mIntentFilter, NFCUtil.mTechList);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (NFCUtil.mNfcAdapter != null) {
            NFCUtil.mNfcAdapter.disableForegroundDispatch(ClockInActivity.this);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared static adapter state held by NFCUtil before the activity is destroyed.
        NFCUtil.resetAdapter();
        super.onDestroy();
    }

    /**
     * 接收卡
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Card reads are ignored unless the hosted fragment is a ClockInFragment; intents without
        // a tag or with no hex id are dropped.
        if (getFragment() instanceof ClockInFragment) {
            final Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) {
                String Id_dex = NFCUtil.getInstance(this).ByteArrayToHexString(tag.getId());
                if (Id_dex != null) {
                    ((ClockInFragment) getFragment()).onNFCResult(Id_dex);
                }
            }
        }
    }
}
