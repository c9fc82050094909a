/*
 * Fetches print information for a bill from the scan request service and returns the response.
 * When the request succeeded, the data is non-null and the secret-bill print switch is on, it
 * first adds one value-added service entry of type 16. execute runs before the data is read, so
 * the call waits for the request. One eagerly created instance is shared through getInstance.
 */
package com.brivitro.pdaunity.module.function.pub.print.base;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.PrintInfoRPTO;

import java.util.ArrayList;
import java.util.List;

public class GetPrintInfoManager {
    private static GetPrintInfoManager instance = new GetPrintInfoManager();

    private GetPrintInfoManager() {
    }

    public static GetPrintInfoManager getInstance() {
        return instance;
    }

    public SimpleJsonResponse<PrintInfoRPTO> getPrintInfo(String billCode, int type) {
        SimpleJsonResponse<PrintInfoRPTO> res = HttpManager.get(ScanShRequest.class).getInterceptPrint(billCode, type);
        res.execute();
        PrintInfoRPTO rpto = res.getData();
        // With the switch on, a value-added service entry of type 16 is appended
        if (res.isSucc() && rpto != null && FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.PRINT_SECRET_BILL)) {
            // A new list is built instead of adding to the response's own list, so a null list is
            // handled and the list object that came back is not modified. The added entry sets
            // only its type.
            List<PrintInfoRPTO.VasInfoVo> vasInfoVoList = new ArrayList<>();
            if(rpto.getVasInfoVos() != null) {
                vasInfoVoList.addAll(rpto.getVasInfoVos());
            }
            PrintInfoRPTO.VasInfoVo infoVo = new PrintInfoRPTO.VasInfoVo();
            infoVo.setVasType(16);
            vasInfoVoList.add(infoVo);
            rpto.setVasInfoVos(vasInfoVoList);
            res.setData(rpto);
        }
        return res;
    }

}
