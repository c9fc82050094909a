/*
 * Builds a nine-item scan form, keeps a handle to each item by position, and steps focus through
 * them as each input is checked, either locally or by the presenter's result callbacks. The
 * identity name, sex and location come back from the identity screen, and photos come back from
 * the camera screen, through the ZRouter bundle read in onUIResume. mPhotoItem remembers which
 * photo item opened the camera. onComplete passes the collected values to the presenter, whose
 * addScanRecordToList adds the record, updates the counter and clears the bill code for the next
 * one.
 */
package com.brivitro.pdaunity.module.function.site.contractaccept.realname;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.CertificateType;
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
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.zrouter.ZRouter;

import java.util.List;
import java.util.Locale;

/**
 * 非协约收件: 证件, 寄件人/收件人电话, 收件人地址, 照片 and 运单号. The identity (name, sex, address) is
 * filled on the 实名收件信息补全 screen, the location comes from the Baidu location.
 */
@MVP(RealNameReceivePresenter.class)
public class RealNameReceiveFragment extends AbsScanFragmentV1 implements RealNameReceiveContract.View {

    /**
     * Handles to the builder items, assigned in onUICreate by their index; the item callbacks
     * below dereference them, so they rely on onUICreate having run first.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemIdType;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemIdNumber;
    private ScanControllerV1.ItemUpdate<ScanInputPhoto> mItemIdPhoto;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemSenderPhone;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemReceiverPhone;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemReceiverCity;
    private ScanControllerV1.ItemUpdate<ScanInputPhoto> mItemGoodsPhoto;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;

    /**
     * Taken from the MVP binding at the start of initView, before any other method here uses it.
     */
    private RealNameReceiveContract.Presenter mPresenter;

    // 身份信息(实名收件信息补全)
    private String mName = "";
    /**
     * The last identity values accepted. onUIResume compares the bundle against them to spot a
     * change, and these starting values equal the bundle defaults "1" and "", so nothing changes
     * until a non-empty name comes back.
     */
    private String mSex = "1";
    private String mLocation = "";
    /**
     * The first picture path returned for each photo item, or null when the camera returned an
     * empty list or was never used.
     */
    private String mIdPhotoPath;
    private String mGoodsPhotoPath;
    // 拍照返回给哪一项: 证件照片 或 物品照片
    private ScanControllerV1.ItemUpdate<ScanInputPhoto> mPhotoItem;

    @Override
    protected void initView(View view) {
        // The presenter is obtained and its defaults loaded before super.initView, so
        // getScanUIBuilder can read getDefaultType if it is called during base setup.
        mPresenter = getMvp().getPresenter(RealNameReceiveContract.Presenter.class);
        mPresenter.loadDefault();
        super.initView(view);
        // The location is started after the base view setup and stopped again in onDestroy.
        mPresenter.startBaiduLocation();
    }

