/*
 * Asks the real-name service whether a waybill passes real-name verification. When the REAL_NAME
 * switch is off, or the reply list is null or empty, or the request fails, it passes with
 * hasChecked false. A first element of true passes with hasChecked true, and false raises an alert
 * that carries no Result.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.japi.realname.RealNameRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

import java.util.List;

/**
 * 实名制校验
 *
 */
public class BillCheckRealName extends CheckBase<BillCheckRealName.Post, BillCheckRealName.Result> {

  @Override
  protected PostCheckManager.Result<Post, Result> check() {

    if (!FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.REAL_NAME)) {
      //放行
      return pass(new Result());
    }

    ZTOResponse<List<Boolean>> response = HttpManager.get(RealNameRequest.class).checkRealName(getPost().billCode);

    response.execute();

    if (response.isSucc()) {
      List<Boolean> bools = response.getData().getResult();
      if (bools != null && bools.size() > 0) {
        // Only the first list entry decides; any further entries are ignored.
        if (bools.get(0)) {
          //放行
          Result result = new Result();
          result.hasChecked = true;
          return pass(result);
        } else {

          // This alert has no Result, so callers cannot read hasChecked on this path.
          return alert();
        }

      } else {
        //放行
        return pass(new Result());
      }
    } else {
      //放行
      return pass(new Result());
    }

  }

  public static final class Result {

    /**
     * True only when the service confirmed the waybill, which separates a verified pass from a
     * pass where nothing was confirmed.
     */
    public boolean hasChecked = false;
  }

  public static final class Post {
    //运单号
    public String billCode;
  }
}
