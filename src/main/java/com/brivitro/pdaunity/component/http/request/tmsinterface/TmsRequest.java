/*
 * Declares the short-position unload-task check, which takes an area code and returns a response
 * wrapper for the caller to execute.
 */
package com.brivitro.pdaunity.component.http.request.tmsinterface;

import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.UnloadTaskRPTO;

public interface TmsRequest {

    ZTOResponse<UnloadTaskRPTO> checkUnloadTask(String areaCode);
}
