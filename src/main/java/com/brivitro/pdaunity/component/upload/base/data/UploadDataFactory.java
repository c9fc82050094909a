/*
 * Converts a stored upload row to its payload string, using the converter that UploadDataManager
 * holds for the row's scan type.
 */
package com.brivitro.pdaunity.component.upload.base.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;

public class UploadDataFactory {

    private static final String TAG = "UploadDataFactory";

    /**
     * Enum.valueOf throws if the stored scan type is not a ScanType constant name. A type with no
     * registered converter yields null.
     */
    public static String to(TUploadPool uploadPool) {
        ScanType type = ScanType.valueOf(uploadPool.getScanType());
        AbsUploadData data = UploadDataManager.getInstance().find(type);
        if (data == null) return null;
        return data.to(uploadPool).toData();
    }
}
