/*
 * Drives an accept-and-weigh scan screen. getScanUIBuilder lays out seven input rows, and their
 * order fixes the indexes onUICreate reads back into the ItemUpdate fields. Each row's completion
 * handler checks its input and moves focus toward the bill code. Weight comes either from a
 * connected balance through setWeight or by hand, and is clamped and tagged with a source for the
 * presenter. On submit, onCompleteResultCheck checks the rows in a fixed order, then onComplete
 * hands control to ScanAOP, which runs presenter.onComplete through the closure class. The
 * presenter, the rows and the config stored in TinySet are shared by these paths.
 */
package com.brivitro.pdaunity.module.function.site.acceptweigh.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.annotation.CheckOwe;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.event.network.NetworkEventManager;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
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
import com.brivitro.pdaunity.component.sp.model.scan.config.site.AcceptExpressWeighConfig;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.UserOweCheck;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@MVP(AcceptExpressWeighScanPresenter.class)
@CheckOwe(checkAcceptOwe = true, checkUserOwe = true)
public class AcceptExpressWeighScanFragment extends AbsWeightScanFragmentV1 implements AcceptExpressWeighScanContract.View {

    // AspectJ 织入点
    private static JoinPoint.StaticPart onResumePart;
    /**
     * Both static parts are filled once by initJoinPoints from the static initializer and reused
     * on every onResume and onComplete call.
     */
    private static JoinPoint.StaticPart onCompletePart;

    /**
     * Assigned in initView before super.initView. getScanUIBuilder, setWeight and the row handlers
     * all dereference it, so it must be set before the builder is requested.
     */
    private AcceptExpressWeighScanContract.Presenter presenter;

