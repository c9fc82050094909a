/*
 * Screen where a squad of workers is built up and bound to positions, then uploaded or used to
 * start an operation. initView reads the route bundle (scan type, car fields, site, branch flag),
 * wires the commit and no-worker buttons, and passes these values to the presenter before the base
 * setup runs. getScanUIBuilder declares a squad query input, an operator add input and a list
 * header. onUICreate then fetches the two inputs as update handles and asks the presenter to load
 * data. The presenter calls back through the view methods below, several of which post to the UI
 * thread. Each click handler also builds an AspectJ join point for a collection aspect: view
 * clicks do this before their logic, dialog clicks afterwards in a finally block.
 */
package com.brivitro.pdaunity.module.function.pub.bindposition;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.list.simple.header.ScanListSimpleHeader;
import com.brivitro.pdaunity.component.scanui.v1.base.spinner.ScanInputSpinner;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.function.pub.R;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.zrouter.ZRouter;

import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@MVP(BindPositionPresenter.class)
public class BindPositionFragment extends AbsScanFragmentV1 implements BindPositionContract.View {

    // 扫描完成切面使用的静态连接点
    private static final JoinPoint.StaticPart ON_COMPLETE_PART = makeOnCompletePart();

    /**
     * Fetched in initView from the MVP container; every listener and callback below dereferences
     * it, so none of them may run before initView.
     */
    private BindPositionContract.Presenter mPresenter;

    /**
     * Update handle for the squad query input, item 0 of the builder; null until onUICreate
     * assigns it.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemWorkerTeam;
    /**
     * Update handle for the operator add input, item 1 of the builder; emptied again through
     * clearWorkerInfo.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemWorkerInfo;
    private Button mCommitButton;
    private Button mNoWorkerButton;
    /**
     * Taken from the bundle key is_branch, false when the key is absent, and exposed through
     * getIsBranch.
     */
    private boolean isBranch = false;

    //扫描业务类型参数
    private String scanType;

    /**
     * Static description of onComplete; onComplete pairs it with this instance on each call.
     */
    private static JoinPoint.StaticPart makeOnCompletePart() {
        Factory factory = new Factory("BindPositionFragment.java", BindPositionFragment.class);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionFragment", "", "", "", "void"), 251);
    }

    /**
     * 创建点击回调切面使用的静态连接点
     */
    private static JoinPoint.StaticPart makeClickPart(Class<?> lexicalClass, String declaringType,
                                                      String parameterTypes, String parameterNames, int line) {
        // Shared by every anonymous listener: each passes its own class, declaring type name and
        // parameter signature, so the aspect sees the listener's onClick rather than a fragment
        // method.
        Factory factory = new Factory("BindPositionFragment.java", lexicalClass);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", declaringType, parameterTypes, parameterNames, "", "void"), line);
    }

    @Override
    protected void initView(View view) {
        // The presenter is fetched first because the commit listener and the setters at the end of
        // this method call it.
        mPresenter = getMvp().getPresenter(BindPositionContract.Presenter.class);
        mCommitButton = (Button) findViewById(R.id.button_commit);
        mNoWorkerButton = (Button) findViewById(R.id.button_no_worker);
        mCommitButton.setOnClickListener(new View.OnClickListener() {
            // Built once per listener instance and reused for every click.
            private final JoinPoint.StaticPart clickPart = makeClickPart(getClass(),
                    "com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionFragment$1",
                    "android.view.View", "v", 52);

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                ViewClickAOP.aspectOf().onViewClick(point);
                // The presenter's position check runs first; the list size is only tested when it
                // passes.
                if (!mPresenter.checkData(getAdapter().getData())){
                    showScanError("有员工未绑定岗位");
                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                    return;
                }
                // Fewer than four adapter rows means no squad members were added; showTipDialog
                // subtracts three from this same size, so four rows report one person.
                if (getAdapter().getData().size() < 4){
                    showScanError("请先添加小分队成员");
                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                    return;
                }
                // The dialog is only shown when both checks pass; the actual commit happens in its
                // positive button.
                showTipDialog();
            }
        });

