/*
 * Drives a weigh-and-accept scan screen with six form rows: item type, shift, salesperson, weight,
 * waybill number and a tools row. Each row validates its own input, and a connected balance can
 * fill the weight in place of manual entry. The ItemUpdate fields are shared by the view callbacks
 * and the presenter through the getters. They are bound by position in onUICreate, so they must
 * match the order of the rows added in getScanUIBuilder. Final submission passes through ScanAOP,
 * which wraps the call that hands off to presenter.onComplete.
 */
package com.brivitro.pdaunity.module.function.site.huaqiang.scan;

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
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.UserOweCheck;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@MVP(value = HuaQiangAcceptExpressWeighScanPresenter.class)
@CheckOwe(checkAcceptOwe = true, checkUserOwe = true)
public class HuaQiangAcceptExpressWeighScanFragment extends AbsWeightScanFragmentV1 implements HuaQiangAcceptExpressWeighScanContract.View {

    /**
     * 物品
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemItemType;

    /**
     * Select row for the shift: the label is 班次 and the result is a TClassesInfo. It sits at index
     * 1 of the form.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo;

    /**
     * 揽件员
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemPickupUser;

    /**
     * 重量
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemWeight;
    /**
     * 运单号
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;

    /**
     * Tools row at index 5. Its tip says a long press removes entries that have not been uploaded.
     */
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;

    /**
     * Assigned in initView and used by most callbacks. Code that runs before initView sees null
     * here.
     */
    private HuaQiangAcceptExpressWeighScanContract.Presenter presenter;

    @Override
    protected void initView(View view) {
        // Assigned before super.initView, so it is already set if base setup calls back into
        // methods that use it.
        presenter = getMvp().getPresenter(HuaQiangAcceptExpressWeighScanContract.Presenter.class);
        super.initView(view);
    }

    @Override
    public void onResume() {
        // Notifies the lifecycle aspect before the superclass resume runs, using the static part
        // prepared in initJoinPoints.
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(Factory.makeJP(onResumeJoinPoint, this, this));
        super.onResume();

        //获取缓存的人员信息
        TNewUserInfo userInfo = (TNewUserInfo)ZRouter.getInstance().getBundle().get("user");
        // With no cached user, or before the form exists, the salesperson row is left as it is.
        // The row is still refreshed when the field exists but its item is null.
        if(userInfo != null){
            if(mItemPickupUser != null){
                if(mItemPickupUser.getItem() != null) {
                    mItemPickupUser.getItem().setValue(userInfo.getUserCode());
                    mItemPickupUser.getItem().setResult(userInfo);
                    mItemPickupUser.getItem().setDesc(userInfo.getUserName());
                }
                mItemPickupUser.update();
            }
        }


        //更新presenter中的对象
        getMvp().getBasePresenter().onResume();
    }

    @Override
    protected void setWeight(double weight) {
        // Acts only after the form has been built. A reading that arrives before onUICreate is
        // dropped.
        if (mItemItemType != null && mItemWeight != null) {
            //设置原始重量
            presenter.setOriginalWeight(weight);
            // Source "1" marks a balance reading. The manual path in the weight row's complete
            // callback sets "0" while the field is enabled.
            presenter.setWeightSource("1");
            //判断物品类型是否是文件，若为文件则使用配置的首重进行比较，若比首重小，则获取配置的首重重量
            if(TextUtils.equals(((TGoodsInfo) mItemItemType.getItem().getResult()).getName(),"文件")){
                String value = "";
                // With a minimum of 1.0, a reading of 0.3 becomes "1.0" through string
                // concatenation, and a reading of 2.5 stays "2.5".
                if (weight < getMiniWeight()) {
                    value += getMiniWeight();
                }else {
                    value = String.valueOf(weight);
                }
                // The result is parsed back from the text, falling back to 0.0 if the text does
                // not parse.
                mItemWeight.getItem().setValue(value).setResult(ValueUtils.parseDouble(value, 0.0));
                mItemWeight.update();
            }else {
                mItemWeight.getItem().setValue(String.valueOf(weight)).setResult(ValueUtils.parseDouble(mItemWeight.getItem().getValue(), 0.0));
                mItemWeight.update();
            }
        }
    }

    @Override
    protected void onBalanceDeviceConnectStateChange(boolean isConnected) {
        // The weight field is editable only while no balance is connected, so a connected balance
        // is the sole source of weight.
        setWeightEnable(!isConnected);
    }

    /**
     * Despite its name, the argument is the enable flag for the weight field, not the connection
     * state.
     */
    private void setWeightEnable(boolean isConnected) {
        if (mItemWeight != null && mItemWeight.getItem() != null) {
            mItemWeight.getItem().setEnable(isConnected);
            mItemWeight.update();
        }
    }


