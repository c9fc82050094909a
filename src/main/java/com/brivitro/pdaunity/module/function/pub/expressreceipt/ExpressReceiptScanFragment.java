/*
 * Runs an express receipt form with nine inputs: register type, photos, weight, vehicle code,
 * origin, storage site, parcel info, a print switch and a submit button. getScanUIBuilder defines
 * the inputs and their completion checks, onUICreate binds handles to them by position, and the
 * presenter does lookups and uploads, with View methods such as setCarNumber, clearItem and the
 * failure dialogs as the entry points for results. Photos come from a camera screen reached
 * through ZRouter and are read back from the router bundle on each resume. The pictures list and
 * retryPic are shared between the first upload, the retry dialog and clearItem. Lifecycle, click,
 * dialog and completion methods report join points to AspectJ aspects before or around their own
 * work.
 */
package com.brivitro.pdaunity.module.function.pub.expressreceipt;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.PrintTemplateType;
import com.brivitro.pdaunity.component.enums.scan.RegisteType;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothDeviceType;
import com.brivitro.pdaunity.component.event.bluetooth.PrinterManager;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputCheckChange;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.button.ScanInputButton;
import com.brivitro.pdaunity.component.scanui.v1.base.input.checkswitch.ScanInputSwitch;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.large.ScanInputLargeEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.photo.ScanInputPhoto;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.scanui.v1.printer.AbsPrinterScanFragmentV1;
import com.brivitro.pdaunity.component.sp.model.MyBluetoothDevice;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.printer.data.LostData;
import com.brivitro.pdaunity.component.utils.FileHelper;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 快件接收 扫描
 */
@MVP(ExpressReceiptScanPresenter.class)
public class ExpressReceiptScanFragment extends AbsPrinterScanFragmentV1 implements ExpressReceiptScanContract.View {

    /**
     * Static join point descriptions for the executions of onResume, onComplete and onDestroy,
     * filled once by ajc$preClinit from the static initializer; each of those methods builds its
     * JoinPoint for the aspects from its matching static part.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;

    private ExpressReceiptScanContract.Presenter presenter;

    // 车牌号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarCode;
    // 来件方向
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemLastSite;
    // 暂存地点
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNowSite;
    // 快件信息
    private ScanControllerV1.ItemUpdate<ScanInputLargeEdit> mItemGoodsInfo;
    // 重量
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemGoodsWeight;
    // 拍照
    private ScanControllerV1.ItemUpdate<ScanInputPhoto> mItemPickImage;
    // 是否打印
    private ScanControllerV1.ItemUpdate<ScanInputSwitch> mItemPrint;
    // 提交
    private ScanControllerV1.ItemUpdate<ScanInputButton> mItemButton;
    // 登记类型
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemRegisterType;

    /**
     * Photo file paths last returned from the camera screen; null until showPictureNum finds a
     * list in the router bundle, then read by the photo check, the upload, the retry dialog,
     * clearItem and deletePic.
     */
    private List<String> pictures;

    static {
        ajc$preClinit();
    }

