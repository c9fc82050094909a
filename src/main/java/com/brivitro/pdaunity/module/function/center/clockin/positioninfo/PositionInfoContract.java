/*
 * Pairs the post-list presenter with its view: the presenter loads the posts for the current team
 * leader, and the view shows them, shows toasts or closes the page.
 */
package com.brivitro.pdaunity.module.function.center.clockin.positioninfo;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.http.rpto.pdazto.PositiionInfoRPTO;
import com.brivitro.pdaunity.component.support.menu.MenuItem;

import java.util.List;

public class PositionInfoContract {

    interface Presenter extends MvpPresenter<View> {
      void queryPostByLeaderId();
    }

    interface View extends MvpView {
        void showLongToast(String msg);

        void finish();

        void refreshView(List<PositiionInfoRPTO> list);


        void addData(MenuItem menuItem);
    }
}
