/*
 * Declares the detain list screen's view calls: show the rows, show a header with the row count,
 * or show an empty page. The presenter adds nothing beyond MvpPresenter.
 */
package com.brivitro.pdaunity.module.function.center.detainregister.list;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;

import java.util.List;

public class DetainListContract {
    interface View extends MvpView {

        void showDetainRegisterList(List<DetainListItem> items);

        void showHeader(int size);

        void showEmptyPage();

    }

    interface Presenter extends MvpPresenter<View> {

    }
}