    /**
     * Row handles filled by onUICreate from indexes 0 to 6. Each index must match the row's
     * position in getScanUIBuilder, so reordering the add calls means changing onUICreate too.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemItemType;          // 物品
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo;       // 班次
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemPickupUser;          // 业务员
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemDestination;         // 目的地
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemWeight;              // 重量
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;            // 运单号
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;

    static {
        initJoinPoints();
    }

    /**
     * Builds the method-execution static parts for onResume and onComplete from one Factory bound
     * to this class; it runs once, from the static initializer above.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("AcceptExpressWeighScanFragment.java", AcceptExpressWeighScanFragment.class);
        onResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume",
                        "com.brivitro.pdaunity.module.function.site.acceptweigh.scan.AcceptExpressWeighScanFragment", "", "", "",
                        "void"), 71);
        onCompletePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.site.acceptweigh.scan.AcceptExpressWeighScanFragment", "", "", "",
                        "void"), 479);
    }

    @Override
    protected void initView(View view) {
        // Set before super.initView because getScanUIBuilder calls presenter.initItemTypeList and
        // initClassesList; if the base setup builds the UI, a null presenter there would fail.
        presenter = getMvp().getPresenter(AcceptExpressWeighScanContract.Presenter.class);
        super.initView(view);
    }

    @Override
    public void onResume() {
        // Reports the lifecycle join point to LifeCycleAOP before the base onResume runs, so the
        // aspect sees the call first.
        JoinPoint point = Factory.makeJP(onResumePart, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onResume();

        // Picks up a user stored in the router bundle under "user". When it is present and the row
        // exists, its code becomes the value, the object becomes the result and its name the
        // description, then the row is redrawn.
        TNewUserInfo user = (TNewUserInfo) ZRouter.getInstance().getBundle().get("user");
        if (user != null && mItemPickupUser != null) {
            if (mItemPickupUser.getItem() != null) {
                mItemPickupUser.getItem().setValue(user.getUserCode());
                mItemPickupUser.getItem().setResult(user);
                mItemPickupUser.getItem().setDesc(user.getUserName());
            }
            mItemPickupUser.update();
        }
    }

    // 重量处理
    @Override
    protected void setWeight(double weight) {
        // Balance readings are ignored until onUICreate has filled the rows. The raw reading goes
        // to the presenter and the source is marked "1", the same tag the weight row uses when it
        // is not editable.
        if (mItemItemType != null && mItemWeight != null) {
            presenter.setOriginalWeight(weight);
            presenter.setWeightSource("1");
            // 是否为文件
            if (TextUtils.equals(((TGoodsInfo) mItemItemType.getItem().getResult()).getName(), "文件")) {
                String strWeight;
                if (weight < getMiniWeight()) {
                    // 自动设置的重量不能小于最小重量
                    strWeight = getMiniWeight() + "";
                } else {
                    strWeight = String.valueOf(weight);
                }
                mItemWeight.getItem().setValue(strWeight).setResult(ValueUtils.parseDouble(strWeight, 0));
                mItemWeight.update();
            } else {
                // The result is parsed back from the text just set, falling back to 0 if parsing
                // fails.
                mItemWeight.getItem().setValue(String.valueOf(weight)).setResult(ValueUtils.parseDouble(mItemWeight.getItem().getValue(), 0));
                mItemWeight.update();
            }
        }
    }

    @Override
    protected void onBalanceDeviceConnectStateChange(boolean connected) {
        // While a balance is connected the weight row is locked, so hand entry cannot replace
        // setWeight's readings; on disconnect it becomes editable again.
        setWeightEnable(!connected);
    }

    // 设置是否允许重量框输入
    private void setWeightEnable(boolean enable) {
        // Returns quietly if called before onUICreate has resolved the row.
        if (mItemWeight == null || mItemWeight.getItem() == null) {
            return;
        }
        mItemWeight.getItem().setEnable(enable);
        mItemWeight.update();
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // Header, summary and detail rows for uploaded records all come from the shared factories
        // keyed on getFunctionType, so they follow ACCEPT_EXPRESS_WEIGH_SCAN.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool tUploadPool) {
        return ScanSimpleFactory.create(tUploadPool, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool tUploadPool) {
        ScanListDetail mDetail = new ScanListDetail();
        mDetail.addAll(ScanDetailFactory.create(tUploadPool, getFunctionType()));
        return mDetail;
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {

        // The default pickup user is the logged-in account, written as company code and user code
        // joined by a dot. For example, company "A1" and code "007" give "A1.007", with u_name as
        // the description.
        Token mToken = TinySet.get(Token.class);
        String userName = mToken.u_company_code + "." + mToken.u_code;

        // The presenter supplies the first goods and shift. A null goods entry shows an empty
        // value and a null result, which onCompleteResultCheck later rejects.
        TGoodsInfo goodsInfo = presenter.initItemTypeList();
        TClassesInfo classesInfo = presenter.initClassesList();

        // 这里的顺序对应getItemXxxx时传入的index
        return new ScanUIBuilder()
                // 物品
                .add(new ScanInputSelect().setName("物    品")
                        .setValue(goodsInfo == null ? "" : goodsInfo.getName())
                        .setResult(goodsInfo)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int index, ScanInputSelect item) {
                                // Selection is handed to the presenter together with the row index
                                // and item.
                                presenter.selectItemType(index, item);
                            }
                        }))
                // 班次
                .add(new ScanInputSelect().setName("班    次")
                        .setValue(classesInfo.getName())
                        .setResult(classesInfo)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int index, ScanInputSelect item) {
                                presenter.selectClasses(index, item);
                            }
                        }))
                // 业务员
                .add(new ScanInputEdit()
                        .setName("业务员")
                        .setValue(userName)
                        .setShowArrow(true)
                        .setOnArrowClick(new View.OnClickListener() {
                            // AspectJ 织入点
                            private final JoinPoint.StaticPart clickPart;

                            {
                                // Each arrow listener instance builds its own static part for its
                                // onClick, used below when reporting the click to ViewClickAOP.
                                Factory factory = new Factory("AcceptExpressWeighScanFragment.java", getClass());
                                clickPart = factory.makeSJP("method-execution",
                                        factory.makeMethodSig("1", "onClick",
                                                "com.brivitro.pdaunity.module.function.site.acceptweigh.scan.AcceptExpressWeighScanFragment$6",
                                                "android.view.View", "v", "", "void"), 172);
                            }

                            @Override
                            public void onClick(View v) {
                                // The click is reported to ViewClickAOP before routing to the user
                                // selection screen by class name.
                                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                                ViewClickAOP.aspectOf().onViewClick(point);
                                // 跳转到业务员选择界面
                                ZRouter.getInstance().build("com.brivitro.pdaunity.component.support.select.UserSelectActivity").jump();
                            }
                        })
                        .setDesc(mToken.u_name)
                        .setDescGravity(Gravity.CENTER_VERTICAL | Gravity.END)
                        .setFocus(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            // Checks a typed pickup user in this order: empty value, network
                            // availability, local lookup by trimmed code, enabled flag, then the
                            // owe check. Each early failure warns with a toast and a ring; the
                            // network, lookup and disabled branches also clear the row's text.
                            @Override
                            public void complete(int actionId) {
                                // 获取输入值
                                if (TextUtils.isEmpty(mItemPickupUser.getItem().getValue())) {
                                    mItemPickupUser.getItem().setDesc("");
                                    getController().showToast("请输入业务员编号");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }
                                // Without network the row is fully reset, result included, so no
                                // earlier user stays attached.
                                if (!NetworkEventManager.getInstance().isAvailable()) {
                                    getController().showToast("网络不可用，无法切换业务员");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    mItemPickupUser.getItem().setResult(null);
                                    mItemPickupUser.getItem().setDesc("");
                                    mItemPickupUser.getItem().setValue("");

                                    mItemPickupUser.update();
                                    return;
                                }
                                // 判断是否存在该业务员
                                TNewUserInfo userInfo = presenter.getUserInfoTable().findByUserCode(mItemPickupUser.getItem().getValue().trim());
                                if (userInfo == null) {
                                    mItemPickupUser.getItem().setDesc("");
                                    mItemPickupUser.getItem().setValue("");
                                    mItemPickupUser.update();
                                    getController().showToast("未查询到业务员信息");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }
                                // 判断业务员是否停用
                                if (userInfo.getEnable() == 0) {
                                    mItemPickupUser.getItem().setDesc("");
                                    mItemPickupUser.getItem().setValue("");
                                    mItemPickupUser.update();
                                    getController().showToast("业务员" + userInfo.getUserCode() + "已经停用");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }
                                // Only a found, enabled user reaches the owe check, which decides
                                // whether the row keeps the user.
                                checkUserOwe(userInfo, actionId);
                            }
                        }))
                //目的地
                .add(new ScanInputEdit()
                        .setName("目的地")
                        .setHint("请在运单号栏输入")
                        .setEnable(false)
                        .setShowCheckBox(true)
                        .setCheck(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int index, ScanInputEdit item) {
                                // Toggling the checkbox saves the choice and enables or clears the
                                // destination row.
                                setDestinationEnable(item.check);
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int actionId) {
                                // An empty destination code warns; anything else is resolved by
                                // checkStation. The value usually arrives through the bill code
                                // row, which redirects site codes here while the box is checked.
                                String siteCode = mItemDestination.getItem().getValue();
                                if (TextUtils.isEmpty(siteCode)) {
                                    getController().showToast("请输入目的地");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                } else {
                                    checkStation(siteCode);
                                }
                            }
                        }))
                // 重量
                .add(new ScanInputEdit()
                        .setName("重    量")
                        .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .setMaxLength(10)
                        .setHint("请输入")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int actionId) {
                                // The text must first pass CheckRuleManager.checkWeight. The
                                // parsed value then goes to the presenter unformatted, is
                                // formatted, is raised to getMiniWeight() for goods named "文件",
                                // and is capped at 200.
                                String strWeight = mItemWeight.getItem().getValue();
                                if (TextUtils.isEmpty(strWeight)) {
                                    getController().showToast("请输入重量");
                                    XLog.d(TAG, "请输入重量");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                } else {
                                    if (CheckRuleManager.getInstance().checkWeight(strWeight)) {
                                        // 检验重量
                                        double weight = ValueUtils.parseDouble(strWeight, 0);
                                        presenter.setOriginalWeight(weight);
                                        // Formatting happens after the raw value is handed to the
                                        // presenter, so the presenter keeps the unformatted entry.
                                        weight = ValueUtils.formatDouble(weight, true);
                                        // 如果物品是文件
                                        if (TextUtils.equals(((TGoodsInfo) mItemItemType.getItem().getResult()).getName(), "文件")) {
                                            // 判断重量是否小于要求的重量
                                            if (weight < getMiniWeight()) {
                                                // 如果重量小于最小重量， 就设置该重量
                                                weight = getMiniWeight();
                                            }
                                        }
                                        // Worked case: if the formatted value is 250.5, it becomes
                                        // 200 and the row shows "200.0", since a double joined
                                        // with "" keeps its decimal part.
                                        if (weight > 200) {
                                            weight = 200;
                                        }
                                        // A negative value clears the row and warns instead of
                                        // being stored.
                                        if (weight < 0) {
                                            mItemWeight.getItem().setValue(null).setResult(null);
                                            mItemWeight.update();
                                            getController().showToast("重量必须大于0");
                                            RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                        } else {
                                            mItemWeight.getItem().setValue(weight + "").setResult(weight);
                                            mItemWeight.update();
                                            // The source tag follows whether the row is editable:
                                            // "0" when typed by hand, "1" when locked because a
                                            // balance is connected.
                                            if (mItemWeight.getItem().isEnable()) {
                                                // 记录当前重量来源
                                                presenter.setWeightSource("0");
                                            } else {
                                                presenter.setWeightSource("1");
                                            }
                                            // When actionId is not 3, focus moves on to the bill
                                            // code, and the success tone plays only for hand
                                            // entry.
                                            if (actionId != 3) {
                                                mItemBillCode.setFocus();
                                                if (mItemWeight.getItem().isEnable()) {
                                                    RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                                                }
                                            }
                                        }
                                    } else {
                                        // Text failing the rule check is cleared and a warning is
                                        // shown.
                                        mItemWeight.getItem().setValue("");
                                        mItemWeight.update();
                                        getController().showToast("重量校验失败");
                                        RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    }
                                }
                            }
                        }))

                .add(new ScanInputEdit()
                        .setName("运单号")
                        .setHint("请输入")
                        .setFocus(true)
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int actionId) {
                                // Decides what the scanned text is. It is a site code while the
                                // destination row is shown and checked and the text passes
                                // checkSiteCode. It is a bill code if it passes checkBillCode and
                                // is not a package code. Otherwise it is rejected.
                                String valid = mItemBillCode.getItem().getValue();
                                Log.d(TAG, "运单号 valid=" + valid);
                                if (TextUtils.isEmpty(valid)) {
                                    getController().showToast("请输入运单号");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                } else {
                                    // Site-code branch: the text moves out of the bill code row
                                    // into the destination row, and that row's complete handler
                                    // runs, which calls checkStation.
                                    if (mItemDestination.getItem().isShow() && mItemDestination.getItem().isCheck() && CheckRuleManager.getInstance().checkSiteCode(valid)) {
                                        // 站点
                                        mItemBillCode.getItem().setValue("").setResult(null);
                                        mItemBillCode.update();

                                        mItemDestination.getItem().setValue(valid).setResult(null);
                                        mItemDestination.update();
                                        mItemDestination.complete();
                                    } else if (CheckRuleManager.getInstance().checkBillCode(valid) && !CheckRuleManager.getInstance().checkPackageCode(valid)) {
                                        // An accepted bill code is stored as the result without a
                                        // redraw, so the typed text stays as it is.
                                        mItemBillCode.getItem().setResult(valid);
                                    } else {
                                        mItemBillCode.getItem().setValue("").setResult(null);
                                        mItemBillCode.update();
                                        getController().showToast("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
                                        RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    }
                                }
                            }
                        }))
                .add(new ScanTools().setTip("(长按可删除未上传数据)"));

    }

    private void setDestinationEnable(boolean check) {
        // Saves destinationChecked in the TinySet config so onUIResume restores the checkbox.
        // Unchecking also clears the row's result, value and description.
        AcceptExpressWeighConfig config = TinySet.get(AcceptExpressWeighConfig.class);
        config.destinationChecked = check;
        TinySet.set(config);
        mItemDestination.getItem().setCheck(check);
        if (!check) {
            mItemDestination.getItem().setResult(null).setValue(null).setDesc(null);
        }
        mItemDestination.update();
    }

    /**
     * 检验站点
     */
    private void checkStation(String siteCode) {
        // Resolves a site code through the STATION_CHECK post check. On success the site becomes
        // the result and its name the description. On failure only NOT_USE and NOT_EXIST are
        // handled: both clear the value, NOT_USE shows the check dialog with empty button
        // handlers, and NOT_EXIST toasts and warns. Other statuses leave the row unchanged.
        StationCheck.Post post = new StationCheck.Post();
        post.code = siteCode;
        PostCheckManager.Result mResult = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (mResult.success) {
            TSiteInfo site = ((StationCheck.Result) mResult.result).siteInfo;
            mItemDestination.getItem().setResult(site);
            mItemDestination.getItem().setDesc(site.getName());
            mItemDestination.update();
            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
        } else {
            StationCheck.StationStatus status = ((StationCheck.Result) mResult.result).stationState;
            if (status == StationCheck.StationStatus.NOT_USE) {
                mItemDestination.getItem().setValue("").setDesc("");
                mItemDestination.update();
                PostCheckDialogUtils.showDialog(mResult, new SimplePostCheckListener(getController()) {
                    @Override
                    public void positiveClick() {
                    }

                    @Override
                    public void negativeClick() {
                    }
                });
            } else if (status == StationCheck.StationStatus.NOT_EXIST) {
                mItemDestination.getItem().setValue("").setDesc("");
                mItemDestination.update();
                getController().showToast("未查询到目的地信息");
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
            }
        }
    }

