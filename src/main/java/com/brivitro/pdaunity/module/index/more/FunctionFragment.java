/*
 * Shows a function menu in two parts: a favourites strip capped at seven icons and a grouped list
 * of every function for the current version model. Tapping a list item launches it, or, in edit
 * mode, adds it to or removes it from the favourites, and each item's del flag is kept in step
 * with the strip. When edit mode opens, the title bar shows a "完成" button. Confirming with that
 * button, or choosing 保存 on back press, passes the ordered function types to the presenter and
 * finishes the activity. The version row opens a dialog to pick "网点版" or "中心版". That choice is
 * limited by the company's center flag and function switches, and is then saved and reloaded
 * through the presenter.
 */
package com.brivitro.pdaunity.module.index.more;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.activity.titlebar.TitleBar;
import com.brivitro.pdaunity.base.dialog.MyAlertDialog;
import com.brivitro.pdaunity.base.fragment.MvpFragment;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIcon;
import com.brivitro.pdaunity.module.index.R;
import com.brivitro.pdaunity.module.index.more.list.FunctionItem;
import com.brivitro.pdaunity.module.index.more.list.FunctionView;
import com.brivitro.pdaunity.module.index.more.my.MyFunctionItem;
import com.brivitro.pdaunity.module.index.more.my.MyFunctionView;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 功能模块
 */
@MVP(FunctionPresenter.class)
public class FunctionFragment extends MvpFragment implements FunctionContract.View {

    /**
     * The favourites strip. Its edit mode drives the title bar button and the list's edit state,
     * and its icon order is the order that gets saved.
     */
    private MyFunctionView mMyFunction;
    private FunctionView mFunction;
    /**
     * Fetched from the MVP binding in initView. Every handler below calls it, so initView must run
     * before any of them.
     */
    private FunctionContract.Presenter mPresenter;

    /**
     * An off-screen view used only as a counter. Each scroll dy is added to its scroll Y, so
     * getScrollY holds the list's total vertical offset.
     */
    private View mScroller;
    private View mRytSwitchVersionModel;
    private TextView mTxtVersionModel;

