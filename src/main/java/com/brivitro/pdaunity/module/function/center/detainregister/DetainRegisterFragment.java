/*
 * Drives a scan form for registering goods held back at a site: seven inputs plus a submit button
 * (destination site, volume, detain type, loaded or not, handled or not, one photo, a required
 * remark). Each input's handle is fetched by position once the UI exists and kept in fields, so
 * validation callbacks, dialog handlers and the view-contract methods can read or reset the form.
 * Submit asks the controller to complete every item, and the submit body, run through the ScanAOP
 * aspect by a closure, sends the first photo path, a request body built from the items and the
 * site text to the presenter. The photo list is shared state: camera results arrive through the
 * router bundle on resume, and the first photo file is deleted on refresh and on destroy.
 */
package com.brivitro.pdaunity.module.function.center.detainregister;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.DetainType;
import com.brivitro.pdaunity.component.http.rpto.pdasys.DetainRegisterRPTO;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.button.ScanInputButton;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.large.ScanInputLargeEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.photo.ScanInputPhoto;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.FileHelper;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * The annotation names DetainRegisterPresenter, but the fragment only talks to it through the
 * contract's Presenter interface.
 */
@MVP(DetainRegisterPresenter.class)
public class DetainRegisterFragment extends AbsScanFragmentV1 implements DetainRegisterContract.View {

    // join point descriptors reported to the collection aspects
    private static final JoinPoint.StaticPart ON_COMPLETE_PART;
    private static final JoinPoint.StaticPart ON_DESTROY_PART;
    private static final JoinPoint.StaticPart PHOTO_CLICK_PART;
    private static final JoinPoint.StaticPart SUBMIT_CLICK_PART;
    private static final JoinPoint.StaticPart UPLOAD_FAILED_CLICK_PART;
    private static final JoinPoint.StaticPart DETAIN_TYPE_CLICK_PART;
    private static final JoinPoint.StaticPart IS_SHIP_CLICK_PART;
    private static final JoinPoint.StaticPart IS_HANDLE_CLICK_PART;