    // 检验用户欠件
    private void checkUserOwe(TNewUserInfo userInfo, int actionId) {
        // Runs the USER_OWE check for the user. A successful result is shown in a dialog whose
        // positive button either clears the row when isForceBack is set, or accepts the user and
        // moves focus to the bill code. An unsuccessful result accepts the user at once. Tones are
        // skipped when actionId is 3.
        UserOweCheck.Post post = new UserOweCheck.Post();
        post.userCode = userInfo.getUserCode();
        PostCheckManager.Result mResult = PostCheckManager.check(PostCheckType.USER_OWE, post);
        if (mResult.success) {
            PostCheckDialogUtils.showDialog(mResult, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    boolean isForceBack = ((UserOweCheck.Result) mResult.result).isForceBack;
                    if (isForceBack) {
                        if (actionId != 3) {
                            RingManager.getInstance().play(RingManager.TYPE_WARNING);
                        }
                        // 清空内容
                        mItemPickupUser.getItem().setResult(null);
                        mItemPickupUser.getItem().setDesc("");
                        mItemPickupUser.getItem().setValue("");
                        mItemPickupUser.update();
                    } else {
                        if (actionId != 3) {
                            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                        }
                        mItemPickupUser.getItem().setResult(userInfo);
                        mItemPickupUser.getItem().setDesc(userInfo.getUserName());
                        mItemPickupUser.update();
                        mItemBillCode.setFocus();
                    }
                }
            });
        } else {
            if (actionId != 3) {
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            }
            mItemPickupUser.getItem().setResult(userInfo);
            mItemPickupUser.getItem().setDesc(userInfo.getUserName());
            mItemPickupUser.update();
            // 跳转到运单号item
            mItemBillCode.setFocus();
        }
    }

    @Override
    public void onUICreate() {
        // Indexes follow the add order in getScanUIBuilder: 0 goods, 1 shift, 2 pickup user, 3
        // destination, 4 weight, 5 bill code, 6 tools.
        mItemItemType = getController().getItemUpdate(0);
        mItemClassesInfo = getController().getItemUpdate(1);
        mItemPickupUser = getController().getItemUpdate(2);
        mItemDestination = getController().getItemUpdate(3);
        mItemWeight = getController().getItemUpdate(4);
        mItemBillCode = getController().getItemUpdate(5);
        mItemScanTools = getController().getItemUpdate(6);
    }

    @Override
    public void onUIResume() {
        Log.d(TAG, "---------------uiExclude---------------------");
        //初始化目的地
        AcceptExpressWeighConfig config = TinySet.get(AcceptExpressWeighConfig.class);
        if (config.showDestination) {
            mItemDestination.getItem().setShow(true).setCheck(config.destinationChecked);
            mItemDestination.update();
        } else {
            mItemDestination.getItem().setShow(false).setValue(null).setResult(null).setCheck(config.destinationChecked);
            mItemDestination.update();
        }
    }

    /**
     * 完成时UI检测结果
     *
     * @return true 继续处理后期操作
     */
    @Override
    public boolean onCompleteResultCheck() {
        // Checks run in a fixed order and stop at the first failure: goods result, bill code,
        // pickup user, destination only when checked, then weight. Each failure calls completeEnd
        // to dismiss the progress dialog and unlock the controller before returning false.
        if (mItemItemType.getItem().getResult() == null) {
            getController().showToast("物品不能为空");
            completeEnd();
            return false;
        }
        if (!mItemBillCode.complete()) {
            completeEnd();
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }

        if (!mItemPickupUser.complete()) {
            completeEnd();
            Log.e(TAG, "完成。。。mItemUser");
            return false;
        }

        if (mItemDestination.getItem().isCheck()) {
            if (!mItemDestination.complete()) {
                completeEnd();
                Log.e(TAG, "完成。。。mItemDestination");
                return false;
            }
        }

        if (!mItemWeight.complete()) {
            completeEnd();
            Log.e(TAG, "完成。。。mItemWeight");
            return false;
        }
        return true;
    }

    // onComplete 的实际处理，由 ScanAOP 通过闭包调用
    static final void onComplete_aroundBody0(AcceptExpressWeighScanFragment fragment, JoinPoint point) {
        // The actual completion work, reached through the closure built in onComplete; it forwards
        // to presenter.onComplete.
        fragment.presenter.onComplete();
    }

    @Override
    public void onComplete() {
        try {
            // The presenter is not called directly here. The fragment and the join point are
            // packed into the state array in the order the closure reads them, fragment first and
            // join point second, and passed as a closure to ScanAOP.onScanComplete.
            JoinPoint point = Factory.makeJP(onCompletePart, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] state = {this, point};
            aop.onScanComplete(new AcceptExpressWeighScanFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect is rethrown unchanged. rethrow never returns, and the
            // throw keyword lets the method end without a return path.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onCompleteStart() {
        super.onCompleteStart();
    }

    /**
     * Does nothing here; cleanup after a failed check goes through completeEnd instead.
     */
    @Override
    public void onCompleteEnd() {

    }

    @Override
    public void completeEnd() {
        // Called on each failed check in onCompleteResultCheck; it dismisses the progress dialog
        // and releases the controller lock.
        getController().dismissProgressDialog();
        getController().unlock();
    }

    @Override
    public boolean onItemLongClick(int position, int dialogPosition, TUploadPool findTp) {
        // Long-press handling on the list is left to the presenter.
        return presenter.onItemLongClick(position, dialogPosition, findTp);
    }

    @Override
    protected String getUserCode() {
        // Returns the raw row text without trimming, which may differ from the code used for the
        // lookup.
        return mItemPickupUser.getItem().getValue();
    }

    /**
     * 重量检测最小值, 该方法给presenter调用
     */
    @Override
    public double getMiniWeightFromPresenter() {
        // Exposes the base class minimum weight to the presenter through the contract.
        return getMiniWeight();
    }

    @Override
    public ScanControllerV1 getScanControllerV1() {
        return super.getController();
    }

    @Override
    public ScanControllerV1.ItemUpdate<ScanInputSelect> getItemItemType() {
        return mItemItemType;
    }

    @Override
    public ScanControllerV1.ItemUpdate<ScanInputSelect> getItemClassesInfo() {
        return mItemClassesInfo;
    }

    @Override
    public ScanControllerV1.ItemUpdate<ScanInputEdit> getItemPickupUser() {
        return mItemPickupUser;
    }

    @Override
    public ScanControllerV1.ItemUpdate<ScanInputEdit> getItemDestination() {
        return mItemDestination;
    }

    @Override
    public ScanControllerV1.ItemUpdate<ScanInputEdit> getItemWeight() {
        return mItemWeight;
    }

    @Override
    public ScanControllerV1.ItemUpdate<ScanInputEdit> getItemBillCode() {
        return mItemBillCode;
    }

    @Override
    public ScanControllerV1.ItemUpdate<ScanTools> getItemScanTools() {
        return mItemScanTools;
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.ACCEPT_EXPRESS_WEIGH_SCAN;
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T, which the call site infers as an unchecked type, lets a checked
        // Throwable pass through a method that declares none.
        throw (T) thrown;
    }
}
