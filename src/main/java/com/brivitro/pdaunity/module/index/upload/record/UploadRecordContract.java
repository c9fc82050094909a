/*
 * Contract between the upload-record screen and its presenter. The presenter runs a paged query
 * filtered by time and scan type, then hands the rows back to the view through showList.
 */
package com.brivitro.pdaunity.module.index.upload.record;

import com.brivitro.mvp.annotations.UseAsync;
import com.brivitro.mvp.annotations.UseHandler;
import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;

import java.util.List;

public class UploadRecordContract {

    interface View extends MvpView {

        @UseHandler
        void showList(List<TUploadPool> list);

    }

    interface Presenter extends MvpPresenter<View> {

        @UseAsync
        void queryScanRecord(int currPage, int pageSize, int timeType, int scanType);

    }

}
