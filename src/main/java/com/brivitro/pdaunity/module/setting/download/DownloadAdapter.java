/*
 * Lists ApkInfoRPTO entries, with DownloadHolder given as the holder class that binds each row.
 */
package com.brivitro.pdaunity.module.setting.download;

import com.brivitro.pdaunity.component.http.rpto.scansh.ApkInfoRPTO;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class DownloadAdapter extends SimpleQuickAdapter<ApkInfoRPTO, DownloadHolder> {

    public DownloadAdapter() {
        super(DownloadHolder.class);
    }
}
