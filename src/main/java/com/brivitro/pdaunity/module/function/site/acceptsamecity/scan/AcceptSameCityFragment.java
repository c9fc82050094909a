/*
 * Runs the same-city weighed acceptance scan screen, a form of item type, shift, pickup user,
 * optional destination, weight and bill code. getScanUIBuilder builds the form, and onUICreate
 * binds each field back by its position. Each field's complete handler checks its input against
 * CheckRuleManager rules or PostCheckManager checks, writes the field through its ItemUpdate,
 * plays a tone and moves focus. Before upload, onCompleteResultCheck calls complete() on the
 * fields in a fixed order, and onComplete routes the presenter call through ScanAOP's around
 * advice via a closure. Balance readings arrive through setWeight, and AcceptSameCityConfig keeps
 * the destination's visibility and checked state.
 */
package com.brivitro.pdaunity.module.function.site.acceptsamecity.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.text.InputType;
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
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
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
import com.brivitro.pdaunity.component.sp.model.scan.config.site.AcceptSameCityConfig;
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

@MVP(AcceptSameCityPresenter.class)
@CheckOwe(checkUserOwe = true, checkAcceptOwe = true)
public class AcceptSameCityFragment extends AbsWeightScanFragmentV1 implements AcceptSameCityContract.View {

    //onResume、onComplete 的切面连接点
    private static final JoinPoint.StaticPart ON_RESUME_PART;
    private static final JoinPoint.StaticPart ON_COMPLETE_PART;

