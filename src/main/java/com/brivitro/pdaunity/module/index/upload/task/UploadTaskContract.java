/*
 * MVP contract for the list of records not yet uploaded. The view asks the presenter for one page
 * filtered by a time index and a scan-type index. The presenter hands the matching upload-pool
 * rows back through showList.
 */
package com.brivitro.pdaunity.module.index.upload.task;

import com.brivitro.mvp.annotations.UseAsync;
import com.brivitro.mvp.annotations.UseHandler;
import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;

import java.util.List;

public class UploadTaskContract {
    interface Presenter extends MvpPresenter<View> {

        @UseAsync
        void queryScanRecord(int page, int size, int currTimeIndex, int currScanTypeIndex);

    }

    interface View extends MvpView {

        @UseHandler
        void showList(List<TUploadPool> list);

    }
}
