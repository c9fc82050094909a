/*
 * Lets the user repair waybills received through the router bundle. It lists their bill codes and
 * collects a shift, an item type and a checked previous site, then sends the codes in one request
 * on a worker thread. If the server accepts, it queues one arrival-scan upload record per waybill
 * and closes the activity, unless a record could not be created. mList and the adapter hold the
 * same items in the same order. checkStation must set mLastSiteInfo before upload can go on.
 * uploadCheck hands mSendList to createG006 on the worker thread.
 */
package com.brivitro.pdaunity.module.query.abnormalwarning.repair_3;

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
import com.brivitro.pdaunity.component.enums.scan.ItemType;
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

public class RepairFragment3 extends AbsScanSimpleListFragment<SimpleArrayTextAdapter> {

    /**
     * 列表数据
     */
    private List<AbnormalWarningItem> mList;

    /**
     * 上一站
     */
    private TextView mTxtLastSiteName;

    /**
     * Shows the adapter's item count and is updated by refreshCount, which the adapter observer
     * calls.
     */
    private TextView mTxtCount;

    /**
     * 上一站
     */
    private CompleteEditText mEdtLastSite;

    /**
     * 班次
     */
    private TextView mTxtClasses;

    /**
     * 上传按钮
     */
    private Button mBtnRepair;

    /**
     * 物品类型
     */
    private TextView mTxtItem;

    /**
     * 班次编码
     */
    private int mClassesType;

    /**
     * 班次名称
     */
    private String mClassesName;

    /**
     * 班次信息
     */
    final String[] mClassesItems = new String[]{"航班", "班车", "早航班", "晚航班", "铁路", "同行"};

    /**
     * 物品类型
     */
    private ItemType mItemType;

    /**
     * 物品类型
     */
    final String[] mItems = new String[]{"文件", "物品", "混合件", "水果", "生鲜", "农副产品"};

    /**
     * Site from the last successful station check. It is null until then and reset to null by any
     * empty or failed check, which blocks upload. createG006 reads it for every record.
     */
    private TSiteInfo mLastSiteInfo;

    /**
     * 已提交补录的运单
     */
    private volatile List<AbnormalWarningItem> mSendList;

    /**
     * 上传任务创建失败
     */
    private volatile boolean mCreateFailed;

    @Override
    public int getContentView() {
        return R.layout.fragment_abnormal_warning_repair_3;
    }

    @Override
    protected SimpleArrayTextAdapter setupAdapter() {
        return new SimpleArrayTextAdapter();
    }