    @Override
    public void onDestroy() {
        // Stops the location started in initView before the base teardown runs.
        mPresenter.destoryBaiduLocation();
        super.onDestroy();
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // The default type fills both the shown value and the result of the first item, so
        // onComplete has a CertificateType to cast even if the selector is never opened.
        CertificateType type = mPresenter.getDefaultType();
        // The order of the add calls sets the indices 0 to 8 that onUICreate reads. Inserting,
        // removing or moving an item means changing those indices too.
        return new ScanUIBuilder()
                .add(new ScanInputSelect()
                        .setName("证件类型")
                        .setValue(type.getName())
                        .setResult(type)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect item) {
                                selectIdType();
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("证件号码")
                        .setHint("请输入证件号码")
                        .setFocus(true)
                        .setShowArrow(true)
                        .setAction(EditorInfo.IME_ACTION_NEXT)
                        .setClickListener(new ScanInputEdit.OnItemClickListener() {
                            @Override
                            public void click(int position, ScanInputEdit item) {
                                // Tapping the arrow opens the identity screen directly, the same
                                // screen that completing the number without a known name leads to.
                                takeIdentityCard();
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                idNumberComplete();
                            }
                        }))
                .add(new ScanInputPhoto()
                        .setName("证件照片")
                        .setMaxCount(1)
                        .setShotCount(0)
                        .setOnArrowClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Marks this item as the camera target, so onUIResume stores the
                                // returned path as the ID photo.
                                takePhoto(mItemIdPhoto);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("寄件电话")
                        .setHint("请输入寄件人电话")
                        .setFocus(true)
                        .setInputType(InputType.TYPE_CLASS_PHONE)
                        .setAction(EditorInfo.IME_ACTION_NEXT)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // The flag true marks the sender number; checkPhoneNumResult uses
                                // it to choose the item to update and the next focus.
                                mPresenter.checkPhoneNum(mItemSenderPhone.getItem().getValue(), true);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("收件电话")
                        .setHint("请输入收件人电话")
                        .setFocus(true)
                        .setInputType(InputType.TYPE_CLASS_PHONE)
                        .setAction(EditorInfo.IME_ACTION_NEXT)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                mPresenter.checkPhoneNum(mItemReceiverPhone.getItem().getValue(), false);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("收件地址")
                        .setHint("请输入收件人城市")
                        .setFocus(true)
                        .setAction(EditorInfo.IME_ACTION_NEXT)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                String city = mItemReceiverCity.getItem().getValue();
                                // The city is only checked for being empty, with no presenter
                                // call. The raw text becomes the result, e.g. typing a city name
                                // and pressing next accepts it as typed.
                                if (TextUtils.isEmpty(city)) {
                                    showError("请选择收件人地址.");
                                } else {
                                    mItemReceiverCity.getItem().setResult(city);
                                    // Focus jumps straight to the bill code, passing over the
                                    // goods photo item, which is optional input.
                                    mItemBillCode.setFocus();
                                }
                            }
                        }))
                .add(new ScanInputPhoto()
                        .setName("物品照片")
                        .setMaxCount(1)
                        .setShotCount(0)
                        .setOnArrowClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Marks the goods photo item as the camera target, so the returned
                                // path goes to mGoodsPhotoPath.
                                takePhoto(mItemGoodsPhoto);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("运单号")
                        .setHint("请输入")
                        .setFocus(true)
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // The answer comes back through checkBillCodeResult, which sets or
                                // clears this item's result.
                                mPresenter.checkBillCode(mItemBillCode.getItem().getValue());
                            }
                        }))
                .add(new ScanTools().setTip("(长按可删除未上传数据)"));
    }

    @Override
    public void onUICreate() {
        // In the order of getScanUIBuilder.
        mItemIdType = getController().getItemUpdate(0);
        // Each index must match the position of the matching add in getScanUIBuilder, e.g. index 7
        // is the bill code and index 8 is the tools item with the count.
        mItemIdNumber = getController().getItemUpdate(1);
        mItemIdPhoto = getController().getItemUpdate(2);
        mItemSenderPhone = getController().getItemUpdate(3);
        mItemReceiverPhone = getController().getItemUpdate(4);
        mItemReceiverCity = getController().getItemUpdate(5);
        mItemGoodsPhoto = getController().getItemUpdate(6);
        mItemBillCode = getController().getItemUpdate(7);
        mItemScanTools = getController().getItemUpdate(8);
    }

    @Override
    public void onUIResume() {
        // 拍照返回
        List<String> pictures = (List<String>) ZRouter.getInstance().getBundle().get("pictures");
        // The bundle is read on every resume. This branch only runs when this fragment opened the
        // camera, and clearing mPhotoItem at the end stops a later resume from applying the same
        // list again.
        if (pictures != null && mPhotoItem != null) {
            // An empty list clears the stored path to null; otherwise only the first picture is
            // kept, matching the camera's max count of 1.
            String path = pictures.isEmpty() ? null : pictures.get(0);
            if (mPhotoItem == mItemIdPhoto) {
                mIdPhotoPath = path;
                // An ID photo is saved with the identity at once, using whatever text the number
                // field holds at that moment.
                mPresenter.saveIdentityInfo(mName, mSex, mLocation, mItemIdNumber.getItem().getValue(), mIdPhotoPath);
            } else {
                mGoodsPhotoPath = path;
            }
            // The shot count is set to the size of the returned list, e.g. 0 after an empty
            // return.
            mPhotoItem.getItem().setShotCount(pictures.size());
            mPhotoItem.update();
            mPhotoItem = null;
        }
        // 实名收件信息补全返回
        String name = ZRouter.getInstance().getBundle().get("name", "");
        String sex = ZRouter.getInstance().getBundle().get("sex", "1");
        String location = ZRouter.getInstance().getBundle().get("location", "");
        // This acts only when a name came back and at least one of the three values differs from
        // the stored ones, e.g. the same name with a different sex counts as new. A resume with
        // unchanged values does nothing.
        if (!TextUtils.isEmpty(name) && (!name.equals(mName) || !sex.equals(mSex) || !location.equals(mLocation))) {
            mName = name;
            mSex = sex;
            mLocation = location;
            // The name is shown as the description of the number field.
            mItemIdNumber.getItem().setDesc(mName);
            mItemIdNumber.update();
            // Re-runs the number step with the new identity, which saves it, checks it and moves
            // focus on.
            idNumberComplete();
        }
    }

    /**
     * An empty number shows an error. With no name yet, the user is sent to the identity screen.
     * Otherwise the identity is saved, the number becomes the item's result, the presenter checks
     * name and number, and focus moves to the sender phone. The result is set before checkIdentity
     * answers, so a failed check does not undo it.
     */
    private void idNumberComplete() {
        String number = mItemIdNumber.getItem().getValue();
        if (TextUtils.isEmpty(number)) {
            showError("请输入证件号码");
            return;
        }
        if (TextUtils.isEmpty(mName)) {
            // Returns without a result; onUIResume calls this method again once a name comes back.
            takeIdentityCard();
            return;
        }
        mPresenter.saveIdentityInfo(mName, mSex, mLocation, number, mIdPhotoPath);
        mItemIdNumber.getItem().setResult(number);
        mPresenter.checkIdentity(mName, number);
        mItemSenderPhone.setFocus();
    }

    private void takePhoto(ScanControllerV1.ItemUpdate<ScanInputPhoto> item) {
        mPhotoItem = item;
        // Asks the camera screen for at most one picture; onUIResume later reads the "pictures"
        // bundle entry.
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.CameraxActivity")
                .with("config_max_count", 1)
                .jump();
    }

    private void selectIdType() {
        // The names must be in the order of CertificateType.values(), since the tapped index picks
        // both the shown text and the enum result, e.g. which 2 gives types[2] and values()[2].
        final String[] types = mPresenter.getTypes();
        new AlertDialog.Builder(getContext())
                .setTitle("请选择证件类型")
                .setItems(types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mItemIdType.getItem().setValue(types[which]).setResult(CertificateType.values()[which]);
                        mItemIdType.update();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 证件信息(姓名、性别、地址)在实名收件信息补全中录入, 返回后在 onUIResume 中读取.
     */
    @Override
    public void takeIdentityCard() {
        // Passes the current identity in, so the screen opens with it; the edited values are read
        // back in onUIResume.
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.contractaccept.realname.SecondaryValidationActivity")
                .with("name", mName)
                .with("sex", mSex)
                .with("location", mLocation)
                .jump();
    }

    @Override
    public void checkIdentityFail(String msg) {
        // 校验未通过仍可收件, 只是没有核实信息(G042)
        showError(msg);
    }

    @Override
    public void checkPhoneNumResult(String phoneNum, boolean senderPhone, boolean isPass, String msg) {
        // On a pass, focus moves sender phone, then receiver phone, then receiver city.
        ScanControllerV1.ItemUpdate<ScanInputEdit> item = senderPhone ? mItemSenderPhone : mItemReceiverPhone;
        if (isPass) {
            item.getItem().setResult(phoneNum);
            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            (senderPhone ? mItemReceiverPhone : mItemReceiverCity).setFocus();
        } else {
            // A failed check clears only the result; the typed number stays in the field for
            // correction.
            item.getItem().setResult(null);
            showError(msg);
        }
    }

    @Override
    public void checkBillCodeResult(String billCode, boolean isPass, String msg) {
        if (isPass) {
            mItemBillCode.getItem().setResult(billCode);
        } else {
            mItemBillCode.getItem().setResult(null);
            showError(msg);
        }
    }

    @Override
    public boolean onCompleteResultCheck() {
        // The && stops at the first incomplete item. Only the number, the two phones, the city and
        // the bill code are tested here; the type and both photos are not.
        return mItemIdNumber.complete() && mItemSenderPhone.complete() && mItemReceiverPhone.complete()
                && mItemReceiverCity.complete() && mItemBillCode.complete();
    }

    @Override
    public void onComplete() {
        // The cast relies on the type item's result always being a CertificateType, which the
        // builder and the selector both set. The identity itself was passed earlier through
        // saveIdentityInfo, and mGoodsPhotoPath may be null.
        CertificateType type = (CertificateType) mItemIdType.getItem().getResult();
        mPresenter.onComplete(String.valueOf(type.getType()), mGoodsPhotoPath,
                mItemReceiverCity.getItem().getValue(), mItemBillCode.getItem().getValue());
    }

    @Override
    public void addScanRecordToList(TUploadPool record, boolean isReplace) {
        // A replaced record only plays the repeat sound; the list and the counter stay unchanged.
        if (isReplace) {
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
        } else {
            getController().postAdd(record);
            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            // Adds one to the shown counter for each newly listed record.
            long count = mItemScanTools.getItem().getCount() + 1;
            mItemScanTools.getItem().setCount(count);
            mItemScanTools.update();
        }
        // In both cases the bill code is cleared and refocused for the next scan, while every
        // other field keeps its value.
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
        mItemBillCode.setFocus();
    }

    @Override
    public void showError(String msg) {
        getController().showToast(msg);
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    @Override
    public boolean onItemLongClick(final int position, final int index, final TUploadPool item) {
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", item.getBillCode()))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes only when the presenter reports no update for this bill code;
                        // otherwise the dialog closes with nothing removed and no message.
                        if (!mPresenter.hasUpdate(item.getBillCode())) {
                            getController().delete(position, index);
                            // Lowers the counter by one so it matches the removed row.
                            long count = mItemScanTools.getItem().getCount() - 1;
                            mItemScanTools.getItem().setCount(count);
                            mItemScanTools.update();
                        }
                    }
                })
                .show();
        // Returning true consumes the long click.
        return true;
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // The header, the rows and the details all come from factories keyed by getFunctionType,
        // so they follow whatever that method returns.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool record) {
        return ScanSimpleFactory.create(record, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool record) {
        ScanListDetail detail = new ScanListDetail();
        detail.addAll(ScanDetailFactory.create(record, getFunctionType()));
        return detail;
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.REAL_NAME_RECEIVE;
    }
}
