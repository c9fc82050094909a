/*
 * Shows the bill codes handed over in the router bundle under "list", and lets the user pick a
 * shift entry and scan or type the next site before re-sending them all in one step. The next site
 * is checked by checkStation, which sets or clears mNextSiteInfo. upload confirms with the user,
 * and uploadCheck then sends the bill codes on a worker thread. On success, createG006 queues one
 * send-scan upload record per item that has no queued record yet, and finish closes the activity.
 * mList and the adapter data are parallel lists that must stay in the same order, because
 * deletions remove the same position from both.
 */
package com.brivitro.pdaunity.module.query.abnormalwarning.repair_1;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.base.adapter.SimpleArrayTextAdapter;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanSimpleListFragment;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.support.widget.CompleteEditText;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.pdaunity.module.query.abnormalwarning.list.AbnormalWarningItem;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RepairFragment1 extends AbsScanSimpleListFragment<SimpleArrayTextAdapter> {

    /**
     * Shift choices offered in the dialog; the chosen index i becomes mClassesName =
     * mClassesItems[i] and mClassesType = i + 1.
     */
    final String[] mClassesItems = new String[]{"航班", "班车", "早航班", "晚航班", "铁路", "同行"};

    private TextView mTxtClasses;

    private CompleteEditText mEdtLastSite;
    private TextView mTxtLastSiteName;

    private Button mBtnRepair;

    private TextView mTxtCount;

    /**
     * Site accepted by the last successful station check, or null after an empty or failed check;
     * createG006 reads its id, code and name for every record.
     */
    private TSiteInfo mNextSiteInfo;

    private String mClassesName;
    private int mClassesType;

    /**
     * Items from the bundle, kept index-aligned with the adapter's bill-code strings so a removal
     * at one position applies to both.
     */
    private List<AbnormalWarningItem> mList;

    @Override
    protected SimpleArrayTextAdapter setupAdapter() {
        return new SimpleArrayTextAdapter();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_abnormal_warning_repair_1;
    }

    @Override
    public void onScan(String code) {
        if (mEdtLastSite.isFocused()) {
            mEdtLastSite.setText(code);
            // Calling the completion listener directly runs the same station check as pressing
            // done on the keyboard.
            mEdtLastSite.getOnCompleteListener().onComplete();
        }
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        List<String> billCodeList = new ArrayList<>();
        // Unchecked cast of the bundle entry; the loop assumes it is a non-null list of
        // AbnormalWarningItem.
        List<AbnormalWarningItem> list = (List<AbnormalWarningItem>) ZRouter.getInstance().getBundle().get("list");
        for (AbnormalWarningItem item : list) {
            // Selection flags are reset so every item starts unselected on this screen.
            item.select = false;
            billCodeList.add(item.billCode);
        }
        mList = list;
        getAdapter().addData(billCodeList);

        findViewById(R.id.select_classes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext())
                        .setItems(mClassesItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                selectClasses(i);
                            }
                        })
                        .setTitle("请选择班次")
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        mTxtClasses = findViewById(R.id.txt_classes);
        // Must run after mTxtClasses is assigned, since selectClasses writes to it; the default is
        // index 1, so the name is mClassesItems[1] and the type is 2.
        selectClasses(1);

        mTxtLastSiteName = findViewById(R.id.txt_last_site_name);
        mEdtLastSite = findViewById(R.id.edt_last_site);
        mEdtLastSite.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEdtLastSite.setOnCompleteListener(new CompleteEditText.OnCompleteListener() {
            @Override
            public void onComplete() {
                String code = mEdtLastSite.getText().toString();
                checkStation(code);
            }
        });

        mBtnRepair = findViewById(R.id.btn_repair);
        mBtnRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });

        getAdapter().setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("你确定要删除单号[" + getAdapter().getItem(position) + "]吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removing the same position from both lists keeps mList aligned
                                // with the adapter, so a later send and createG006 still cover the
                                // same bill codes.
                                getAdapter().remove(position);
                                mList.remove(position);
                                changeUploadButtonState();
                            }
                        }).show();
                return false;
            }
        });

        mTxtCount = findViewById(R.id.txt_count);
        // The observer only covers full refreshes and range removals; other change kinds do not
        // update the count.
        getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                refreshCount();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                refreshCount();
            }
        });
        // The initial data was added before the observer was registered, so the first count has to
        // be set by hand.
        refreshCount();
    }

    /**
     * Only disables the repair button when the list becomes empty.
     */
    private void changeUploadButtonState() {
        int count = getAdapter().getData().size();
        if (count == 0) {
            mBtnRepair.setEnabled(false);
        }
    }

    private void selectClasses(int i) {
        mClassesName = mClassesItems[i];
        mTxtClasses.setText(mClassesName);
        // Type is 1-based: picking the first entry (i = 0) gives type 1.
        mClassesType = 1 + i;
    }

    private void refreshCount() {
        mTxtCount.setText("总计： " + getAdapter().getItemCount());
    }

    private void checkStation(final String code) {
        Log.d(TAG, "站点=" + code);
        // An empty entry clears the held site and marks the field incomplete, so upload cannot
        // proceed with a previously accepted site.
        if (TextUtils.isEmpty(code)) {
            mNextSiteInfo = null;
            mTxtLastSiteName.setText(null);
            mEdtLastSite.setComplete(false);
            showErrorToast("下一站不能为空");
            return;
        }

        StationCheck.Post post = new StationCheck.Post();
        post.code = code;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        // On success the site is kept and its name shown, and marking the field complete lets
        // upload skip re-checking it.
        if (result.success) {
            StationCheck.Result stationResult = (StationCheck.Result) result.result;
            mNextSiteInfo = stationResult.siteInfo;
            mTxtLastSiteName.setText(stationResult.siteInfo.getName());
            mEdtLastSite.setComplete(true);
            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
        } else {
            // Any failure clears the site, the name and the typed text, so the user has to enter a
            // site again.
            mNextSiteInfo = null;
            mTxtLastSiteName.setText(null);
            mEdtLastSite.setText(null);
            mEdtLastSite.setComplete(false);
            StationCheck.Result stationResult = (StationCheck.Result) result.result;
            if (stationResult.stationState == StationCheck.StationStatus.NOT_USE) {
                // For an unusable station a dialog explains the result; the scanner is switched
                // off while it is shown and back on when it closes, so scans cannot land behind
                // it.
                PostCheckDialogUtils.showDialog(result, new PostCheckManager.OnDialogListener() {
                    @Override
                    public void show() {
                        PDAScanDrive.getInstance().setEnable(false);
                    }

                    @Override
                    public void dismiss() {
                        PDAScanDrive.getInstance().setEnable(true);
                    }

                    @Override
                    public void positiveClick() {
                    }

                    @Override
                    public void negativeClick() {
                    }
                });
            } else if (stationResult.stationState == StationCheck.StationStatus.NOT_EXIST) {
                // A non-existent station only plays the warning sound; other failure states get no
                // extra feedback here.
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
            }
        }
    }

    private void upload() {
        // An incomplete field is checked first; if that check fails, it has already given its own
        // feedback, so the method just returns.
        if (!mEdtLastSite.isComplete()) {
            mEdtLastSite.getOnCompleteListener().onComplete();
            if (mNextSiteInfo == null) {
                return;
            }
        }

        // This is a second guard: if no site is held, nothing is sent and an error toast is shown.
        if (mNextSiteInfo == null) {
            showErrorToast("下一站不能为空");
            return;
        }
        // The count in the message is the adapter's current row count, which is also the number of
        // codes sent.
        new AlertDialog.Builder(getContext())
                .setMessage("你总计选择" + getAdapter().getItemCount() + "条[有收未发]数据进行[补发件]操作，是否继续一键补录?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadCheck();
                    }
                }).show();
    }

    private void uploadCheck() {
        // Copied on the UI thread, so a row deleted while the request runs changes neither what
        // is sent nor what is queued.
        final List<String> codes = new ArrayList<>(getAdapter().getData());
        final List<AbnormalWarningItem> sendList = new ArrayList<>(mList);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The request runs synchronously on the pool thread; isSucc reflects whether the
                // call succeeded, and getData().isStatus whether the server accepted the repair.
                ZTOResponse<String> res = HttpManager.get(ScanShRequest.class)
                        .repairBillData(2, codes);
                res.execute();

                if (res.isSucc()) {
                    if (res.getData().isStatus()) {
                        // Upload records are written on the worker thread, before finish switches
                        // to the UI thread to close the screen.
                        createG006(sendList);
                        finish();
                    } else {
                        // The server's own message is shown when it rejects the repair; the screen
                        // stays open so the user can retry.
                        showErrorToast(res.getData().getMessage());
                    }
                } else {
                    showErrorToast("网络异常");
                }

            }
        });
    }

    private void finish() {
        // Posted because it is called from the pool thread; it records an analytics event, shows a
        // success toast and ends the host activity.
        post(new Runnable() {
            @Override
            public void run() {
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE,
                        "%s", "异常预警-有收未发-补录成功"));
                showToast("补录成功", PDAToast.Action.SUCCESS);
                getActivity().finish();
            }
        });
    }

    /**
     * Safe to call from any thread because both the sound and the toast are posted to the UI
     * thread.
     */
    private void showErrorToast(final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                showToast(msg);
            }
        });
    }

    /**
     * Relies on mNextSiteInfo being non-null, which upload checks before the request is made.
     */
    private void createG006(List<AbnormalWarningItem> sendList) {
        for (AbnormalWarningItem item : sendList) {
            // The token is read again for every item, and its company code fills both the scan
            // site and the user-code prefix, e.g. company "100" and user "7" give "100.7".
            Token token = TinySet.get(Token.class);

            TUploadPool g006 = new TUploadPool();
            g006.setScanType(ScanType.SEND_SCAN.getType());
            g006.setFunctionType(FunctionType.Site.SEND_EXPRESS_SCAN);
            g006.setScanUserCode(token.u_company_code + "." + token.u_code);
            g006.setClassesCode(String.valueOf(mClassesType));
            g006.setClassesName(mClassesName);
            g006.setNextSiteID(String.valueOf(mNextSiteInfo.getId()));
            g006.setNextSiteCode(mNextSiteInfo.getCode());
            g006.setNextSiteName(mNextSiteInfo.getName());
            g006.setBillCode(item.billCode);
            g006.setScanSiteCode(token.u_company_code);
            // Each record takes its own timestamp, so items in one batch can carry slightly
            // different scan times.
            g006.setScanTime(TimeManager.getInstance().getTime());
            g006.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
            g006.setCheckCode("202");

            TaskModel task = new TaskModel();
            task.setRecord(g006);
            task.setWhere(TUploadPoolDao.Properties.BillCode.eq(g006.getBillCode()));
            // The lookup uses the send-scan type and matches on bill code only, so an item already
            // queued under that type is not queued twice.
            TUploadPool existing = PDAUploadManager.getInstance().query(ScanType.valueOf(g006.getScanType()), task.getWhere());

            // Only create a task if no record with this bill code exists yet
            if (existing == null) {
                Log.d(TAG, "未重复，继续创建任务:" + task.getRecord());
                UploadTaskManager.CreateResult createResult = PDAUploadManager.getInstance().createUploadTask(task);
                // Only a successful creation is logged; other result types fall through the switch
                // and the loop moves on to the next item.
                switch (createResult.type) {
                    case SUCCESS:
                        Log.d(TAG, "创建任务成功:" + task.getRecord().get_id());
                        break;
                }
            }
        }

    }
}
