/*
 * Lists the posts led by the current team leader as a grid menu and opens clock-in for the tapped
 * post. The presenter is fetched in `onContinueCreate`, and `initView` immediately asks it to load
 * posts, so `initView` relies on that earlier step. The presenter pushes results back through
 * `refreshView`, and `finish` closes the page on errors. A tap maps the grid position back to the
 * stored list and routes to `ClockInActivity` with the post's name and code.
 */
package com.brivitro.pdaunity.module.function.center.clockin.positioninfo;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.http.rpto.pdazto.PositiionInfoRPTO;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.menu.MenuItem;
import com.brivitro.pdaunity.component.support.menu.grid.GridMenuAdapter;
import com.brivitro.pdaunity.component.support.menu.grid.GridMenuFragment;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.zrouter.ZRouter;

import java.util.List;

/**
 * <p>
 *     岗位信息
 * </p>
 */
@MVP(PositionInfoPresenter.class)
public class PositionInfoFragment extends GridMenuFragment implements PositionInfoContract.View{

    private  List<PositiionInfoRPTO> positionInfos;
    private PositionInfoContract.Presenter mPresenter;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // Must be set before `initView` runs, since that method calls the presenter.
        mPresenter= getMvp().getPresenter(PositionInfoContract.Presenter.class);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mPresenter.queryPostByLeaderId();
    }



    @Override
    public void addData(MenuItem menuItem) {
        getAdapter().addData(menuItem);
    }

    @Override
    public void showLongToast(String msg) {
        showToast(msg,Toast.LENGTH_LONG);
    }

    @Override
    public void finish() {
        if(getActivity()!=null) {
            getActivity().finish();
        }
    }

    @Override
    public void refreshView(List<PositiionInfoRPTO> list) {
        // Kept so a clicked grid position can be mapped back to its post; the mapping holds only
        // while adapter order matches this list's order.
        positionInfos=list;
        for (PositiionInfoRPTO positiionInfoRPTO : list) {
            getAdapter().addData(new MenuItem(R.drawable.icon_center_position, positiionInfoRPTO.postName));
        }
        getAdapter().notifyDataSetChanged();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
        super.onItemClick(adapter, view, position);
        // Uses the adapter position as a direct index into `positionInfos`.
        PositiionInfoRPTO positiionInfoRPTO=positionInfos.get(position);
        if(positiionInfoRPTO==null){
         return;
        }
        // Target activity is addressed by class-name string, and the extras are keyed "post_name"
        // and "post_code".
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.clockin.ClockInActivity")
                .with("post_name", positiionInfoRPTO.postName)
                .with("post_code",positiionInfoRPTO.postCode)
                .jump();
    }
}