    // 生命周期与完成操作的切点信息
    private static void ajc$preClinit() {
        Factory factory = new Factory("ExpressReceiptScanFragment.java", ExpressReceiptScanFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume",
                        "com.brivitro.pdaunity.module.function.pub.expressreceipt.ExpressReceiptScanFragment", "", "", "", "void"),
                321);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.pub.expressreceipt.ExpressReceiptScanFragment", "", "", "", "void"),
                363);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.brivitro.pdaunity.module.function.pub.expressreceipt.ExpressReceiptScanFragment", "", "", "", "void"),
                546);
    }

    @Override
    protected void initView(View view) {
        // Assigned before the base class setup runs; getScanUIBuilder and the input callbacks
        // dereference presenter without a null check.
        presenter = getMvp().getPresenter(ExpressReceiptScanContract.Presenter.class);
        super.initView(view);
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Pub.EXPRESS_RECEIPT_SCAN;
    }

    @Override
    public void onUICreate() {
        // Indexes follow the order in which getScanUIBuilder adds the inputs, from 0 for register
        // type to 8 for the submit button; adding, removing or reordering an input means
        // renumbering these handles.
        mItemRegisterType = getController().getItemUpdate(0);
        mItemPickImage = getController().getItemUpdate(1);
        mItemGoodsWeight = getController().getItemUpdate(2);
        mItemCarCode = getController().getItemUpdate(3);
        mItemLastSite = getController().getItemUpdate(4);
        mItemNowSite = getController().getItemUpdate(5);
        mItemGoodsInfo = getController().getItemUpdate(6);
        mItemPrint = getController().getItemUpdate(7);
        mItemButton = getController().getItemUpdate(8);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        final Token token = TinySet.get(Token.class);
        // Prepares the register types before the inputs are built, so the names exist when the
        // select input opens its dialog.
        presenter.initRegisteType();
        ScanUIBuilder builder = new ScanUIBuilder()
                .add(new ScanInputSelect()
                        .setName("登记类型")
                        .setClick(new OnInputClick() {
                            @Override
                            public void click(int position, Object tag) {
                                selectRegisteType(presenter.getRegisteTypeNames());
                            }
                        }).setOnComplete(new OnInputComplete<ScanInputSelect>() {
                            @Override
                            public void complete(int integer) {
                                // Only a null result fails; the result is set only by the
                                // selection dialog in selectRegisteType, so an untouched select
                                // fails here.
                                if (mItemRegisterType.getItem().getResult() == null) {
                                    setScanError("登记类型不能为空！");
                                }
                            }
                        }));
        builder.add(new ScanInputPhoto()
                .setName("拍        照")
                .setMaxCount(6)
                .setOnComplete(new OnInputComplete<ScanInputPhoto>() {
                    @Override
                    public void complete(int position) {
                        // Passes when the shot count is positive and then stores the whole
                        // pictures list as the result; the count is set in showPictureNum from
                        // that same list.
                        if (mItemPickImage.getItem().getShotCount() <= 0) {
                            setScanError("请先拍摄照片");
                            return;
                        }

                        ScanInputPhoto inputPhoto = mItemPickImage.getItem();
                        inputPhoto.setResult(pictures);
                    }
                }).setOnArrowClick(new View.OnClickListener() {
                    private JoinPoint.StaticPart ajc$tjp_0;

                    {
                        // Each listener instance builds its own static part when created and uses
                        // it to form the join point passed to ViewClickAOP on every click.
                        Factory factory = new Factory("ExpressReceiptScanFragment.java", getClass());
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.pub.expressreceipt.ExpressReceiptScanFragment$8",
                                        "android.view.View", "v", "", "void"), 147);
                    }

                    @Override
                    public void onClick(View v) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
                        ViewClickAOP.aspectOf().onViewClick(point);
                        XLog.d(TAG, "OnArrowClick");
                        // Opens the camera screen with the current paths and a limit of 6,
                        // matching setMaxCount; the new list is read from the router bundle by
                        // showPictureNum on the next resume.
                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.CameraxActivity").with("config_pictures", pictures).with("config_max_count", 6).jump();
                    }
                }));
        builder.add(new ScanInputEdit()
                .setName("重        量")
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setMaxLength(4)
                .setFocus(true)
                .setHint("请输入重量Kg")
                .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int position) {
                        // Accepts values from 0 up to but not including 100, at most four
                        // characters long: "12.5" is stored as the Float 12.5 and focus moves to
                        // the vehicle code, "100" gets the range error, and text that
                        // Float.parseFloat rejects throws into the catch with the same error.
                        String weight = mItemGoodsWeight.getItem().getValue();
                        try {
                            if (TextUtils.isEmpty(weight)) {
                                setScanError("请输入重量");
                            } else {
                                if (Float.parseFloat(weight) >= 0 && Float.parseFloat(weight) < 100) {
                                    mItemGoodsWeight.getItem().setResult(Float.parseFloat(weight));
                                    mItemCarCode.setFocus();
                                    setScanSuccess();
                                } else {
                                    setScanError("请输入正确的重量");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            setScanError("请输入正确的重量");
                        }
                    }
                }));
        builder.add(new ScanInputEdit()
                .setName("车  牌  号")
                .setHint("请扫描车条码")
                .setMaxLength(15)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int position) {
                        // Validation and lookup are left to the presenter; setCarNumber is the
                        // View method that fills the result and description and moves focus on.
                        String carCode = mItemCarCode.getItem().getValue();
                        presenter.carCodeComplete(carCode);
                    }
                }));
        builder.add(new ScanInputEdit()
                .setName("来件方向")
                .setHint("请输入")
                .setValue("")
                .setResult("")
                .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int position) {
                        // Any text, including an empty one, becomes the result, so this step never
                        // fails; the default value and result are both empty strings.
                        String lastSite = mItemLastSite.getItem().getValue();
                        mItemLastSite.getItem().setResult(lastSite);
                        mItemNowSite.setFocus();
                        setScanSuccess();
                    }
                }));
        builder.add(new ScanInputEdit()
                .setName("暂存地点")
                .setValue(token.u_company_name + "(" + token.u_company_code + ")")
                .setHint("请输入")
                .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int position) {
                        String site = mItemNowSite.getItem().getValue();
                        // Empty text fails; otherwise the text becomes the result and focus moves
                        // to the parcel info field.
                        if (TextUtils.isEmpty(site)) {
                            setScanError("请输入暂存地点");
                        } else {
                            mItemNowSite.getItem().setResult(site);
                            mItemGoodsInfo.setFocus();
                            setScanSuccess();
                        }
                    }
                }));
        builder.add(new ScanInputLargeEdit()
                .setName("快件信息")
                .setHint("请输入")
                .setEditHeight(256)
                .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int position) {
                        String goodsInfo = mItemGoodsInfo.getItem().getValue();
                        // Empty text fails; parcel info is the last field in the focus chain, so
                        // success only stores the result and plays the OK sound.
                        if (TextUtils.isEmpty(goodsInfo)) {
                            setScanError("请输入快件信息");
                        } else {
                            mItemGoodsInfo.getItem().setResult(goodsInfo);
                            setScanSuccess();
                        }
                    }
                }));
        builder.add(new ScanInputSwitch()
                .setName("打印标签")
                .setCheck(false)
                .setCheckChange(new OnInputCheckChange<ScanInputSwitch>() {
                    @Override
                    public void change(int position, ScanInputSwitch view, boolean checked) {
                        // Switching off drops the printer connection and switching on calls
                        // connect(); the switch is also rewritten to the real state by onUIResume
                        // and onPrinterDeviceConnectStateChange.
                        if (!checked) {
                            PrinterManager.getInstance().disconnect();
                        } else {
                            connect();
                        }
                    }
                }));
        builder.add(new ScanInputButton().setText("提交").setOnClickListener(new View.OnClickListener() {
            private JoinPoint.StaticPart ajc$tjp_0;

            {
                Factory factory = new Factory("ExpressReceiptScanFragment.java", getClass());
                ajc$tjp_0 = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.brivitro.pdaunity.module.function.pub.expressreceipt.ExpressReceiptScanFragment$1",
                                "android.view.View", "view", "", "void"), 271);
            }

            @Override
            public void onClick(View view) {
                JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
                ViewClickAOP.aspectOf().onViewClick(point);
                // Runs completion on every input; the button carries no submit logic of its own
                // beyond this.
                getController().completeAll();
            }
        }));

        return builder;
    }

    /**
     * 选择登记类型
     *
     * @param registeTypeNames 登记类型名称
     */
    private void selectRegisteType(final String[] registeTypeNames) {
        // With no names no dialog is shown, so the select keeps its previous result.
        if (registeTypeNames == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setItems(registeTypeNames, new DialogInterface.OnClickListener() {
                    private JoinPoint.StaticPart ajc$tjp_0;

                    {
                        Factory factory = new Factory("ExpressReceiptScanFragment.java", getClass());
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.pub.expressreceipt.ExpressReceiptScanFragment$13",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 289);
                    }

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Position i indexes both the presenter's types and registeTypeNames, so
                        // both must share one order; the finally block reports the choice to
                        // AlertDialogAOP even if the lookup or array access throws.
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialogInterface, Conversions.intObject(i));
                        try {
                            RegisteType registeType = presenter.getRegisteType(i);
                            mItemRegisterType.getItem()
                                    .setResult(registeType);
                            mItemRegisterType.getItem()
                                    .setValue(registeTypeNames[i]);
                            mItemRegisterType.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setTitle("请选择登记类型")
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Dismissal, whether by a choice or by the cancel button, releases the
                        // controller lock.
                        getController().unlock();
                    }
                });
        getController().showDialog(builder);
    }

    @Override
    public void onUIResume() {
        // Reads any pictures returned by the camera screen first, reconnects the printer only when
        // the switch is on and a printer device is stored, and then sets the switch to the actual
        // connection state.
        showPictureNum();
        MyBluetoothDevice myBluetoothDevice = TinySet.get(MyBluetoothDevice.class);
        MyBluetoothDevice.Device device = myBluetoothDevice.findByType(BluetoothDeviceType.PRINT.getType());
        if (needPrint() && device != null) {
            connect();
        }
        mItemPrint.getItem().setCheck(isPrintConnected());
        mItemPrint.update();
    }


    /**
     * 展示拍照数量
     */
    private void showPictureNum() {
        // A non-null list replaces pictures entirely; as it is a new photo set, pending retry
        // paths and presenter parameters are cleared with it.
        List<String> routerList = (List<String>) ZRouter.getInstance().getBundle().get("pictures");
        if (routerList != null) {
            pictures = routerList;
            mItemPickImage.getItem().setShotCount(pictures.size());
            mItemPickImage.update();
            retryPic.clear();
            presenter.cleanParams();
        }
    }

    @Override
    public boolean onCompleteResultCheck() {

        // 判断登记类型
        if (!mItemRegisterType.complete()) {
            XLog.d(TAG, "完成。。。mItemRegisterType");
            return false;
        }
        // 判断重量
        if (!mItemGoodsWeight.complete()) {
            return false;
        }
        // 判断照片
        if (!mItemPickImage.complete()) {
            return false;
        }
        // 判断暂存地点
        if (!mItemNowSite.complete()) {
            return false;
        }
        // 判断货物信息
        if (!mItemGoodsInfo.complete()) {
            return false;
        }
        return true;
    }

    @Override
    public void onCompleteStart() {

    }

    // 完成操作的实际逻辑，由切面闭包回调
    static final void onComplete_aroundBody0(ExpressReceiptScanFragment fragment, JoinPoint point) {
        // A null list means a full upload of pictures rather than a retry.
        fragment.onCompleteToUpload(null);
    }

    @Override
    public void onComplete() {
        try {
            // Hands ScanAOP a closure holding this fragment and the join point; when the aspect
            // runs the closure, ExpressReceiptScanFragment$AjcClosure1.run calls
            // onComplete_aroundBody0 and so onCompleteToUpload(null).
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] state = {this, point};
            aop.onScanComplete(new ExpressReceiptScanFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked or not, is rethrown unchanged through
            // rethrow$.
            throw rethrow$(throwable);
        }
    }

    @Override
    public void onCompleteEnd() {

    }


    /**
     * 数据上传
     */
    public void onCompleteToUpload(List<String> upPictures) {

        // 上传时禁用提交按钮
        mItemButton.getItem().setEnable(false);
        // The button stays disabled until updateCommitButton enables it again.
        mItemButton.update();
        getController().showProgressDialog("图片上传中");

        // 获取上传数据
        String lastSite = mItemLastSite.getItem().getValue();
        String goodsInfo = mItemGoodsInfo.getItem().getValue();
        String carCode = mItemCarCode.getItem().getValue();
        String site = mItemNowSite.getItem().getValue();
        // Relies on the weight result having been set as a Float by the weight input's completion,
        // so 12.5f is sent as "12.5"; the other fields are sent as their entered values, not their
        // results.
        String weight = mItemGoodsWeight.getItem().getResult().toString();

        // A null list starts a fresh full upload and drops old retry paths; a non-null list, from
        // the retry dialog, is sent as given.
        if (upPictures == null) {
            retryPic.clear();
            presenter.upload(pictures, lastSite, carCode, site, goodsInfo, weight);
        } else {
            presenter.upload(upPictures, lastSite, carCode, site, goodsInfo, weight);
        }

    }


    @Override
    public void showUploadImageFailedDailog(final List<Integer> errorCount, int total) {
        String title = "提示";
        String btnPosi = "重试上传";
        String btnNegi = "取消";
        // With total 4 and errorCount [1, 3] the text reads 总共4张图片,2张上传成功,第[2, 4]张上传失败: failures
        // arrive as zero-based indexes, are shown one-based by convertFailPic, and print in
        // ArrayList form.
        String module = "总共" + total + "张图片," + (total - errorCount.size()) + "张上传成功," + "第" + convertFailPic(errorCount) + "张上传失败,是否重试上传?";
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setCancelable(false)
                .setMessage(module)
                .setPositiveButton(btnPosi, new DialogInterface.OnClickListener() {
                    private JoinPoint.StaticPart ajc$tjp_0;

                    {
                        Factory factory = new Factory("ExpressReceiptScanFragment.java", getClass());
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.pub.expressreceipt.ExpressReceiptScanFragment$15",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 476);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Rebuilds the retry list from the failed indexes of the pictures
                            // of the last pass, then uploads only those files.
                            List<String> lastPass = retryPic.isEmpty() ? pictures : new ArrayList<>(retryPic);
                            // The copy is taken before this clear because retryPic is the list
                            // being rebuilt; with pictures [a, b, c, d] and errorCount [1, 3]
                            // retryPic becomes [b, d], and a later failure at [1] indexes that
                            // copy to give [d].
                            retryPic.clear();
                            for (Integer integer : errorCount) {
                                retryPic.add(lastPass.get(integer));
                            }
                            onCompleteToUpload(retryPic);
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setNegativeButton(btnNegi, new DialogInterface.OnClickListener() {
                    private JoinPoint.StaticPart ajc$tjp_0;

                    {
                        Factory factory = new Factory("ExpressReceiptScanFragment.java", getClass());
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.pub.expressreceipt.ExpressReceiptScanFragment$14",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 487);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        // Cancelling only reports the click to AlertDialogAOP.
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                }));

    }

    /**
     * Reused for each retry and cleared before every rebuild, and also when a new photo set
     * arrives or all pictures are uploaded again.
     */
    private final List<String> retryPic = new ArrayList<>();

    /**
     * Turns zero-based failure indexes into the one-based numbers shown to the user, so [0, 2]
     * becomes [1, 3], leaving the input list unchanged.
     */
    private List<Integer> convertFailPic(List<Integer> list) {
        List<Integer> result = new ArrayList<>();
        for (Integer integer : list) {
            result.add(integer + 1);
        }
        return result;
    }


    @Override
    public void showUploadDataFailedDailog(String msg) {
        String title = "提示";
        String content;
        // An empty message falls back to a generic text asking to retry or check the network.
        if (TextUtils.isEmpty(msg)) {
            content = "数据上传失败,请重试或检查网络状态";
        } else {
            content = msg;
        }

        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setCancelable(false)
                .setMessage(content)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    private JoinPoint.StaticPart ajc$tjp_0;

                    {
                        Factory factory = new Factory("ExpressReceiptScanFragment.java", getClass());
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.pub.expressreceipt.ExpressReceiptScanFragment$16",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 502);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                }));
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool model) {
        // No upload-pool list rows are built for this screen: detail, header and rows are all
        // null, and long clicks are not consumed.
        return null;
    }

    @Override
    public String[] setupItemSimpleHeader() {
        return null;
    }

    @Override
    public String[] setupItemSimple(TUploadPool model) {
        return null;
    }

    @Override
    public void clearItem() {
        // Resets every input except register type and the print switch, deleting each photo file
        // before emptying pictures; the storage site returns to its company default rather than to
        // empty.
        Token token = TinySet.get(Token.class);
        // 清空重量
        mItemGoodsWeight.getItem().setValue("").setResult(null);
        mItemGoodsWeight.update();
        // 清空照片
        mItemPickImage.getItem().setShotCount(0).setResult(null);
        for (String s : pictures) {
            FileHelper.delete(s);
        }
        pictures.clear();
        mItemPickImage.update();
        // 清空来件方向
        mItemLastSite.getItem().setValue("").setResult("");
        mItemLastSite.update();
        // 清空快件信息
        mItemGoodsInfo.getItem().setValue("").setResult(null);
        mItemGoodsInfo.update();
        // 清空车牌号
        mItemCarCode.getItem().setValue("").setDesc(null).setResult(null);
        mItemCarCode.update();
        // 清空暂存地址
        mItemNowSite.getItem().setValue(token.u_company_name + "(" + token.u_company_code + ")").setResult(token.u_company_name + "(" + token.u_company_code + ")");
        mItemNowSite.update();
        // 提示
        getController().showToast("提交成功", PDAToast.Action.SUCCESS);
    }

    @Override
    public void printLost(LostData lostData) {
        print(lostData, PrintTemplateType.LOST);
    }

    @Override
    public boolean needPrint() {
        // Printing is wanted exactly when the print switch is on.
        return mItemPrint.getItem().isCheck();
    }

    @Override
    public void updateCommitButton() {
        // Undoes the disable done at the start of onCompleteToUpload.
        mItemButton.getItem().setEnable(true);
        mItemButton.update();
    }

    @Override
    public void onDestroy() {
        // Reports the lifecycle event, removes the first stored photo file, drops the printer
        // connection, then runs the base teardown.
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        deletePic();
        getPrintConnectController().disconnect();
        super.onDestroy();
    }

    /**
     * 删除首张照片
     */
    private void deletePic() {

        // Only the first path is deleted; a null or empty list deletes nothing.
        if (!(pictures == null || pictures.size() == 0)) {
            String path = pictures.get(0);
            FileHelper.delete(path);
        }
    }

    @Override
    public void onPrinterDeviceConnectStateChange(boolean status) {
        super.onPrinterDeviceConnectStateChange(status);
        // Returns early while onUICreate has not yet bound mItemPrint.
        if (mItemPrint == null) {
            return;
        }

        // The switch follows the reported state; only a successful connection shows a toast.
        if (status) {
            showToast("打印机连接成功", PDAToast.Action.SUCCESS);
            mItemPrint.getItem().setCheck(true);
            mItemPrint.update();
        } else {
            mItemPrint.getItem().setCheck(false);
            mItemPrint.update();
        }
    }

    @Override
    public void onResume() {
        // Reports the lifecycle event before the base resume runs.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onResume();
    }

    @Override
    public void onPrinterDevicePrintStateChange(boolean status, String str, int code) {
        super.onPrinterDevicePrintStateChange(status, str, code);
        // Every outcome is logged through ExpressReceiptScanUMneg; codes -5 and -4 log 打印成功 plus a
        // warning and return, skipping the failure log and toast, while any other code, listed or
        // not, ends with 打印失败 and a toast of str.
        if (status) {
            ExpressReceiptScanUMneg.print("打印成功");
        } else {
            switch (code) {
                case -5: {
                    ExpressReceiptScanUMneg.print("打印成功");
                    ExpressReceiptScanUMneg.print("电量过低");
                    return;
                }
                case -3: {
                    ExpressReceiptScanUMneg.print("缺纸");
                    break;
                }
                case -2: {
                    ExpressReceiptScanUMneg.print("开盖");
                    break;
                }
                case -4: {
                    ExpressReceiptScanUMneg.print("打印成功");
                    ExpressReceiptScanUMneg.print("设备过热");
                    return;
                }
                case -6: {
                    ExpressReceiptScanUMneg.print("打印中");
                    break;
                }
                case -1: {
                    ExpressReceiptScanUMneg.print("断开连接");
                    break;
                }
                default: {
                    ExpressReceiptScanUMneg.print("未知错误(" + code + ")");
                    break;
                }
            }
            ExpressReceiptScanUMneg.print("打印失败(" + str + ")");
            getController().showToast(str);
        }
    }

    @Override
    public boolean onItemLongClick(int position, int id, TUploadPool model) {
        return false;
    }

    @Override
    public void setScanError(String message) {
        // Shows the message and plays the warning sound; the private no-argument overload plays
        // the sound alone.
        getController().showToast(message);
        setScanError();
    }

    @Override
    public void setCarNumber(String carNumber) {
        // Fills both description and result with the number, then moves on to the origin field and
        // plays the OK sound.
        mItemCarCode.getItem().setDesc(carNumber).setResult(carNumber);
        mItemCarCode.update();
        mItemLastSite.setFocus();
        setScanSuccess();
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    protected void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Erasure lets this unchecked cast throw any Throwable, checked ones included, without
        // wrapping; the RuntimeException return type only lets callers write throw rethrow$(...).
        throw (T) thrown;
    }

}