    @Override
    public void onScan(String input) {
        //扫上一站
        if (mEdtLastSite.isFocused()) {
            // Scans reach the previous-site field only while it has focus; other scans are
            // ignored. Setting the text and then calling the listener runs the station check at
            // once.
            mEdtLastSite.setText(input);
            mEdtLastSite.getOnCompleteListener().onComplete();
        }
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        //拿到选择的运单列表
        List<String> codeList = new ArrayList<>();
        // Precondition: the router bundle must hold the selected items under "list", or the loop
        // throws. Selection flags are cleared, and only bill codes go to the adapter, in the same
        // order as mList.
        List<AbnormalWarningItem> list = (List<AbnormalWarningItem>) ZRouter.getInstance().getBundle().get("list");
        for (AbnormalWarningItem item : list) {
            item.select = false;
            codeList.add(item.billCode);
        }
        mList = list;
        getAdapter().addData(codeList);

        {
            //选择班次
            findViewById(R.id.select_classes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(getContext())
                            .setItems(mClassesItems, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    selectClasses(which);
                                }
                            })
                            .setTitle("请选择班次")
                            .setNegativeButton("取消", null)
                            .show();
                }
            });
            mTxtClasses = findViewById(R.id.txt_classes);
            // Starts on index 1 of mClassesItems, so mClassesType begins at 2 and the label shows
            // the second entry.
            selectClasses(1);
        }

        {
            //选择物品类型
            mItemType = ItemType.values()[1];
            findViewById(R.id.select_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(getContext())
                            .setItems(mItems, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The tapped row index picks an ItemType by position, so
                                    // mItems must list its labels in the order ItemType declares
                                    // its constants. The label shown afterwards comes from
                                    // ItemType.getName, not from mItems.
                                    mTxtItem.setText(ItemType.values()[which].getName());
                                    mItemType = ItemType.values()[which];
                                }
                            })
                            .setTitle("请选择物品类型")
                            .setNegativeButton("取消", null)
                            .show();
                }
            });
            mTxtItem = findViewById(R.id.txt_item);
            // Shows the default type, the second ItemType constant, before the user picks
            // anything.
            mTxtItem.setText(mItemType.getName());
        }

        mTxtLastSiteName = findViewById(R.id.txt_last_site_name);

        //上一站
        {
            mEdtLastSite = (CompleteEditText) findViewById(R.id.edt_last_site);
            mEdtLastSite.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mEdtLastSite.setOnCompleteListener(new CompleteEditText.OnCompleteListener() {
                @Override
                public void onComplete() {
                    Log.d(TAG, "onComplete检验 = " + "上一站");
                    // Reads whatever the field holds when input completes, including a value
                    // written by onScan.
                    String lastSiteCode = mEdtLastSite.getText().toString();
                    checkStation(lastSiteCode);
                }
            });
        }

        //补到件
        {
            mBtnRepair = findViewById(R.id.btn_repair);
            mBtnRepair.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    upload();
                }
            });
        }

        //长按删除
        getAdapter().setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("你确定要删除单号[" + getAdapter().getItem(position) + "]吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both removals use the same position to keep the adapter and
                                // mList aligned; uploadCheck copies mList.
                                getAdapter().remove(position);
                                mList.remove(position);
                                changeUploadButtonState();
                            }
                        })
                        .show();

                return false;
            }
        });

        mTxtCount = findViewById(R.id.txt_count);

        // The observer is registered after the first addData, so the refreshCount call below sets
        // the first count. After that, full data changes and range removals keep the count
        // current.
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
        //刷新计数
        refreshCount();
    }

    /**
     * 当列表为空时，关闭上传按钮
     */
    private void changeUploadButtonState() {
        // This only disables the button. The list can only shrink on this screen, so nothing here
        // enables the button again.
        if (getAdapter().getData().size() == 0) {
            mBtnRepair.setEnabled(false);
        }
    }

    /**
     * Stores the label and a 1-based shift code. For example, which = 0 gives the first label and
     * mClassesType 1, and the first call with 1 gives 2.
     */
    private void selectClasses(int which) {
        String item = mClassesItems[which];
        mClassesName = item;
        mTxtClasses.setText(item);
        mClassesType = which + 1;
    }

    private void refreshCount() {
        mTxtCount.setText("总计： " + getAdapter().getItemCount());
    }

    /**
     * @param stationCode 上一站
     */
    private void checkStation(final String stationCode) {
        Log.d(TAG, "站点=" + stationCode);
        // Empty input clears the stored site and the label and marks the field incomplete, so
        // upload stays blocked.
        if (TextUtils.isEmpty(stationCode)) {
            mLastSiteInfo = null;
            mTxtLastSiteName.setText(null);
            mEdtLastSite.setComplete(false);
            showErrorToast("上一站不能为空");
            return;
        }
        PostCheckManager.Result<StationCheck.Post, StationCheck.Result> result;
        {
            StationCheck.Post post = new StationCheck.Post();
            post.code = stationCode;
            // The check runs synchronously on the caller's thread. On success the code reads
            // siteInfo from the result; on failure it reads stationState.
            result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        }
        //成功
        if (result.success) {
            mLastSiteInfo = result.result.siteInfo;
            mTxtLastSiteName.setText(mLastSiteInfo.getName());
            mEdtLastSite.setComplete(true);
            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
        } else {
            mLastSiteInfo = null;
            mTxtLastSiteName.setText(null);
            // A failed check also clears the typed code, so the next scan or entry starts from an
            // empty field.
            mEdtLastSite.setText(null);
            mEdtLastSite.setComplete(false);
            //站点状态为不可用
            if (result.result.stationState == StationCheck.StationStatus.NOT_USE) {
                // For a station in the NOT_USE state a dialog opens. The scanner is disabled while
                // the dialog shows and re-enabled on dismiss; both buttons do nothing.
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
            }
            //不存在
            else if (result.result.stationState == StationCheck.StationStatus.NOT_EXIST) {
                // A station that does not exist only plays the warning sound; other failure states
                // just leave the cleared fields.
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
            }
        }
    }

    private void upload() {

        //上一站未完成编辑，弹到他
        if (!mEdtLastSite.isComplete()) {
            // If the field was not confirmed, the check runs now. If it fails, checkStation has
            // already given its own feedback, so upload just returns.
            mEdtLastSite.getOnCompleteListener().onComplete();
            if (mLastSiteInfo == null) {
                return;
            }
        }

        //检验上一站
        if (mLastSiteInfo == null) {
            // Covers the case where the field reports complete but no site is stored. Without this
            // guard createG006 would read a null site.
            showErrorToast("上一站不能为空");
            return;
        }

        Log.d(TAG, "班次=" + mClassesName + " " + mClassesType);

        // The message uses the adapter's current count. The request starts only from the positive
        // button.
        new AlertDialog.Builder(getContext())
                .setMessage("你总计选择" + getAdapter().getItemCount() + "条[未到件]数据进行[补到件]操作，是否继续一键补录?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadCheck();
                    }
                })
                .show();
    }


    private void showErrorToast(final String msg) {
        // Posting to the UI thread lets the worker in uploadCheck report errors. Each error also
        // plays the warning sound.
        post(new Runnable() {
            @Override
            public void run() {
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                showToast(msg);
            }
        });
    }

    private void uploadCheck() {
        // Copied on the UI thread, so deletions made while the request runs change neither what is
        // sent nor what is queued.
        final List<AbnormalWarningItem> sendList = new ArrayList<>(mList);
        final List<String> codes = new ArrayList<>();
        for (AbnormalWarningItem item : sendList) {
            codes.add(item.billCode);
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Sends the bill codes that remained when the repair was confirmed.
                ZTOResponse<String> response = HttpManager.get(ScanShRequest.class).repairBillData(3,
                        codes
                );
                // The request runs on this worker thread. A failed response is shown as a network
                // error. On a successful response, getData().isStatus decides between queuing
                // records and showing the server's message.
                response.execute();
                if (response.isSucc()) {
                    //数据成功
                    if (response.getData().isStatus()) {
                        // mSendList must be set before createG006, which reads it. Only the copy
                        // made on the UI thread is queued.
                        mSendList = sendList;
                        createG006();
                        // If any record failed to be created, the screen stays open so the user
                        // can repair again. Tasks already created stay queued, and the duplicate
                        // check in createG006 skips them on the retry.
                        if (mCreateFailed) {
                            showErrorToast("上传任务创建失败，请重新补录");
                        } else {
                            finish();
                        }
                    }
                    //数据失败
                    else {
                        showErrorToast(response.getData().getMessage());
                    }
                } else {
                    showErrorToast("网络异常");
                }
            }
        });
    }

    private void finish() {
        // Runs on the UI thread. Closing the activity calls its finish, which in RepairActivity3
        // puts the abnormal_warning flag.
        post(new Runnable() {
            @Override
            public void run() {
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "异常预警-未到件-补录成功"));
                showToast("补录成功", PDAToast.Action.SUCCESS);
                getActivity().finish();
            }
        });
    }

    private void createG006() {

        // Runs on the worker thread and makes one record per waybill sent in the repair request.
        mCreateFailed = false;
        for (AbnormalWarningItem item : mSendList) {
            // Token is read again for each item. The scan user code is the company code and user
            // code joined by a dot, and the company code is also the scan site.
            Token token = TinySet.get(Token.class);
            TUploadPool pool = new TUploadPool();
            pool.setScanType(ScanType.ARRIVE_SCAN.getType());
            pool.setFunctionType(FunctionType.Site.ARRIVE_EXPRESS_SCAN);
            pool.setScanUserCode(token.u_company_code + "." + token.u_code);
            // The shift code is stored as text, for example "2" for the default shift. The item
            // type is stored as its numeric type.
            pool.setClassesCode(String.valueOf(mClassesType));
            pool.setClassesName(mClassesName);
            pool.setItemType(String.valueOf(mItemType.getType()));
            pool.setLastSiteCode(mLastSiteInfo.getCode());
            pool.setLastSiteName(mLastSiteInfo.getName());
            pool.setBillCode(item.billCode);
            pool.setScanSiteCode(token.u_company_code);
            // Each record gets its own scan time, read as it is built.
            pool.setScanTime(TimeManager.getInstance().getTime());
            pool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
            pool.setCheckCode("202");

            TaskModel model = new TaskModel();
            model.setRecord(pool);
            // The where clause matches by bill code alone. It serves the duplicate query below and
            // stays on the task model passed to createUploadTask.
            model.setWhere(TUploadPoolDao.Properties.BillCode.eq(pool.getBillCode()));
            //去重判断
            if (PDAUploadManager.getInstance().query(ScanType.valueOf(pool.getScanType()), model.getWhere()) == null) {
                Log.d(TAG, "未重复，继续创建任务:" + model.getRecord());
                UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
                // A successful creation is logged; any other result type marks the batch as failed.
                switch (result.type) {
                    case SUCCESS:
                        Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                        break;
                    default:
                        mCreateFailed = true;
                        break;
                }
            }
        }
    }
}
