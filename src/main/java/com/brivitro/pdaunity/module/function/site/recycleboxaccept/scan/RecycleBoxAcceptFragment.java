/*
 * Drives a weigh-and-scan screen for accepting goods with recycle boxes: it builds seven input
 * rows (item type, shift, salesman, weight, recycle box, waybill, scan tools), validates each
 * row's input as it is completed, and hands the final submission to the presenter. The presenter
 * and this view share state through the ItemUpdate handles, which onUICreate binds by position and
 * the getter methods expose back to the presenter. Weight comes either from a connected balance
 * through setWeight or from manual entry, and each path records the original weight and a source
 * flag in the presenter. A scanned code in the waybill row is routed either to the recycle-box row
 * or kept as the waybill, and onCompleteResultCheck re-checks the rows in a fixed order before
 * onComplete delegates to the presenter.
 */
package com.brivitro.pdaunity.module.function.site.recycleboxaccept.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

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

@MVP(RecycleBoxAcceptPresenter.class)
@CheckOwe(checkAcceptOwe = true, checkUserOwe = true)
public class RecycleBoxAcceptFragment extends AbsWeightScanFragmentV1 implements RecycleBoxAcceptContract.View {
    
    /**
     * Set in initView and used by nearly every handler below, so it must be assigned before any
     * row callback or setWeight can run.
     */
    private RecycleBoxAcceptContract.Presenter presenter;

    //选择物品类型
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemItemType;

    //班次选择
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo;

    //业务员工号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemPickupUser;

    //重量
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemWeight;

    //循环箱
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemRecycleBoxCode;

    //运单号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;

    //扫描工具
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;

    @Override
    protected void initView(View view) {
        // Assigned before super.initView(view), so any callback reached from it, such as
        // getScanUIBuilder, which calls presenter.initItemTypeList and initClassesList, finds a
        // non-null presenter.
        presenter = getMvp().getPresenter(RecycleBoxAcceptContract.Presenter.class);
        super.initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The salesman row's arrow jumps to a user-selection activity through ZRouter; on return,
        // a TNewUserInfo stored under "user" in the ZRouter bundle fills the row with its code,
        // the object itself and its name as description.
        TNewUserInfo user = (TNewUserInfo) ZRouter.getInstance().getBundle().get("user");
        // mItemPickupUser is null until onUICreate binds it, so an early resume skips the fill
        // instead of failing.
        if (user != null && mItemPickupUser != null) {
            if (mItemPickupUser.getItem() != null) {
                mItemPickupUser.getItem().setValue(user.getUserCode());
                mItemPickupUser.getItem().setResult(user);
                mItemPickupUser.getItem().setDesc(user.getUserName());
            }
            mItemPickupUser.update();
        }
    }

    @Override
    protected void setWeight(double weight) {
        // Balance readings can arrive before onUICreate binds the rows; without both handles there
        // is nowhere to write the value.
        if (mItemItemType == null || mItemWeight == null) {
            return;
        }

        // Records the raw reading before any clamping, and flags the source as "1", the same flag
        // the manual path uses when the weight row is disabled.
        presenter.setOriginalWeight(weight);
        presenter.setWeightSource("1");

        //文件重量不低于最低重量
        TGoodsInfo goodsInfo = (TGoodsInfo) mItemItemType.getItem().getResult();
        // For the goods named "文件" the reading is raised to getMiniWeight() when below it; for
        // example, if getMiniWeight() returned 0.5, a reading of 0.05 would be shown and stored as
        // "0.5", while 0.8 stays "0.8".
        if (TextUtils.equals(goodsInfo.getName(), "文件")) {
            String weightStr;
            if (weight < getMiniWeight()) {
                weightStr = getMiniWeight() + "";
            } else {
                weightStr = String.valueOf(weight);
            }
            // The row's display text and its numeric result are both set from the same string so
            // they cannot disagree.
            mItemWeight.getItem().setValue(weightStr).setResult(ValueUtils.parseDouble(weightStr, 0));
            mItemWeight.update();
            return;
        }

        // The argument to setResult is evaluated after setValue has run on the item, so the result
        // is parsed from the freshly stored text rather than the old one.
        mItemWeight.getItem().setValue(String.valueOf(weight))
                .setResult(ValueUtils.parseDouble(mItemWeight.getItem().getValue(), 0));
        mItemWeight.update();
    }

    @Override
    protected void onBalanceDeviceConnectStateChange(boolean isConnected) {
        // While a balance is connected the weight row is disabled so only the scale supplies
        // weight; on disconnect it becomes editable again for manual entry.
        setWeightEnable(!isConnected);
    }

    private void setWeightEnable(boolean enable) {
        // Guards both the handle and its item, since this can be called before onUICreate or with
        // an empty row.
        if (mItemWeight == null || mItemWeight.getItem() == null) {
            return;
        }
        mItemWeight.getItem().setEnable(enable);
        mItemWeight.update();
    }

