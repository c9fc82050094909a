/*
 * Drives a combined accept-and-send scan screen. It builds an eight-row input form: item type,
 * shift, user, next site, destination, weight, bill code and a tools row. The rows' completion
 * callbacks pass values to the presenter, and the presenter-facing view methods (update*, clear*)
 * fill or reset rows and move focus. Row handles are fetched by index in onUICreate, so they
 * depend on the add order in getScanUIBuilder. On completion, onCompleteResultCheck validates the
 * rows, then onComplete goes through ScanAOP advice into onComplete_aroundBody0, which applies the
 * weight rules before asking the presenter to check the send scan. For the item type "文件", weights
 * are raised to a minimum, both when a balance reading arrives and when the item type changes.
 */
package com.brivitro.pdaunity.module.function.site.acceptsend.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.annotation.CheckOwe;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsWeightScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteAcceptSendScanConfig;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@MVP(AcceptSendScanPresenter.class)
@CheckOwe(checkAcceptOwe = true, checkSendOwe = true, checkUserOwe = true)
public class AcceptSendScanFragment extends AbsWeightScanFragmentV1 implements AcceptSendScanContract.View {
    // Join point descriptors for onComplete and onResume
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    // Join point descriptors for the listeners' onClick methods
    private static JoinPoint.StaticPart ajc$tjp_2 = null;
    private static JoinPoint.StaticPart ajc$tjp_3 = null;
    private static JoinPoint.StaticPart ajc$tjp_4 = null;
    private static JoinPoint.StaticPart ajc$tjp_5 = null;
    private static JoinPoint.StaticPart ajc$tjp_6 = null;
    // 物品
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemItemType;
    // 班次
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo;
    // 业务员
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemUserInfo;
    // 下一站
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNextSite;
    // 目的地
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemDestination;
    // 重量
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemWeight;
    // 运单号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    // 工具栏
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // 最小重量
    private double miniWeight;
    /**
     * Assigned in initView before super.initView runs; getScanUIBuilder, setWeight and every input
     * callback dereference it.
     */
    AcceptSendScanContract.Presenter mPresenter;

    static {
        // Runs once at class load, so every ajc$tjp field is filled before onComplete, onResume or
        // any listener builds a JoinPoint from it.
        ajc$preClinit();
    }

