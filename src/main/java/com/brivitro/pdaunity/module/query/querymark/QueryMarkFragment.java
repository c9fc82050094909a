/*
 * A bill code arrives from the scanner, from the text box's complete event or from the Done
 * button, and goes to the presenter. The presenter answers through the contract's view methods,
 * and each answer replaces the list with at most one row. At start-up the fragment also fetches
 * the local server addresses. It picks the only one when exactly one comes back and otherwise asks
 * the user, then verifies the choice; on success a shared connected flag is set. The chosen mark
 * segment (first, second or third) is saved in QueryMarkConfig, and the holder reads it to decide
 * which segment to emphasise. The shared local IP is reset when the fragment is destroyed.
 */
package com.brivitro.pdaunity.module.query.querymark;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsLoadMoreScanFragment;
import com.brivitro.pdaunity.component.sp.model.scan.config.query.QueryMarkConfig;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPManager;
import com.brivitro.pdaunity.component.support.widget.CompleteEditText;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.quickrecyclerviewadapter.decoration.ColorDividerDecoration;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

@MVP(QueryMarkPresenter.class)
public class QueryMarkFragment extends AbsLoadMoreScanFragment<QueryMarkAdapter> implements QueryMarkContract.View {

    private TextView mMarkFlag;
    private Button btnDone;
    private CompleteEditText mBillCode;
    private QueryMarkContract.Presenter mPresenter;
    /**
     * Display names of the mark segments. The list index is the flag value (0, 1, 2) stored in
     * QueryMarkConfig and read by QueryMarkHolder.
     */
    private List<String> typeList;

    // Kept static so the manager singleton does not hold this fragment or its views.
    private static final LocalIPManager.VerifyLocalIPCallback VERIFY_LOCAL_IP_CALLBACK = new LocalIPManager.VerifyLocalIPCallback() {
        @Override
        public void verifyLocalIPSuccess(String tip) {
            // Sets a static flag shared through LocalIPCommon, not state of this fragment.
            LocalIPCommon.isLocalIPConnect = true;
        }

        @Override
        public void verifyLocalIPFail(String tip) {

        }
    };

    @Override
    protected void initView(View view) {
        // Fetched before anything else, so the presenter is set before any listener or scan
        // callback can call checkBillCode.
        mPresenter = getMvp().getPresenter(QueryMarkContract.Presenter.class);
        super.initView(view);
        initUI();
        getLocalIP();
        LocalIPManager.getInstance().setCallback(VERIFY_LOCAL_IP_CALLBACK);

    }

    @Override
    public void load() {
        // Only logs; pull refresh and load-more are switched off in initUI, so results arrive only
        // through refreshList.
        XLog.e("devuser", "load()-----");
    }

    @Override
    protected QueryMarkAdapter setupAdapter() {
        return new QueryMarkAdapter();
    }

