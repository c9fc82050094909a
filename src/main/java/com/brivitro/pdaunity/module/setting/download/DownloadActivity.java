/*
 * Download-center screen, registered with the router as DOWNLOAD in the Setting group. It hosts
 * DownloadFragment as its only fragment. After the base setup it sets the title and sends the
 * title bar's back button to onBack().
 */
package com.brivitro.pdaunity.module.setting.download;

import android.view.View;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * 下载中心
 */
@Router(group = "Setting", name = "DOWNLOAD", desc = "下载中心")
public class DownloadActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return DownloadFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("下载中心");
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }
}