    /**
     * Each makeSJP call describes one executed method: its kind, modifiers, declaring type,
     * parameter types and names, and return type. The final int is the source line number reported
     * with that join point.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("AcceptSendScanFragment.java", AcceptSendScanFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                "com.brivitro.pdaunity.module.function.site.acceptsend.scan.AcceptSendScanFragment", "", "", "", "void"),
                271);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume",
                "com.brivitro.pdaunity.module.function.site.acceptsend.scan.AcceptSendScanFragment", "", "", "", "void"),
                305);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.brivitro.pdaunity.module.function.site.acceptsend.scan.AcceptSendScanFragment$7",
                "android.view.View", "v", "", "void"), 142);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.brivitro.pdaunity.module.function.site.acceptsend.scan.AcceptSendScanFragment$10",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 282);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.brivitro.pdaunity.module.function.site.acceptsend.scan.AcceptSendScanFragment$11",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 327);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.brivitro.pdaunity.module.function.site.acceptsend.scan.AcceptSendScanFragment$13",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 394);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.brivitro.pdaunity.module.function.site.acceptsend.scan.AcceptSendScanFragment$15",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 444);
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.ACCEPT_SEND_SCAN;
    }

    @Override
    public void onCompleteEnd() {}

    @Override
    protected void initView(View view) {
        // The presenter and minimum weight are set before super.initView, so both exist for the
        // base setup that follows and for getScanUIBuilder, which reads mPresenter.
        mPresenter = getMvp().getPresenter(AcceptSendScanContract.Presenter.class);
        this.miniWeight = this.getMiniWeight();
        mPresenter.setMiniWeight(miniWeight);
        super.initView(view);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // Defaults must load first, because the item-type and shift rows below take their initial
        // name and result straight from the presenter.
        mPresenter.loadDefaultData();
        // The user row starts as "companyCode.userCode" from the stored Token, with the name as
        // description; company 01 and code 123 give "01.123".
        Token token = TinySet.get(Token.class);
        // The add order fixes the indices used in onUICreate: 0 item, 1 shift, 2 user, 3 next
        // site, 4 destination, 5 weight, 6 bill code, 7 tools. Reordering these without changing
        // those indices points every handle at the wrong row.
        return new ScanUIBuilder()
            .add(new ScanInputSelect().setName("物    品").setValue(mPresenter.getItemType().getName()).setResult(mPresenter.getItemType()).setClick(new OnInputClick<ScanInputSelect>() {
                @Override
                public void click(int position, ScanInputSelect scanInputSelect) {
                    selectItemType(mPresenter.getItemTypeNames());
                }
            }))
            .add(new ScanInputSelect().setName("班    次").setValue(mPresenter.getClassesInfo().getName()).setResult(mPresenter.getClassesInfo()).setClick(new OnInputClick<ScanInputSelect>() {
                @Override
                public void click(int i, ScanInputSelect scanInputSelect) {
                    selectClasses(mPresenter.getClassesNames());
                }
            }))
            .add(new ScanInputEdit().setName("业务员").setValue(String.format(Locale.CHINESE, "%s.%s", token.u_company_code, token.u_code)).setDesc(token.u_name)
                    .setDescGravity(Gravity.END | Gravity.CENTER_VERTICAL).setShowArrow(true).setOnArrowClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click is reported to ViewClickAOP before the jump; a user picked
                            // on the selection screen comes back through the ZRouter "user" bundle
                            // entry read in onResume.
                            JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, v);
                            ViewClickAOP.aspectOf().onViewClick(point);
                            ZRouter.getInstance().build("com.brivitro.pdaunity.component.support.select.UserSelectActivity").jump();
                        }
                    }).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                        @Override
                        public void complete(int completeType) {
                            // The value is read through the row handle when input completes, so
                            // this relies on onUICreate having assigned mItemUserInfo.
                            mPresenter.checkUserInfo(mItemUserInfo.getItem().getValue(), completeType);
                        }
                    })
            )
            .add(new ScanInputEdit().setName("下一站").setHint("请输入").setFocus(true).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                @Override
                public void complete(int completeType) {
                    mPresenter.checkNextStation(mItemNextSite.getItem().getValue(), completeType);
                }
            }))
            .add(new ScanInputEdit().setName("目的地").setHint("请在运单号栏输入").setEnable(false).setShowCheckBox(true).setCheck(false).setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                        @Override
                        public void check(int index, ScanInputEdit scanInputEdit) {
                            // The check state is saved to SiteAcceptSendScanConfig so that
                            // onUIResume can restore it later.
                            SiteAcceptSendScanConfig config = TinySet.get(SiteAcceptSendScanConfig.class);
                            config.isDestinationCheck = scanInputEdit.check;
                            TinySet.set(config);

                            // Unticking wipes value, description and result, so no stale
                            // destination stays in the row once onCompleteResultCheck stops
                            // requiring it.
                            if (!scanInputEdit.check) {
                                mItemDestination.getItem().setValue(null).setDesc(null).setResult(null);
                                mItemDestination.update();
                            }
                        }
                    })
                    .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                        @Override
                        public void complete(int completeType) {
                            Log.d(TAG, "目的地 valid + " + mItemDestination.getItem().getValue());
                            // The old result is dropped before validation so a previous
                            // destination cannot survive a new entry; updateDestination sets it
                            // again when a site is found.
                            mItemDestination.getItem().setResult(null);
                            mPresenter.checkDestination(mItemDestination.getItem().getValue(), completeType);
                        }
                    })
            )
            .add(new ScanInputEdit().setName("重    量").setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                    .setMaxLength(10).setHint("请输入")
                    .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                        @Override
                        public void complete(int inputType) {
                            // The weight row is disabled while a balance is connected (see
                            // onBalanceDeviceConnectStateChange), so this path is for manually
                            // typed weights.
                            mPresenter.checkWeight(mItemWeight.getItem().getValue(), inputType);
                        }
                    })
            )
            .add(new ScanInputEdit().setName("运单号").setHint("请输入")
                    .setShowDoneButton(true)
                    .setDoneButtonText("添加")
                    .setAction(EditorInfo.IME_ACTION_DONE)
                    .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                        @Override
                        public void complete(int inputType) {
                            // Unlike the other rows, bill code completion passes no completion
                            // type to the presenter.
                            mPresenter.checkBillCode(mItemBillCode.getItem().getValue());
                        }
                    })
            )
            .add(new ScanTools().setTip("(长按可删除未上传数据)"));
    }

    @Override
    public void onUICreate() {
        // Indices must match the add order in getScanUIBuilder. The handles stay null until this
        // runs, which is why onBalanceDeviceConnectStateChange, onResume and setWeight null-check
        // them.
        mItemItemType = getController().getItemUpdate(0);
        mItemClassesInfo = getController().getItemUpdate(1);
        mItemUserInfo = getController().getItemUpdate(2);
        mItemNextSite = getController().getItemUpdate(3);
        mItemDestination = getController().getItemUpdate(4);
        mItemWeight = getController().getItemUpdate(5);
        mItemBillCode = getController().getItemUpdate(6);
        mItemScanTools = getController().getItemUpdate(7);
    }

    @Override
    public void onUIResume() {
        Log.e(TAG, "onUIResume");
        // Re-read on every UI resume, so the destination row's visibility and check state always
        // follow the stored config.
        SiteAcceptSendScanConfig config = TinySet.get(SiteAcceptSendScanConfig.class);
        mItemDestination.getItem().setShow(config.showDestination).setHint("请在运单号栏输入").setCheck(config.isDestinationCheck);
        mItemDestination.update();
    }

    @Override
    protected void onBalanceDeviceConnectStateChange(boolean isConnected) {
        // A balance event can arrive before onUICreate assigns the handle. Connecting disables
        // manual weight entry and disconnecting re-enables it.
        if (mItemWeight != null) {
            mItemWeight.getItem().setEnable(!isConnected);
            mItemWeight.update();
        }
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Rows are checked in a fixed order and the first failure stops the check. Each failure
        // calls completeEnd to dismiss the progress dialog and unlock the controller; skipping
        // that would leave the screen locked.
        if (!mItemBillCode.complete()) {
            completeEnd();
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }

        if (!mItemUserInfo.complete()) {
            completeEnd();
            Log.e(TAG, "完成。。。mItemUserInfo");
            return false;
        }

        if (!mItemNextSite.complete()) {
            completeEnd();
            Log.e(TAG, "完成。。。mItemNextSite");
            return false;
        }

        // Destination is required only while its checkbox is ticked; when unticked, an empty
        // destination passes.
        if (mItemDestination.getItem().isCheck() && !mItemDestination.complete()) {
            completeEnd();
            Log.e(TAG, "完成。。。mItemDestination");
            return false;
        }

        if (!mItemWeight.complete()) {
            completeEnd();
            Log.e(TAG, "完成。。。mItemWeight");
            return false;
        }

        return true;
    }

    // Body of onComplete, run through the ScanAOP around advice
    static final void onComplete_aroundBody0(final AcceptSendScanFragment fragment, JoinPoint point) {
        // Works from the weight row's parsed result, not its text; the setters in this class store
        // it as a Double.
        double weight = (Double) fragment.mItemWeight.getItem().getResult();

        // Three cases. A weight of 100 or more, e.g. 120.5, warns and submits only after "录入" is
        // pressed. Exactly 0 warns and never submits. Any other value, e.g. 2.3, submits at once.
        if (weight >= 100) {
            fragment.setScanError();
            fragment.getController().showDialog(new AlertDialog
               .Builder(fragment.getContext())
               .setTitle("提示")
               .setMessage("该快件重量超过100KG，是否继续录入？")
               .setNegativeButton("取消", null)
               .setPositiveButton("录入", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, dialog, Conversions.intObject(which));
                       try {
                           // The confirmed submit is handed to the thread pool. AlertDialogAOP is
                           // notified in finally, so the click is reported even if execute throws.
                           ThreadPoolManager.getInstance().execute(new Runnable() {
                               @Override
                               public void run() {
                                   fragment.mPresenter.checkSendScan(fragment.getFunctionType());
                               }
                           });
                       } finally {
                           AlertDialogAOP.aspectOf().getDialogInfo(point);
                       }
                   }
               }));
        } else if (weight == 0) {
            fragment.setScanError();
            fragment.getController().showDialog(new AlertDialog
               .Builder(fragment.getContext())
               .setTitle("提示")
               .setMessage("重量不能为0，请称重").setPositiveButton("确定", null));
        } else {
            // Without confirmation, the submit runs directly on the calling thread instead of the
            // pool.
            fragment.mPresenter.checkSendScan(fragment.getFunctionType());
        }

        // Unlocks in all three cases, including while the over-100 confirmation dialog is still
        // open.
        fragment.completeEnd();
    }

    @Override
    public void onComplete() {
        try {
            // Packs this and the join point into the closure state; when ScanAOP's advice
            // proceeds, the closure's run calls onComplete_aroundBody0 with them.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] os = {this, point};
            aop.onScanComplete(new AcceptSendScanFragment$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // rethrow$ lets any Throwable from the advice, checked or not, leave onComplete
            // unwrapped even though onComplete declares no exceptions.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public boolean onItemLongClick(final int controllerItemPosition, final int position, final TUploadPool record) {
        // Deletion needs confirmation in the dialog; returning true marks the long click as
        // handled whatever the user then picks.
        new AlertDialog.Builder(getContext())
           .setTitle("警告")
           .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", record.getBillCode()))
           .setNegativeButton("取消", null)
           .setPositiveButton("删除", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, dialog, Conversions.intObject(which));
                   try {
                       // Nothing is deleted while an upload is in progress; the user gets a toast
                       // instead.
                       if (UploadTaskManager.getInstance().isUploading()) {
                           getController().showToast("数据上传中，无法删除，请稍后再试");
                           return;
                       }

                       // The bill code is looked up in both the receive-weigh and the send pools.
                       // If either record is already uploaded, the delete is refused.
                       TUploadPool recordAccept = PDAUploadManager.getInstance().query(ScanType.RECEIVE_WEIGH_SCAN, TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
                       if (recordAccept != null && recordAccept.getUploadState() == UploadState.UPLOADED.getType()) {
                           getController().showToast("无法删除已上传数据");
                           return;
                       }

                       TUploadPool recordSend = PDAUploadManager.getInstance().query(ScanType.SEND_SCAN, TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
                       if (recordSend != null && recordSend.getUploadState() == UploadState.UPLOADED.getType()) {
                           getController().showToast("无法删除已上传数据");
                           return;
                       }

                       PDAUploadManager.getInstance().removeTask(recordAccept);
                       PDAUploadManager.getInstance().removeTask(recordSend);
                       // The list row is removed and the tools counter decremented only after both
                       // pool removals.
                       getController().delete(controllerItemPosition, position);
                       decreaseScanCount();
                   } finally {
                       AlertDialogAOP.aspectOf().getDialogInfo(point);
                   }
               }
           }).show();
        return true;
    }

    @Override
    public String[] setupItemSimpleHeader() {
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool record) {
        return ScanSimpleFactory.create(record, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool record) {
        ScanListDetail detail = new ScanListDetail();
        detail.addAll(ScanDetailFactory.create(record, getFunctionType()));
        return detail;
    }

    @Override
    public void increaseScanCount() {
        // The counter is read, incremented and written back, then the tools row is redrawn;
        // decreaseScanCount mirrors this after a delete.
        long count = mItemScanTools.getItem().getCount();
        mItemScanTools.getItem().setCount(++count);
        mItemScanTools.update();
    }

    private void decreaseScanCount() {
        long count = mItemScanTools.getItem().getCount();
        mItemScanTools.getItem().setCount(--count);
        mItemScanTools.update();
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        // The before-advice runs ahead of super.onResume, so it sees the fragment before the base
        // class resumes.
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onResume();
        // A user picked on the selection screen arrives as the "user" bundle entry. Its code,
        // object and name fill the user row and the presenter is told. The handle checks cover a
        // resume that comes before onUICreate.
        TNewUserInfo user = (TNewUserInfo) ZRouter.getInstance().getBundle().get("user");
        if (user != null && mItemUserInfo != null) {
            if (mItemUserInfo.getItem() != null) {
                mItemUserInfo.getItem().setValue(user.getUserCode());
                mItemUserInfo.getItem().setResult(user);
                mItemUserInfo.getItem().setDesc(user.getUserName());
                mPresenter.setUserInfo(user);
            }

            mItemUserInfo.update();
        }
    }

    private void selectItemType(final String[] itemNames) {
        // A null name list shows no dialog at all.
        if (itemNames == null) {
            return;
        }

        getController().showDialog(new AlertDialog
           .Builder(getContext())
           .setItems(itemNames, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, dialog, Conversions.intObject(which));
                   try {
                       // which indexes both the presenter's goods list and itemNames, so the two
                       // must be in the same order.
                       TGoodsInfo tGoodsInfo = mPresenter.getItemType(which);
                       mItemItemType.getItem().setResult(tGoodsInfo);
                       mItemItemType.getItem().setValue(itemNames[which]);
                       mItemItemType.update();
                       // Every item-type change re-applies the file minimum weight or clears the
                       // weight.
                       setMiniWeightForFile();
                   } finally {
                       AlertDialogAOP.aspectOf().getDialogInfo(point);
                   }
               }
           }).setTitle("请选择物品类型").setNegativeButton("取消", null)
           .setOnDismissListener(new DialogInterface.OnDismissListener() {
               @Override
               public void onDismiss(DialogInterface dialog) {
                   // Unlocking on dismiss covers both picking an entry and cancelling.
                   getController().unlock();
               }
           }));
    }

    /**
     * 设置文件最小的重量，如果是文件，那么切换以后需要设置最小重量；
     */
    private void setMiniWeightForFile() {
        TGoodsInfo tGoodsInfo = (TGoodsInfo) mItemItemType.getItem().getResult();
        String weightStr = mItemWeight.getItem().getValue();
        // Empty or unparseable weight text counts as 0, so for "文件" it becomes the minimum.
        double weight = 0d;
        if (!TextUtils.isEmpty(weightStr)) {
            try {
                weight = Double.parseDouble(weightStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // For "文件" the weight is raised to miniWeight: with a minimum of 0.5, "0.2" becomes "0.5"
        // and "1.2" stays "1.2". Any other item type clears the weight so it must be entered
        // again.
        if (TextUtils.equals(tGoodsInfo.getName(), "文件")) {
            if (weight < this.miniWeight) {
                weightStr = this.miniWeight + "";
            } else {
                weightStr = String.valueOf(weight);
            }
            // Text, parsed result and the presenter's weight are all set together so they stay in
            // step.
            mItemWeight.getItem().setValue(weightStr).setResult(ValueUtils.parseDouble(weightStr, 0d));
            mPresenter.setWeight(ValueUtils.parseDouble(weightStr, 0d));
            mItemWeight.update();
        } else {
            mItemWeight.getItem().setValue("").setResult(null);
            mItemWeight.update();
        }
    }

    private void selectClasses(final String[] classesNames) {
        if (classesNames == null) {
            return;
        }

        getController().showDialog(new AlertDialog
                .Builder(getContext())
                .setItems(classesNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, dialog, Conversions.intObject(which));
                        try {
                            // which indexes both the presenter's shift list and classesNames, so
                            // the two must share the same order.
                            TClassesInfo tClassesInfo = mPresenter.getClassesInfo(which);
                            mItemClassesInfo.getItem().setResult(tClassesInfo);
                            mItemClassesInfo.getItem().setValue(classesNames[which]);
                            mItemClassesInfo.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }).setTitle("请选择班次").setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getController().unlock();
                    }
                }));
    }

    private void setScanError(String error) {
        // Shows the message as a toast, then plays the warning sound.
        getController().showToast(error);
        setScanError();
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    protected void setWeight(double weight) {
        // Stores the reading as the original weight with source "1", the value updateWeight uses
        // when the weight row is disabled. For "文件" the weight is then raised to miniWeight (0.2
        // with a minimum of 0.5 gives 0.5); for other items it is stored unchanged.
        super.setWeight(weight);

        // Guards against calls before onUICreate assigns the handles; super.setWeight still runs
        // in that case.
        if (mItemItemType != null && mItemWeight != null) {
            mPresenter.setOriginalWeight(weight);
            mPresenter.setWeightSource("1");
            if (TextUtils.equals(((TGoodsInfo) mItemItemType.getItem().getResult()).getName(), "文件")) {
                if (weight < this.miniWeight) {
                    weight = this.miniWeight;
                    String weightStr = weight + "";
                    mItemWeight.getItem().setValue(weightStr).setResult(ValueUtils.parseDouble(weightStr, 0d));
                    mPresenter.setWeight(ValueUtils.parseDouble(weightStr, 0d));
                    mItemWeight.update();
                } else {
                    String weightStr =String.valueOf(weight);
                    mItemWeight.getItem().setValue(weightStr).setResult(ValueUtils.parseDouble(weightStr, 0d));
                    mPresenter.setWeight(ValueUtils.parseDouble(weightStr, 0d));
                    mItemWeight.update();
                }
            } else {
                // The result is parsed back from the text just written, so text and result match.
                mItemWeight.getItem().setValue(String.valueOf(weight)).setResult(ValueUtils.parseDouble(mItemWeight.getItem().getValue(), 0d));
                mPresenter.setWeight(ValueUtils.parseDouble(mItemWeight.getItem().getValue(), 0d));
                mItemWeight.update();
            }
        }
    }

    @Override
    protected String getUserCode() {
        return mItemUserInfo.getItem().getValue();
    }

    @Override
    public void completeEnd() {
        // Called from every failure path of onCompleteResultCheck and at the end of
        // onComplete_aroundBody0.
        getController().dismissProgressDialog();
        getController().unlock();
    }

    @Override
    public void clearUserInfo(String checkMessage) {
        mItemUserInfo.getItem().setResult(null);
        mItemUserInfo.getItem().setDesc("");
        mItemUserInfo.getItem().setValue("");
        mItemUserInfo.update();

        // An empty message clears the row silently; otherwise the message is shown and the warning
        // sound plays.
        if (!TextUtils.isEmpty(checkMessage)) {
            setScanError(checkMessage);
        }
    }

    @Override
    public void updateUserInfo(TNewUserInfo tNewUserInfo) {
        mItemUserInfo.getItem().setResult(tNewUserInfo);
        mItemUserInfo.getItem().setDesc(tNewUserInfo.getUserName());
        mItemUserInfo.update();
        // Focus moves to the next row that still needs input: next site if it is empty, otherwise
        // bill code.
        if (TextUtils.isEmpty(mItemNextSite.getItem().getValue())) {
            // 下一站为空，操作下一站
            mItemNextSite.setFocus();
        } else {
            // 输入运单
            mItemBillCode.setFocus();
        }
    }

    @Override
    public void updateNextSite(TSiteInfo next) {
        mItemNextSite.getItem().setResult(next);
        mItemNextSite.getItem().setDesc(next.getName());
        mItemNextSite.update();

        // 聚焦到运单号
        mItemBillCode.setFocus();
    }

    @Override
    public void clearNextSite() {
        mItemNextSite.getItem().setDesc("");
        mItemNextSite.getItem().setValue("");
        mItemNextSite.update();
    }

    @Override
    public void updateDestination(TSiteInfo destination, String origin) {
        // With no site found, the typed text stays as the value with no result, and complete is
        // called on the row right away.
        if (destination == null) {
            mItemDestination.getItem().setValue(origin).setResult(null);
            mItemDestination.update();
            mItemDestination.complete();
        } else {
            mItemDestination.getItem().setResult(destination);
            mItemDestination.getItem().setDesc(destination.getName());
            mItemDestination.update();
        }
    }

    @Override
    public void clearDestination() {
        mItemDestination.getItem().setDesc("");
        mItemDestination.getItem().setValue("");
        mItemDestination.update();
    }

    @Override
    public void clearWeight() {
        mItemWeight.getItem().setValue(null).setResult(null);
        mItemWeight.update();
    }

    @Override
    public void updateWeight(double weight, int inputInt) {
        mItemWeight.getItem().setValue(String.valueOf(weight)).setResult(weight);
        mItemWeight.update();
        // Source "0" is recorded when the row is editable and "1" when it is disabled, matching
        // the "1" set in setWeight.
        if (mItemWeight.getItem().isEnable()) {
            mPresenter.setWeightSource("0");
        } else {
            mPresenter.setWeightSource("1");
        }

        // A completion type of 3 leaves focus and sound alone. Any other value moves focus to bill
        // code and plays the success sound when the row is editable.
        if (inputInt != 3) {
            mItemBillCode.setFocus();

            if (mItemWeight.getItem().isEnable()) {
                setScanSuccess();
            }
        }
    }

    @Override
    public boolean destinationEnabled() {
        // Destination counts only when the config shows the row and its checkbox is ticked.
        return mItemDestination.getItem().isShow() && mItemDestination.getItem().isCheck();
    }

    @Override
    public void clearBillCode() {
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
    }

    @Override
    public void updateBillCode(String billCode) {
        // Only the result is stored; update is not called, so the shown text is unchanged.
        mItemBillCode.getItem().setResult(billCode);
    }

    /**
     * The unchecked cast to T lets any Throwable be thrown as if it were unchecked. The
     * RuntimeException return type lets callers write "throw rethrow$(...)" so the compiler sees
     * the method end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
