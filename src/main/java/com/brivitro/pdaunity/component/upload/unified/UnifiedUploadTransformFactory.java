/*
 * Converts upload pool rows to the unified upload format one row at a time, using the converter
 * registered for each row's scan type; the output keeps the input's order and size.
 */
package com.brivitro.pdaunity.component.upload.unified;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.http.rqto.mincloud.UnifiedUploadRQTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：工厂类
 */
public class UnifiedUploadTransformFactory {


    /**
     * 转换数据库统一上传数据格式 为微云上传格式
     *
     * @param uploadPoolList 上传数据队列
     * @return 微云上传格式
     */
    public static List<UnifiedUploadRQTO> transform(List<TUploadPool> uploadPoolList) {
        List<UnifiedUploadRQTO> list = new ArrayList<>();

        for (TUploadPool pool : uploadPoolList) {
            UnifiedUploadRQTO uploadRQTO = transform(pool);
            list.add(uploadRQTO);
        }

        return list;
    }

    /**
     * 转换数据库统一上传数据格式 为微云上传格式
     *
     * @param pool 上传数据
     * @return 微云上传格式
     */
    private static UnifiedUploadRQTO transform(TUploadPool pool) {
        // The stored scan type is an Integer, unboxed here to look up the matching ScanType.
        ScanType scanType = ScanType.valueOf(pool.getScanType().intValue());

        BaseUnifiedUpdateData baseUnifiedUpdateData = UnifiedUploadDataAutoRegister.getInstance()
                .find(scanType);

        // Relies on UnifiedUploadDataAutoRegister.autoScanDataClass having registered a converter
        // for this scan type, since find returns null otherwise.
        return baseUnifiedUpdateData.transform(pool);
    }
}
