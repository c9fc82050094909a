/*
 * Declares one lookup keyed by bill code, mark and package number, returning a string response.
 */
package com.brivitro.pdaunity.component.http.request.pdasys;

import com.brivitro.pdaunity.component.http.response.ZTOResponse;

public interface PDASysRequest {

    ZTOResponse<String> querySitePackageError(String billCode, String mark, String packageNo);
}