    static {
        // Built once when the class loads, so each onResume or onComplete call only creates a join
        // point from these static parts instead of rebuilding the method signatures.
        Factory factory = new Factory("AcceptSameCityFragment.java", AcceptSameCityFragment.class);
        ON_RESUME_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume",
                        "com.brivitro.pdaunity.module.function.site.acceptsamecity.scan.AcceptSameCityFragment", "", "", "", "void"),
                92);
        ON_COMPLETE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.site.acceptsamecity.scan.AcceptSameCityFragment", "", "", "", "void"),
                505);
    }

    /**
     * Set in initView and used by getScanUIBuilder and by most field handlers, so it has to exist
     * before the base class asks for the form.
     */
    private AcceptSameCityContract.Presenter presenter;

    //下标0
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemItemType;

    //下标1
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo;

    //下标2
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemPickupUser;

    //下标3
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemDestination;

    //下标4
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemWeight;

    //下标5
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;

    //下标6
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;

    @Override
    protected void initView(View view) {
        // The presenter is resolved before super.initView, so any callback made during the base
        // setup already finds it set.
        presenter = getMvp().getPresenter(AcceptSameCityContract.Presenter.class);

        super.initView(view);
    }

    @Override
    public void onResume() {
        // The resume is reported to LifeCycleAOP before the base onResume runs.
        JoinPoint point = Factory.makeJP(ON_RESUME_PART, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onResume();
        //用户查询
        TNewUserInfo userInfo = (TNewUserInfo) ZRouter.getInstance().getBundle().get("user");
        if (userInfo != null) {
            mItemPickupUser.getItem().setValue(userInfo.getUserCode());
            mItemPickupUser.getItem().setResult(userInfo);
            mItemPickupUser.getItem().setDesc(userInfo.getUserName());
            mItemPickupUser.update();
        }
    }

    @Override
    protected void setWeight(double weight) {
        // Readings can arrive before onUICreate binds the fields, so nothing is written while
        // either field is null. For goods named "文件" the reading is raised to at least 0.2, so
        // 0.15 becomes 0.2. Other goods take the reading as it is, and unlike manual entry there
        // is no 200 cap here.
        if (mItemItemType != null && mItemWeight != null) {
            TGoodsInfo goodsInfo = (TGoodsInfo) mItemItemType.getItem().getResult();
            if (TextUtils.equals(goodsInfo.getName(), "文件")) {
                if (weight < 0.2) {
                    weight = 0.2;
                }
                // The result is parsed back from the string just written, so value and result
                // agree: a reading of 1.5 gives the value "1.5" and the result 1.5.
                mItemWeight.getItem().setValue(String.valueOf(weight))
                        .setResult(ValueUtils.parseDouble(mItemWeight.getItem().getValue(), 0));
                mItemWeight.update();

            } else {
                mItemWeight.getItem().setValue(String.valueOf(weight))
                        .setResult(ValueUtils.parseDouble(mItemWeight.getItem().getValue(), 0));
                mItemWeight.update();
            }

        }
    }

    @Override
    protected void onBalanceDeviceConnectStateChange(boolean onLine) {
        // The weight field can be edited only while the balance is offline, so a connected balance
        // supplies the value alone.
        setWeightEnable(!onLine);
    }

    /**
     * 设置重量输入框是否可输入，可修改
     */
    private void setWeightEnable(boolean connected) {
        mItemWeight.getItem().setEnable(connected);
        mItemWeight.update();
    }

    /**
     * 显示在Simple列表上的表头列名称
     *
     * @return String[]
     */
    @Override
    public String[] setupItemSimpleHeader() {
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    /**
     * 显示在Simple列表上的数据
     *
     * @param pool pool
     * @return String[]
     */
    @Override
    public String[] setupItemSimple(TUploadPool pool) {
        return ScanSimpleFactory.create(pool, getFunctionType());
    }

    /**
     * 显示在Detail详情列表上的数据
     *
     * @param pool pool
     * @return ScanListDetail
     */
    @Override
    public ScanListDetail setupItemDetail(TUploadPool pool) {
        // Detail rows come from ScanDetailFactory for this function type and are added to a new
        // list.
        ScanListDetail listDetail = new ScanListDetail();
        listDetail.addAll(ScanDetailFactory.create(pool, getFunctionType()));
        return listDetail;
    }

    /**
     * 设置信息填写页面
     */
    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // The pickup field starts with the logged-in token's company code and user code joined by
        // a dot, so company "A1" and user "007" give "A1.007". The token's name is used as the
        // description.
        Token instanceUser = TinySet.get(Token.class);
        final String userValue = instanceUser.u_company_code + "." + instanceUser.u_code;
        // When the presenter returns no item type, the value falls back to an empty string and the
        // result stays null, which onCompleteResultCheck later rejects.
        TGoodsInfo itemTypeInfo = presenter.initItemTypeList();
        TClassesInfo classesInfo = presenter.initClassesList();
        // The add order sets each field's controller position, from 0 for item type to 6 for
        // tools, which onUICreate reads back. Reordering these calls means changing those indices
        // too.
        return new ScanUIBuilder()
                .add(new ScanInputSelect()
                        .setName("物    品")
                        .setValue(itemTypeInfo == null ? "" : itemTypeInfo.getName())
                        .setResult(itemTypeInfo)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int type, ScanInputSelect item) {
                                presenter.selectItemType(type, item);
                            }
                        }))
                .add(new ScanInputSelect()
                        .setName("班    次")
                        .setValue(classesInfo.getName())
                        .setResult(classesInfo)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int type, ScanInputSelect item) {
                                presenter.selectClasses(type, item);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("业务员")
                        .setValue(userValue)
                        .setShowArrow(true)
                        .setOnArrowClick(new View.OnClickListener() {
                            //onClick 的切面连接点
                            private final JoinPoint.StaticPart onClickPart;

                            {
                                // Each listener instance builds its own static part, which is used
                                // to report the click to ViewClickAOP before navigating.
                                Factory factory = new Factory("AcceptSameCityFragment.java", getClass());
                                onClickPart = factory.makeSJP("method-execution",
                                        factory.makeMethodSig("1", "onClick",
                                                "com.brivitro.pdaunity.module.function.site.acceptsamecity.scan.AcceptSameCityFragment$6",
                                                "android.view.View", "v", "", "void"),
                                        186);
                            }

                            @Override
                            public void onClick(View v) {
                                JoinPoint point = Factory.makeJP(onClickPart, this, this, v);
                                ViewClickAOP.aspectOf().onViewClick(point);
                                // Opens the user selection screen by route name. When the fragment
                                // resumes, onResume reads the "user" bundle entry.
                                ZRouter.getInstance()
                                        .build("com.brivitro.pdaunity.component.support.select.UserSelectActivity")
                                        .jump();
                            }
                        })
                        .setDesc(instanceUser.u_name)
                        .setDescGravity(Gravity.END | Gravity.CENTER)
                        .setFocus(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // Checks run in this order: empty code, network, local lookup,
                                // disabled flag, then owe check. Each failure warns and stops, and
                                // every failure except the empty case also clears the typed code.
                                if (TextUtils.isEmpty(mItemPickupUser.getItem().getValue())) {
                                    mItemPickupUser.getItem().setDesc("");
                                    getController().showToast("请输入业务员编号");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }

                                // When offline, the result is cleared along with the text, so no
                                // previously accepted user stays attached to the field.
                                if (!NetworkEventManager.getInstance().isAvailable()) {
                                    getController().showToast("网络不可用，无法切换业务员");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    mItemPickupUser.getItem().setResult(null);
                                    mItemPickupUser.getItem().setDesc("");
                                    mItemPickupUser.getItem().setValue("");
                                    mItemPickupUser.update();
                                    return;
                                }

                                // The code is trimmed only for the lookup in the presenter's user
                                // table; the field value keeps any surrounding spaces.
                                TNewUserInfo receiver = presenter.getUserInfoTable().findByUserCode(mItemPickupUser.getItem().getValue().trim());
                                if (receiver == null) {
                                    mItemPickupUser.getItem().setDesc("");
                                    mItemPickupUser.getItem().setValue("");
                                    mItemPickupUser.update();
                                    getController().showToast("未查询到业务员信息");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }

                                // An enable flag of 0 marks a disabled user, who is rejected and
                                // cleared.
                                if (receiver.getEnable() == 0) {
                                    mItemPickupUser.getItem().setDesc("");
                                    mItemPickupUser.getItem().setValue("");
                                    mItemPickupUser.update();
                                    getController().showToast("业务员" + receiver.getUserCode() + "已经停用");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }

                                //用户欠费校验
                                checkUserOwe(receiver, action);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("目的地")
                        .setHint("请在运单号栏输入")
                        .setEnable(false)
                        .setShowCheckBox(true)
                        .setCheck(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int type, ScanInputEdit item) {
                                // Ticking or unticking the checkbox saves the state and, when
                                // unticked, clears the destination; see setDestinationEnable.
                                setDestinationEnable(item.check);
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // An empty destination only warns; any other text goes to the
                                // station post-check in checkStation.
                                String validate = mItemDestination.getItem().getValue();
                                if (TextUtils.isEmpty(validate)) {
                                    getController().showToast("请输入目的地");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                } else {
                                    checkStation(validate);
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("重    量")
                        .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .setMaxLength(10)
                        .setHint("请输入")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                String weight = mItemWeight.getItem().getValue();
                                if (TextUtils.isEmpty(weight)) {
                                    getController().showToast("请输入重量");
                                    XLog.d(TAG, "请输入重量");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }
                                // Only values that pass CheckRuleManager's weight rule are used,
                                // and a failure blanks the field. The parsed value is formatted,
                                // raised to at least 0.2 for goods named "文件" and capped at 200.
                                // For example, "0.1" for 文件 gives 0.2 and "250" gives 200.
                                if (CheckRuleManager.getInstance().checkWeight(weight)) {
                                    double validate = ValueUtils.parseDouble(weight, 0.0);
                                    double fixWeight = ValueUtils.formatDouble(validate, true);
                                    // An item type result must already be present, because its
                                    // name decides whether the 0.2 floor applies.
                                    String itemType = ((TGoodsInfo) mItemItemType.getItem().getResult()).getName();
                                    if (TextUtils.equals(itemType, "文件") && fixWeight < 0.2) {
                                        fixWeight = 0.2;
                                    }

                                    if (fixWeight > 200) {
                                        fixWeight = 200;
                                    }

                                    // A negative value clears both value and result, while zero is
                                    // accepted.
                                    if (fixWeight < 0) {
                                        mItemWeight.getItem().setValue(null).setResult(null);
                                        mItemWeight.update();
                                        getController().showToast("重量必须大于0");
                                        RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    } else {
                                        mItemWeight.getItem().setValue(String.valueOf(fixWeight)).setResult(fixWeight);
                                        mItemWeight.update();
                                        // Unless action is 3, focus moves on to the bill code. The
                                        // success tone plays only while the weight field is
                                        // enabled.
                                        if (action != 3) {
                                            mItemBillCode.setFocus();
                                            if (mItemWeight.getItem().isEnable()) {
                                                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                                            }
                                        }
                                    }
                                } else {
                                    mItemWeight.getItem().setValue("");
                                    mItemWeight.update();
                                    getController().showToast("重量校验失败");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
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
                            public void complete(int action) {
                                String validate = mItemBillCode.getItem().getValue();
                                XLog.d(TAG, "运单号 valid=" + validate);
                                if (TextUtils.isEmpty(validate)) {
                                    getController().showToast("请输入运单号");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                } else if (mItemDestination.getItem().isShow() && mItemDestination.getItem().isCheck() && CheckRuleManager.getInstance().checkSiteCode(validate)) {
                                    mItemBillCode.getItem().setValue("").setResult(null);
                                    mItemBillCode.update();
                                    mItemDestination.getItem().setValue(validate).setResult(null);
                                    mItemDestination.update();
                                    mItemDestination.complete();
                                } else {
                                    // A code is rejected if it fails the bill rule or matches the
                                    // package-code rule. An accepted code is stored as the field
                                    // result.
                                    if (!CheckRuleManager.getInstance().checkBillCode(validate) || CheckRuleManager.getInstance().checkPackageCode(validate)) {
                                        mItemBillCode.getItem().setValue("").setResult(null);
                                        mItemBillCode.update();
                                        getController().showToast("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
                                        RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    } else {
                                        mItemBillCode.getItem().setResult(validate);
                                    }
                                }
                            }
                        }))
                .add(new ScanTools().setTip("(长按可删除未上传数据)"));
    }

    /**
     * 设置目的地输入框可见、有效性
     */
    private void setDestinationEnable(boolean visible) {
        // The checked state is saved to AcceptSameCityConfig so that onUIResume restores it.
        // Unchecking also clears the result, value and description, so a hidden destination keeps
        // no old site.
        AcceptSameCityConfig scanConfig = TinySet.get(AcceptSameCityConfig.class);
        scanConfig.destinationChecked = visible;
        TinySet.set(scanConfig);
        mItemDestination.getItem().setCheck(visible);
        if (!visible) {
            mItemDestination.getItem().setResult(null).setValue(null).setDesc(null);
        }
        mItemDestination.update();
    }

    /**
     * 校验目的地站点
     */
    private void checkStation(String value) {
        StationCheck.Post post = new StationCheck.Post();
        post.code = value;
        // On success the check's result carries the matched site, whose name becomes the
        // description while the typed value stays.
        final PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            StationCheck.Result stationResult = (StationCheck.Result) result.result;
            TSiteInfo siteInfo = stationResult.siteInfo;

            mItemDestination.getItem().setResult(siteInfo);
            mItemDestination.getItem().setDesc(siteInfo.getName());
            mItemDestination.update();
            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
        } else {
            // A failed check is handled by its stationState. NOT_USE clears the field and shows
            // the check's dialog, whose buttons do nothing more here. NOT_EXIST clears the field
            // and warns. Any other state leaves the field as it is.
            StationCheck.Result stationResult = (StationCheck.Result) result.result;
            if (stationResult.stationState == StationCheck.StationStatus.NOT_USE) {
                mItemDestination.getItem().setValue("").setDesc("");
                mItemDestination.update();
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                    @Override
                    public void positiveClick() {

                    }

                    @Override
                    public void negativeClick() {
                    }
                });
            } else if (stationResult.stationState == StationCheck.StationStatus.NOT_EXIST) {
                mItemDestination.getItem().setValue("").setDesc("");
                mItemDestination.update();
                getController().showToast("未查询到目的地信息");
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
            }
        }
    }

    /**
     * 用户欠费校验
     *
     * @param receiver 业务员信息
     * @param type     int
     */
    private void checkUserOwe(final TNewUserInfo receiver, final int type) {
        // The owe check decides how the pickup field is set. When it reports success, a dialog is
        // shown and the outcome waits for its positive button; otherwise the user is accepted at
        // once.
        UserOweCheck.Post post = new UserOweCheck.Post();
        post.userCode = receiver.getUserCode();
        final PostCheckManager.Result result = PostCheckManager.check(PostCheckType.USER_OWE, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    UserOweCheck.Result oweResult = (UserOweCheck.Result) result.result;
                    // With isForceBack set, the user is rejected and the field cleared; otherwise
                    // the user is accepted and focus moves on.
                    if (!oweResult.isForceBack) {
                        // Tones are skipped when completion came from a TYPE_CLICK, so only
                        // completions that are not clicks make a sound.
                        if (type != OnInputComplete.TYPE_CLICK) {
                            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                        }
                        mItemPickupUser.getItem().setResult(receiver);
                        mItemPickupUser.getItem().setDesc(receiver.getUserName());
                        mItemPickupUser.update();

                        // Focus goes to weight when that field is enabled and still blank;
                        // otherwise it goes straight to the bill code.
                        if (mItemWeight.getItem().enable && TextUtils.isEmpty(mItemWeight.getItem().getValue())) {
                            mItemWeight.setFocus();
                        } else {
                            mItemBillCode.setFocus();
                        }
                    } else {
                        if (type != OnInputComplete.TYPE_CLICK) {
                            RingManager.getInstance().play(RingManager.TYPE_WARNING);
                        }
                        mItemPickupUser.getItem().setResult(null);
                        mItemPickupUser.getItem().setDesc("");
                        mItemPickupUser.getItem().setValue("");
                        mItemPickupUser.update();
                    }
                }
            });
        } else {
            // A check that does not succeed accepts the user directly, with the same steps as an
            // accepted dialog.
            if (type != OnInputComplete.TYPE_CLICK) {
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            }
            mItemPickupUser.getItem().setResult(receiver);
            mItemPickupUser.getItem().setDesc(receiver.getUserName());
            mItemPickupUser.update();

            if (mItemWeight.getItem().enable && TextUtils.isEmpty(mItemWeight.getItem().getValue())) {
                mItemWeight.setFocus();
            } else {
                mItemBillCode.setFocus();
            }
        }
    }

    /**
     * 参数输入界面准备完成
     */
    @Override
    public void onUICreate() {
        // Positions match the add order in getScanUIBuilder. Until this runs every field reference
        // is null, which is why setWeight checks for null.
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
        XLog.d(TAG, "---------------uiExclude---------------------");
        // showDestination decides whether the destination row appears. Hiding it also drops its
        // value and result, while the saved checked state is restored in both cases.
        AcceptSameCityConfig scanConfig = TinySet.get(AcceptSameCityConfig.class);
        if (scanConfig.showDestination) {
            mItemDestination.getItem().setShow(true).setCheck(scanConfig.destinationChecked);
            mItemDestination.update();
        } else {
            mItemDestination.getItem().setShow(false).setValue(null).setResult(null).setCheck(scanConfig.destinationChecked);
            mItemDestination.update();
        }
    }

    /**
     * 上传前数据校验
     *
     * @return boolean
     */
    @Override
    public boolean onCompleteResultCheck() {
        // Runs before upload in a fixed order: item type, bill code, pickup user, destination
        // (only when checked), then weight. The first failure calls completeEnd to dismiss the
        // progress dialog and unlock the controller, and returns false.
        if (mItemItemType.getItem().getResult() == null) {
            getController().showToast("物品不能为空");
            completeEnd();
            return false;
        }
        if (!mItemBillCode.complete()) {
            completeEnd();
            XLog.e(TAG, "完成。。。mItemBillCode");
            return false;
        }
        if (!mItemPickupUser.complete()) {
            completeEnd();
            XLog.e(TAG, "完成。。。mItemUser");
            return false;
        }
        // An unchecked destination is skipped, so an upload without a destination can still pass.
        if (mItemDestination.getItem().isCheck() && !mItemDestination.complete()) {
            completeEnd();
            XLog.e(TAG, "完成。。。mItemDestination");
            return false;
        }
        if (!mItemWeight.complete()) {
            completeEnd();
            XLog.e(TAG, "完成。。。mItemWeight");
            return false;
        }
        return true;
    }

    /**
     * 扫描完成切面包裹的实际逻辑
     */
    static final void onCompleteAroundBody(AcceptSameCityFragment fragment, JoinPoint point) {
        // Holds the real completion work. It is static so the closure can call it with the
        // fragment it carries.
        fragment.presenter.onComplete();
    }

    @Override
    public void onComplete() {
        try {
            // A join point for onComplete, and a closure holding this fragment and that point, go
            // to ScanAOP's around advice. The presenter call in onCompleteAroundBody happens only
            // if that advice proceeds through the closure.
            JoinPoint point = Factory.makeJP(ON_COMPLETE_PART, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] args = {this, point};
            aop.onScanComplete(new AcceptSameCityFragment$OnCompleteClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onCompleteEnd() {

    }

    @Override
    public void completeEnd() {
        // Ends the busy state of a completion by dismissing the progress dialog and releasing the
        // controller lock. onCompleteResultCheck calls this on each failed step.
        getController().dismissProgressDialog();
        getController().unlock();
    }

    /**
     * activity item长按事件
     *
     * @param position int
     * @param type     int
     * @param item     TUploadPool
     */
    @Override
    public boolean onItemLongClick(int position, int type, TUploadPool item) {
        // Long-press handling, which the tools tip describes as deleting data not yet uploaded, is
        // left to the presenter.
        return presenter.onItemLongClick(position, type, item);
    }

    @Override
    protected String getUserCode() {
        // Returns the raw typed code, untrimmed, whether or not a user result has been accepted.
        return mItemPickupUser.getItem().getValue();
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
    public ScanControllerV1 getScanControllerV1() {
        // Exposes the base controller and adapter through the View contract.
        return super.getController();
    }

    @Override
    public ScanAdapter getAdapter() {
        return super.getAdapter();
    }

    @Override
    public int getFunctionType() {
        // This constant also selects the rows built by the simple-header, simple-row and detail
        // factories above.
        return FunctionType.Site.ACCEPT_WEIGH_SAME_CITY_SCAN;
    }

    /**
     * 不经声明地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the inferred type parameter is unchecked and erased, so any Throwable is
        // thrown as it is with no throws clause needed. The RuntimeException return type only lets
        // callers write throw rethrow(...); the method never returns.
        throw (T) thrown;
    }
}
