/*
 * Runs a scan screen for accepting contract goods. The screen has a form with goods type,
 * salesman, optional customer, photos and bill code, a list of stored records, and a record
 * counter. getScanUIBuilder declares six input items in a fixed order, and onUICreate binds
 * handles to them by that same position. onUIResume applies the config and picks up a customer or
 * picture list found in the ZRouter bundle. When the user completes, onCompleteResultCheck
 * validates the items and onComplete passes control to the presenter. createScanRecord turns the
 * form into a TUploadPool, and createRecord stores a task, adds the row and counts it in
 * mCountedIds, so that a long-press delete counts down only rows this screen added.
 */
package com.brivitro.pdaunity.module.function.site.contractaccept.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.annotation.CheckOwe;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.customerinfo.TCustomerInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.GoodsInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.photo.ScanInputPhoto;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.ContractAcceptScanConfig;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 合约接收
 */

@MVP (ContractAcceptScanPresenter.class)
@CheckOwe (checkAcceptOwe = true, checkUserOwe = true)
public class ContractAcceptScanFragment extends AbsScanFragmentV1 implements ContractAcceptScanContract.View {

    // Handles to the six form items, set in onUICreate by their position in getScanUIBuilder; they
    // are null until then.
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemItemType;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemUserInfo;
    private ScanControllerV1.ItemUpdate<ScanInputPhoto> mItemPickImage;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCustomer;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Photo paths read from the ZRouter bundle key "pictures"; null until a list is first found
    // there, and emptied after each stored record.
    private List<String> pictures;
    private ContractAcceptScanContract.Presenter mPresenter;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();
    // Goods rows loaded by initItemTypeList; mItemTypeNames holds their names at the same indexes,
    // so a dialog choice indexes both.
    List<TGoodsInfo> mItemTypeList;
    String[] mItemTypeNames;

    @Override
    protected void initView (final View view) {
        // Resolves the presenter from the MVP annotation before the base class sets up the view.
        mPresenter = this.<ContractAcceptScanContract.Presenter>getMvp().getPresenter(ContractAcceptScanContract.Presenter.class);
        super.initView(view);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder () {
        // The salesman item shows "company.code" taken from the token, e.g. company A1 and code
        // 007 give "A1.007", with the user name as its description; it is disabled, so the token
        // fixes its text.
        Token token = TinySet.get(Token.class);
        // Also fills mItemTypeList and mItemTypeNames, which selectItemType later reads; goodsInfo
        // is null only when the goods table is empty.
        final TGoodsInfo goodsInfo = initItemTypeList();

        /**物品选择*/
        return new ScanUIBuilder()
                .add(new ScanInputSelect()
                        .setName("物    品")
                        .setValue(goodsInfo != null ? goodsInfo.getName() : "")
                        .setResult(goodsInfo)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click (int position, ScanInputSelect item) {
                                selectItemType(position, item);
                            }
                        }))

