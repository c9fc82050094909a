/*
 * Declares the two sides of the function menu screen. The presenter pushes the full function list,
 * the saved favourites and the version label to the view. The view hands back the ordered
 * favourite types and the chosen version model, which the presenter saves and applies.
 */
package com.brivitro.pdaunity.module.index.more;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.module.index.more.my.MyFunctionItem;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.List;

public class FunctionContract {

    interface View extends MvpView {

        void initMyFunction(List<MyFunctionItem> list);

        void initFunction(List<MultiItemEntity> list);

        void openEdit();

        boolean hasEditModel();

        void showVersionModel(String model);

        /**
         * isShowMsg set to true means a choice made in the dialog also closes an open edit mode in
         * the favourites strip.
         */
        void showSwitchVersionModelDialog(boolean isShowMsg);
    }

    interface Presenter extends MvpPresenter<View> {

        void saveMyFunctionList(List<Integer> list);

        void clearMyFunction();

        void saveVersionModel(int model);

        void switchVersionModel(int model);
    }
}
