/*
 * Uploads the image files attached to each pooled G005 record, with one request per record. For
 * each record it parses the JSON list of image paths, keeps only files still on disk, picks a file
 * type from the scan type, and sends them with the bill code, pickup user and formatted scan time.
 * After a successful reply it deletes local files. Only a null or empty result list marks the
 * record successful. Records with no images, no existing files, a failed reply or a non-empty
 * result list get no mark here.
 */
package com.brivitro.pdaunity.component.upload.interceptor;

import com.alibaba.fastjson.JSON;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.upload.base.task.Interceptor.AutoUploadInterceptor;
import com.brivitro.pdaunity.component.upload.base.task.UploadRequest;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.FileHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 自动上传数据上传 (G005图片)
 */
public class G005UploadInterceptor implements AutoUploadInterceptor {

    @Override
    public UploadApiType bindUploadApiType() {
        return UploadApiType.G005;
    }

    @Override
    public UploadRequest intercept(UploadRequest uploadRequest) {

        uploadRequest.setHandler(true);

        for (TUploadPool pool : uploadRequest.getData()) {
            // getImage holds a JSON array of file paths. A null or empty array skips the record
            // without marking it.
            List<String> image = (List<String>) JSON.parse(pool.getImage());
            if (image == null || image.size() == 0) {
                continue;
            }
            List<String> imageList = new ArrayList<>();
            for (String i : image) {
                if (FileHelper.fileIsExist(i)) {
                    imageList.add(i);
                }
            }
            // If none of the listed files exist, the record is skipped, again without a mark.
            if (imageList.isEmpty()) continue;
            // File type "2" is sent for PROBLEM_SCAN records and "4" for every other scan type.
            String v_fileType = (pool.getScanType().intValue() == ScanType.PROBLEM_SCAN.getType()) ? "2" : "4";
            ZTOResponse response = HttpManager.get(ScanShRequest.class).uploadImage(imageList, v_fileType,
                    pool.getBillCode(), pool.getPickupUserCode(), DateUtils.getSpecYmdHms(pool.getScanTime()));
            response.execute();
            // Any exception while reading or casting the response or deleting files is printed,
            // and the loop continues with the next record.
            try {
                if (response.isSucc() && ((HttpEntity) response.getData()).isStatus()) {
                    List<String> successCodes = (List<String>) ((HttpEntity) response.getData()).getResult();
                    // With a non-empty result list, files whose index the list does not contain
                    // are deleted, and the record is left unmarked.
                    if (successCodes != null && !successCodes.isEmpty()) {
                        for (int i = 0; i < imageList.size(); i++) {
                            if (!successCodes.contains(i)) {
                                FileHelper.delete(imageList.get(i));
                            }
                        }
                    } else {
                        // With a null or empty result list, every sent file is deleted and the
                        // record counts as uploaded.
                        for (int i = 0; i < imageList.size(); i++) {
                            FileHelper.delete(imageList.get(i));
                        }
                        success(uploadRequest, pool);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return uploadRequest;
    }

    private void success(UploadRequest uploadRequest, TUploadPool pool) {
        uploadRequest.setUploadSuccess(pool);
    }

    private void fail(UploadRequest uploadRequest, TUploadPool pool) {
        uploadRequest.setUploadFail(pool);
    }
}