    @Override
    protected int getContentView() {
        return R.layout.fragment_function;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mPresenter = getMvp().getPresenter(FunctionContract.Presenter.class);
        mMyFunction = findViewById(R.id.view_my_function);
        mFunction = findViewById(R.id.view_function);
        mRytSwitchVersionModel = findViewById(R.id.ryt_switch_version_model);
        mTxtVersionModel = findViewById(R.id.txt_version_model);
        // 功能列表
        mFunction.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.d(TAG, "onItemClick");
                MultiItemEntity entity = mFunction.getItem(position);
                // A position with no entry ends the tap here.
                if (entity == null) {
                    return;
                }
                // Group headers are not FunctionItem, so tapping them does nothing. In edit mode a
                // tap toggles the favourite; otherwise the icon's own click handler runs.
                if (entity instanceof FunctionItem) {
                    FunctionItem functionItem = (FunctionItem) entity;
                    if (functionItem.edit) {
                        addToMyFunction(functionItem, position);
                    } else {
                        functionItem.icon.click.onClick(view);
                    }
                }
            }
        });
        mScroller = new View(getContext());
        mFunction.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mScroller.scrollBy(0, dy);
                XLog.d(TAG, "dy: %d %d ", dy, mScroller.getScrollY());
                if (mScroller.getScrollY() > 200) {
                    mMyFunction.getAlpha();
                }
                if (mScroller.getScrollY() <= 200) {
                    mMyFunction.getAlpha();
                }
            }
        });
        // 常用功能
        mMyFunction.setMaxFunctionCount(7);
        mMyFunction.setOnEditModelChangeListener(new MyFunctionView.OnEditModelChangeListener() {
            @Override
            public void onOpen() {
                // The list receives the current favourites so it can enter edit mode already
                // knowing which icons are chosen.
                mFunction.openEdit(mMyFunction.getMyFunctions());
                showTitleBarConfirmButton(true);
            }

            @Override
            public void onClose() {
                mFunction.closeEdit();
                showTitleBarConfirmButton(false);
            }
        });
        mMyFunction.setOnFunctionItemListener(new MyFunctionView.OnFunctionItemListener() {
            @Override
            public void onOverMaxCount(long count) {
                showToast(String.format(Locale.CHINESE, "首页最多添加%d个应用", count));
            }

            @Override
            public void onRemove(MyFunctionItem item) {
                // Resets the list entry for the removed icon, so it can be added again.
                mFunction.setItemModel(item.icon, false);
            }
        });

        mRytSwitchVersionModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When disposeVersionSwitch returns true, the switch is blocked before any dialog
                // opens. Passing true lets a choice close an open edit mode.
                if (disposeVersionSwitch()) {
                    showToast("当前状态无法切换使用版本", PDAToast.Action.SUCCESS);
                    return;
                }
                showSwitchVersionModelDialog(true);
            }
        });
    }

    /**
     * TitleBar上的按钮
     *
     * @param show 是否显示"完成字样"
     */
    private void showTitleBarConfirmButton(final boolean show) {
        if (show) {
            getTitleBar().setConfirm("完成", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit mode closes first. The strip's icons are then read in their displayed
                    // order, and their functionType values are saved before the activity finishes.
                    mMyFunction.closeEdit();
                    List<Integer> list = new ArrayList<>();
                    for (FunctionIcon icon : mMyFunction.getMyFunctions()) {
                        list.add(icon.functionType);
                    }
                    mPresenter.saveMyFunctionList(list);
                    getActivity().finish();
                }
            });
        } else {
            // The else branch removes the title bar button once edit mode closes.
            getTitleBar().setMenuDisable();
        }
    }

    private TitleBar getTitleBar() {
        // Casts the host to FunctionActivity, so this fragment works only inside that activity.
        return ((FunctionActivity) getActivity()).getTitleBar();
    }

    /**
     * Loads the saved favourites into the strip. It then marks every list entry whose functionType
     * matches a favourite as del, refreshing each matching row on its own. Duplicate matches are
     * all marked. The scan reads the adapter's current data, so the function list must be set
     * first; the presenter does this by calling initFunctionList first.
     */
    @Override
    public void initMyFunction(List<MyFunctionItem> list) {
        mMyFunction.setMyFunctionList(list);
        // 记得处理其他已经选中的图标
        List<MultiItemEntity> data = mFunction.getAdapter().getData();
        for (int i = 0; i < list.size(); i++) {
            MyFunctionItem myFunctionItem = list.get(i);
            for (int j = 0; j < data.size(); j++) {
                MultiItemEntity entity = data.get(j);
                if (entity instanceof FunctionItem) {
                    FunctionItem functionItem = (FunctionItem) entity;
                    if (myFunctionItem.icon.functionType == functionItem.icon.functionType) {
                        functionItem.del = true;
                        mFunction.getAdapter().notifyItemChanged(j);
                        Log.e(TAG, "------------------" + j);
                    }
                }
            }
        }
    }

    @Override
    public void initFunction(List<MultiItemEntity> list) {
        mFunction.setFunctionList(list);
    }

    @Override
    public void openEdit() {
        Log.e(TAG, "====================编辑===========================");
        mMyFunction.openEdit();
    }

    @Override
    public boolean hasEditModel() {
        return mMyFunction.hasEditModel();
    }

    @Override
    public void showVersionModel(String model) {
        mTxtVersionModel.setText(model);
    }

    @Override
    public void showSwitchVersionModelDialog(boolean isShowMsg) {
        // Item 0 maps to model 1 and item 1 maps to model 2, so model 3 never comes from this
        // dialog. A blocked choice returns before anything is saved.
        new MyAlertDialog.Builder(getActivity())
                .setTitle("请选择版本")
                .setItems(new String[]{"网点版", "中心版"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int versionModel = -1;
                        Token token = TinySet.get(Token.class);
                        if (which == 0) {
                            // A company with a center may pick "网点版" only when the
                            // CENTER_USE_SITE_VERSION switch passes. Otherwise a non-cancelable
                            // notice names the company, and nothing is saved or switched.
                            if (token.u_company_has_center && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.CENTER_USE_SITE_VERSION)) {
                                new AlertDialog.Builder(getActivity())
                                        .setTitle("提醒")
                                        .setMessage(token.u_company_code + "(" + token.u_company_name + ") 中心无网点版使用权限")
                                        .setCancelable(false)
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .show();
                                return;
                            }
                            mTxtVersionModel.setText("网点版");
                            versionModel = 1;
                        } else if (which == 1) {
                            // A company without a center needs SITE_USE_CENTERVERSION to pass
                            // checkEnable before it can pick "中心版". disposeVersionSwitch tests the
                            // same switch with check instead.
                            if (!token.u_company_has_center && !FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.SITE_USE_CENTERVERSION)) {
                                showToast("当前网点不是中心网点，无法切换");
                                return;
                            }
                            versionModel = 2;
                            mTxtVersionModel.setText("中心版");
                        }
                        // The model is saved before it is switched. saveMyFunctionList keys
                        // favourites by the persisted version_model, so the stored model must
                        // match the one now shown.
                        mPresenter.saveVersionModel(versionModel);
                        mPresenter.switchVersionModel(versionModel);
                        // The presenter's first-run prompt passes false, so the edit mode it opens
                        // stays open after the choice.
                        if (isShowMsg && mMyFunction.hasEditModel()) mMyFunction.closeEdit();
                    }

                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }

    /**
     * Returns true when edit mode is closed. In edit mode it shows a prompt and returns false;
     * both buttons then finish the activity themselves. 保存 first saves the favourites in their
     * shown order, while 取消 discards them.
     */
    @Override
    public boolean onBackPressed() {
        if (!mMyFunction.hasEditModel()) {
            return true;
        }

        new MyAlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("常用功能尚未保存，是否保存？")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<Integer> list = new ArrayList<>();
                        for (FunctionIcon icon : mMyFunction.getMyFunctions()) {
                            list.add(icon.functionType);
                        }
                        mPresenter.saveMyFunctionList(list);
                        getActivity().finish();
                    }
                })
                .show();

        return false;
    }

    /**
     * The del flag marks an entry that is already a favourite. The flag and row change only when
     * the strip accepts the add or remove, so an add refused at the seven-icon cap leaves the
     * entry as it was.
     */
    private void addToMyFunction(FunctionItem functionItem, int position) {
        if (functionItem.del) {
            if (mMyFunction.removeMyFunction(functionItem.icon)) {
                functionItem.del = false;
                mFunction.getAdapter().notifyItemChanged(position);
            }
        } else {
            MyFunctionItem item = new MyFunctionItem();
            item.icon = functionItem.icon;
            if (mMyFunction.addMyFunction(item)) {
                functionItem.del = true;
                mFunction.getAdapter().notifyItemChanged(position);
            }
        }
    }

    /**
     * 处理版本切换逻辑
     *
     * @return 如果不能切换版本返回true
     */
    private boolean disposeVersionSwitch() {
        Token token = TinySet.get(Token.class);
        if (token.u_company_has_center) {//如果当前是中心网点
            if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.CENTER_USE_SITE_VERSION)) {//如果按钮关闭 中心无网点版使用权限
                return true;//不能切换版本
            }
        } else {//如果当前是网点
            if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SITE_USE_CENTERVERSION)) {//如果按钮关闭 网点无使用中心版权限
                return true;//不能切换
            }
        }
        if (token.u_company_has_rfid_factory) {//如果是厂商rfid
            return true;
        }
        return false;//可以切换版本
    }

}