    /**
     * @return 简要列表表头
     */
    @Override
    public String[] setupItemSimpleHeader() {
        // Header and row contents of the simple list, and the detail list, all come from factories
        // keyed by getFunctionType(), so the three stay consistent for this function.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    /**
     * @return 简要列表项数据
     */
    @Override
    public String[] setupItemSimple(TUploadPool item) {
        return ScanSimpleFactory.create(item, getFunctionType());
    }

    /**
     * @return 详情列表数据
     */
    @Override
    public ScanListDetail setupItemDetail(TUploadPool item) {
        // Wraps the factory's detail entries in a fresh ScanListDetail for each pooled upload
        // item.
        ScanListDetail scanListDetail = new ScanListDetail();
        scanListDetail.addAll(ScanDetailFactory.create(item, getFunctionType()));
        return scanListDetail;
    }

    @Override
    public void onUIResume() {

    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // The salesman row starts with the logged-in token's user, written as company code and
        // user code joined by a dot; for example, company "1000" and code "01" give "1000.01",
        // with the token's user name as description.
        Token token = TinySet.get(Token.class);
        String userCodeText = token.u_company_code + "." + token.u_code;
        // The presenter supplies the default goods and shift; a null default goods leaves the item
        // row empty, which onCompleteResultCheck later rejects.
        TGoodsInfo defaultItemType = presenter.initItemTypeList();
        TClassesInfo classesInfo = presenter.initClassesList();
        // Rows are added in the order item type, shift, salesman, weight, recycle box, waybill,
        // scan tools; onUICreate binds handles by these positions 0 to 6, so reordering here
        // requires matching changes there.
        return new ScanUIBuilder()
                .add(new ScanInputSelect()
                        .setName("物    品").setValue(defaultItemType == null ? "" : defaultItemType.getName()).setResult(defaultItemType)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int index, ScanInputSelect item) {
                                // Selection of a goods entry or shift is delegated to the
                                // presenter, which receives the chosen index and the select row.
                                presenter.selectItemType(index, item);
                            }
                        })
                )
                .add(new ScanInputSelect()
                        .setName("班    次").setValue(classesInfo.getName()).setResult(classesInfo)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int index, ScanInputSelect item) {
                                presenter.selectClasses(index, item);
                            }
                        })
                )
                .add(new ScanInputEdit()
                        .setName("业务员").setValue(userCodeText).setShowArrow(true)
                        .setOnArrowClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ZRouter.getInstance().build(
                                        "com.brivitro.pdaunity.component.support.select.UserSelectActivity").jump();
                            }
                        })
                        .setDesc(token.u_name).setDescGravity(Gravity.END | Gravity.CENTER_VERTICAL).setFocus(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int completeType) {
                                // Salesman entry is checked in order: empty text, network
                                // availability, lookup of the trimmed code in the presenter's user
                                // table, and the enable flag; each failure shows a toast, plays
                                // the warning ring and returns before the owe check.
                                if (TextUtils.isEmpty(mItemPickupUser.getItem().getValue())) {
                                    mItemPickupUser.getItem().setDesc("");
                                    getController().showToast("请输入业务员编号");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }

                                // Without network the row is fully reset, including its result
                                // object, so a previously accepted salesman cannot remain attached
                                // to the new text.
                                if (!NetworkEventManager.getInstance().isAvailable()) {
                                    getController().showToast("网络不可用，无法切换业务员");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    mItemPickupUser.getItem().setResult(null);
                                    mItemPickupUser.getItem().setDesc("");
                                    mItemPickupUser.getItem().setValue("");
                                    mItemPickupUser.update();
                                    return;
                                }
                                TNewUserInfo newUserInfo = presenter.getUserInfoTable()
                                        .findByUserCode(mItemPickupUser.getItem().getValue().trim());
                                if (newUserInfo == null) {
                                    mItemPickupUser.getItem().setDesc("");
                                    mItemPickupUser.getItem().setValue("");
                                    mItemPickupUser.update();
                                    getController().showToast("未查询到业务员信息");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }
                                // An enable value of 0 marks a disabled salesman; the row text is
                                // cleared but the toast still names the rejected code.
                                if (newUserInfo.getEnable() == 0) {
                                    mItemPickupUser.getItem().setDesc("");
                                    mItemPickupUser.getItem().setValue("");
                                    mItemPickupUser.update();
                                    getController().showToast("业务员" + newUserInfo.getUserCode() + "已经停用");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }

                                //业务员欠费验证
                                checkUserOwe(newUserInfo, completeType);
                            }
                        })
                )
                .add(new ScanInputEdit()
                        .setName("重    量").setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setMaxLength(10)
                        .setHint("请输入")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int completeType) {
                                // Manual weight runs through the rule check, is formatted, clamped
                                // and then stored; a failing rule clears the text and warns.
                                String weightValue = mItemWeight.getItem().getValue();
                                if (TextUtils.isEmpty(weightValue)) {
                                    getController().showToast("请输入重量");
                                    XLog.d(TAG, "请输入重量");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }

                                if (CheckRuleManager.getInstance().checkWeight(weightValue)) {
                                    // The unformatted value is recorded first, so the presenter
                                    // keeps what was typed even when the display value is later
                                    // clamped.
                                    double weight = ValueUtils.parseDouble(weightValue, 0);
                                    // 记录输入的原始重量  用于Presenter的使用
                                    presenter.setOriginalWeight(weight);

                                    // For the goods named "文件", a weight below getMiniWeight() is
                                    // replaced by that minimum before the sign check runs.
                                    double formatWeight = ValueUtils.formatDouble(weight, true);

                                    // 物品为文件时, 重量不能低于最低重量
                                    TGoodsInfo goodsInfo = (TGoodsInfo)
                                            mItemItemType.getItem().getResult();
                                    if (TextUtils.equals(goodsInfo.getName(), "文件")
                                            && formatWeight < getMiniWeight()) {
                                        formatWeight = getMiniWeight();
                                    }

                                    // Values above 200 are capped, so for example an entry of 350
                                    // is stored and shown as 200.
                                    if (formatWeight > 200) {//重量上限
                                        formatWeight = 200;
                                    }

                                    // A negative value clears both text and result so the row
                                    // cannot complete with it; zero passes this branch.
                                    if (formatWeight < 0) {
                                        mItemWeight.getItem().setValue(null).setResult(null);
                                        mItemWeight.update();
                                        getController().showToast("重量必须大于0");
                                        RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    } else {
                                        mItemWeight.getItem()
                                                .setValue(String.valueOf(formatWeight)).setResult(formatWeight);
                                        mItemWeight.update();

                                        // 记录重量来源
                                        if (mItemWeight.getItem().isEnable()) {
                                            presenter.setWeightSource("0");
                                        } else {
                                            presenter.setWeightSource("1");
                                        }
                                        // Focus moves to the waybill and the success ring plays
                                        // only for completions other than a click, and the ring
                                        // only when the value was typed rather than from the
                                        // scale.
                                        if (completeType != OnInputComplete.TYPE_CLICK) {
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
                        })
                )
                .add(new ScanInputEdit()
                        .setName("循环箱").setHint("请输入").setEnable(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int completeType) {
                            }
                        })
                )
                .add(new ScanInputEdit()
                        .setName("运单号").setHint("请输入").setFocus(true)
                        .setShowDoneButton(true).setDoneButtonText("添加").setAction(6)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int completeType) {
                                String billCode = mItemBillCode.getItem().getValue();
                                Log.d(TAG, "运单号 valid=" + billCode);
                                if (TextUtils.isEmpty(billCode)) {
                                    getController().showToast("请输入运单号");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }

                                // The recycle-box rule is tested first, so a code that also
                                // matches the waybill rule is treated as a box; the presenter then
                                // decides whether this box may be used.
                                if (CheckRuleManager.getInstance().checkRecycleBox(billCode)) {
                                    if (presenter.checkRecycleBox(billCode)) {
                                        //记录循环箱号
                                        mItemRecycleBoxCode.getItem().setValue(billCode).setResult(billCode);
                                        mItemRecycleBoxCode.update();
                                        //清空 运单号
                                        mItemBillCode.getItem().setValue("").setResult(null);
                                        mItemBillCode.update();

                                        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);

                                    } else {
                                        RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                        // A rejected box opens a non-cancellable dialog whose only
                                        // button clears the waybill row; the recycle-box row keeps
                                        // whatever it held before.
                                        getController().showDialog(new AlertDialog.Builder(getContext())
                                                .setTitle("提示")
                                                .setMessage("该循环箱已被使用,24小时内无法重复使用!")
                                                .setCancelable(false)
                                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        //清空 运单号
                                                        mItemBillCode.getItem().setValue("").setResult(null);
                                                        mItemBillCode.update();

                                                    }
                                                }));
                                    }
                                } else if (CheckRuleManager.getInstance().checkBillCode(billCode) &&
                                        !CheckRuleManager.getInstance().checkPackageCode(billCode)) {
                                    mItemBillCode.getItem().setResult(billCode);
                                } else {

                                    //清空 运单号
                                    mItemBillCode.getItem().setValue("").setResult(null);
                                    mItemBillCode.update();

                                    getController().showToast("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                }
                            }
                        })
                )
                .add(new ScanTools().setTip("(长按可删除未上传数据)"));

    }

    /**
     * Runs the USER_OWE post check for the salesman. A successful check result shows a dialog; on
     * its positive button, isForceBack clears the whole salesman row, otherwise the user is
     * attached and focus moves to the waybill. When the check result is not successful the user is
     * attached directly. In every path, rings play only when completeType is not TYPE_CLICK.
     */
    private void checkUserOwe(TNewUserInfo newUserInfo, int completeType) {
        //用户欠费验证
        UserOweCheck.Post userPost = new UserOweCheck.Post();
        userPost.userCode = newUserInfo.getUserCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.USER_OWE, userPost);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    // result is read inside the listener, so it must keep its value until the
                    // dialog is confirmed; it is effectively final here.
                    if (((UserOweCheck.Result) result.result).isForceBack) {
                        //不能继续操作 清空业务员
                        if (completeType != OnInputComplete.TYPE_CLICK) {
                            RingManager.getInstance().play(RingManager.TYPE_WARNING);
                        }
                        mItemPickupUser.getItem().setResult(null);
                        mItemPickupUser.getItem().setDesc("");
                        mItemPickupUser.getItem().setValue("");
                        mItemPickupUser.update();
                    } else {
                        //可以继续操作
                        if (completeType != OnInputComplete.TYPE_CLICK) {
                            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                        }
                        mItemPickupUser.getItem().setResult(newUserInfo);
                        mItemPickupUser.getItem().setDesc(newUserInfo.getUserName());
                        mItemPickupUser.update();
                        mItemBillCode.setFocus();
                    }
                }
            });
        } else {
            if (completeType != OnInputComplete.TYPE_CLICK) {
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            }
            mItemPickupUser.getItem().setResult(newUserInfo);
            mItemPickupUser.getItem().setDesc(newUserInfo.getUserName());
            mItemPickupUser.update();
            mItemBillCode.setFocus();
        }
    }

    @Override
    public void onUICreate() {
        // Positions must match the add order in getScanUIBuilder; a mismatch would bind a handle
        // to the wrong row type.
        mItemItemType = getController().getItemUpdate(0);
        mItemClassesInfo = getController().getItemUpdate(1);
        mItemPickupUser = getController().getItemUpdate(2);
        mItemWeight = getController().getItemUpdate(3);
        mItemRecycleBoxCode = getController().getItemUpdate(4);
        mItemBillCode = getController().getItemUpdate(5);
        mItemScanTools = getController().getItemUpdate(6);

    }

    @Override
    public boolean onCompleteResultCheck() {
        //运单号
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
        //业务员编号
        if (!mItemPickupUser.complete()) {
            completeEnd();
            Log.e(TAG, "完成。。。mItemUser");
            return false;
        }
        // The recycle-box row is optional: it is only validated when it holds text, so a
        // submission without a box still passes.
        if (!TextUtils.isEmpty(mItemRecycleBoxCode.getItem().getValue())) {
            // 循环箱号
            if (!mItemRecycleBoxCode.complete()) {
                completeEnd();
                Log.e(TAG, "完成。。。mItemRecycleBoxCode");
                return false;
            }
        }
        //重量
        if (!mItemWeight.complete()) {
            completeEnd();
            Log.e(TAG, "完成。。。mItemWeight");
            return false;
        }

        return true;
    }

    @Override
    public void onCompleteStart() {
        super.onCompleteStart();
    }

    @Override
    public void onComplete() {
        // Reached only after onCompleteResultCheck returned true; the presenter builds and stores
        // the record from the row handles it reads through the getters below.
        presenter.onComplete();
    }

    @Override
    public void onCompleteEnd() {

    }

    @Override
    public void completeEnd() {
        // Dismisses the progress dialog and unlocks the controller so the user can correct input
        // and submit again.
        getController().dismissProgressDialog();
        getController().unlock();
    }

    @Override
    public boolean onItemLongClick(int type, int count, TUploadPool item) {
        // Long-press handling of list items, such as deleting un-uploaded data as the scan tools
        // tip describes, is left entirely to the presenter.
        return presenter.onItemLongClick(type, count, item);
    }

    @Override
    protected String getUserCode() {
        // Returns the salesman row's current text, not the looked-up user object, so it may be the
        // initial token-based code or whatever was last typed.
        return mItemPickupUser.getItem().getValue();
    }

    /*--------------------------------------view 交互接口---------------------------------------*/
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
    public ScanControllerV1.ItemUpdate<ScanInputEdit> getItemRecycleBoxCode() {
        return mItemRecycleBoxCode;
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
        // Lets the presenter apply the same minimum weight used by setWeight and the manual weight
        // handler.
        return getMiniWeight();
    }

    @Override
    public ScanControllerV1 getScanControllerV1() {
        return super.getController();
    }

    @Override
    public int getFunctionType() {
        // Drives the header, simple-row and detail factories above.
        return FunctionType.Site.RECYCLE_BOX_ACCEPT;
    }
}
