/*
 * Pairs the statistics fragment with its presenter: the fragment calls search with the operator
 * code, a time range and a scan type, and the presenter answers with showResult, passing one
 * ListItem per scan type found.
 */
package com.brivitro.pdaunity.module.query.performance;

import com.brivitro.mvp.annotations.UseAsync;
import com.brivitro.mvp.annotations.UseHandler;
import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;

import java.util.List;

public class PerformanceStatisticsContract {
    interface View extends MvpView {
        /**
         * 显示结果
         */
        @UseHandler
        void showResult(List<ListItem> list);
    }

    interface Presenter extends MvpPresenter<PerformanceStatisticsContract.View> {
        /**
         * 查询
         *
         * @param scanType
         * int 扫描类型枚举值，0 为全部
         */
        @UseAsync
        void search(String scanMan, Long startTime, Long endTime, int scanType);
    }
}
