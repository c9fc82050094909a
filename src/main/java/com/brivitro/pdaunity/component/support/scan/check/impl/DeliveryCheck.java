/*
 * Checks a delivery order code for send scanning against the server, passing the
 * ALLOCATION_DISPATCH batch type. No function switch gates the request. A successful request with
 * a false status alerts with the server's message. A true status hands the returned record to
 * checkResult, which requires a type of at least 1 and a non-empty order number. A failed request,
 * a null record or a record meeting both rules passes.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.enums.rfid.RecycleBagBatchNumType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.rfid.RfidRPTO;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.utils.TextUtils;

/**
 * 交货单校验
 *
 */
public class DeliveryCheck extends CheckBase<DeliveryCheck.Post, DeliveryCheck.Result> {
  @Override
  protected PostCheckManager.Result<Post, Result> check() {
    ZTOResponse<RfidRPTO> response = HttpManager.get(ScanShRequest.class)
        .deliveryCheckForSendScan(getPost().code, RecycleBagBatchNumType.ALLOCATION_DISPATCH.type);
    response.execute();
    if (response.isSucc()) {
      // Unlike most other checks here, a false status alerts instead of passing, and the text
      // comes from getMessage rather than getResult.
      if (response.getData().isStatus()) {
        //接口成功，检查返回内容
        return checkResult(response.getData().getResult());
      }
      //校验失败
      else {
        //校验错误
        return alert(new Result(response.getData().getMessage()));
      }
    } else {
      //放行
      return pass();
    }
  }

  /**
   * Type is tested before the order number, so a record with type 0 and an empty number reports
   * the type message.
   */
  private PostCheckManager.Result<Post, Result> checkResult(RfidRPTO rpto) {
    if (rpto == null) {
      return pass();
    }
    //交货单类型
    if (rpto.type < 1) {
      // E.g. type 0 or a negative type alerts, while type 1 goes on to the number check.
      return alert(new Result("交货单类型不存在"));
    }
    //交货单号
    if (TextUtils.isEmpty(rpto.deliveryOrderNumber)) {
      // A null or empty deliveryOrderNumber alerts.
      return alert(new Result("交货单不存在"));
    }

    return pass();
  }

  public static final class Result {

    //校验反馈
    public String msg;

    public Result(String msg) {
      this.msg = msg;
    }
  }

  public static final class Post {
    //单号
    public String code;
  }
}