    static {
        // Each static part pairs a "method-execution" kind with a method signature (modifier,
        // name, declaring type, parameter types, parameter names, exceptions, return type), so the
        // aspects can tell which listener or lifecycle method fired.
        Factory factory = new Factory("DetainRegisterFragment.java", DetainRegisterFragment.class);
        ON_COMPLETE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.center.detainregister.DetainRegisterFragment", "", "", "", "void"),
                250);
        ON_DESTROY_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.brivitro.pdaunity.module.function.center.detainregister.DetainRegisterFragment", "", "", "", "void"),
                353);
        // The declaring types are the anonymous listener classes; the View-taking ones serve the
        // photo arrow and the submit button.
        PHOTO_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.detainregister.DetainRegisterFragment$4",
                        "android.view.View", "v", "", "void"), 156);
        SUBMIT_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.detainregister.DetainRegisterFragment$1",
                        "android.view.View", "v", "", "void"), 190);
        // Dialog listener signatures list two parameters, so types and names are colon-separated
        // in matching order.
        UPLOAD_FAILED_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.detainregister.DetainRegisterFragment$13",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 321);
        DETAIN_TYPE_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.detainregister.DetainRegisterFragment$14",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 376);
        IS_SHIP_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.detainregister.DetainRegisterFragment$15",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 396);
        IS_HANDLE_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.detainregister.DetainRegisterFragment$16",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 415);
    }

    /**
     * Handles are null until onUICreate fills them, so no callback may touch them before the UI is
     * built.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemDestinationSite;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemSquares;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemDetainType;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemIsShip;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemIsHandle;
    private ScanControllerV1.ItemUpdate<ScanInputPhoto> mItemPickImage;
    private ScanControllerV1.ItemUpdate<ScanInputLargeEdit> mItemMark;
    /**
     * Photo file paths returned by the camera screen; stays null until a bundle carrying
     * "pictures" is seen on resume.
     */
    private List<String> pictures;
    private DetainRegisterContract.Presenter mPresenter;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // Looked up by the contract interface rather than the concrete presenter class.
        mPresenter = getMvp().getPresenter(DetainRegisterContract.Presenter.class);
        Token token = TinySet.get(Token.class);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // The order of these add calls fixes the positions 0 to 6 that onUICreate reads back;
        // inserting or moving an input shifts every handle after it.
        return new ScanUIBuilder()
                .add(new ScanInputEdit()
                        .setName("目的站点")
                        .setHint("请输入")
                        .setShowArrow(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {

                            @Override
                            public void complete(int operation) {
                                // Only the raw text and the operation type go to the presenter;
                                // storing a found site or clearing the field happens through
                                // setDestinationSiteValue or clearDestinationSite.
                                mPresenter.destinationSiteComplete(mItemDestinationSite.getItem().getValue(), operation);
                            }
                        })
                )
                .add(new ScanInputEdit()
                        .setName("方        数")
                        .setHint("请输入")
                        .setDesc("立方")
                        .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .setMaxLength(4)
                        .setShowArrow(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int operationType) {
                                String value = mItemSquares.getItem().getValue();
                                // An empty volume only warns; the result stays as it was, so a
                                // stale result from earlier input is not cleared here.
                                if (TextUtils.isEmpty(value)) {
                                    setScanError("方数不能为空");
                                } else {
                                    mItemSquares.getItem().setResult(value);
                                    // The success sound plays only when completion did not come
                                    // from a click, so completing all items from the submit button
                                    // stays quiet.
                                    if (operationType != OnInputComplete.TYPE_CLICK) {
                                        setScanSuccess();
                                    }
                                    // Focus jumps past the select and photo inputs straight to the
                                    // remark, as those three need taps rather than typing.
                                    mItemMark.setFocus();
                                }
                            }
                        })
                )
                .add(new ScanInputSelect()
                        .setName("留仓类型")
                        .setClick(new OnInputClick() {
                            @Override
                            public void click(int whichOne, Object param) {
                                // Names come from the presenter's list loaded in onUICreate; a
                                // null array means no dialog appears.
                                selectDetainType(mPresenter.getItemTypeNames());
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputSelect>() {
                            @Override
                            public void complete(int operationType) {
                                // The select items only check that a label was chosen; the
                                // matching result is stored by the dialog handler at the same time
                                // as the label.
                                if (TextUtils.isEmpty(mItemDetainType.getItem().getValue())) {
                                    setScanError("请选择留仓类型");
                                }
                            }
                        })
                )
                .add(new ScanInputSelect()
                        .setName("是否装车")
                        .setClick(new OnInputClick() {
                            @Override
                            public void click(int whichOne, Object param) {
                                selectIsShip();
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputSelect>() {
                            @Override
                            public void complete(int operationType) {
                                if (TextUtils.isEmpty(mItemIsShip.getItem().getValue())) {
                                    setScanError("请选择是否装车");
                                }
                            }
                        })
                )
                .add(new ScanInputSelect()
                        .setName("是否处理")
                        .setClick(new OnInputClick() {
                            @Override
                            public void click(int whichOne, Object param) {
                                selectIsHandle();
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputSelect>() {
                            @Override
                            public void complete(int operationType) {
                                if (TextUtils.isEmpty(mItemIsHandle.getItem().getValue())) {
                                    setScanError("请选择是否处理");
                                }
                            }
                        })
                )
                .add(new ScanInputPhoto()
                        .setName("拍        照")
                        .setMaxCount(1)
                        .setShotCount(0)
                        .setOnArrowClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The aspect is told about the click before the camera screen
                                // opens.
                                JoinPoint point = Factory.makeJP(PHOTO_CLICK_PART, this, this, v);
                                ViewClickAOP.aspectOf().onViewClick(point);
                                // The current list, null on first use, and a limit of one are
                                // handed to the camera screen; the results come back through the
                                // router bundle and are read in showPictureNum.
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.CameraxActivity").with("config_pictures", pictures).with("config_max_count", 1).jump();
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputPhoto>() {
                            @Override
                            public void complete(int whichOne) {
                                // The shot count is kept in step with the returned list in
                                // showPictureNum, so a value below one means no photo came back
                                // yet.
                                if (mItemPickImage.getItem().getShotCount() < 1) {
                                    setScanError("请先拍摄照片");
                                    return;
                                }
                                mItemPickImage.getItem().setResult(pictures);
                            }
                        })
                )
                .add(new ScanInputLargeEdit()
                        .setName("备        注")
                        .setHint("请输入备注(必填)")
                        .setEditHeight(100)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int operationType) {
                                String value = mItemMark.getItem().getValue();
                                if (TextUtils.isEmpty(value)) {
                                    setScanError("请输入备注");
                                    return;
                                }
                                mItemMark.getItem().setResult(value);
                            }
                        })
                )
                .add(new ScanInputButton()
                        .setText("提交")
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JoinPoint point = Factory.makeJP(SUBMIT_CLICK_PART, this, this, v);
                                ViewClickAOP.aspectOf().onViewClick(point);
                                // Completes every item in one go; onCompleteResultCheck and
                                // onComplete below are the fragment's hooks for that check and the
                                // final submit.
                                getController().completeAll();
                            }
                        })
                )
                ;
    }

    @Override
    public void onUICreate() {
        // Positions match the add order in getScanUIBuilder: 0 site, 1 volume, 2 detain type, 3
        // loaded, 4 handled, 5 photo, 6 remark; the submit button is not fetched.
        mItemDestinationSite = getController().getItemUpdate(0);
        mItemSquares = getController().getItemUpdate(1);
        mItemDetainType = getController().getItemUpdate(2);
        mItemIsShip = getController().getItemUpdate(3);
        mItemIsHandle = getController().getItemUpdate(4);
        mItemPickImage = getController().getItemUpdate(5);
        mItemMark = getController().getItemUpdate(6);

        // Loaded after the handles exist, so the detain type dialog can use the names later.
        mPresenter.initDetainTypeList();
    }

    @Override
    public void onUIResume() {
        showPictureNum();
    }

    private void showPictureNum() {
        // Unchecked cast of the router bundle entry; when no list is present the previous list and
        // shot count stay as they were.
        List<String> temp = (List<String>) ZRouter.getInstance().getBundle().get("pictures");
        if (temp != null) {
            pictures = temp;
            mItemPickImage.getItem()
                    .setShotCount(pictures.size());
            // The shot count change only shows on screen after update.
            mItemPickImage.update();
        }
    }

    @Override
    public boolean onCompleteResultCheck() {
        if (!mItemDestinationSite.complete()) {
            Log.e(TAG, "完成。。。mItemUser");
            return false;
        }
        if (!mItemSquares.complete()) {
            Log.e(TAG, "完成。。。mItemDestination");
            return false;
        }
        if (!mItemDetainType.complete()) {
            Log.e(TAG, "完成。。。mItemDetainType");
            return false;
        }
        if (!mItemIsShip.complete()) {
            Log.e(TAG, "完成。。。mItemIsShip");
            return false;
        }
        if (!mItemIsHandle.complete()) {
            Log.e(TAG, "完成。。。mItemIsHandle");
            return false;
        }
        if (!mItemPickImage.complete()) {
            Log.e(TAG, "完成。。。mItemPickImage");
            return false;
        }
        if (!mItemMark.complete()) {
            Log.e(TAG, "完成。。。mItemMark");
            return false;
        }
        return true;
    }

    /**
     * Runs as the around-advised body: the closure passes the fragment and join point here, and
     * only the first photo path is sent with the request body from create and the site input text.
     */
    static final void onCompleteBody(DetainRegisterFragment fragment, JoinPoint point) {
        String path = fragment.pictures.get(0);
        fragment.mPresenter.commit(path, fragment.create(), fragment.mItemDestinationSite.getItem().getValue());
    }

    @Override
    public void onComplete() {
        try {
            // The state array order, fragment then join point, must match the casts in the
            // closure's run method.
            JoinPoint point = Factory.makeJP(ON_COMPLETE_PART, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] state = {this, point};
            // the scan aspect runs the body through the closure
            aop.onScanComplete(new DetainRegisterFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked ones included, leaves unchanged through
            // rethrow.
            throw rethrow(throwable);
        }
    }

    private DetainRegisterRPTO.RegisterData create() {
        // Requires a site stored by setDestinationSiteValue; clearDestinationSite and refresh set
        // this result back to null.
        TSiteInfo site = (TSiteInfo) mItemDestinationSite.getItem().getResult();
        DetainRegisterRPTO.RegisterData body = new DetainRegisterRPTO.RegisterData();

        body.setDirection(site.getName());
        body.setDirectionId(String.valueOf(site.getId()));
        body.setTonnage(mItemSquares.getItem().getValue());
        // The detain type result is the DetainType picked in the dialog, and the two yes or no
        // results are strings: "1" or "2" for loaded, "0" or "1" for handled, as set by their
        // dialog handlers.
        body.setLeaveBehindType(((DetainType)mItemDetainType.getItem().getResult()).getType());
        body.setTonnageType(mItemIsShip.getItem().getResult().toString());
        body.setHasSolved(mItemIsHandle.getItem().getResult().toString());
        body.setRemark(mItemMark.getItem().getValue());
        // The scan time comes from TimeManager and is formatted by DateUtils.getSpecYmdHms.
        body.setScanDate(DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime()));

        return body;
    }

    @Override
    public void clearDestinationSite() {
        // Description, text and result are all cleared so no stale site can reach create; a
        // warning toast and sound follow.
        mItemDestinationSite.getItem().setDesc("").setValue("").setResult(null);
        mItemDestinationSite.update();
        setScanError("未查询到站点信息");
    }

    @Override
    public void setDestinationSiteValue(TSiteInfo value, int operationType) {
        // As with the volume input, clicks give no success sound.
        if (operationType != OnInputComplete.TYPE_CLICK) {
            setScanSuccess();
        }
        mItemDestinationSite.getItem().setResult(value);
        mItemDestinationSite.getItem().setDesc(value.getName());
        mItemDestinationSite.update();
        // The site name shows as the description, and focus moves on to the volume input.
        mItemSquares.setFocus();
    }

    @Override
    public void showUploadFailedDailog(String error) {
        // Not cancelable, so the user must press confirm; that button only reports the click to
        // the dialog aspect, and the controller shows the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext())
                .setTitle("提示").setCancelable(false).setMessage(error)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(UPLOAD_FAILED_CLICK_PART, this, this, dialog, Conversions.intObject(which));
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                });
        getController().showDialog(dialog);
    }

    @Override
    public void refresh() {
        // Every input is reset to empty text and a null result, each followed by update so the
        // screen matches.
        mItemDestinationSite.getItem().setValue("").setDesc("").setResult(null);
        mItemDestinationSite.update();
        mItemSquares.getItem().setValue("").setResult(null);
        mItemSquares.update();
        mItemDetainType.getItem().setValue("").setResult(null);
        mItemDetainType.update();
        mItemIsHandle.getItem().setValue("").setResult(null);
        mItemIsHandle.update();
        mItemIsShip.getItem().setValue("").setResult(null);
        mItemIsShip.update();

        // The first photo file is deleted before the list is cleared, then the shot count goes
        // back to zero so the photo check fails again.
        FileHelper.delete(pictures.get(0));
        pictures.clear();
        mItemPickImage.getItem().setShotCount(0).setResult(null);
        mItemPickImage.update();

        mItemMark.getItem().setValue("").setResult(null);
        mItemMark.update();

        getController().showToast("数据上传成功", PDAToast.Action.SUCCESS);
    }

    @Override
    public void showToast(String msg) {
        getController().showToast(msg);
    }

    @Override
    public void onDestroy() {
        // The lifecycle aspect is told before super.onDestroy runs; the photo file is removed
        // afterwards.
        JoinPoint point = Factory.makeJP(ON_DESTROY_PART, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onDestroy();
        deletePic();
    }

    private void deletePic() {
        // With no list or an empty list there is no file to delete.
        if (pictures == null || pictures.size() == 0) {
            return;
        }

        FileHelper.delete(pictures.get(0));
    }

    private void selectDetainType(final String[] items) {
        // A null name array from the presenter shows no dialog at all.
        if (items == null) {
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The finally block reports the dialog click to the aspect even if looking
                        // up the type or indexing the array throws.
                        JoinPoint point = Factory.makeJP(DETAIN_TYPE_CLICK_PART, this, this, dialog, Conversions.intObject(which));
                        try {
                            // The chosen index goes back to the presenter, so the names and the
                            // DetainType list must share one order.
                            DetainType type = mPresenter.getDetainType(which);
                            mItemDetainType.getItem().setResult(type);
                            mItemDetainType.getItem().setValue(items[which]);
                            mItemDetainType.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setTitle("请选择留仓类型")
                .setNegativeButton("取消", null);
        dialog.show();
    }

    private void selectIsShip() {
        final String[] items = {"未装车", "已装车"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(IS_SHIP_CLICK_PART, this, this, dialog, Conversions.intObject(which));
                        try {
                            // The index is shifted by one: "未装车" at 0 stores "1" and "已装车" at 1
                            // stores "2".
                            mItemIsShip.getItem().setResult(String.valueOf(which + 1));
                            mItemIsShip.getItem().setValue(items[which]);
                            mItemIsShip.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setTitle("请选择是否装车")
                .setNegativeButton("取消", null);
        dialog.show();
    }

    private void selectIsHandle() {
        final String[] items = {"未处理", "已处理"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(IS_HANDLE_CLICK_PART, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Unlike the loaded choice, the index is stored as is: "未处理" at 0
                            // stores "0" and "已处理" at 1 stores "1".
                            mItemIsHandle.getItem().setResult(String.valueOf(which));
                            mItemIsHandle.getItem().setValue(items[which]);
                            mItemIsHandle.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setTitle("请选择是否处理")
                .setNegativeButton("取消", null);
        dialog.show();
    }

    @Override
    public void setScanError(String msg) {
        getController().showToast(msg);
        setScanError();
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    protected void setScanRepeat() {
        // Plays the repeat-scan sound.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }


    @Override
    public int getFunctionType() {
        // Identifies this screen as the center detain register scan.
        return FunctionType.Center.DETAIN_REGISTER_SCAN;
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // The list hooks that follow show no summary columns, no detail and no long-click handling
        // for upload pool entries.
        return new String[0];
    }

    @Override
    public String[] setupItemSimple(TUploadPool item) {
        return new String[0];
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool item) {
        return null;
    }

    @Override
    public boolean onItemLongClick(int position, int flag, TUploadPool item) {
        return false;
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and not checked at runtime, so a checked throwable passes
        // unwrapped; the RuntimeException return type lets callers write "throw rethrow(...)" so
        // the compiler sees the branch end.
        throw (T) thrown;
    }
}
