/*
 * A scan screen that builds five inputs (goods type, salesperson, photos, bill code and a record
 * counter), checks them, turns them into a TUploadPool record and creates an upload task from it.
 * A successful task adds a list row, plays a ring and bumps the counter. Long-pressing a row can
 * delete it through the upload pool. The mItem handles are bound by index in onUICreate, so they
 * must follow the add order in getScanUIBuilder. The photo list and the user pick return through
 * the ZRouter bundle and are read on every resume. onComplete does not call the presenter
 * directly: it hands an around closure to ScanAOP, and the presenter is reached through
 * onCompleteBody.
 */
package com.brivitro.pdaunity.module.function.site.siteaccept;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.annotation.CheckOwe;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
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
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@MVP(SiteAcceptScanPresenter.class)
@CheckOwe(checkUserOwe = true, checkAcceptOwe = true)
public class SiteAcceptScanFragment extends AbsScanFragmentV1 implements SiteAcceptScanContract.View {
    // Join point of onComplete, handed to ScanAOP
    private static final JoinPoint.StaticPart COMPLETE_PART;

    /**
     * Handles on the inputs at indices 0 to 4; rebinding happens only in onUICreate, so a new or
     * reordered add in getScanUIBuilder must change those indices too.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemItemType;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemUserInfo;
    private ScanControllerV1.ItemUpdate<ScanInputPhoto> mItemPickImage;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;

    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();

    /**
     * Filled by initItemTypeList; mItemTypeNames holds the same goods' names at the same indices,
     * so one dialog index picks both the record and its label.
     */
    List<TGoodsInfo> mItemTypeList;
    String[] mItemTypeNames;
    private SiteAcceptScanContract.Presenter mPresenter;


    /**
     * Photo paths read back from the router bundle; passed to the camera screen, stored as JSON in
     * each new record, and emptied in place after a successful task.
     */
    private List<String> pictures;

    static {
        // Describes onComplete as a public, no-argument void method execution; built once and
        // reused by every onComplete call.
        Factory factory = new Factory("SiteAcceptScanFragment.java", SiteAcceptScanFragment.class);
        COMPLETE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.site.siteaccept.SiteAcceptScanFragment", "", "", "", "void"), 193);
    }

