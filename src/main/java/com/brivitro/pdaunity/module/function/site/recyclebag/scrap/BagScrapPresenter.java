/*
 * Keeps the accepted RFID and the picture paths between fragment callbacks. rfidComplete checks
 * the input with CheckRuleManager and stores it only when it passes. upload Base64-encodes each
 * picture and sends them with the RFID through repairComplaint. On success it deletes the picture
 * files and clears the form; on failure it offers a retry. onDestroy deletes any pictures still
 * held.
 */
package com.brivitro.pdaunity.module.function.site.recyclebag.scrap;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.utils.FileHelper;
import com.brivitro.pdaunity.component.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BagScrapPresenter extends AbstractPresenter<BagScrapContract.View> implements BagScrapContract.Presenter {
    private static final String TAG = "BagScrapPresenter";
     /**
      * Holds the same list object the fragment passes in, so clear() here also empties that list.
      * It is null until setPictureList is called.
      */
     protected List<String> pictures;
     /**
      * Set to "" when validation fails and null before the first rfidComplete; upload sends
      * whatever value is held.
      */
     private String rfid;

    @Override
    public void onCreate() {

    }

    @Override
    public List<String> getPictureList() {
        return pictures;
    }

    @Override
    public void setPictureList(List<String> list) {
        pictures = list;
    }

    @Override
    public void upload() {
        // The list stays empty when there are no pictures, and the request is still sent without
        // images. Otherwise there is one entry per path, in the same order.
        List<String> imgBase64 = new ArrayList<>();
        if (pictures != null && pictures.size() > 0) {
            for (String path : pictures) {
                imgBase64.add(FileHelper.readImageForBase64(path));
            }
        }
        final SimpleJsonResponse<String> response = HttpManager.get(ScanShRequest.class)
                .repairComplaint(rfid, imgBase64);
        // isSucc is checked right after execute, so callers run upload synchronously.
        response.execute();
        if (response.isSucc()) {
            // Files are deleted only on success, so a retry after a failure resends the same
            // pictures.
            deleteIamge();
            getView().onUploadSuccess();
            getView().clearImage();
            getView().clearEditText();

        }else {
            getView().showDialog("上传失败，是否继续上传");
        }
    }

    @Override
    public void rfidComplete(String id) {
        // Cleared first so a rejected id does not leave an earlier accepted one in place. For
        // example, a valid id followed by empty input leaves rfid as "".
        rfid = "";
        if (TextUtils.isEmpty(id)){
            getView().setScanError();
            return;
        }
        final boolean isBcrCode = CheckRuleManager.getInstance().checkRFIDCode(id);
        if (!isBcrCode){
            getView().setScanError();
            return;
        }
        rfid = id;
        getView().setBagCheckSuccess(rfid);
    }

    public void deleteIamge(){
        if (pictures != null && pictures.size() > 0) {
            for (String filePath : pictures) {
                FileHelper.delete(filePath);
            }
            pictures.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes any picture files that were never uploaded when the screen is torn down.
        deleteIamge();
    }



}
