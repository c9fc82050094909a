/*
 * Checks whether the next-stop site entered for a waybill matches where the package should go, and
 * raises an alert carrying the correct site when it does not. The next site is first looked up in
 * the local site table to decide whether it is a center, and that flag is copied into every
 * Result. With version_model 1, a non-center next site is compared against the forecast dispatch
 * site from the forecast query. Otherwise a non-center next site is checked by a server call that
 * can report a data error. A missing, failed or unclear response lets the scan pass.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.pdazto.PDAZTOInfoRequest;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.pdazto.ForecastInfoByBillCodeRPTO;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;

/**
 * 来件误发校验
 *
 */
public class ArrivalsWrongSendCheck extends CheckBase<ArrivalsWrongSendCheck.Post, ArrivalsWrongSendCheck.Result> {
  @Override
  protected PostCheckManager.Result<ArrivalsWrongSendCheck.Post, ArrivalsWrongSendCheck.Result> check() {
    MyFunction function = TinySet.get(MyFunction.class);

    // The lookup uses the post's nextSite code; tSiteInfo is null when no local row matches, and
    // isCenter then stays true.
    TSiteInfo tSiteInfo = DatabaseManager.get(SiteInfoTable.class).findByCode(getPost().nextSite);
    //未找到网点或未设置中心标识时按中心处理
    boolean isCenter = true;
    // Only an explicit hasCenter value other than 1 marks a non-center: hasCenter 0 gives false,
    // while null or 1 leave it true.
    if (tSiteInfo != null && tSiteInfo.getHasCenter() != null && tSiteInfo.getHasCenter() != 1) {
      isCenter = false;
    }
    // Site code 41110 is treated as a center whatever its hasCenter value, so it skips both remote
    // checks.
    if (tSiteInfo != null && TextUtils.equals(tSiteInfo.getCode(), "41110")) {
      isCenter = true;
    }
    // version_model 1 takes this forecast-based branch and returns from it on every path; any
    // other value falls through to the center check below.
    if (function.version_model == 1) {
      // The forecast query runs only when the SITE_ARRIVE_PORT_ERROR switch is on and the next
      // site is not a center.
      if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.SITE_ARRIVE_PORT_ERROR) && !isCenter) {
        ZTOResponse<ForecastInfoByBillCodeRPTO> response = HttpManager.get(PDAZTOInfoRequest.class)
            .queryForecastInfoByBillCode(getPost().billCode);
        response.execute();
        if (response.isSucc()) {
          HttpEntity<ForecastInfoByBillCodeRPTO> entity = response.getData();
          if (entity == null) {
            //失败默认是通过
            return pass(new Result(isCenter));
          }
          if (!entity.isStatus()) {
            return pass(new Result(isCenter));
          }
          ForecastInfoByBillCodeRPTO rpto = entity.getResult();
          if (rpto == null) {
            return pass(new Result(isCenter));
          }
          String waybill = rpto.billCode;
          String site = rpto.forecast_disp_site_code;
          if (TextUtils.isEmpty(site)) {
            return pass(new Result(isCenter));
          }
          // E.g. forecast site "A" against entered nextSite "B" alerts with correctNextSite "A";
          // equal codes pass.
          if (!site.equals(getPost().nextSite)) {
            //不相等
            return alert(new Result(site, isCenter));
          }
          return pass(new Result(isCenter));
        }
        return pass(new Result(isCenter));
      }
      return pass(new Result(isCenter));
    }

    FunctionCheckSwitchType typeCenter7 = FunctionCheckSwitchType.CENTER_ARRIVE_PORT_ERROR;
    FunctionCheckSwitchType typeNormal = FunctionCheckSwitchType.CENTER_OUTBOUND_CHECK;
    // In this branch a center next site passes before any network call.
    if (isCenter) {
      return pass(new Result(isCenter));
    }

    // Only the CENTER_ARRIVE_PORT_ERROR switch gates the server check here.
    if (FunctionCheckSwitchManager.getInstance().checkEnable(typeCenter7)) {
      ZTOResponse<String> response = HttpManager.get(ScanShRequest.class)
          .queryCenterPackageError(getPost().billCode, getPost().nextSite);
      response.execute();
      if (response.isSucc()) {
        if (response.getData().isStatus()) {
          //校验通过
          return pass(new Result(isCenter));
        }//校验失败
        else {
          //校验错误
          if ("DATA_ERROR".equals(response.getData().getStatusCode())) {
            // A false status alerts only when the status code is "DATA_ERROR", and the server's
            // result string becomes correctNextSite; any other failure code passes.
            return alert(new Result(response.getData().getResult(), isCenter));
          }

          return pass(new Result(isCenter));
        }

      } else {
        //放行
        return pass(new Result(isCenter));

      }
    } else {
      //放行
      return pass(new Result(isCenter));

    }
  }

  /**
   * correctNextSite is set only on alerts; the one-argument constructor leaves it null.
   */
  public static final class Result {
    public String correctNextSite;
    public boolean isCenterNextSite;

    public Result(String correctNextSite, boolean isCenterNextSite) {
      this.correctNextSite = correctNextSite;
      this.isCenterNextSite = isCenterNextSite;
    }

    public Result(boolean isCenterNextSite) {
      this.isCenterNextSite = isCenterNextSite;
    }

  }

  public static final class Post {
    //运单号
    public String billCode;
    //下一站网点
    public String nextSite;

  }
}
