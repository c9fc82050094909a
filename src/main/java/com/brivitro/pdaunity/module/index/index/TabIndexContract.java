/*
 * Declares both sides of the home tab's presenter-view pair. The presenter offers initial loading
 * and an upload action. The view accepts the user name, notice texts, shortcut tiles, network
 * state, unread, uploaded and pending counts, the upload button's state and visibility, and an
 * unread-message dialog. TabIndexFragment implements the view, calls init during setup and calls
 * upload from the header.
 */
package com.brivitro.pdaunity.module.index.index;

import com.brivitro.mvp.annotations.UseHandler;
import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.notify.TNotifyMessage;
import com.brivitro.pdaunity.module.index.index.list.TabIndexFunction;

import java.util.List;

public class TabIndexContract {
    interface Presenter extends MvpPresenter<View> {
        void init();

        void upload();
    }

    interface View extends MvpView {
        void setUserName(String name);

        @UseHandler
        void setNotifyList(List<String> list);

        void initMyFunction(List<TabIndexFunction> functions);

        void setNoNetworkEnable(boolean enable);

        @UseHandler
        void setNotifyNoReadCount(long count);

        @UseHandler
        void setUploadCount(long count);

        @UseHandler
        void setNoUploadCount(long count);

        @UseHandler
        void setUploadButtonState(boolean enable);

        @UseHandler
        void showUploadButton(boolean show);

        @UseHandler
        void showNoReadMessageDialog(long count, List<TNotifyMessage> messages);
    }
}
