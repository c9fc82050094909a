/*
 * Pairs the detail screen's view and presenter: the presenter queries one record by id, upload
 * state and search type, and answers by handing the view an ExpandBuilder to display.
 */
package com.brivitro.pdaunity.module.query.search.detail;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.module.query.search.detail.widget.ExpandBuilder;
import com.brivitro.pdaunity.module.query.search.type.SearchType;

public class DetailInfoContract {

    interface View extends MvpView {

        void showRecordInfo(ExpandBuilder expandBuilder);
    }


    interface Presenter extends MvpPresenter<View> {

        void queryRecord(Long recordId, UploadState uploadState, SearchType searchType);
    }
}
