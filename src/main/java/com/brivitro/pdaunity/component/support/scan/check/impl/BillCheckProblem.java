/*
 * Asks the server whether a problem-item type may be entered for a list of waybills at a site, and
 * blocks entry when it may not. Only the first element of the returned list is inspected: a true
 * status passes, and otherwise its error message is copied into the Result with isCanUse set to
 * false. The same Result instance is returned on every path, so callers always get a non-null
 * Result whose isCanUse stays true unless an alert is raised.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.pdazto.CheckProblemTypeRPTO;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

import java.util.List;

/**
 * 问题件检验接口
 *
 */
public class BillCheckProblem extends CheckBase<BillCheckProblem.Post, BillCheckProblem.Result> {

  @Override
  protected PostCheckManager.Result<Post, Result> check() {
    // Created up front so every pass path returns the same defaults: msg null and isCanUse true.
    Result resultBean = new Result();

    if (!FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.PROBLEM_CHECK)) {
      //放行
      return pass(resultBean);
    }

    // All three Post fields go in one request, with the whole billCodes list sent together.
    ZTOResponse<List<CheckProblemTypeRPTO>> response = HttpManager.get(ScanShRequest.class)
        .checkProblemType(getPost().billCodes, getPost().proTypeCode, getPost().siteCode);

    response.execute();

    if (response == null) {
      //放行
      return pass(resultBean);
    }

    if (response.isSucc()) {

      List<CheckProblemTypeRPTO> rpto = response.getData().getResult();

      if (rpto == null || rpto.isEmpty()) {
        //放行
        return pass(resultBean);
      }

      //问题件校验结果
      CheckProblemTypeRPTO checkRpto = rpto.get(0);
      // Only the first entry is examined even when several waybills were sent; a null first entry
      // passes.
      if (checkRpto == null) {
        //放行
        return pass(resultBean);
      }

      // The error message is read before the status test but used only on the alert path.
      String result = (String) checkRpto.getErrMsg();
      if (checkRpto.isStatus()) {
        //放行
        return pass(resultBean);
      }

      // E.g. status false with errMsg "X" yields isCanUse false and msg "X" in the alert.
      resultBean.isCanUse = false;
      resultBean.msg = result;

      return alert(resultBean);

    } else {
      // 放行
      return pass(resultBean);
    }


  }

  public static final class Result {
    //错误描述
    public String msg;

    //是否可以录入问题件
    public boolean isCanUse = true;
  }

  public static final class Post {
    //运单号列表
    public List<String> billCodes;

    //问题件编码
    public String proTypeCode;

    //录入问题件网点
    public String siteCode;
  }
}
