/*
 * Builds a lookup from scan type to converter. It finds the classes annotated with
 * UnifiedUploadData in the data package, creates each one, and keeps those that implement
 * BaseUnifiedUpdateData under the scan type named by the annotation. autoScanDataClass has to run
 * before find returns anything, and the transform factory depends on that lookup.
 */
package com.brivitro.pdaunity.component.upload.unified;

import android.content.Context;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.upload.unified.annotations.UnifiedUploadData;
import com.brivitro.pdaunity.component.utils.FindClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：初始化数据扫描类
 */
public class UnifiedUploadDataAutoRegister {
    private static final String TAG = "UnifiedUploadDataAutoRegister";
    private static final String DATA_CLASS_PACKAGE_NAME = "com.brivitro.pdaunity.component.upload.unified.data";

    private static UnifiedUploadDataAutoRegister mInstance = new UnifiedUploadDataAutoRegister();

    public static UnifiedUploadDataAutoRegister getInstance() {
        return mInstance;
    }

    /**
     * 缓存数据转换实现类
     * key： 扫描类型
     */
    private Map<ScanType, BaseUnifiedUpdateData> mUploadDataCache = new HashMap<>();

    /**
     * 自动扫描初始化类
     */
    public void autoScanDataClass(Context context) {
        //查询注解类
        List<Class> classList = FindClass.getAllClassByAnnotation(context, DATA_CLASS_PACKAGE_NAME, UnifiedUploadData.class);

        XLog.d(TAG, "find init class size : %s", classList.size());

        for (Class clazz : classList) {
            XLog.d(TAG, "name : %s", clazz.getName());

            UnifiedUploadData uploadData = (UnifiedUploadData) clazz.getAnnotation(UnifiedUploadData.class);

            try {
                // Needs an accessible no-argument constructor; any exception here is logged, that
                // class is skipped and the loop goes on.
                Object object = clazz.newInstance();
                //实现了BaseUnifiedUpdateData接口则按注解的扫描类型缓存
                if (object instanceof BaseUnifiedUpdateData) {
                    BaseUnifiedUpdateData updateData = (BaseUnifiedUpdateData) object;
                    mUploadDataCache.put(uploadData.value(), updateData);
                } else {
                    XLog.e(TAG, "class name [%s] is not implements InitHandler", clazz.getName());
                }
            } catch (Exception e) {
                XLog.e(TAG, "find init class register error : %s", clazz.getName());
            }
        }
    }

    /**
     * 获取一个数据转换实现类
     *
     * @return 未注册该扫描类型时返回null
     */
    public BaseUnifiedUpdateData find(ScanType scanType) {
        // Returns null for a scan type that no registered class declared.
        return mUploadDataCache.get(scanType);
    }
}