    private void initUI() {
        initMarkTypeList();

        // initMarkTypeList must run before this point, because the saved flag below is used as an
        // index into typeList.
        mMarkFlag = (TextView)findViewById(R.id.mark_flag);
        mBillCode = (CompleteEditText)findViewById(R.id.et_billcode);
        btnDone = (Button) findViewById(R.id.btn_done);

        QueryMarkConfig queryMarkConfig = TinySet.get(QueryMarkConfig.class);
        if (queryMarkConfig != null) {
            // The saved flag must be 0 to 2 here, since typeList.get throws for any other index.
            // Without a config, the label keeps its layout text.
            mMarkFlag.setText(typeList.get(queryMarkConfig.flag));
        }

        mMarkFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMarkType();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Done button and the complete event both send the trimmed text, whereas
                // onScan passes the scanner content as received.
                mPresenter.checkBillCode(mBillCode.getText().toString().trim());
            }
        });

        mBillCode.setOnCompleteListener(new CompleteEditText.OnCompleteListener() {
            @Override
            public void onComplete() {
                mPresenter.checkBillCode(mBillCode.getText().toString().trim());
            }
        });

        mListGroup.setEnableDownPullRefresh(false);
        mListGroup.setEnableLoadMore(false);
        mListGroup.showEmpty();
        // A 1dp divider, converted to pixels for the current screen density.
        addItemDecoration(new ColorDividerDecoration(PhoneManager.getInstance().dip2px(1.0F)));
    }

    @Override
    public void onScan(String content) {
        // The scanned code is shown in the box as well; refreshList empties the box again once a
        // result or error arrives.
        mBillCode.setText(content);
        mPresenter.checkBillCode(content);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_query_two_code;
    }

    @Override
    public void showTipToast(String content) {
        // Posted to the view's message queue, so the presenter can call this from a worker thread.
        post(new Runnable() {
            @Override
            public void run() {
                showToast(content);
            }
        });
    }

    /**
     * Like showTipToast, but shown with the success style.
     */
    public void showGreenToast(String content) {
        post(new Runnable() {
            @Override
            public void run() {
                showToast(content, PDAToast.Action.SUCCESS);
            }
        });

    }

    @Override
    public void scanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public void scanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        // An error also clears the list to its empty view and empties the input box.
        refreshList(null);
    }

    @Override
    public void dismissProgress() {
        dismissInfiniteProgressDialog();
        // Pairs with showProgress: the scanner stays disabled while a query is running, so no
        // second code can start another check.
        PDAScanDrive.getInstance().setEnable(true);
    }

    @Override
    public void showProgress() {
        showInfiniteProgressDialog("查询中...");
        PDAScanDrive.getInstance().setEnable(false);
    }

    @Override
    public void refreshList(QueryMarkItem item) {
        post(new Runnable() {
            @Override
            public void run() {
                // Old data is cleared on every call, so the list never holds more than one result.
                getAdapter().getData().clear();
                mBillCode.setText("");
                if(item == null) {
                    // A null item means no result: the empty view is shown, and the adapter is
                    // told its data changed so the cleared row disappears.
                    mListGroup.showEmpty();
                    getAdapter().notifyDataSetChanged();
                }else {
                    mListGroup.showList();
                    getAdapter().addData(item);
                }
            }
        });
    }

    private void getLocalIP() {
        LocalIPManager.getInstance().getLocalIp(new LocalIPManager.GetLocalIPCallback() {
            @Override
            public void getLocalIPSuccess(final String[] showItems,final List<LocalIPRPTO> list) {
                // Exactly one server is used directly. Any other size, including an empty list,
                // goes to the chooser dialog.
                if(list.size() == 1) {
                    LocalIPCommon.setLocalIP(list.get(0).ipAddress, list.get(0).keyCode);
                    LocalIPManager.getInstance().verifyLocalIpWithOutReconnect();
                }else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is non-cancelable, so the user must either pick a server
                            // or exit the screen. The picked index in showItems is used as the
                            // index into list, so the two must line up.
                            new AlertDialog.Builder(getContext())
                                    .setTitle("请选择本地服务器")
                                    .setCancelable(false)
                                    .setItems(showItems, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            LocalIPCommon.setLocalIP(list.get(which).ipAddress, list.get(which).keyCode);
                                            LocalIPManager.getInstance().verifyLocalIpWithOutReconnect();
                                        }
                                    })
                                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Exit closes the whole host activity, not just the
                                            // dialog.
                                            getActivity().finish();
                                        }
                                    })
                                    .show();
                        }
                    });
                }

            }

            @Override
            public void getLocalIPFail(String error) {

            }
        });
    }

    private void initMarkTypeList() {
        // The order here fixes the flag values: 0 for the first segment, 1 for the second, 2 for
        // the third.
        typeList = new ArrayList<>();
        typeList.add("一段码");
        typeList.add("二段码");
        typeList.add("三段码");
    }

    private void selectMarkType() {
        new AlertDialog.Builder(getContext())
                .setItems(typeList.toArray(new String[typeList.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int flag) {
                        String type = typeList.get(flag);
                        // The label changes even if no config exists. In that case nothing is
                        // saved and the list is not cleared.
                        mMarkFlag.setText(type);
                        QueryMarkConfig queryMarkConfig = TinySet.get(QueryMarkConfig.class);
                        if (queryMarkConfig != null) {
                            queryMarkConfig.flag = flag;
                            TinySet.set(queryMarkConfig);
                            // Clearing the current result means the next result is drawn with the
                            // newly chosen bold segment.
                            refreshList(null);
                        }
                    }
                })
                .setTitle("请选择需要加粗展示的类型")
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared local IP so the choice made on this screen does not outlive it.
        LocalIPCommon.resetLocalIP();
    }

}