    @Override
    protected void initView(View view) {
        // Set ahead of super.initView, because getScanUIBuilder and the input callbacks call the
        // presenter.
        mPresenter = getMvp().getPresenter(SiteAcceptScanContract.Presenter.class);
        super.initView(view);
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.SITE_ACCEPT_EXPRESS;
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // Token fields give the salesperson's shown value as company code, a dot, then user code:
        // company "A1" and user "007" show "A1.007".
        Token token = TinySet.get(Token.class);
        mPresenter.getUserInfoTable();
        // Default goods chosen before the inputs exist; a null result leaves the goods input
        // blank, and onCompleteResultCheck then rejects completion.
        TGoodsInfo goodsInfo = initItemTypeList();
        return new ScanUIBuilder()
                .add(new ScanInputSelect().setName("物    品").setValue(goodsInfo == null ? "" : goodsInfo.getName()).setResult(goodsInfo).setClick(new OnInputClick<ScanInputSelect>() {
                    @Override
                    public void click(int position, ScanInputSelect item) {
                        selectItemType(position, item);
                    }
                }))
                .add(new ScanInputEdit().setName("业务员").setValue(String.format(Locale.CHINESE, "%s.%s", token.u_company_code, token.u_code)).setDesc(token.u_name).setDescGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                        .setShowArrow(true).setOnArrowClick(new View.OnClickListener() {
                            private final JoinPoint.StaticPart clickPart = createClickPart(getClass(),
                                    "com.brivitro.pdaunity.module.function.site.siteaccept.SiteAcceptScanFragment$5", 101);

                            @Override
                            public void onClick(View v) {
                                // Reports the click to ViewClickAOP, then opens the user selection
                                // screen; the picked user comes back under "user" in onUIResume.
                                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                                ViewClickAOP.aspectOf().onViewClick(point);
                                ZRouter.getInstance().build("com.brivitro.pdaunity.component.support.select.UserSelectActivity").jump();
                            }
                        }).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                // Passes the typed salesperson code and the completion type to the
                                // presenter.
                                mPresenter.userComplete(mItemUserInfo.getItem().getValue(), type);
                            }
                        }))
                .add(new ScanInputPhoto().setName("拍    照").setMaxCount(4).setShotCount(0).setOnArrowClick(new View.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = createClickPart(getClass(),
                            "com.brivitro.pdaunity.module.function.site.siteaccept.SiteAcceptScanFragment$3", 119);

                    @Override
                    public void onClick(View v) {
                        JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                        ViewClickAOP.aspectOf().onViewClick(point);
                        // Sends the current list, which is null until a first list comes back,
                        // with the same limit of four.
                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.CameraxActivity")
                                .with("config_pictures", pictures)
                                .with("config_max_count", 4)
                                .jump();
                    }

                }))
                .add(new ScanInputEdit().setName("运单号").setHint("请输入").setFocus(true).setAction(EditorInfo.IME_ACTION_DONE).setShowDoneButton(true).setDoneButtonText("添加").setOnDoneClick(new View.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = createClickPart(getClass(),
                            "com.brivitro.pdaunity.module.function.site.siteaccept.SiteAcceptScanFragment$2", 133);

                    @Override
                    public void onClick(View v) {
                        // This button's listener only reports the click; bill codes reach the
                        // presenter through the setOnComplete callback below.
                        JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                        ViewClickAOP.aspectOf().onViewClick(point);
                    }
                }).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int type) {
                        // The typed bill code goes to the presenter; an accepted code returns as
                        // the input's result through setBillCodeResult.
                        mPresenter.billComplete(mItemBillCode.getItem().getValue(), type);
                    }
                }))
                .add(new ScanTools().setTip("(长按可删除未上传数据)"));
    }


    @Override
    public void onUICreate() {
        // Indices follow the add order above: 0 goods, 1 salesperson, 2 photos, 3 bill code, 4
        // tools.
        mItemItemType = getController().getItemUpdate(0);
        mItemUserInfo = getController().getItemUpdate(1);
        mItemPickImage = getController().getItemUpdate(2);
        mItemBillCode = getController().getItemUpdate(3);
        mItemScanTools = getController().getItemUpdate(4);
    }

    @Override
    public void onUIResume() {
        // A user left in the bundle by the selection screen fills the code, name and result at
        // once, then moves focus to the bill code.
        TNewUserInfo userInfo = (TNewUserInfo) ZRouter.getInstance().getBundle().getBundle().get("user");
        if (userInfo != null) {
            mItemUserInfo.getItem().setValue(userInfo.getUserCode());
            mItemUserInfo.getItem().setDesc(userInfo.getUserName());
            mItemUserInfo.getItem().setResult(userInfo);
            mItemBillCode.setFocus();
            mItemUserInfo.update();
        }

        // Runs on every resume, so photos taken on the camera screen appear when it returns.
        showPictureNum();
    }

    private void showPictureNum() {
        // Only a list present in the bundle replaces the field, so a resume without one keeps the
        // earlier photos.
        List<String> pictures = (List<String>) ZRouter.getInstance().getBundle().get("pictures");
        if (pictures != null) {
            this.pictures = pictures;
            mItemPickImage.getItem().setShotCount(this.pictures.size());
            mItemPickImage.update();
        }
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Checks run in order: goods, then salesperson, then bill code. Each failure calls
        // completeEnd to hide progress and unlock before returning false. Only the goods case
        // shows its own message here.
        if (mItemItemType.getItem().getResult() == null) {
            setScanError("物品不能为空");
            completeEnd();
            return false;
        }
        if (!mItemUserInfo.complete()) {
            completeEnd();
            return false;
        }

        if (!mItemBillCode.complete()) {
            completeEnd();
            return false;
        }

        return true;
    }


    /**
     * Body run by SiteAcceptCompleteClosure when ScanAOP lets the completion proceed; it hands
     * completion to the presenter.
     */
    static final void onCompleteBody(SiteAcceptScanFragment fragment, JoinPoint point) {
        fragment.mPresenter.onComplete();
    }

    @Override
    public void onComplete() {
        try {
            // State order is fragment then join point, the order SiteAcceptCompleteClosure.run
            // reads, so ScanAOP.onScanComplete decides when the presenter is reached.
            JoinPoint point = Factory.makeJP(COMPLETE_PART, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] state = {this, point};
            aop.onScanComplete(new SiteAcceptCompleteClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow throws the original throwable itself, so this throw statement never
            // runs; it only ends the method for Java's flow rules.
            throw SiteAcceptScanFragment.<RuntimeException>sneakyThrow(throwable);
        }
    }

    @Override
    public boolean onItemLongClick(int adapterPosition, int position, TUploadPool item) {

        // The dialog only asks; this method returns true at once, and deletion happens only in the
        // positive button.
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", item.getBillCode()))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = createDialogClickPart(getClass(),
                            "com.brivitro.pdaunity.module.function.site.siteaccept.SiteAcceptScanFragment$8", 206);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only reports the dialog click to AlertDialogAOP.
                        JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                })
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = createDialogClickPart(getClass(),
                            "com.brivitro.pdaunity.module.function.site.siteaccept.SiteAcceptScanFragment$7", 211);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The finally below reports the click even when an early return skips the
                        // deletion.
                        JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            // 上传中不允许删除
                            if (UploadTaskManager.getInstance().isUploading()) {
                                getController().showToast("数据上传中，无法删除，请稍后再试");
                                return;
                            }

                            // 按单号查询最新上传状态，已上传的数据不可删除
                            TUploadPool tUploadPool = PDAUploadManager.getInstance().query(ScanType.valueOf(item.getScanType()), TUploadPoolDao.Properties.BillCode.eq(item.getBillCode()));
                            // A bill code with no pool record (null) passes this check and is
                            // deleted.
                            if (tUploadPool != null && tUploadPool.getUploadState() == UploadState.UPLOADED.getType()) {
                                getController().showToast("无法删除已上传数据");
                                return;
                            }

                            // Order matters: the task is dropped from the upload pool first, then
                            // the list row, and the counter follows if this screen counted the
                            // record. The early returns above skip all three.
                            PDAUploadManager.getInstance().removeTask(item);
                            getController().delete(adapterPosition, position);
                            // remove is true only for ids this screen created, and only once per
                            // id. With ids {10, 11} and a count of 2, deleting 11 gives 1;
                            // deleting an older row with id 5 keeps 1.
                            if (mCountedIds.remove(item.get_id())) {
                                decrementCount();
                            }
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .show();

        // Returning true consumes the long press.
        return true;
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // The header, row cells and detail come from factories keyed by this screen's function
        // type.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool record) {
        return ScanSimpleFactory.create(record, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool record) {
        ScanListDetail scanListDetail = new ScanListDetail();
        scanListDetail.addAll(ScanDetailFactory.create(record, getFunctionType()));
        return scanListDetail;
    }

    @Override
    public void setScanError(String msg) {
        // Shows the message as a toast, then plays the warning ring.
        getController().showToast(msg);
        setScanError();
    }

    @Override
    public void setBillCodeResult(String number) {
        // createScanRecord reads this result, not the text value, as the bill code.
        mItemBillCode.getItem().setResult(number);
    }

    @Override
    public void clearUserInfo() {
        // Clears value, description and stored user together, so no earlier user stays as the
        // result.
        mItemUserInfo.getItem().setValue("").setDesc("").setResult(null);
        mItemUserInfo.update();
    }

    @Override
    public void setUserInfo(TNewUserInfo userInfo) {
        // Keeps the typed code as the value, adds the name, then sends focus to the bill code.
        mItemUserInfo.getItem().setResult(userInfo);
        mItemUserInfo.getItem().setDesc(userInfo.getUserName());
        mItemUserInfo.update();
        mItemBillCode.setFocus();
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    @Override
    public void onCompleteEnd() {

    }

    @Override
    public TUploadPool createScanRecord() {
        Token token = TinySet.get(Token.class);
        // Builds the record from the stored results of the goods, salesperson and bill inputs. It
        // runs after onCompleteResultCheck has accepted them.
        TGoodsInfo tGoodsInfo = (TGoodsInfo) mItemItemType.getItem().getResult();
        TNewUserInfo tNewUserInfo = (TNewUserInfo) mItemUserInfo.getItem().getResult();
        String billCode = mItemBillCode.getItem().getResult().toString();

        TUploadPool uploadPool = new TUploadPool();
        uploadPool.setItemType(tGoodsInfo.getCode());
        uploadPool.setItemName(tGoodsInfo.getName());
        uploadPool.setScanType(ScanType.RECEIVE_SCAN.getType());
        uploadPool.setFunctionType(getFunctionType());
        // Same "company.user" form as the salesperson's shown default.
        uploadPool.setScanUserCode(token.u_company_code + "." + token.u_code);
        uploadPool.setPickupUserCode(tNewUserInfo.getUserCode());
        uploadPool.setPickupUserName(tNewUserInfo.getUserName());

        uploadPool.setBillCode(billCode);
        uploadPool.setScanSiteCode(token.u_company_code);
        uploadPool.setScanTime(TimeManager.getInstance().getTime());
        uploadPool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        // Photos are stored as one JSON array only when there is at least one: paths a.jpg and
        // b.jpg become ["a.jpg","b.jpg"].
        if (pictures != null && pictures.size() > 0) {
            String jsonString = JSON.toJSONString(pictures);
            XLog.d(TAG, jsonString);
            uploadPool.setImage(jsonString);
        }

        return uploadPool;
    }

    @Override
    public void createRecord(final TaskModel taskModel) {
        // 更新扫描时间
        taskModel.getRecord().setScanTime(TimeManager.getInstance().getTime());

        // Only SUCCESS and FAIL are handled; any other result type changes nothing on screen.
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(taskModel);

        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + taskModel.getRecord().get_id());
                // On success the steps are: add the row, ring, remember the id and bump the
                // counter, clear the bill code, then clear the photos.
                getController().postAdd(result.record);
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                // The id comes from result.record, the record the manager returned, which is the
                // same id a later deletion removes.
                mCountedIds.add(result.record.get_id());
                incrementCount();
                mItemBillCode.getItem().setValue("").setResult(null);
                mItemBillCode.update();

                if (pictures != null) {
                    // Empties the shared list in place rather than dropping it, so the camera
                    // screen next gets an empty list, not null.
                    pictures.clear();
                    mItemPickImage.getItem().setShotCount(pictures.size());
                    mItemPickImage.update();
                }

                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + result.msg);
                // The manager's failure text goes to a toast with the warning ring; the inputs
                // stay as entered.
                setScanError(result.msg);
                break;
            default:
                break;
        }

    }

    protected void incrementCount() {
        // Counter of records on this screen: plus one per created task, minus one per deletion of
        // a counted one.
        long count = mItemScanTools.getItem().getCount();
        count++;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    protected void decrementCount() {
        // Called only after an id leaves mCountedIds, so deletions never lower the count more
        // times than this screen raised it.
        long count = mItemScanTools.getItem().getCount();
        count--;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    @Override
    public void completeEnd() {
        // Ends one completion attempt: hides the progress dialog and unlocks the controller.
        getController().dismissProgressDialog();
        getController().unlock();
    }

    @Override
    public void clearBillCode() {
        // Clears both the shown text and the accepted result of the bill code input.
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
    }

    private TGoodsInfo initItemTypeList() {
        // Loads every goods row. The last one named "物品" becomes the default; with none, the first
        // row is used. An empty table returns null.
        mItemTypeList = DatabaseManager.get(GoodsInfoTable.class).findAll();
        List<String> mItemTypeNameList = new ArrayList<>();
        TGoodsInfo defaultTypeItem = null;
        for (TGoodsInfo item : mItemTypeList) {
            mItemTypeNameList.add(item.getName());
            if ("物品".equals(item.getName())) {
                defaultTypeItem = item;
            }
        }
        mItemTypeNames = new String[mItemTypeNameList.size()];
        mItemTypeNameList.toArray(mItemTypeNames);
        if (defaultTypeItem == null && mItemTypeList.size() > 0) {
            defaultTypeItem = mItemTypeList.get(0);
        }
        return defaultTypeItem;
    }

    private void selectItemType(final int index, final ScanInputSelect item) {
        new AlertDialog.Builder(getContext())
                .setItems(mItemTypeNames, new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart clickPart = createDialogClickPart(getClass(),
                            "com.brivitro.pdaunity.module.function.site.siteaccept.SiteAcceptScanFragment$9", 401);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(clickPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Result and label come from the same index; notifyItemChanged redraws
                            // only the goods row at index.
                            item.setResult(mItemTypeList.get(which));
                            item.setValue(mItemTypeNames[which]);
                            getAdapter().notifyItemChanged(index);
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setTitle("请选择物品类型")
                .setNegativeButton("取消", null)
                .show();
    }

    // Join point of View.OnClickListener#onClick, handed to ViewClickAOP
    private static JoinPoint.StaticPart createClickPart(Class<?> listenerClass, String declaringType, int line) {
        // Each listener's static join point names onClick with one View parameter; the factory is
        // tied to the listener's own class.
        Factory factory = new Factory("SiteAcceptScanFragment.java", listenerClass);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", declaringType, "android.view.View", "v", "", "void"), line);
    }

    // Join point of DialogInterface.OnClickListener#onClick, handed to AlertDialogAOP
    private static JoinPoint.StaticPart createDialogClickPart(Class<?> listenerClass, String declaringType, int line) {
        Factory factory = new Factory("SiteAcceptScanFragment.java", listenerClass);
        // Parameter types and names are colon-separated pairs: DialogInterface dialog and int
        // which.
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", declaringType,
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), line);
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, and T is RuntimeException at the call site, so any throwable
        // passes out unchanged without a throws clause.
        throw (T) thrown;
    }
}