                /**人员信息*/
                .add(new ScanInputEdit()
                        .setName("业务员").setValue(String.format(Locale.CHINESE, "%s.%s", token.u_company_code, token.u_code))
                        .setDesc(token.u_name)
                        .setEnable(false)
                        .setDescGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                        .setShowArrow(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete (int position) {
                                // Passes the salesman text and item position to the presenter,
                                // which may answer through setUserInfo or clearUserInfo.
                                mPresenter.userComplete(mItemUserInfo.getItem().getValue(), position);
                            }
                        }))
                /**客户名称*/
                .add(new ScanInputEdit()
                        .setName("客户名称")
                        .setWholeClick(true)
                        .setDescGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                        .setShowArrow(true)
                        .setClickListener(new ScanInputEdit.OnItemClickListener() {
                            @Override
                            public void click (int position, ScanInputEdit item) {
                                // Opens the customer picker by class name; onUIResume later reads
                                // any customer left under "customer" in the ZRouter bundle.
                                ZRouter.getInstance().build("com.brivitro.pdaunity.component.support.select.customer.CustomerSelectActivity").jump();
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete (int position) {
                                // An empty customer only clears the description and warns here;
                                // blocking the save is left to mItemCustomer.complete() in
                                // onCompleteResultCheck.
                                if (TextUtils.isEmpty(mItemCustomer.getItem().getValue())) {
                                    mItemCustomer.getItem().setDesc("");
                                    setScanError("请选择客户名称");
                                }
                            }
                        }))
                /**拍照*/
                .add(new ScanInputPhoto()
                        .setName("拍照")
                        .setMaxCount(4)
                        .setShotCount(0)
                        .setOnComplete(new OnInputComplete<ScanInputPhoto>() {
                            @Override
                            public void complete (int position) {

                            }
                        })
                        .setOnArrowClick(new View.OnClickListener() {
                            @Override
                            public void onClick (View v) {
                                XLog.d(TAG, "OnArrowClick");
                                // Hands the current photo list, which may still be null, and the
                                // same limit of 4 used by setMaxCount to the camera screen.
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.CameraxActivity")
                                        .with("config_pictures", pictures)
                                        .with("config_max_count", 4)
                                        .jump();
                            }
                        }))
                /**运单号*/
                .add(new ScanInputEdit()
                        .setName("运单号")
                        .setHint("请输入")
                        .setFocus(true)
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete (int position) {
                                // The typed bill code goes to the presenter, which may store the
                                // accepted value through setBillCodeResult; createScanRecord reads
                                // that result, not the typed text.
                                mPresenter.billComplete(mItemBillCode.getItem().getValue(), position);
                            }
                        }))
                /**附加项*/
                .add(new ScanTools().setTip("(长按可删除未上传数据)"));
    }

    @Override
    public void onUICreate () {
        // Indexes 0 to 5 must follow the add order in getScanUIBuilder; reordering or inserting an
        // item there without changing these would bind handles to the wrong items.
        mItemItemType = getController().getItemUpdate(0);
        mItemUserInfo = getController().getItemUpdate(1);
        mItemCustomer = getController().getItemUpdate(2);
        mItemPickImage = getController().getItemUpdate(3);
        mItemBillCode = getController().getItemUpdate(4);
        mItemScanTools = getController().getItemUpdate(5);
    }

    @Override
    public void onUIResume () {
        // configItem runs first, so a hidden customer is cleared before showSelectCustomer may
        // write a customer from the bundle into the item.
        configItem();
        showSelectCustomer();
        showPictureNum();
    }

    /**
     * 根据配置信息进行UI调整
     */
    private void configItem () {
        // When the config hides the customer, its value, description and result are cleared;
        // createScanRecord only reads the customer while the item is shown.
        ContractAcceptScanConfig config = TinySet.get(ContractAcceptScanConfig.class);
        //客户信息
        mItemCustomer.getItem().setShow(config.showCustomer);
        if (!config.showCustomer) {
            mItemCustomer.getItem().setValue("");
            mItemCustomer.getItem().setDesc("");
            mItemCustomer.getItem().setResult(null);
        }
        mItemCustomer.update();
    }

    private void showSelectCustomer () {
        // The customer id becomes the item value and the name its description, then focus jumps to
        // the bill code; with no "customer" entry nothing changes.
        TCustomerInfo customerInfo = (TCustomerInfo) ZRouter.getInstance().getBundle().get("customer");
        if (customerInfo != null) {
            mItemCustomer.getItem().setValue(String.valueOf(customerInfo.getId()));
            mItemCustomer.getItem().setDesc(customerInfo.getCustomerName());
            mItemCustomer.getItem().setResult(customerInfo);
            mItemCustomer.update();
            mItemBillCode.setFocus();
        }
    }

    private void showPictureNum () {
        // Replaces the field with the list from the bundle and shows its size as the shot count,
        // e.g. three paths give a count of 3.
        List<String> pictures = (List<String>) ZRouter.getInstance().getBundle().get("pictures");
        if (pictures != null) {
            this.pictures = pictures;
            mItemPickImage.getItem().setShotCount(this.pictures.size());
            mItemPickImage.update();
        }
    }

    @Override
    public boolean onCompleteResultCheck () {
        // Checks run in order: goods, salesman, customer, bill code. The first failure releases
        // the progress dialog and lock through completeEnd and stops the rest.
        if (mItemItemType.getItem().getResult() == null) {
            setScanError("物品不能为空");
            completeEnd();
            return false;
        }
        if (!mItemUserInfo.complete()) {
            completeEnd();
            return false;
        }

        if (!mItemCustomer.complete()) {
            completeEnd();
            return false;
        }

        if (!mItemBillCode.complete()) {

            completeEnd();
            return false;
        }
        return true;
    }

    @Override
    public void onComplete () {
        // Validation has already passed in onCompleteResultCheck; the presenter drives the rest of
        // the save.
        mPresenter.onComplete();
    }

    @Override
    public void createRecord (TaskModel task) {
        // On SUCCESS the row is added, the success ring plays, the id is recorded in mCountedIds
        // and the counter rises, then the bill code and photo list are reset for the next record.
        // FAIL shows the message with the warning ring. Any other result type does nothing.
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(task);
        switch (result.type) {
            case SUCCESS: // 成功逻辑
                Log.d(TAG, "创建任务成功:" + task.getRecord().get_id());
                getController().postAdd(result.record);
                setScanSuccess();
                mCountedIds.add(result.record.get_id());
                incrementCount();
                //清除运单号Item
                clearBillCode();
                if (pictures != null) {
                    // Empties the list in place, so the shot count shows 0 and the next record
                    // carries no image until new photos come in.
                    pictures.clear();
                    mItemPickImage.getItem().setShotCount(pictures.size());
                    mItemPickImage.update();
                }
                break;
            case FAIL: // 失败逻辑
                Log.e(TAG, "创建任务失败:" + result.msg);
                setScanError(result.msg);
                break;
        }
    }

    protected void incrementCount () {
        // Counts from the value the item shows, e.g. 5 becomes 6.
        long count = mItemScanTools.getItem().getCount() + 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    protected void decrementCount () {
        // No lower bound; the delete path only calls this for an id found in mCountedIds, so each
        // counted record lowers the count once.
        long count = mItemScanTools.getItem().getCount() - 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    @Override
    public TUploadPool createScanRecord () {
        // The goods, salesman and bill-code results must be set, because the calls on them throw
        // NullPointerException otherwise; onCompleteResultCheck runs the checks for these items
        // first.
        Token token = TinySet.get(Token.class);
        TNewUserInfo userInfo = (TNewUserInfo) mItemUserInfo.getItem().getResult();
        TGoodsInfo goodsInfo = (TGoodsInfo) mItemItemType.getItem().getResult();
        String billCode = mItemBillCode.getItem().getResult().toString();

        TUploadPool record = new TUploadPool();
        record.setItemType(goodsInfo.getCode());
        record.setItemName(goodsInfo.getName());
        record.setScanType(ScanType.USER_RECEIVE.getType());
        record.setFunctionType(getFunctionType());
        // Same "company.code" format as the salesman item shows, e.g. "A1.007".
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setPickupUserCode(userInfo.getUserCode());
        record.setPickupUserName(userInfo.getUserName());
        record.setBillCode(billCode);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        // The customer is written only while its item is shown; a shown item with no result would
        // throw here, which is why mItemCustomer.complete() is checked first.
        if (mItemCustomer.getItem().isShow()) {
            TCustomerInfo customerInfo = (TCustomerInfo) mItemCustomer.getItem().getResult();
            record.setCustomerId(String.valueOf(customerInfo.getId()));
            record.setCustomerName(customerInfo.getCustomerName());
        }

        if (pictures != null && pictures.size() > 0) {
            // fastjson turns the path list into a JSON array string, e.g. ["a.jpg","b.jpg"]; a
            // null or empty list leaves the image unset.
            String json = JSON.toJSONString(pictures);
            XLog.d(TAG, json);
            record.setImage(json);
        }

        return record;
    }

    @Override
    public void completeEnd () {
        // Releases the progress dialog and the controller lock; every failed check in
        // onCompleteResultCheck calls this so the screen accepts input again.
        getController().dismissProgressDialog();
        getController().unlock();
    }

    /**
     * 长按删除
     */
    @Override
    public boolean onItemLongClick (final int position, final int header, final TUploadPool item) {
        // Asks before deleting and returns true so the long press counts as handled. The delete is
        // refused while any upload is running or when the stored record with this bill code is
        // already uploaded; otherwise the task is removed and the row deleted.
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", item.getBillCode()))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        // 如果正在上传，提示稍后再试
                        if (UploadTaskManager.getInstance().isUploading()) {
                            getController().showToast("数据上传中，无法删除，请稍后再试");
                        } else {
                            TUploadPool pool = PDAUploadManager.getInstance()
                                    .query(ScanType.valueOf(item.getScanType()), TUploadPoolDao.Properties.BillCode.eq(item.getBillCode()));
                            if (pool != null && pool.getUploadState() == UploadState.UPLOADED.getType()) {
                                getController().showToast("无法删除已上传数据");
                            } else {
                                PDAUploadManager.getInstance().removeTask(pool);
                                getController().delete(position, header);
                                // The counter is not clamped. It drops by one for every confirmed
                                // delete of a record this screen counted.
                                if (mCountedIds.remove(item.get_id())) {
                                    decrementCount();
                                }
                            }
                        }
                    }
                })
                .show();
        return true;
    }

    @Override
    public String[] setupItemSimpleHeader () {
        // The header and the row texts come from factories keyed by the same function type, so
        // their columns line up.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple (TUploadPool record) {
        return ScanSimpleFactory.create(record, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail (TUploadPool record) {
        ScanListDetail detail = new ScanListDetail();
        // Detail rows for an expanded record, built from the record by function type.
        detail.addAll(ScanDetailFactory.create(record, getFunctionType()));
        return detail;
    }

    @Override
    public void setScanError (String msg) {
        // Shows the message as a toast, then plays the warning ring.
        getController().showToast(msg);
        setScanError();
    }

    private void setScanError () {
        // Sound only; the message form above adds the toast.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    @Override
    public void setScanRepeat () {
        // Played for a repeated scan, with a sound distinct from the warning and success rings.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    @Override
    public void setScanSuccess () {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public void setUserInfo (TNewUserInfo userInfo) {
        // Stores the resolved user as the item result, which createScanRecord reads for the pickup
        // code and name, then moves focus to the bill code.
        mItemUserInfo.getItem().setResult(userInfo);
        mItemUserInfo.getItem().setDesc(userInfo.getUserName());
        mItemUserInfo.update();
        mItemBillCode.setFocus();
    }

    @Override
    public void setBillCodeResult (String billCode) {
        // Sets only the result; the visible text stays as typed.
        mItemBillCode.getItem().setResult(billCode);
    }

    @Override
    public void clearBillCode () {
        // Clears text and result together, so a stale code cannot be reused by the next
        // createScanRecord.
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
    }

    @Override
    protected String getUserCode () {
        // Returns the salesman item's visible text, which starts as "company.code" from the token.
        return mItemUserInfo.getItem().getValue();
    }

    @Override
    public void clearUserInfo () {
        // Clearing the result as well makes mItemUserInfo.complete() fail until a user is set
        // again.
        mItemUserInfo.getItem().setValue("").setDesc("").setResult(null);
        mItemUserInfo.update();
    }

    @Override
    public void onCompleteEnd (){

    }

    @Override
    public int getFunctionType () {
        // The function type used for the record and for the list factories.
        return FunctionType.Site.CONTRACT_ACCEPT_EXPRESS;
    }

    /**
     * 初始化物品类型列表
     */

    private TGoodsInfo initItemTypeList () {
        // Reads every goods row, collects the names in the same order, and keeps the row named
        // "物品" as default; if several rows have that name, the last one wins.
        mItemTypeList = DatabaseManager.get(GoodsInfoTable.class).findAll();
        TGoodsInfo defaultValue = null;
        List<String> temp = new ArrayList<>();
        for (TGoodsInfo info : mItemTypeList) {
            temp.add(info.getName());
            if ("物品".equals(info.getName())) {
                defaultValue = info;
            }
        }
        mItemTypeNames = new String[temp.size()];
        temp.toArray(mItemTypeNames);
        // With no "物品" row the first row is the default; with an empty table the result is null.
        // E.g. [A, 物品, B] gives 物品, [A, B] gives A, [] gives null.
        return defaultValue != null || mItemTypeList.size() <= 0 ? defaultValue : mItemTypeList.get(0);
    }

    /**
     * 选择物品类型
     */

    private void selectItemType (final int position, final ScanInputSelect item) {
        // Lists the names built by initItemTypeList; the chosen index selects both the row and the
        // name, then only this item's position is redrawn.
        new AlertDialog.Builder(getContext())
                .setItems(mItemTypeNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        item.setResult(mItemTypeList.get(which));
                        item.setValue(mItemTypeNames[which]);
                        getAdapter().notifyItemChanged(position);
                    }
                })
                .setTitle("请选择物品类型")
                .setNegativeButton("取消", null)
                .show();
    }


}
