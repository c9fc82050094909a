/*
 * Declares the view and presenter contract for the problem-item scan. The presenter has a single
 * onComplete entry point. The view exposes the scan item handles, the captured picture paths, the
 * common-word values read from routing, and the error and completion hooks.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.photo.ScanInputPhoto;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

import java.util.List;

public class ProblemScanContract {

    /**
     * Besides UI hooks, the view hands out the five scan item handles, so a presenter holding this
     * view can read their values directly.
     */
    interface View extends MvpView {

        void completeEnd();

        int getFunctionType();

        String getComWordId();

        int getComWordSystemTemplate();

        ScanControllerV1 getScanControllerV1();

        void setScanError(String msg);

        List<String> getPictures();

        ScanControllerV1.ItemUpdate<ScanInputSelect> getItemProblemType();

        ScanControllerV1.ItemUpdate<ScanInputSelect> getItemProblemReason();

        ScanControllerV1.ItemUpdate<ScanInputPhoto> getItemPickImage();

        ScanControllerV1.ItemUpdate<ScanInputEdit> getItemBillCode();

        ScanControllerV1.ItemUpdate<ScanTools> getItemScanTools();
    }

    interface Presenter extends MvpPresenter<ProblemScanContract.View> {
        void onComplete();
    }
}
