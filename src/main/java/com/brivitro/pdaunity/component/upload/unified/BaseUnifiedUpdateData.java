/*
 * Converts one upload pool row into a unified upload request; implementations are registered per
 * scan type.
 */
package com.brivitro.pdaunity.component.upload.unified;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.http.rqto.mincloud.UnifiedUploadRQTO;

public interface BaseUnifiedUpdateData {

    UnifiedUploadRQTO transform(TUploadPool entity);
}
