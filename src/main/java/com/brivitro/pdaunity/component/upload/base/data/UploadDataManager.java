/*
 * Registry mapping each ScanType to one AbsUploadData converter. autoScanDataClass fills it by
 * reflection from the classes in a package that carry the UploadData annotation. find is the
 * lookup that UploadDataFactory uses, and until the scan runs every lookup returns null.
 */
package com.brivitro.pdaunity.component.upload.base.data;

import android.content.Context;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.utils.FindClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadDataManager {

    private static final String TAG = "InitProcessor";
    private static UploadDataManager mInstance;
    private Map<ScanType, AbsUploadData> mUploadDataCache;

    public static UploadDataManager getInstance() {
        synchronized (UploadDataManager.class) {
            if (mInstance == null) {
                mInstance = new UploadDataManager();
            }
        }
        return mInstance;
    }

    public UploadDataManager() {
        mUploadDataCache = new HashMap<>();
    }

    /**
     * Each class found is created through its public no-argument constructor and stored under the
     * scan type it reports, so a later class reporting the same type replaces the earlier one.
     * Classes that are not AbsUploadData, or that fail to construct, are logged and skipped, so
     * one bad class does not stop the rest.
     */
    public void autoScanDataClass(Context context, String scanPackage) {
        List<Class> classList = FindClass.getAllClassByAnnotation(context, scanPackage, UploadData.class);
        XLog.d(TAG, "find init class size : %s", classList.size());
        for (Class zClass : classList) {
            XLog.d(TAG, "name : %s", zClass.getName());
            UploadData handler = ((UploadData) zClass.getAnnotation(UploadData.class));
            try {
                Object instance = zClass.newInstance();
                if (instance instanceof AbsUploadData) {
                    AbsUploadData uploadData = (AbsUploadData) instance;
                    mUploadDataCache.put(uploadData.getScanType(), uploadData);
                } else {
                    XLog.e(TAG, "class name [%s] is not implements InitHandler", zClass.getName());
                }
            } catch (Exception e) {
                XLog.e(TAG, "find init class register error : %s", zClass.getName());
            }
        }
    }

    public AbsUploadData find(ScanType type) {
        return mUploadDataCache.get(type);
    }
}
