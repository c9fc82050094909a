/*
 * Asks the server whether a car sign code is unique, gated by the CAR_SIGN switch through the
 * manager's check method. A unique code passes and a duplicate alerts, and both echo the code. A
 * failed request or false status passes with status false. When the switch is off the check passes
 * with status left true, so status alone does not show whether a query was made.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

/**
 * 车签码重复校验
 *
 */
public class CarSignCheckRepeat extends CheckBase<CarSignCheckRepeat.Post, CarSignCheckRepeat.Result> {

  @Override
  protected PostCheckManager.Result<Post, Result> check() {
    if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.CAR_SIGN)) {
      // No request is sent here, yet the Result looks the same as one for a confirmed unique code.
      return pass(new Result(getPost().carSignCode));
    }

    ZTOResponse<String> response = HttpManager
        .get(ScanShRequest.class)
        .checkCarSignCodeUnique(getPost().carSignCode);
    response.execute();
    if (response.isSucc() && response.getData().isStatus()) {
      // parseBoolean treats anything other than "true", ignoring case, as a duplicate, including a
      // null result.
      if (Boolean.parseBoolean(response.getData().getResult())) { //车签号不重复
        return pass(new Result(getPost().carSignCode));
      } else {
        return alert(new Result(getPost().carSignCode));
      }
    } else {
      return pass(new Result(getPost().carSignCode, false));
    }
  }

  /**
   * status is true unless the request failed or came back with a false status.
   */
  public static final class Result {
    //输入的车签码
    public String carSignCode;
    //请求是否成功
    public boolean status = true;

    public Result(String carSignCode) {
      this.carSignCode = carSignCode;
    }

    public Result(String carSignCode, boolean status) {
      this.carSignCode = carSignCode;
      this.status = status;
    }
  }

  public static final class Post {
    //车签码
    public String carSignCode;
  }
}