        // scanType has to be set before getScanUIBuilder is asked for the inputs, because both
        // input hints and the commit label depend on it.
        scanType = ZRouter.getInstance().getBundle().get("scan_type");
        String carCode = ZRouter.getInstance().getBundle().get("car_code");
        String carSign = ZRouter.getInstance().getBundle().get("car_sign");
        String carNum = ZRouter.getInstance().getBundle().get("car_num");
        TSiteInfo siteInfo = ZRouter.getInstance().getBundle().get("pre_or_next_site");
        // The default of false covers a missing key; the cast unboxes the returned value.
        isBranch = (boolean) ZRouter.getInstance().getBundle().get("is_branch", false);

        // Scan type "2" relabels the commit button; showTipDialog and the input hints test the
        // same value.
        if(TextUtils.equals(scanType,"2")){
            mCommitButton.setText("开始操作");
        }

        // The no-worker button is only made visible and given a listener when a car code arrived.
        if(!TextUtils.isEmpty(carCode)){
            mNoWorkerButton.setVisibility(View.VISIBLE);
            // Final so the listener below can capture it; type "14" picks the unloading label, any
            // other type the loading one.
            final String finalDialogText;
            if(TextUtils.equals(scanType,"14")){
                finalDialogText = "卸车";
                mNoWorkerButton.setText("无卸车人");
            }else{
                finalDialogText = "装车";
            }
            mNoWorkerButton.setOnClickListener(new View.OnClickListener() {
                private final JoinPoint.StaticPart clickPart = makeClickPart(getClass(),
                        "com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionFragment$2",
                        "android.view.View", "v", 85);

                @Override
                public void onClick(View v) {
                    JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                    ViewClickAOP.aspectOf().onViewClick(point);
                    // Shows the confirmation using the loading or unloading label chosen above.
                    showNoWorkerTipDialog(finalDialogText);
                }
            });
        }

