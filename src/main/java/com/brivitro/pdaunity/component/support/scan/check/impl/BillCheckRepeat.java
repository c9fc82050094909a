/*
 * Queries a duplicate-check service for a waybill and alerts only when the first status code
 * returned is 2. Which switch gates the request depends on isHuaQiang: when it is set, the locally
 * stored huaqiang_electron_bill setting is read; otherwise the ELECTRON_BILL function switch is
 * used. Every other outcome passes, including codes 1 and 9, unknown codes, an empty list, a false
 * result flag or a failed request. No Result instance is ever built.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.biapi.BiapiRequest;
import com.brivitro.pdaunity.component.http.response.SimpleResponse;
import com.brivitro.pdaunity.component.http.rqto.biapi.BillRepeatRQTO;
import com.brivitro.pdaunity.component.sp.model.scan.LocalFunctionCheckSwitch;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.tinyset.TinySet;

import java.util.List;

/**
 * 运单查重
 *
 */
public class BillCheckRepeat extends CheckBase<BillCheckRepeat.Post, BillCheckRepeat.Result> {
  @Override
  protected PostCheckManager.Result<BillCheckRepeat.Post, BillCheckRepeat.Result> check() {
    // The two switches are exclusive: the local setting replaces the function switch rather than
    // adding to it.
    if (getPost().isHuaQiang) {
      //华强使用本地开关
      if (!TinySet.get(LocalFunctionCheckSwitch.class).huaqiang_electron_bill) {
        return pass();
      }
    } else {

      //非华强，走原来的判断
      if (!FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.ELECTRON_BILL)) {
        return pass();
      }
    }


    SimpleResponse<BillRepeatRQTO> response = HttpManager.get(BiapiRequest.class)
        .checkBillRepeat(getPost().billCode);

    response.execute();

    if (response.isSucc()) {
      BillRepeatRQTO repeatRQTO = response.getData();
      if (repeatRQTO.isResult()) {
        List<Integer> data = repeatRQTO.getData();
        if (data != null && data.size() > 0) {
          // Only index 0 counts, so a reply of [2, 1] alerts and [1, 2] passes.
          Integer status = data.get(0);
          // Codes 1 and 9 pass explicitly, with the same outcome as the final else; only 2 behaves
          // differently.
          if (1 == status || 9 == status) {
            return pass();
          } else if (2 == status) {
            return alert();
          } else {
            return pass();
          }
        } else {
          return pass();
        }
      }
    }

    // Reached when the request fails or isResult is false.
    return pass();
  }

  public static final class Result {
  }


  public static final class Post {
    //邮件单号
    public String billCode;
    //是否华强
    public boolean isHuaQiang = false;
  }
}
