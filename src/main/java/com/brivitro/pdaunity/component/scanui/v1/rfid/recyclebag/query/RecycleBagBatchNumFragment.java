/*
 * Builds a one-field scan screen where the user types or scans an order number and taps the done
 * button. The input callback stores the trimmed number as the item's result. onComplete later
 * reads that result and sends it, with the subclass's type code, to the recycle-bag service. A
 * valid reply clears the field on the UI thread and routes to the subclass's screen, passing the
 * reply under "rfid_info". Any other reply clears only the result and shows the service message or
 * the HTTP error. Subclasses supply only the type, the target screen name and the hint.
 */
package com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag.query;

import android.view.inputmethod.EditorInfo;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.rfid.RecycleBagBatchNumType;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.efbagpda.EfbagpdaRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.rfid.RfidRPTO;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.zrouter.ZRouter;

/**
 * 回收袋批次号(交货单/报修单)查询：输入或扫描单号，向回收袋服务校验该单号，通过后带着单据信息("rfid_info")
 * 打开子类给出的列表界面
 */
public abstract class RecycleBagBatchNumFragment extends AbsScanFragmentV1 {

    /**
     * Handle to the single input item, bound in onUICreate. The input callback and onComplete both
     * dereference it, so both rely on onUICreate having run first.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBatchNum;

    /**
     * @return 查询的单据类型
     */
    protected abstract RecycleBagBatchNumType getType();

    /**
     * @return 查询通过后打开的界面(类全名)
     */
    protected abstract String getActivityName();

    /**
     * @return 输入框提示
     */
    protected abstract String getHint();

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        return new ScanUIBuilder()
                .add(new ScanInputEdit().setName("单号")
                        .setHint(getHint())
                        .setShowDoneButton(true)
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setDoneButtonText("查询")
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int index) {
                                // An empty entry only repeats the hint as a toast and leaves the
                                // result unset. Otherwise the trimmed number becomes the result,
                                // so surrounding spaces never reach the query.
                                String code = mItemBatchNum.getItem().getValue();
                                if (TextUtils.isEmpty(code)) {
                                    getController().showToast(getHint());
                                } else {
                                    mItemBatchNum.getItem().setResult(code.trim());
                                }
                            }
                        }));
    }

    @Override
    public void onUICreate() {
        // Index 0 is the position of the only item added in getScanUIBuilder; adding an item
        // before it would shift this index.
        mItemBatchNum = getController().<ScanInputEdit>getItemUpdate(0);
    }

    @Override
    public void onUIResume() {
    }

    @Override
    public boolean onCompleteResultCheck() {
        // The readiness check comes entirely from the input item's own complete().
        return mItemBatchNum.complete();
    }

    /**
     * 在控制器的工作线程上执行：查询单号，成功后跳转，失败提示服务返回的信息
     */
    @Override
    public void onComplete() {
        // The result was stored as a trimmed String by the input callback.
        String code = (String) mItemBatchNum.getItem().getResult();
        // The request runs inside execute(), and its data is read right after it returns. That is
        // why this method runs on the worker thread rather than the UI thread.
        ZTOResponse<RfidRPTO> response = HttpManager.get(EfbagpdaRequest.class).queryDeliveryCode(code, getType().type);
        response.execute();
        HttpEntity<RfidRPTO> entity = response.getData();
        // Four checks must all pass: HTTP success, a body, a true status flag and a non-null
        // result. For example, status true with a null result still takes the else branch.
        if (response.isSucc() && entity != null && entity.isStatus() && entity.getResult() != null) {
            final RfidRPTO rfid = entity.getResult();
            // Clearing the field and routing touch views, so they are posted to the UI thread. The
            // value and the result are both reset so the next entry starts from an empty field.
            post(new Runnable() {
                @Override
                public void run() {
                    mItemBatchNum.getItem().setValue("").setResult(null);
                    mItemBatchNum.update();
                    ZRouter.getInstance().build(getActivityName()).with("rfid_info", rfid).jump();
                }
            });
        } else {
            // Only the result is cleared, so the typed number stays in the field for correction.
            // The toast prefers the service message; with a null entity it shows "查询失败：" followed
            // by the HTTP error.
            mItemBatchNum.getItem().setResult(null);
            getController().showToast(entity != null && !TextUtils.isEmpty(entity.getMessage()) ? entity.getMessage() : "查询失败：" + response.getError());
        }
    }

    /**
     * 本界面不记录扫描数据，没有缓存
     */
    @Override
    public int getFunctionType() {
        return -1;
    }

    /**
     * The list callbacks below return empty or no-op values because no upload-pool rows belong to
     * this screen.
     */
    @Override
    public boolean onItemLongClick(int position, int index, TUploadPool item) {
        return false;
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool spool) {
        return new ScanListDetail();
    }

    @Override
    public String[] setupItemSimpleHeader() {
        return new String[0];
    }

    @Override
    public String[] setupItemSimple(TUploadPool spool) {
        return new String[0];
    }
}