    @Override
    public String[] setupItemSimpleHeader() {
        // Header and rows of the scan list are produced by the shared factories, keyed by this
        // screen's function type.
        return ScanSimpleHeaderFactory.create(
                getFunctionType()
        );
    }

    @Override
    public String[] setupItemSimple(TUploadPool uploadPool) {
        return ScanSimpleFactory.create(uploadPool, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool uploadPool) {
        ScanListDetail scanListDetail = new ScanListDetail();
        // Detail entries for one upload record come from ScanDetailFactory, using the same
        // function type.
        scanListDetail.addAll(ScanDetailFactory.create(uploadPool, getFunctionType()));
        return scanListDetail;
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        Token token = TinySet.get(Token.class);
        // The default salesperson is the logged-in company code and user code joined by a dot, for
        // example "C1" and "U9" give "C1.U9".
        String defaultUser = token.u_company_code + "." + token.u_code;
        // The presenter supplies the starting selections. A null goods entry shows as an empty
        // value with a null result.
        TGoodsInfo goodsInfo = presenter.initItemTypeList();
        TClassesInfo classesInfo = presenter.initClassesList();
        // The order of these add calls fixes the row indices 0 to 5 read back in onUICreate.
        return new ScanUIBuilder()
                .add(new ScanInputSelect()
                        .setName("物    品")
                        .setValue(goodsInfo == null ? "" : goodsInfo.getName())
                        .setResult(goodsInfo)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect baseInputView) {
                                // Picking an item type is delegated to the presenter, along with
                                // the row position and the view.
                                presenter.selectItemType(position,baseInputView);
                            }
                        }))
                .add(new ScanInputSelect()
                        .setName("班    次")
                        .setValue(classesInfo.getName())
                        .setResult(classesInfo)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect baseInputView) {
                                // Shift selection is delegated to the presenter in the same way.
                                presenter.selectClasses(position,baseInputView);
                            }
                        }))

                .add(new ScanInputEdit()
                        .setName("业务员")
                        .setValue(defaultUser)
                        .setShowArrow(true)
                        .setOnArrowClick(new View.OnClickListener() {
                            // Join point handed to the view click aspect
                            private final JoinPoint.StaticPart clickJoinPoint;

                            {
                                // Builds the static join part for this listener once, when it is
                                // constructed, so each click only creates the dynamic join point.
                                Factory factory = new Factory("HuaQiangAcceptExpressWeighScanFragment.java", getClass());
                                clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brivitro.pdaunity.module.function.site.huaqiang.scan.HuaQiangAcceptExpressWeighScanFragment$4", "android.view.View", "v", "", "void"), 170);
                            }

                            @Override
                            public void onClick(View v) {
                                ViewClickAOP.aspectOf().onViewClick(Factory.makeJP(clickJoinPoint, this, this, v));
                                // Opens the user picker. onResume later applies any TNewUserInfo
                                // found under "user" in the ZRouter bundle.
                                ZRouter.getInstance().build("com.brivitro.pdaunity.component.support.select.UserSelectActivity").jump();
                            }
                        }).setDesc(token.u_name)
                        .setDescGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                        .setFocus(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                // An empty code clears the name shown beside the field and warns,
                                // without looking anything up.
                                if (TextUtils.isEmpty(mItemPickupUser.getItem().getValue())) {
                                    mItemPickupUser.getItem().setDesc("");
                                    getController().showToast("请输入业务员编号");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }
                                // While the network is unavailable, the code, result and name are
                                // all cleared, so no stale salesperson is kept.
                                if (!NetworkEventManager.getInstance().isAvailable()) {
                                    getController().showToast("网络不可用，无法切换业务员");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    mItemPickupUser.getItem().setResult(null);
                                    mItemPickupUser.getItem().setDesc("");
                                    mItemPickupUser.getItem().setValue("");
                                    mItemPickupUser.update();
                                    return;
                                }
                                // The code is trimmed before the lookup in the presenter's user
                                // table, although getUserCode later returns the untrimmed value.
                                TNewUserInfo tNewUserInfo = presenter.getUserInfoTable().findByUserCode(mItemPickupUser.getItem().getValue().trim());
                                if (tNewUserInfo == null) {
                                    mItemPickupUser.getItem().setDesc("");
                                    mItemPickupUser.getItem().setValue("");
                                    mItemPickupUser.update();
                                    getController().showToast("未查询到业务员信息");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }
                                // An enable flag of 0 counts as a disabled user. That user is
                                // rejected and both fields are cleared.
                                if(tNewUserInfo.getEnable() == 0){
                                    mItemPickupUser.getItem().setDesc("");
                                    mItemPickupUser.getItem().setValue("");
                                    mItemPickupUser.update();

                                    getController().showToast("业务员" + tNewUserInfo.getUserCode() + "已经停用");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }
                                // Only a user who passes every check above reaches the owe check,
                                // which decides whether the user is accepted.
                                checkUserOwe(tNewUserInfo, type);

                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("重    量")
                        .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .setMaxLength(10)
                        .setHint("请输入")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                // Runs on each manual completion of the weight row, whether by
                                // keyboard action or by click.
                                String valid = mItemWeight.getItem().getValue();
                                if (TextUtils.isEmpty(valid)) {
                                    getController().showToast("请输入重量");
                                    XLog.d(TAG, "请输入重量");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }
                                // Text that fails the shared weight rule clears the field and
                                // warns.
                                if (CheckRuleManager.getInstance().checkWeight(valid)) {

                                    //记录原始重量
                                    double weight = ValueUtils.parseDouble(valid, 0.0);
                                    presenter.setOriginalWeight(weight);
                                    weight = ValueUtils.formatDouble(weight, true);

                                    // For "文件", the minimum applies after formatting. With a
                                    // minimum of 1.0, an entry of 0.4 becomes 1.0.
                                    if(TextUtils.equals(((TGoodsInfo) mItemItemType.getItem().getResult()).getName(),"文件")
                                            && weight < getMiniWeight()){
                                        weight = getMiniWeight();
                                    }
                                    // Weights above 200 are capped, so 250 is stored as 200.
                                    if(weight > 200){
                                        weight = 200;
                                    }
                                    // Only a negative value is rejected, so a zero weight is
                                    // accepted.
                                    if (weight < 0) {
                                        mItemWeight.getItem().setValue(null).setResult(null);
                                        mItemWeight.update();
                                        getController().showToast("重量必须大于0");
                                        RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    } else {
                                        mItemWeight.getItem().setValue(weight + "").setResult(weight);
                                        mItemWeight.update();

                                        // An enabled field means the value was typed ("0"). A
                                        // disabled field means a balance is connected ("1").
                                        if(mItemWeight.getItem().isEnable()){
                                            presenter.setWeightSource("0");
                                        }else {
                                            presenter.setWeightSource("1");
                                        }

                                        // A completion triggered by click neither moves focus to
                                        // the waybill row nor plays the success sound. The sound
                                        // also plays only for typed weights.
                                        if (type != OnInputComplete.TYPE_CLICK) {
                                            mItemBillCode.setFocus();
                                            if(mItemWeight.getItem().isEnable()){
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
                .add(new ScanInputEdit().setName("运单号")
                        .setHint("请输入")
                        .setFocus(true)
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                String valid = mItemBillCode.getItem().getValue();
                                Log.d(TAG, "运单号 valid=" + valid);
                                if (TextUtils.isEmpty(valid)) {
                                    getController().showToast("请输入运单号");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }
                                // A code is accepted only if it passes the waybill rule and does
                                // not also match the package-code rule.
                                if (CheckRuleManager.getInstance().checkBillCode(valid) && !CheckRuleManager.getInstance().checkPackageCode(valid)) {
                                    // On success only the result is set. The row is not refreshed
                                    // because its text is already the typed value.
                                    mItemBillCode.getItem().setResult(valid);
                                } else {
                                    mItemBillCode.getItem().setValue("").setResult(null);
                                    mItemBillCode.update();
                                    getController().showToast("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                }
                            }
                        }))
                .add(new ScanTools().setTip("(长按可删除未上传数据)"))
                ;
    }

    /**
     * Runs the USER_OWE post check for the salesperson. If the check reports success, the outcome
     * waits for the dialog's positive click: a force-back result clears the salesperson, and any
     * other result accepts it. If the check does not report success, the user is accepted at once.
     * In both paths the sound is skipped for click completions.
     */
    private void checkUserOwe(TNewUserInfo tNewUserInfo, int type) {
        UserOweCheck.Post post = new UserOweCheck.Post();
        post.userCode = tNewUserInfo.getUserCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.USER_OWE, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    // The check's payload is read as a UserOweCheck.Result to find out whether the
                    // salesperson must be refused.
                    UserOweCheck.Result res = (UserOweCheck.Result) result.result;
                    if (res.isForceBack) {
                        if (type != OnInputComplete.TYPE_CLICK) {
                            RingManager.getInstance().play(RingManager.TYPE_WARNING);
                        }
                        mItemPickupUser.getItem().setResult(null);
                        mItemPickupUser.getItem().setDesc("");
                        mItemPickupUser.getItem().setValue("");
                        mItemPickupUser.update();
                    } else {
                        if (type != OnInputComplete.TYPE_CLICK) {
                            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                        }
                        mItemPickupUser.getItem().setResult(tNewUserInfo);
                        mItemPickupUser.getItem().setDesc(tNewUserInfo.getUserName());
                        mItemPickupUser.update();
                        mItemBillCode.setFocus();
                    }
                }
            });
        } else {
            if (type != OnInputComplete.TYPE_CLICK) {
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            }
            mItemPickupUser.getItem().setResult(tNewUserInfo);
            mItemPickupUser.getItem().setDesc(tNewUserInfo.getUserName());
            mItemPickupUser.update();
            mItemBillCode.setFocus();
        }
    }

    @Override
    public void onUICreate() {
        // The indices follow the add order in getScanUIBuilder, and the getters below expose these
        // rows to the presenter.
        mItemItemType = getController().getItemUpdate(0);
        mItemClassesInfo = getController().getItemUpdate(1);
        mItemPickupUser = getController().getItemUpdate(2);
        mItemWeight = getController().getItemUpdate(3);
        mItemBillCode = getController().getItemUpdate(4);
        mItemScanTools = getController().getItemUpdate(5);
    }

    @Override
    public void onUIResume() {
        Log.d(TAG, "---------------uiExclude---------------------");
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Checks run in this order: item type, waybill, salesperson, weight. The first failure
        // calls completeEnd to release the progress dialog and lock, then stops.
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

        if (!mItemWeight.complete()) {
            completeEnd();
            Log.e(TAG, "完成。。。mItemWeight");
            return false;
        }
        return true;
    }

    /**
     * Filled by the static initializer together with onResumeJoinPoint, so both are set before any
     * instance method runs.
     */
    private static JoinPoint.StaticPart onCompleteJoinPoint = null;

    // Join points for the woven aspects
    static {
        HuaQiangAcceptExpressWeighScanFragment.initJoinPoints();
    }

    @Override
    public void onComplete() {
        try {
            // The body is packed into an OnCompleteClosure with this fragment and a join point.
            // ScanAOP's around advice decides whether onCompleteBody runs.
            ScanAOP
                    .aspectOf()
                    .onScanComplete(new OnCompleteClosure(new Object[]{
                            this,
                            Factory.makeJP(onCompleteJoinPoint, this, this)
                    }).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Anything the advice throws, including checked throwables, passes through unchanged.
            throw rethrow(thrown);
        }
    }

    /**
     * The real completion step: the presenter takes over submission.
     */
    static final void onCompleteBody(HuaQiangAcceptExpressWeighScanFragment huaqiangAcceptExpressWeighScanFragment, JoinPoint joinPoint) {
        huaqiangAcceptExpressWeighScanFragment.presenter.onComplete();
    }

    @Override
    public void onCompleteStart() {
        super.onCompleteStart();
    }

    @Override
    public void onCompleteEnd() {

    }

    @Override
    public void completeEnd() {
        // Shared failure exit for every validation step: it dismisses the progress dialog and
        // unlocks the controller.
        getController().dismissProgressDialog();
        getController().unlock();
    }

    @Override
    public boolean onItemLongClick(int position, int itemPosition, TUploadPool item) {
        // Long presses on list entries are handled entirely by the presenter, which also decides
        // the return value.
        return presenter.onItemLongClick(position,itemPosition,item);
    }

    private static JoinPoint.StaticPart onResumeJoinPoint;

    /**
     * Prepares the static join parts passed to the lifecycle and scan aspects.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("HuaQiangAcceptExpressWeighScanFragment.java", HuaQiangAcceptExpressWeighScanFragment.class);
        onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.brivitro.pdaunity.module.function.site.huaqiang.scan.HuaQiangAcceptExpressWeighScanFragment", "", "", "", "void"), 68);
        onCompleteJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onComplete", "com.brivitro.pdaunity.module.function.site.huaqiang.scan.HuaQiangAcceptExpressWeighScanFragment", "", "", "", "void"), 386);
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the original throwable is thrown
        // without a throws clause. The return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    @Override
    public int getFunctionType() {
        // The same function type keys the list factories used above.
        return FunctionType.Site.ACCEPT_EXPRESS_WEIGH_SCAN;
    }

    @Override
    protected String getUserCode() {
        // Returns the raw text of the salesperson row, which may be empty or untrimmed.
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
    public double getMiniWeightFromPresenter() {
        // Gives the presenter the base class's minimum weight, the same value used for "文件".
        return getMiniWeight();
    }

    @Override
    public ScanControllerV1 getScanControllerV1(){
        return super.getController();
    }
}
