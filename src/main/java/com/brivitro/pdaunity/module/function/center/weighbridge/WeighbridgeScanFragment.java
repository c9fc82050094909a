/*
 * Runs a weighbridge scan form. The user picks a weighing type, enters a truck code, and gets a
 * total weight either from a connected scale or by typing it. getScanUIBuilder sets the order of
 * the form items, and onUICreate binds handles to them by that same position, so the two must
 * change together. Scale readings and manual edits both reach the presenter's editChange, and
 * weightType records which source was used. Final completion goes through ScanAOP before it
 * reaches the presenter. createRecord queues the record for upload, adds it to the list and resets
 * the form.
 */
package com.brivitro.pdaunity.module.function.center.weighbridge;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.enums.scan.WeighBridgeType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.GetTruckByBarCodeRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.button.ScanInputButton;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsWeightScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.pdaunity.module.function.center.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 过磅扫描界面
 */
@MVP(WeighbridgeScanPresenter.class)
public class WeighbridgeScanFragment extends AbsWeightScanFragmentV1
        implements WeighbridgeScanContract.View {

    /**自动读取*/
    public static final int AUTO_INPUT = 2;
    /**手动输入*/
    public static final int MANUAL_INPUT = 3;

    /**
     * Each handle is null until onUICreate binds it by list position. setWeight and
     * setWeightEnable check for that null state.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemWeighBridgeType;//过磅类型
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarNumber;//车牌号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemOwnSite;//所属网点
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemSumWeight;//总重
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarWeight;//车重
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemGoodsWeight;//货重
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;//扫描工具

    /**
     * The edit listener and setWeight forward this value to the presenter. The total-weight
     * complete handler changes only this local field.
     */
    private int weightType = AUTO_INPUT;

    private WeighbridgeScanContract.Presenter mPresenter;
    /**
     * Holds the most recent car-choice dialog. Each showChoiceListDialog call replaces it, and an
     * item click dismisses it.
     */
    private AlertDialog mDialog;
    private RelativeLayout mRlIPDialog;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // getScanUIBuilder reads mPresenter immediately, so this lookup has to happen before the
        // form is built.
        mPresenter = getMvp().getPresenter(WeighbridgeScanContract.Presenter.class);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // initWeigtType runs first because the select item's text and result both come from
        // getWeigtType right afterwards.
        mPresenter.initWeigtType();
        ScanUIBuilder builder = new ScanUIBuilder()
                //过磅类型
                .add(new ScanInputSelect()
                        .setName("类        型")
                        .setValue(mPresenter.getWeigtType().getName())
                        .setResult(mPresenter.getWeigtType())
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect item) {
                                // The names array is read from the presenter on each click. If it
                                // is null, selectWeigtType shows no dialog.
                                selectWeigtType(mPresenter.getWeigtTypeNames());
                            }
                        }));

        // This is item 1 in the form. Its typed text stays in place through clearAll, because only
        // the result and desc are reset.
        ScanInputEdit item =  new ScanInputEdit()
                .setName("车  牌  号")
                .setHint("请输入");
        return builder.add(item.setFocus(true).setOnComplete(new OnInputComplete<ScanInputEdit>() {
            @Override
            public void complete(int type) {
                // clearAll runs before the code is read. This works because clearAll keeps the car
                // number's text, so the barcode read next is still the one the user entered.
                clearAll();
                String barCode = mItemCarNumber.getItem().getValue();
                if (TextUtils.isEmpty(barCode)){
                    setScanError("请输入车条码或者快速查询码");
                    return;
                }
                // The completion type is passed along, so the presenter can tell how the lookup
                // was triggered.
                mPresenter.queryCarInfo(barCode,type);
            }
        }))
                //所属网点
                .add(new ScanInputEdit()
                                .setName("所属网点")
                                .setHint("")
                                .setEnable(false)
                                .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                                    // The own-site item is disabled. updateOwnSite fills it, and
                                    // this handler does nothing.
                                    @Override
                                    public void complete(int type) {
                                        //所属网点不能点击
                                    }
                                })
                )
                //总重
                .add(new ScanInputEdit()
                                .setName("总        重")
                                .setHint("请连接蓝牙秤")
                                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                                .setMaxLength(8)
                                .setSelectAll(false)
                                .setOnEditChangeListener(new ScanInputEdit.OnEditChangeListener() {
                                    @Override
                                    public boolean editChange(String newValue, ScanInputEdit item, int position) {
                                        // Every edit counts as manual input. The type is sent
                                        // before editChange, so the presenter gets the new value
                                        // under the MANUAL_INPUT type.
                                        weightType = MANUAL_INPUT;
                                        mPresenter.setWeightType(weightType);
                                        Log.e(TAG, "editChange: "+newValue+" type:"+position );
                                        mPresenter.editChange(newValue);
                                        return false;
                                    }
                                })
                                .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                                    // Type TYPE_INPUT marks manual entry and any other type marks
                                    // auto entry. TYPE_CLICK also skips the refocus and success
                                    // tone further down.
                                    @Override
                                    public void complete(int type) {
                                        if (type == OnInputComplete.TYPE_INPUT) {
                                            weightType = MANUAL_INPUT;
                                        } else {
                                            weightType = AUTO_INPUT;
                                        }
                                        // The raw text is read after weightType is set. An empty
                                        // value warns the user and changes no stored result.
                                        String text = mItemSumWeight.getItem().getValue();
                                        if (TextUtils.isEmpty(text)) {
                                            getController().showToast("总重不能为空");
                                            RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                            // Focus returns only to an enabled field. While a
                                            // scale is connected the field is disabled and keeps
                                            // no focus.
                                            if (mItemSumWeight.getItem().isEnable()) {
                                                mItemSumWeight.getItem().setFocus(true);
                                                mItemSumWeight.update();
                                            }
                                        } else {
                                            // CheckRuleManager decides whether the text is an
                                            // acceptable weight. If it fails, the else branch
                                            // below clears the text and warns.
                                            if (CheckRuleManager.getInstance().checkWeight(text)) {
                                                double value = ValueUtils.formatDouble1(ValueUtils
                                                        .parseDouble(text, 0.0));
                                                // The car weight comes from the disabled car-weight
                                                // item, with 0.0 given as the default when parsing.
                                                double carWeight = ValueUtils.parseDouble(mItemCarWeight.getItem().getValue(), 0.0);
                                                // A negative total clears both text and result, so
                                                // onCompleteResultCheck cannot pass with it.
                                                if (value < 0) {
                                                    mItemSumWeight.getItem().setValue(null).setResult(null);
                                                    mItemSumWeight.update();
                                                    getController().showToast("重量必须大于0");
                                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                                } else {
                                                    //总重与车重之差，截断到两位小数
                                                    double sumWeight = Math.floor((value - carWeight) * 100) / 100;
                                                    // Example: a total of 12.5 and a car weight of 10.0
                                                    // give 250 after scaling, floor keeps 250, so the
                                                    // difference is 2.5 and the total is accepted. A
                                                    // total of 10.0 against 10.0 gives 0, which reports
                                                    // "total equals car weight". Empty-car mode skips
                                                    // this check.
                                                    if (sumWeight <= 0 && !mPresenter.isEmptyCarMode()) {
                                                        if (sumWeight == 0) setScanError("总重不能等于车重");
                                                        else setScanError("总重不能比车重小");
                                                        updateSumWeight("");
                                                    } else if (value == 0 && mPresenter.isEmptyCarMode()) {
                                                        // In empty-car mode the car weight may be larger,
                                                        // but a total of exactly 0 is still rejected and the
                                                        // field is cleared.
                                                        setScanError("总重不能为0");
                                                        updateSumWeight("");
                                                    } else {
                                                        // An accepted total is stored twice: as formatted
                                                        // text, and as the double result that completion
                                                        // checks.
                                                        mItemSumWeight.getItem().setValue(ValueUtils.formatDouble((value))).setResult(value);
                                                        mItemSumWeight.update();
                                                        // The success tone plays only when the field is
                                                        // enabled, which means the scale is not connected.
                                                        if (type != OnInputComplete.TYPE_CLICK) {
                                                            mItemSumWeight.setFocus();
                                                            if (mItemSumWeight.getItem().isEnable()) {
                                                                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                                                            }
                                                        }
                                                    }
                                                }

                                            } else {
                                                // A failed rule check clears only the text, leaves
                                                // the result as it was, and warns the user.
                                                mItemSumWeight.getItem().setValue("");
                                                mItemSumWeight.update();
                                                getController().showToast("重量校验失败");
                                                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                            }
                                        }
                                    }
                                })
                )
                .add(new ScanInputEdit().setEnable(false).setResult(true).setName("车        重").setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setMaxLength(8))
                .add(new ScanInputEdit().setEnable(false).setResult(true).setName("货        重").setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setMaxLength(8))
                .add(new ScanInputButton().setText("提交").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Inside the listener, this is the listener object, not the fragment, so
                        // the listener is the join point's this and target. The click aspect runs
                        // before completeAll, and it is not in a finally.
                        JoinPoint joinPoint = Factory.makeJP(submitClickJoinPoint, this, this, view);
                        ViewClickAOP.aspectOf().onViewClick(joinPoint);
                        getController().completeAll();
                    }
                }))
                .add(new ScanTools().setTip("(长按可删除未上传数据)"));
    }



    /**
     * Resets the looked-up and weight items, then the presenter's stored lookup result. The car
     * number keeps its text so the value being queried is not lost.
     */
    private void clearAll() {
        mItemCarNumber.getItem().setResult(null).setDesc(null);
        mItemCarNumber.update();
        mItemOwnSite.getItem().setValue("").setResult(null).setDesc(null);
        mItemOwnSite.update();
        mItemSumWeight.getItem().setValue("").setResult(null).setDesc(null);
        mItemSumWeight.update();
        mItemCarWeight.getItem().setValue("").setResult(null).setDesc(null);
        mItemCarWeight.update();
        mItemGoodsWeight.getItem().setValue("").setResult(null).setDesc(null);
        mItemGoodsWeight.update();
        mPresenter.clearRPTO();
    }

    @Override
    public void showChoiceListDialog(final List<GetTruckByBarCodeRPTO> list) {
        post(new Runnable() {
            @Override
            public void run() {
                // The dialog is built inside a posted runnable, in the same way showProgress and
                // dismissProgress post their work.
                mRlIPDialog = (RelativeLayout) View.inflate(getContext(), R.layout.dialog_choice_car, null);
                mDialog = new AlertDialog.Builder(getContext()).setView(mRlIPDialog).setInverseBackgroundForced(true).show();
                final RecyclerView rvChoiceCarList = mDialog.findViewById(R.id.rv_dialog_choice_car);
                rvChoiceCarList.setLayoutManager(new LinearLayoutManager(getContext()));
                rvChoiceCarList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
                final ChoiceCarAdapter adapter = new ChoiceCarAdapter(list);
                rvChoiceCarList.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The tapped position indexes straight into the list the adapter was built
                        // from. The chosen truck goes to setCarinfo with true, and then the dialog
                        // closes.
                        GetTruckByBarCodeRPTO rpto = list.get(position);
                        mPresenter.setCarinfo(rpto, true);
                        mDialog.dismiss();
                    }
                });

            }
        });
    }

    @Override
    public void clearCarWeight() {
        mItemCarWeight.getItem().setValue("").setResult(null);
        mItemCarWeight.update();
    }

    @Override
    public String getGoodsWeightValue() {
        return mItemGoodsWeight.getItem().getValue();
    }

    @Override
    public String getSumWeightValue() {
        return mItemSumWeight.getItem().getValue();
    }

    @Override
    public String getCarWeightValue() {
        return mItemCarWeight.getItem().getValue();
    }

    @Override
    public void updateSumWeight(String value) {
        mItemSumWeight.getItem().setValue(value);
        mItemSumWeight.update();
    }

    @Override
    public void updateGoodsWeight(String value) {
        mItemGoodsWeight.getItem().setValue(value);
        mItemGoodsWeight.update();
    }

    @Override
    public String getCarNumberValue() {
        return mItemCarNumber.getItem().getValue();
    }

    @Override
    public String getCarNumerName() {
        return mItemCarNumber.getItem().getDesc();
    }

    @Override
    public void onUIResume() {

    }

    private void selectWeigtType(final String[] weigtTypeNames) {
        // A null names array means no dialog opens, so the controller is not unlocked by any
        // dismiss listener.
        if (weigtTypeNames == null) return;
        getController().showDialog(new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setItems(weigtTypeNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        // The position is boxed into the join point's arguments, next to the
                        // dialog interface.
                        JoinPoint joinPoint = Factory.makeJP(weighTypeClickJoinPoint, this, this, dialogInterface,
                                Conversions.intObject(position));
                        // The presenter maps the position to a type, and the item shows the
                        // matching name from the same array. clearAll then drops all data tied to
                        // the previous type.
                        try {
                            WeighBridgeType type = mPresenter.getWeigtType(position);
                            mItemWeighBridgeType.getItem().setResult(type);
                            mItemWeighBridgeType.getItem().setValue(weigtTypeNames[position]);
                            mItemWeighBridgeType.update();
                            clearAll();
                        } finally {
                            // The dialog aspect runs in finally, so it is called even when the
                            // type lookup or the item update throws.
                            AlertDialogAOP.aspectOf().getDialogInfo(joinPoint);
                        }
                    }
                })
                .setTitle("请选择过磅类型")
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Every dismissal unlocks the controller, whether the user picked an item
                        // or pressed cancel.
                        getController().unlock();
                    }
                })
        );
    }

    @Override
    protected void setWeight(double value) {
        XLog.e(TAG,value+"");
        // A reading that arrives before onUICreate has bound the weight items is dropped.
        if(mItemSumWeight==null||mItemCarWeight==null||mItemGoodsWeight==null){
            return;
        }
        // Scale readings always count as automatic. Greying out the field stops the user from
        // typing over the reading.
        weightType = AUTO_INPUT;
        //永远至灰色
        mItemSumWeight.getItem().setEnable(false);
        mItemSumWeight.update();
        mPresenter.setWeightType(weightType);
        Log.e(TAG, "setWeight: "+value+" weightType:"+weightType );
        // The reading goes through the same editChange path as a manual edit, after the weight
        // type is set. Only that type tells the two sources apart.
        mPresenter.editChange(value+"");

    }

    @Override
    protected void onBalanceDeviceConnectStateChange(boolean connected) {
        // Connected means the scale supplies the total, so the field is disabled. Disconnected
        // enables it for typing.
        setWeightEnable(!connected);
    }

    private void setWeightEnable(boolean enable) {
        // The item or its handle may not exist yet, so the call does nothing until onUICreate has
        // run.
        if (mItemSumWeight != null && mItemSumWeight.getItem() != null) {
            mItemSumWeight.getItem().setEnable(enable);
            mItemSumWeight.update();
        }
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Type, car number and total weight are checked in that order, and the first failure
        // returns false. Car weight and goods weight are not checked here.
        if (!mItemWeighBridgeType.complete()) {
            Log.e(TAG, "完成。。。mItemWeighBridgeType");
            return false;
        }
        if (!mItemCarNumber.complete()) {
            Log.e(TAG, "完成。。。mItemCarNumber");
            return false;
        }
        if (!mItemSumWeight.complete()) {
            Log.e(TAG, "完成。。。mItemSumWeight");
            return false;
        }
        return true;
    }

    /**
     * The class initializer sets all four static parts before any onComplete or dialog click
     * builds a join point.
     */
    private static JoinPoint.StaticPart onCompleteJoinPoint;
    private static JoinPoint.StaticPart submitClickJoinPoint;
    private static JoinPoint.StaticPart weighTypeClickJoinPoint;
    private static JoinPoint.StaticPart deleteClickJoinPoint;

    /**
     * 完成时处理，经 ScanAOP 切面后调用 presenter
     */
    @Override
    public void onComplete() {
        try {
            // A fresh join point is made on each call from the shared static part, with the
            // fragment as both this and target.
            JoinPoint joinPoint = Factory.makeJP(WeighbridgeScanFragment.onCompleteJoinPoint, this, this);
            ScanAOP aspectOf = ScanAOP.aspectOf();
            Object[] objArray = new Object[]{this, joinPoint};
            // The presenter is reached only through the closure's run, which calls onCompleteBody
            // with the fragment and join point packed here.
            aspectOf.onScanComplete(new OnCompleteClosure(objArray).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows any Throwable from the advice without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    static final void onCompleteBody(WeighbridgeScanFragment thiz, JoinPoint joinPoint) {
        // This is the body the ScanAOP advice wraps. It only hands completion to the presenter.
        thiz.mPresenter.onComplete();
    }
    static {
        // The completion join point and the click join points are built once, when the class
        // loads.
        WeighbridgeScanFragment.initOnCompleteJoinPoint();
        WeighbridgeScanFragment.initClickJoinPoints();
    }

    private static void initOnCompleteJoinPoint() {
        Factory factory = new Factory("WeighbridgeScanFragment.java", WeighbridgeScanFragment.class);
        // The signature describes the public void, no-argument onComplete of this class, and it is
        // recorded as a method-execution join point.
        WeighbridgeScanFragment.onCompleteJoinPoint =  factory.makeSJP("method-execution", factory.makeMethodSig("1", "onComplete", "com.brivitro.pdaunity.module.function.center.weighbridge.WeighbridgeScanFragment", "", "", "", "void"), 435);
    }

    private static void initClickJoinPoints() {
        // Each click part names a listener method: onClick(View) for submit, and
        // onClick(DialogInterface, int) for the type and delete dialogs.
        Factory factory = new Factory("WeighbridgeScanFragment.java", WeighbridgeScanFragment.class);
        submitClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brivitro.pdaunity.module.function.center.weighbridge.WeighbridgeScanFragment$1", "android.view.View", "view", "", "void"), 242);
        weighTypeClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brivitro.pdaunity.module.function.center.weighbridge.WeighbridgeScanFragment$9", "android.content.DialogInterface:int", "dialog:which", "", "void"), 359);
        deleteClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brivitro.pdaunity.module.function.center.weighbridge.WeighbridgeScanFragment$12", "android.content.DialogInterface:int", "dialog:which", "", "void"), 511);
    }

    // rethrows any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown unchanged.
        // The method never returns, and the RuntimeException return type only lets callers write
        // throw.
        throw (T) thrown;
    }

    @Override
    public void createRecord(TaskModel taskModel) {
        // The scan time is stamped on the record before the upload task is created, so the stored
        // record carries it.
        taskModel.getRecord().setScanTime(TimeManager.getInstance().getTime());
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(taskModel);
        // SUCCESS and FAIL are handled the same way: the record is added, the tone plays, the
        // count goes up and the form resets. FAIL only logs that the live upload failed. Any other
        // result leaves the list, the count and the form as they were.
        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + taskModel.getRecord().get_id());
                getController().postAdd(result.record);
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                incrementCount();
                // clearAll keeps the car number text, so it is blanked separately here, and focus
                // goes back for the next truck.
                clearAll();
                //车牌号重新配置
                mItemCarNumber.getItem().setValue("");
                mItemCarNumber.getItem().setFocus(true);
                mItemCarNumber.update();
                break;
            case FAIL:
                Log.d(TAG, "实时上传失败:" + taskModel.getRecord().get_id());
                getController().postAdd(result.record);
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                incrementCount();
                clearAll();
                //车牌号重新配置
                mItemCarNumber.getItem().setValue("");
                mItemCarNumber.getItem().setFocus(true);
                mItemCarNumber.update();
                break;
            default:
                break;
        }
    }

    @Override
    public void removeFocusToSumWeight() {
        mItemSumWeight.getItem().setFocus(true);
        mItemSumWeight.update();
    }

    @Override
    public void showProgress() {
        post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
            }
        });
    }

    @Override
    public void dismissProgress() {
        post(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Always returns true, which consumes the long click. The record is deleted only after the
     * user confirms in the dialog.
     */
    @Override
    public boolean onItemLongClick(final int position, final int index, final TUploadPool model) {
        getController().showDialog(new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[车牌为：%s]的记录吗？", model.getCarNum()))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The join point takes the button index, and the dialog aspect runs in
                        // finally whatever the outcome.
                        JoinPoint joinPoint = Factory.makeJP(deleteClickJoinPoint, this, this, dialog,
                                Conversions.intObject(which));
                        try {
                            // Deletion is refused during any upload, and refused for a record
                            // already marked uploaded. The pressed record itself is checked and removed.
                            if (UploadTaskManager.getInstance().isUploading()) {
                                getController().showToast("数据上传中，无法删除，请稍后再试");
                            } else {
                                TUploadPool uploadPool = model;
                                if (uploadPool != null && uploadPool.getUploadState().intValue() == UploadState.UPLOADED.getType()) {
                                    getController().showToast("无法删除已上传数据");
                                } else {
                                    // The upload task is removed first, then the list row at
                                    // position and index, then the counter goes down by one.
                                    PDAUploadManager.getInstance().removeTask(uploadPool);
                                    getController().delete(position, index);
                                    decrementCount();
                                }
                            }
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(joinPoint);
                        }
                    }
                }));
        return true;
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // Header, row and detail content for the record list all come from factories keyed by this
        // screen's function type.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool item) {
        return ScanSimpleFactory.create(item, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool item) {
        ScanListDetail detail = new ScanListDetail();
        detail.addAll(ScanDetailFactory.create(item, getFunctionType()));
        return detail;
    }

    /**
     * Plays the warning tone only. The public overload shows the message as a toast first.
     */
    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    @Override
    public void setScanError(String errorMsg) {
        getController().showToast(errorMsg);
        setScanError();
    }

    @Override
    public void updateCarNumber(String name) {
        // The looked-up name is stored as both desc and result. getCarNumerName reads it back from
        // desc, and completion checks the result.
        mItemCarNumber.getItem().setDesc(name).setResult(name);
        mItemCarNumber.update();
    }

    @Override
    public void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public void updateOwnSite(String ownSiteCode, String ownSiteName) {
        // The site name is what the user sees. The site code is stored as both result and desc.
        mItemOwnSite.getItem().setValue(ownSiteName).setResult(ownSiteCode).setDesc(ownSiteCode);
        mItemOwnSite.update();
    }

    @Override
    public void updateCarWeight(String carWeight) {
        // The car weight is stored as text and as a String result, not as a double. The
        // total-weight handler parses the text.
        mItemCarWeight.getItem().setValue("" + carWeight).setResult(carWeight);
        mItemCarWeight.update();
    }

    @Override
    public String getWeighBridgeTypeValue() {
        return mItemWeighBridgeType.getItem().getValue();
    }

    @Override
    public WeighBridgeType getWeighBridgeTypeResult() {
        // The cast holds because the result is only ever set to a WeighBridgeType, both at build
        // time and on each type pick.
        return (WeighBridgeType) mItemWeighBridgeType.getItem().getResult();
    }

    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    protected void incrementCount() {
        // The counter is read, changed by one and written back. Each created record adds one, and
        // each delete removes one.
        long count = mItemScanTools.getItem().getCount();
        count++;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    protected void decrementCount() {
        long count = mItemScanTools.getItem().getCount();
        count--;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    @Override
    public void onUICreate() {
        // The indices follow the add order in getScanUIBuilder. Index 6 is the submit button and
        // gets no handle, so the tools item is at 7.
        mItemWeighBridgeType = getController().getItemUpdate(0);
        mItemCarNumber = getController().getItemUpdate(1);
        mItemOwnSite = getController().getItemUpdate(2);
        mItemSumWeight = getController().getItemUpdate(3);
        mItemCarWeight = getController().getItemUpdate(4);
        mItemGoodsWeight = getController().getItemUpdate(5);
        mItemScanTools = getController().getItemUpdate(7);
        //初始化上传类型
        mPresenter.initUploadModel();
    }

    @Override
    public int getFunctionType() {
        // This value selects the list factories and identifies this screen as the weighbridge
        // scan.
        return FunctionType.Center.WEIGH_BRIDGE_SCAN;
    }
}