        mPresenter.setScanType(scanType);
        mPresenter.setCarCode(carCode);
        mPresenter.setCarSign(carSign);
        mPresenter.setCarNum(carNum);
        mPresenter.setSiteInfo(siteInfo);
        super.initView(view);
    }

    /**
     * 显示点击无卸车人按钮的提示弹窗
     * @param dialogText 装车或卸车
     */
    private void showNoWorkerTipDialog(String dialogText) {
        // Only the negative button has a handler, which commits with no workers; the positive
        // button has a null listener and just closes the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("请确定是否需要绑定" + dialogText + "小分队成员？")
                .setNegativeButton("不绑定", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = makeClickPart(getClass(),
                            "com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionFragment$3",
                            "android.content.DialogInterface:int", "dialog:which", 106);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is boxed through Conversions so it can go into the join point's
                        // argument array after the dialog.
                        JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                        // The finally block makes sure the dialog aspect receives the click even
                        // if the analytics call or commitNoWorker throws.
                        try {
                            // The event label follows scan type "14" in the same way as the dialog
                            // text.
                            if (TextUtils.equals(scanType, "14")) {
                                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "卸车人岗绑定无装车人-不绑定"));
                            } else {
                                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "发车人岗绑定无装车人-不绑定"));
                            }
                            mPresenter.commitNoWorker();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setPositiveButton("绑定", null)
                .show();
        // This event is logged as soon as the dialog is shown, separately from the one logged when
        // the user chooses not to bind.
        if (TextUtils.equals(scanType, "14")) {
            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "卸车人岗绑定无装车人-弹窗提醒"));
        } else {
            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "发车人岗绑定无装车人-弹窗提醒"));
        }
    }

    /**
     * 提交前确认人数的提示框
     */
    private void showTipDialog(){
        String name = "上传";
        // The member count is adapter size minus three, e.g. 8 rows give 5 people; the commit
        // listener requires at least 4 rows, so the count is at least 1.
        String content = "该班次共计" + (getAdapter().getData().size() - 3) + "人,请确认无误后上传排班信息";
        // Scan type "2" switches both the button name and the message wording.
        if(TextUtils.equals(scanType,"2")){
            name = "开始操作";
            content = "该班共计" + (getAdapter().getData().size() - 3) + "人,请确认无误后开始集包操作";
        }
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(content)
                .setNegativeButton("取消", null)
                .setPositiveButton(name, new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = makeClickPart(getClass(),
                            "com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionFragment$4",
                            "android.content.DialogInterface:int", "dialog:which", 140);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            // The presenter receives the same adapter list that checkData
                            // validated before this dialog opened.
                            mPresenter.commitData(getAdapter().getData());
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .show();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_bind_position;
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // Item order fixes the indices used in onUICreate: the squad input is 0, the operator
        // input is 1, then the header with worker and position columns.
        return new ScanUIBuilder().add(new ScanInputEdit()
                .setName("小分队")
                .setHint(TextUtils.equals(scanType,"2") ? "查询文件集包成员列表" : "查询装卸成员列表")
                .setInputType(InputType.TYPE_CLASS_PHONE)
                .setShowDoneButton(true)
                .setDoneButtonText("查询")
                .setHasLastVerify(false)
                .setOnDoneClick(new View.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = makeClickPart(getClass(),
                            "com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionFragment$8",
                            "android.view.View", "v", 164);

                    @Override
                    public void onClick(View v) {
                        JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                        ViewClickAOP.aspectOf().onViewClick(point);
                        XLog.d(TAG,"查询");
                        // An empty squad code stops here with a toast and a warning tone and never
                        // reaches the presenter.
                        if(TextUtils.isEmpty(mItemWorkerTeam.getItem().getValue())){
                            getController().showToast("请输入员工编号或工号");
                            showScanError();
                            return;
                        }
                        // The query button always passes a type of 3, while the input's complete
                        // callback forwards the type it receives.
                        mPresenter.queryWorker(mItemWorkerTeam.getItem().getValue(),3);
                    }
                }).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int type) {
                        // Completing the input runs the same empty check as the query button.
                        if(TextUtils.isEmpty(mItemWorkerTeam.getItem().getValue())){
                            getController().showToast("请输入员工编号或工号");
                            showScanError();
                            return;
                        }
                        mPresenter.queryWorker(mItemWorkerTeam.getItem().getValue(),type);
                    }
                })).add(new ScanInputEdit()
                .setName("操作员")
                .setHint(TextUtils.equals(scanType,"2") ? "新增集包人员" : "新增装卸人员") // 新增集包人员 ,新增装卸人员
                .setInputType(InputType.TYPE_CLASS_PHONE)
                .setShowDoneButton(true)
                .setDoneButtonText("添加")
                .setHasLastVerify(false)
                .setOnDoneClick(new View.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = makeClickPart(getClass(),
                            "com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionFragment$6",
                            "android.view.View", "v", 195);

                    @Override
                    public void onClick(View v) {
                        JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                        ViewClickAOP.aspectOf().onViewClick(point);
                        XLog.d(TAG,"添加");
                        if(TextUtils.isEmpty(mItemWorkerInfo.getItem().getValue())){
                            getController().showToast("请输入员工编号或工号");
                            showScanError();
                            return;
                        }
                        // The limit applies to adapter rows. An add is allowed at up to 22 rows,
                        // so the list grows to at most 23, which the size-minus-three count
                        // reports as 20 people.
                        if(getAdapter().getData().size() > 22){
                            showScanError("最多绑定20位员工");
                            RingManager.getInstance().play(RingManager.TYPE_WARNING);
                            return;
                        }
                        mPresenter.getWorkerCode(mItemWorkerInfo.getItem().getValue(),3);
                    }
                }).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int type) {
                        if(TextUtils.isEmpty(mItemWorkerInfo.getItem().getValue())){
                            getController().showToast("请输入员工编号或工号");
                            showScanError();
                            return;
                        }
                        // Same limit as the add button, so the button path and the completion path
                        // enforce one bound.
                        if(getAdapter().getData().size() > 22){
                            showScanError("最多绑定20位员工");
                            RingManager.getInstance().play(RingManager.TYPE_WARNING);
                            return;
                        }
                        mPresenter.getWorkerCode(mItemWorkerInfo.getItem().getValue(),type);
                    }
                })).add(new ScanListSimpleHeader().add("操作工").add("岗位"));
    }

    @Override
    public void onUICreate() {
        // These indices match the order of inputs in getScanUIBuilder; reordering the builder
        // means changing them too.
        mItemWorkerTeam = getController().getItemUpdate(0);
        mItemWorkerInfo = getController().getItemUpdate(1);
        // Loading starts only after both handles exist, since clearWorkerTeam and clearWorkerInfo
        // dereference them.
        mPresenter.initData();
    }

    @Override
    public void onComplete() {
        try {
            // A new join point ties the static onComplete description to this instance.
            JoinPoint point = Factory.makeJP(ON_COMPLETE_PART, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            // The order must stay this, then point, because the closure's run casts state[0] to
            // the fragment and state[1] to the join point.
            Object[] state = {this, point};
            // ScanAOP's around advice receives the closure; the empty onComplete_aroundBody0 runs
            // only if the advice proceeds.
            aop.onScanComplete(new BindPositionFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the advice, checked ones included, is rethrown unchanged even
            // though onComplete declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * 扫描完成切面包裹的原始逻辑, 此界面无需处理
     */
    static final void onComplete_aroundBody0(BindPositionFragment fragment, JoinPoint point) {
    }

    @Override
    public int getFunctionType() {
        return 0;
    }

    @Override
    public void onUIResume() { }

    @Override
    public boolean onCompleteResultCheck() {
        // The complete result is always accepted.
        return true;
    }

    @Override
    public boolean onItemLongClick(int index, int position, TUploadPool item) {
        return false;
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool item) {
        return null;
    }

    @Override
    public String[] setupItemSimple(TUploadPool item) {
        return new String[0];
    }

    @Override
    public String[] setupItemSimpleHeader() {
        return new String[0];
    }

    /**
     * 播放扫描错误语音
     */
    private void showScanError(){
        // Plays the warning tone only; showScanError(String) shows a toast without sound, so
        // callers of that overload play the tone themselves.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    /**
     * 播放重复扫描语音
     */
    protected void showScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    /**
     * 播放扫描成功语音
     */
    private void showScanSuccess(){
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public void showScanError(String message) {
        getController().showToast(message);
    }

    @Override
    public void clearWorkerInfo() {
        // Empties the operator input so the next worker can be entered; update applies the changed
        // item through the controller handle.
        mItemWorkerInfo.getItem().setValue("");
        mItemWorkerInfo.update();
    }

    @Override
    public void addRecord(ScanInputSpinner scanInputSpinner) {
        // Posted to the UI thread because the adapter is modified here; runOnUiThread runs it at
        // once when already on that thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getAdapter().addData(scanInputSpinner);
            }
        });
    }

    public boolean isFinish() {
        // Delegates to the presenter; the fragment keeps no finished flag of its own.
        return mPresenter.getIsFinish();
    }

    @Override
    public void refreshData() {
        // Redraws every row after the presenter changes the data returned by getrecordData.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public List<MultiItemEntity> getrecordData() {
        return getAdapter().getData();
    }

    @Override
    public void finishView() {
        // The result flag goes into the router before the activity finishes, so the previous
        // screen can read bind_result.
        ZRouter.getInstance().with("bind_result","success");
        getActivity().finish();
    }

    @Override
    public void showLongError(String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses showToast with 3000 as the duration, unlike the controller toast used by
                // showScanError.
                showToast(message,3000);
            }
        });
    }

    @Override
    public void showTipDialog(String content) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Information only: the single button has a null listener and just closes the
                // dialog.
                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage(content)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }

    @Override
    public void clearWorkerTeam() {
        mItemWorkerTeam.getItem().setValue("");
        // Same two steps as clearWorkerInfo, applied to the squad input.
        mItemWorkerTeam.update();
    }

    @Override
    public void clearWorkerList(Runnable runnable) {
        // The presenter supplies the clearing work; this method only moves it onto the UI thread.
        getActivity().runOnUiThread(runnable);
    }

    @Override
    public boolean getIsBranch() {
        return isBranch;
    }

    /**
     * 不经包装地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw rethrow(...); the method
        // never returns normally.
        throw (T) thrown;
    }

}
