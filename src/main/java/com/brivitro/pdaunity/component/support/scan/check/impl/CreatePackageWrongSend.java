/*
 * Checks online whether a waybill is being packed into the wrong package and alerts with text
 * supplied by the server when it is. needOnlineCheck reads the PACKAGE_WRONG_SEND switch; with it
 * off, the check passes without a request. The server gets the bill code, the creation mark and
 * the package code. Only a false status with code "DATA_ERROR" alerts, and every other outcome
 * passes without a Result.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.pdasys.PDASysRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

/**
 * 建包误发检验
 *
 */
public class CreatePackageWrongSend extends CheckBase<CreatePackageWrongSend.Post, CreatePackageWrongSend.Result> {
  private static final String TAG = "CreatePackageWrongSend";

  @Override
  protected PostCheckManager.Result<Post, Result> check() {
    //在线校验
    if (needOnlineCheck()) {
      // Arguments go in the order billCode, mark, packageCode, which differs from the Post field
      // order.
      ZTOResponse<String> response = HttpManager.get(PDASysRequest.class)
          .querySitePackageError(getPost().billCode, getPost().mark, getPost().packageCode);
      response.execute();
      if (response.isSucc()) {
        if (response.getData().isStatus()) {
          //校验通过
          return pass();
        }
        //校验失败
        else {
          //校验错误
          if ("DATA_ERROR".equals(response.getData().getStatusCode())) {
            // The server's result string becomes Result.mark; e.g. a DATA_ERROR reply with result
            // "X" alerts with mark "X".
            return alert(new Result(response.getData().getResult()));
          }
          // A false status with any code other than DATA_ERROR is let through.
          return pass();
        }

      } else {
        //放行
        return pass();

      }
    }

    return pass();
  }

  /**
   * True when the PACKAGE_WRONG_SEND switch is enabled; only then is the server called.
   */
  private boolean needOnlineCheck() {
    FunctionCheckSwitchType type = FunctionCheckSwitchType.PACKAGE_WRONG_SEND;
    return FunctionCheckSwitchManager.getInstance().checkEnable(type);
  }

  public static final class Result {
    public String mark;

    public Result(String mark) {
      this.mark = mark;
    }
  }

  public static final class Post {
    //邮件单号
    public String billCode;

    //包号
    public String packageCode;
    //创包标识
    public String mark;

  }
}
