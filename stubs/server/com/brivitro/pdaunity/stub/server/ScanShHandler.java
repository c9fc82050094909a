/*
 * Part of the server stand-in (see StubServer): the core service (ScanShService), reached through
 * PDASysClient. Bodies are JSON; x-sign is Base64(MD5(body + key)); x-token comes from the log-in.
 */
package com.brivitro.pdaunity.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ScanShHandler extends ServiceHandler {

    /** Sign key the app's ScanShRequestImpl uses. */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /** Key of the AES the app applies to the password. */
    public static final String AES_KEY = "YOUR_AES_KEY_16B";

    public ScanShHandler() {
        on("/User/pdaLogin", ex -> login(ex, SIGN_KEY, AES_KEY, "loginName"));
        on("/services", this::services);
        on("/M/UserInfo/queryUsersBySiteCode", ex -> page(ex, "users", "updateTime", true));
        on("/M/SiteInfo/getSiteUpdateInfo", ex -> page(ex, "sites", "updatetime", false));
        on("/M/BasicData/getCustomerBySiteCode", ex -> page(ex, "customers", "updateTime", true));
        // base data held in data files (a missing file: nothing held, an empty list)
        on("/M/UserInfo/queryUserSortCodeBySiteCode", ex -> page(ex, "users", "updateTime", true));
        on("/M/BasicData/getAirInfo", ex -> page(ex, "airsites", "updateTime", false));
        on("/M/BasicData/queryTransferCompany", ex -> page(ex, "transfercompanies", "updateTime", false));
        on("/M/BasicData/getProblemTypeCommonList", ex -> page(ex, "problemtypes", "updateTime", false));
        on("/M/BasicData/getAllRemindPoint", ex -> page(ex, "remindpoints", "updateTime", true));
        on("/zto/pdaApi/v1/pdaUpload", ex -> pdaUpload(ex, SIGN_KEY));
        on("/M/UnEntente/uploadBaseInfo", ex -> upload(ex, "realname"));
        on("/M/UnEntente/uploadCheckInfo", ex -> upload(ex, "realnameCheck"));
        on("/M/UnEntente/uploadIdentity", this::realNameIdentity);
        on("/M/BillInfo/getBillTraceInfo", this::billTrace);
        on("/zto/pdaApi/v1/loopbag/getPackageCheckConfig", this::localIPs);
        on("/zto/pdaApi/v1/loopbag/uploadExceptionInfo", ex -> upload(ex, "localIPException"));
        on("/branchweb/sortservice", this::queryMark);
        // base data of the download after log-in (LoadActivity), held in data files
        on("/M/BasicData/GetGoodsAndClassesN", this::classesAndGoods);
        on("/M/BasicData/getAllPeersCompany", ex -> all(ex, "peerscompanies"));
        on("/M/BasicData/getAirAgentInfo", ex -> all(ex, "airagents"));
        on("/G/BillInfo/getBackDispatchConfig", ex -> all(ex, "returnobjects"));
        on("/M/BasicData/getStationListByCode", ex -> all(ex, "stations"));
        on("/zto/pdaApi/v1/queryPostScanType", ex -> all(ex, "posttypes"));
        on("/zto/pdaApi/v1/loopbag/queryAllMarkInfo", ex -> all(ex, "markinfo"));
        on("/M/BasicData/getSystemComLanguage", this::exceptionCommon);
        on("/M/BasicData/getPlatformInfo", ex -> all(ex, "areacodes"));
        on("/zto/pdaApi/v1/baseCar/getCarInfoPage", ex -> modifiedPage(ex, "trucks"));
        on("/zto/pdaApi/v1/baseCar/getTailInfo", ex -> modifiedPage(ex, "trailers"));
        on("/M/BasicData/getValueOffSet", ex -> offset(ex, "addedservices"));
        on("/M/BasicData/getValueService", ex -> afterOffset(ex, "addedservices", "pageCount"));
        on("/M/BasicData/getSiteMaxOffset", ex -> offset(ex, "incrementlabels"));
        on("/M/BasicData/getSiteRemindPoint", ex -> afterOffset(ex, "incrementlabels", "pullCount"));
        on("/M/OrderData/getVipOrder", ex -> orderPage(ex, "vipbills"));
        on("/M/OrderData/getOutZoneOrder", ex -> orderPage(ex, "outzoneorders"));
        // device data sent at log-in; the site's function switches (switches.json)
        on("/zto/pdaApi/v1/queryPdaSwitchs", this::pdaSwitches);
        on("/zto/pdaApi/v1/updateKnumber", ex -> upload(ex, "knumber"));
        on("/zto/pdaApi/v1/dataUpload", ex -> upload(ex, "device"));
        on("/zto/pdaApi/v1/functionSwitchUpload", this::functionSwitchUpload);
        // notices of the home screen (oanews.json)
        on("/zto/pdaApi/v1/getOaNews", this::oaNews);
        on("/zto/pdaApi/v1/getOaNewsDetail", this::oaNewsDetail);
        // scan checks (part8): accounts and limited bills from data files, problem bills from the stored scans
        on("/G/SiteInfo/querySiteArrearageInfo", this::siteArrearage);
        on("/zto/pdaApi/v1/employee/innerService/PREPAID_ACCOUNT_STATUS_AND_BALANCE_QUERY", ex -> userAccount(ex, "userCode"));
        on("/zto/pdaApi/v1/employee/innerService/PROVIDE_ACCOUNT_STATUS_AND_BALANCE_QUERY", ex -> userAccount(ex, "billCode"));
        on("/G/BillInfo/wayBillCodeUnobstructed", this::limitSend);
        on("/zto/pdaApi/v1/checkProblemType", this::problemType);
        // uploads of the other upload API types (part8): each stored as received
        on("/zto/pdaApi/v1/loadometer/addTareList", ex -> truckWeights(ex, "tare"));
        on("/zto/pdaApi/v1/loadometer/addWeightList", ex -> truckWeights(ex, "truckWeight"));
        on("/G/BillInfo/uploadBackDispatchOrder", this::backDispatch);
        on("/G/pda/api/operationTimeCollection", ex -> storeOne(ex, "jobBind"));
        on("/G/BillInfo/printCallBack", ex -> storeOne(ex, "printResult"));
        on("/zto/pdaApi/v1/loopbag/uploadConsumingTimeList", ex -> storeList(ex, "localIPTime"));
        on("/zto/pdaApi/v1/loopbag/uploadLocalMismatchList", ex -> storeList(ex, "localIPMismatch"));
        on("/G/BillInfo/uploadImage", this::uploadImage);
        // customers without a certificate of the dispatch phone screen (site): the list is kept per site
        on("/G/CustomerInfo/saveCustomerInfo", ex -> {
            JSONObject user = authorizedUser(ex);
            if (user == null) {
                return;
            }
            JSONObject r = new JSONObject();
            r.put("siteCode", user.getString("siteCode"));
            r.put("customers", JSONArray.parseArray(ex.body()));
            ex.store().add("customerInfo", r);
            ex.ok(true);
        });
        // send/arrive condition check (site): forecast dispatch site and mark of marks.json; a mismatch when
        // the forecast site is not the next site sent
        on("/G/pda/api/conditionCheck", ex -> {
            if (authorizedUser(ex) == null) {
                return;
            }
            JSONObject req = ex.json();
            JSONObject mark = find(ex.store().data("marks"), "billCode", req.getString("billCode"));
            JSONObject r = new JSONObject();
            r.put("warnBillResponses", new JSONArray());
            r.put("mismatch", mark != null && req.getBooleanValue("checkMismatch") && req.getString("nextSiteCode") != null
                    && !req.getString("nextSiteCode").equals(mark.getString("nextSiteCode")));
            if (mark != null) {
                r.put("forecastDispSiteCode", mark.getString("nextSiteCode"));
                r.put("realMark", mark.getString("bigMark"));
            }
            ex.ok(r);
        });
        // print screens (pub): the bills held in printbills.json, printed once (a stored print call-back)
        on("/G/BillInfo/getPrintInfo", this::printInfo);
        // problem parcels (pub): stored as problem scans (type 7) of the signed-in user
        on("/zto/pdaApi/v1/questionsUpload", this::questionsUpload);
        // same-city order of a receipt (site, 同城揽收): each bill is ordered once per the stored orders
        on("/zto/pdaApi/v1/orderPromiseArrive", ex -> {
            if (authorizedUser(ex) == null) {
                return;
            }
            JSONObject req = ex.json();
            if (!ex.store().find("sameCityOrder", "billCode", req.getString("billCode")).isEmpty()) {
                ex.entity(false, "该单号已下同城件订单", "SUCCESS", null);
                return;
            }
            ex.store().add("sameCityOrder", req);
            ex.ok("下单成功");
        });
        // send car (pub): lines of carlines.json, trucks of trucks.json
        on("/zto/pdaApi/v1/baseCar/getLineInfoBySite", this::carLines);
        on("/zto/pdaApi/v1/baseCar/queryDepartureScan", this::departureTruck);
        // input rules (G010) of regex.json, signed only
        on("/M/BasicData/getRegex", ex -> {
            if (!ex.signedWith(SIGN_KEY)) {
                ex.fail("SIGN_ERROR", "签名错误");
                return;
            }
            ex.ok(ex.store().data("regex"));
        });
        // queries (part16): answered from the stored scans ("scan") and the data files
        on("/M/BillInfo/getProblemInfo", this::problemInfo);
        on("/zto/pdaApi/getBillTrace", this::receivers);
        on("/zto/pdaApi/arriveWeighQuery", this::arrivedHere);
        on("/zto/pdaApi/v1/outRecNotSend", ex -> warning(ex, RECEIVE, SEND, "here"));
        on("/zto/pdaApi/v1/outSendNotRec", ex -> warning(ex, SEND, ARRIVE, "next"));
        on("/zto/pdaApi/v1/inPreSendNotCome", ex -> warning(ex, SEND, ARRIVE, "toHere"));
        on("/zto/pdaApi/v1/inComeNotDisp", ex -> warning(ex, ARRIVE, DISPATCH, "here"));
        on("/zto/pdaApi/v1/repairBillData", this::repair);
        // login2: the calls after log-in — custom parameters, add-value rules, agent units of the
        // site, RFID manufacturers (data files) and the users' action counts (stored)
        on("/G/pda/api/getCustomParam", this::customParam);
        on("/G/pda/api/getAllAddValueRules", this::addValueRules);
        on("/M/BasicData/getCarSignBySiteCode", this::houseToHouse);
        on("/G/rfid/checkManufacture", this::checkManufacture);
        on("/G/ClientLog/uploadActionAnalysis", this::actionAnalysis);
        // siteA2: site functions A (支线发车 car sign)
        on("/zto/pdaApi/v1/baseCar/checkCarSignCodeUnique", this::carSignUnique);
        // siteA2: 自动分拣 (package cards of the ports in packagecards.json, bindings kept as "sortBind")
        on("/zto/pdaApi/v1/loopbag/queryPackageInfo", this::packageCard);
        on("/zto/pdaApi/v1/package/bindPackageCard", this::bindPackageCard);
        // siteA2: 一键揽收 (the bills of a customer's handover list, handovers.json)
        on("/zto/pdaApi/v1/oneKeyCollect", ex -> handover(ex, false));
        on("/G/BillInfo/oneKeyCollect", ex -> handover(ex, true));
        // centerA2: 航空发件's next sites, 考勤打卡's posts and clock-in (自动分拣's cards: siteA2's above)
        on("/G/SiteInfo/queryTransferRoute", this::airRoutes);
        on("/zto/pdaApi/v1/queryPostByLeaderId", this::leaderPosts);
        on("/zto/pdaApi/v1/transmitJobInformation", this::clockIn);
        // centerB2: send car (centre), the truck of a bar code (trucks.json) with the batch of its departure
        on("/G/SiteInfo/queryPdaScanInfo", this::pdaScanCarInfo);
        on("/zto/pdaApi/v1/checkLogisticsCar", this::logisticsCar);
        // centerB2: pictures of the register screens (detain register, load report, misdeed), each file kept (kind "image")
        on("/zto/exclude/pdaApi/v1/image/uploadFile", ex -> {
            List<JSONObject> files = pictures(ex);
            if (files != null) {
                ex.ok(files.get(0));
            }
        });
        on("/zto/exclude/pdaApi/v1/image/pdaCommonBatchUploadFiles", ex -> {
            List<JSONObject> files = pictures(ex);
            if (files != null) {
                ex.ok(files);
            }
        });
        on("/G/pda/api/uploadYellowBillImage", ex -> {
            List<JSONObject> files = pictures(ex);
            if (files != null) {
                JSONObject r = new JSONObject();
                r.put("viewUrl", files.get(0).getString("imageUrl"));
                // the file store's key of the file: its id and name, the extension kept
                r.put("remoteFileId", files.get(0).getString("_id") + "/" + files.get(0).getString("imageName"));
                ex.ok(r);
            }
        });
        // centerB2: detain register (centre), kept (kind "leaveBehind"); refused without destination or picture
        on("/zto/pdaApi/v1/baseCar/leavebehind/pdaadd", ex -> {
            if (authorizedUser(ex, SIGN_KEY) != null) {
                JSONObject req = ex.json();
                if (!filled(req, "directionId") || !filled(req, "imageUrl")) {
                    ex.fail("PARAM_ERROR", "目的站点和照片不能为空");
                } else {
                    ex.ok(String.valueOf(ex.store().add("leaveBehind", req)));
                }
            }
        });
        // centerB2: misdeed register (违规登记), kept (kind "yellowBill"); refused without bill or pictures
        on("/G/pda/api/uploadYellowBill", ex -> {
            if (authorizedUser(ex, SIGN_KEY) != null) {
                JSONObject req = ex.json();
                JSONArray bill = req.getJSONArray("billImageList");
                JSONArray pack = req.getJSONArray("packageImageList");
                if (!filled(req, "billCode") || bill == null || bill.isEmpty() || pack == null || pack.isEmpty()) {
                    ex.fail("PARAM_ERROR", "单号和照片不能为空");
                } else {
                    ex.ok(ex.store().add("yellowBill", req));
                }
            }
        });
        // centerB2: load reports (装载违规上报), kept (kind "loadReport") with the reporting user; a truck's car signs are reported once
        on("/zto/pdaApi/v1/baseCar/checkTruckLoad", ex -> {
            if (authorizedUser(ex, SIGN_KEY) != null) {
                JSONObject req = ex.json();
                boolean reported = false;
                for (JSONObject r : ex.store().find("loadReport", "truckNumber", req.getString("truckNumber"))) {
                    reported |= r.getString("carSignCodes").equals(req.getString("carSignCodes"));
                }
                if (reported) {
                    ex.entity(false, "该车签已上报装载违规", "REPEAT", false);
                } else {
                    ex.ok(true);
                }
            }
        });
        on("/zto/pdaApi/v1/baseCar/submitTruckLoadAbnormal", this::loadReport);
        on("/zto/pdaApi/v1/baseCar/queryTruckLoadAbnormal", ex -> {
            if (authorizedUser(ex, SIGN_KEY) != null) {
                ex.ok(ex.store().find("loadReport", "userId", ex.json().getString("userId")));
            }
        });
        // centerB2: recycle bags (centre), the stock check kept (kind "bagStock"); a bag's stay since its last check
        on("/G/LoopBag/CheckLoopBagStock", ex -> {
            JSONObject user = authorizedUser(ex, SIGN_KEY);
            if (user != null) {
                JSONArray codes = JSONArray.parseArray(ex.body());
                for (int i = 0; i < codes.size(); i++) {
                    JSONObject bag = new JSONObject();
                    bag.put("rfid", codes.getString(i));
                    bag.put("siteCode", user.getString("siteCode"));
                    bag.put("time", System.currentTimeMillis());
                    ex.store().add("bagStock", bag);
                }
                ex.ok("盘点" + codes.size() + "个");
            }
        });
        on("/zto/pdaApi/v1/loopbag/getStrandedInventory", ex -> {
            if (authorizedUser(ex, SIGN_KEY) != null) {
                List<JSONObject> checks = ex.store().find("bagStock", "rfid", ex.json().getString("rfid"));
                if (checks.isEmpty()) {
                    ex.fail("NO_DATA", "未查询到该环保袋");
                    return;
                }
                long since = checks.get(checks.size() - 1).getLongValue("time");
                int days = (int) ((System.currentTimeMillis() - since) / 86400000L);
                JSONObject r = new JSONObject();
                r.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(since)));
                r.put("stopDay", days);
                r.put("dayNum", String.valueOf(days));
                // no fee rule is held: a stay is charged nothing
                r.put("feeBill", 0);
                ex.ok(r);
            }
        });
        // centerB2: weighbridge (centre), trucks of trucks.json by bar code or number
        on("/zto/pdaApi/v1/loadometer/getTruckByBarCode", this::trucksByBarCode);
        on("/zto/pdaApi/v1/loadometer/checkTruckNumberUsable", ex -> {
            if (authorizedUser(ex, SIGN_KEY) != null) {
                // 1: in use, -2: no such truck
                ex.ok(find(ex.store().data("trucks"), "truckNumber", ex.json().getString("truckNumber")) == null ? -2 : 1);
            }
        });
        on("/zto/pdaApi/v1/checkDepart", this::departTask);
        on("/zto/pdaApi/v1/baseCar/getMaxVolume", ex -> {
            if (authorizedUser(ex, SIGN_KEY) != null) {
                JSONObject truck = find(ex.store().data("trucks"), "truckNumber", ex.json().getString("truckNumber"));
                ex.ok(truck == null ? null : truck.getString("maxVolume"));
            }
        });
        // pub2: 人岗绑定 (users.json, teams of teams.json; the bindings go to "jobBind" above)
        on("/zto/pdaApi/v1/getEmployees", this::employees);
        // pub2: 转单打单 and 脱敏单补录: bills of printbills.json, the site's label accounts of printaccounts.json
        on("/G/BillInfo/getOrderWithAccount", this::orderWithAccount);
        on("/G/BillInfo/modifiedOriginalOrder", this::modifiedOrder);
        on("/G/BillInfo/createTransOrder", this::transOrder);
        // pub2: 袋子接收/报废登记 (RFID tags kept as "rfid", like the recycle-bag service), photos ("file"), 快件招领 ("noBill")
        on("/zto/exclude/pdaApi/v1/batchUploadFile", ex -> files(ex, true));
        on("/zto/exclude/pdaApi/v1/upLoadFile", ex -> files(ex, false));
        on("/G/BillInfo/addNoBill", this::addNoBill);
        // pub2: 星联到件: the site's freight forwarders and their cars (airgroups.json); finished loadings kept as "loadCar"
        on("/M/BasicData/getAirCarCodeInfo", this::airGroups);
        on("/zto/pdaApi/v1/completeLoading", this::completeLoading);
        // siteB2: unload a car (卸车) — the truck's task from trucks.json, short positions kept (kind "shortPosation") and finished
        on("/zto/pdaApi/v1/baseCar/getUnloadTask", this::unloadTask);
        on("/zto/pdaApi/v1/baseCar/shortposition/addShortPosation", this::addShortPosation);
        on("/zto/pdaApi/v1/baseCar/shortposition/finishShortPosation", this::finishShortPosation);
        // siteB2: recycle bags of the site screens (环保袋): read tags kept as the recycle-bag service keeps them (kind "rfid")
        on("/G/rfid/ecoBagPdaUploadData", this::ecoBagUpload);
        // repair types of recycle bags (rfidrepairtypes.json), signed only; a bag's complaint to its maker kept (kind "repairComplaint")
        on("/M/BasicData/getRfidRepairType", ex -> {
            if (!ex.signedWith(SIGN_KEY)) {
                ex.fail("SIGN_ERROR", "签名错误");
                return;
            }
            ex.ok(ex.store().data("rfidrepairtypes"));
        });
        on("/zto/pdaApi/v1/loopbag/repairComplaint", this::repairComplaint);
        // checks5: scan checks — a bill's added services (addedservices.json) with the remind rules of
        // addvaluerules.json, paid-out bills (payouts.json), spring-festival orders (springorders.json),
        // and the car lines of the site (carlines.json) whose loading is bound to its workers
        on("/G/pda/api/getIncrementLabel", this::incrementLabel);
        on("/G/pda/api/getAddValueRules", this::addValueRemind);
        on("/G/BillInfo/checkSpringFestivalOrder", this::springFestivalOrder);
        on("/G/BillInfo/checkPayOutInfo", ex -> {
            if (authorizedUser(ex) != null) {
                ex.ok(find(ex.store().data("payouts"), "billCode", ex.json().getString("billCode")) != null);
            }
        });
        on("/zto/pdaApi/v1/checkSiteCarLoad", this::siteCarLoad);
        // 上传操作日志 (kind "log"), 下载中心's plug-ins (plugs.json), the centre's checks of a bill's next site
        // (marks.json) and of a package card already used (the stored sends in it)
        on("/zto/exclude/pdaApi/v1/log/logCollect", this::logCollect);
        on("/basicdata/getPlugs", this::plugs);
        on("/zto/pdaApi/v1/loopbag/queryCenterPackageError", this::centerPackageError);
        on("/zto/pdaApi/v1/loopbag/checkLoopBag", this::checkLoopBag);
    }

    /** Function switches of the site; digest is Base64(MD5(flag + siteCode + key)). */
    private void pdaSwitches(StubExchange ex) throws Exception {
        if (authorizedUser(ex) == null) {
            return;
        }
        JSONObject req = ex.json();
        String site = req.getString("siteCode");
        if (!StubExchange.base64Md5(req.getString("flag") + site, SIGN_KEY).equals(req.getString("digest"))) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        JSONObject row = find(ex.store().data("switches"), "siteCode", site);
        ex.ok(row == null ? new ArrayList<>() : row.getJSONArray("switches"));
    }

    /** The switch states a device reports (a list), each kept. */
    private void functionSwitchUpload(StubExchange ex) throws Exception {
        if (authorizedUser(ex) == null) {
            return;
        }
        JSONArray list = JSONArray.parseArray(ex.body());
        for (int i = 0; i < list.size(); i++) {
            ex.store().add("functionSwitch", list.getJSONObject(i));
        }
        ex.ok(null);
    }

    /** Notices without their contents, newest first, pageNum from 1. */
    private void oaNews(StubExchange ex) throws Exception {
        if (authorizedUser(ex) == null) {
            return;
        }
        JSONObject req = ex.json();
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : ex.store().data("oanews")) {
            JSONObject copy = new JSONObject((JSONObject) o);
            copy.remove("contents");
            rows.add(copy);
        }
        rows.sort((a, b) -> b.getString("auditDate").compareTo(a.getString("auditDate")));
        int pageSize = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : rows.size();
        int pageNum = Math.max(1, req.getIntValue("pageNum"));
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        JSONObject r = new JSONObject();
        r.put("pageNum", pageNum);
        r.put("pageSize", pageSize);
        r.put("total", rows.size());
        r.put("resultList", rows.subList(from, Math.min(rows.size(), from + pageSize)));
        ex.ok(r);
    }

    /** One notice with its contents; each reading is counted. */
    private void oaNewsDetail(StubExchange ex) throws Exception {
        JSONObject user = authorizedUser(ex);
        if (user == null) {
            return;
        }
        String id = ex.json().getString("newsId");
        JSONObject news = find(ex.store().data("oanews"), "id", id);
        if (news == null) {
            ex.fail("NEWS_NOT_FOUND", "消息不存在");
            return;
        }
        JSONObject read = new JSONObject();
        read.put("newsId", id);
        read.put("userCode", user.getString("userCode"));
        ex.store().add("newsRead", read);
        ex.ok(news);
    }

    /** Every row of a data file, for a signed request. */
    private void all(StubExchange ex, String file) throws Exception {
        if (!ex.signedWith(SIGN_KEY)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        ex.ok(ex.store().data(file));
    }

    /** Classes and goods (classesgoods.json, rows of kind "classes" or "goods"). */
    private void classesAndGoods(StubExchange ex) throws Exception {
        if (!ex.signedWith(SIGN_KEY)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        JSONObject r = new JSONObject();
        r.put("classes", new JSONArray());
        r.put("goods", new JSONArray());
        for (Object o : ex.store().data("classesgoods")) {
            JSONObject row = (JSONObject) o;
            JSONObject bean = new JSONObject();
            bean.put("code", row.getString("code"));
            bean.put("name", row.getString("name"));
            r.getJSONArray(row.getString("kind")).add(bean);
        }
        ex.ok(r);
    }

    /** Common phrases of the problem types asked for (their typeCode in list). */
    private void exceptionCommon(StubExchange ex) throws Exception {
        if (!ex.signedWith(SIGN_KEY)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        JSONArray codes = ex.json().getJSONArray("list");
        List<Object> out = new ArrayList<>();
        for (Object o : ex.store().data("exceptioncommon")) {
            if (codes == null || codes.contains(((JSONObject) o).getString("typeCode"))) {
                out.add(o);
            }
        }
        ex.ok(out);
    }

    /** {total, list}: rows modified after modifiedOn, pageNum from 1. */
    private void modifiedPage(StubExchange ex, String file) throws Exception {
        if (!ex.signedWith(SIGN_KEY)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        JSONObject req = ex.json();
        String since = req.getString("modifiedOn");
        List<Object> rows = new ArrayList<>();
        for (Object o : ex.store().data(file)) {
            String t = ((JSONObject) o).getString("modifiedOn");
            if (since == null || t == null || t.compareTo(since) > 0) {
                rows.add(o);
            }
        }
        int pageSize = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : rows.size();
        int from = Math.min(rows.size(), (Math.max(1, req.getIntValue("pageNum")) - 1) * pageSize);
        JSONObject r = new JSONObject();
        r.put("total", rows.size());
        r.put("list", rows.subList(from, Math.min(rows.size(), from + pageSize)));
        ex.ok(r);
    }

    /** The smallest offset held (0 when nothing is held): where a device starts to pull. */
    private void offset(StubExchange ex, String file) throws Exception {
        if (!ex.signedWith(SIGN_KEY)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        long min = 0;
        for (Object o : ex.store().data(file)) {
            long offset = ((JSONObject) o).getLongValue("offset");
            min = min == 0 ? offset : Math.min(min, offset);
        }
        ex.ok(min);
    }

    /** Rows of the site from the given offset on, in offset order, at most countField of them. */
    private void afterOffset(StubExchange ex, String file, String countField) throws Exception {
        if (!ex.signedWith(SIGN_KEY)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        JSONObject req = ex.json();
        long after = req.getLongValue("offset");
        String site = req.getString("siteCode");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : ex.store().data(file)) {
            JSONObject row = (JSONObject) o;
            if (row.getLongValue("offset") >= after && (site == null || site.equals(row.getString("siteCode")))) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(a.getLongValue("offset"), b.getLongValue("offset")));
        int count = req.getIntValue(countField) > 0 ? req.getIntValue(countField) : rows.size();
        ex.ok(rows.subList(0, Math.min(count, rows.size())));
    }

    /** Orders of the site (assignSiteCode), {list, isLastPage}, pageNum from 1. */
    private void orderPage(StubExchange ex, String file) throws Exception {
        if (!ex.signedWith(SIGN_KEY)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        JSONObject req = ex.json();
        String site = req.getString("assignSiteCode");
        List<Object> rows = new ArrayList<>();
        for (Object o : ex.store().data(file)) {
            JSONObject row = (JSONObject) o;
            if (site == null || !row.containsKey("assignSiteCode") || site.equals(row.getString("assignSiteCode"))) {
                rows.add(row);
            }
        }
        int pageSize = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : rows.size();
        int pageNum = Math.max(1, req.getIntValue("pageNum"));
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        JSONObject r = new JSONObject();
        r.put("pageNum", pageNum);
        r.put("pageSize", pageSize);
        r.put("total", rows.size());
        r.put("list", rows.subList(from, to));
        r.put("isLastPage", to >= rows.size());
        ex.ok(r);
    }

    /**
     * Sign-in stand-in: the users of users.json with their password, others refused. The app sends
     * the employee number it keeps as u_code (001); the user is the one of the site the device is
     * registered at (devices.json by deviceSn), as site.number (02100.001). A full user code is
     * taken as it is.
     */
    static void login(StubExchange ex, String signKey, String aesKey, String nameField) throws Exception {
        if (!ex.signedWith(signKey)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        JSONObject req = ex.json();
        String loginName = req.getString(nameField);
        JSONObject user = find(ex.store().data("users"), "userCode", loginName);
        if (user == null && loginName != null && !loginName.contains(".")) {
            JSONObject device = find(ex.store().data("devices"), "sn", req.getString("deviceSn"));
            if (device == null) {
                ex.fail("NOT_REGISTERED", "设备未注册");
                return;
            }
            if (device.getIntValue("enable") != 1) {
                ex.fail("DATA_STOP", "设备已停用");
                return;
            }
            user = find(ex.store().data("users"), "userCode", device.getString("siteCode") + "." + loginName);
        }
        String password = decrypt(req.getString("password"), aesKey);
        if (user == null || password == null || !password.equals(user.getString("password"))) {
            ex.fail("LOGIN_FAIL", "用户名或密码错误");
            return;
        }
        if (user.getIntValue("enable") != 1) {
            // a refused user (DATA_STOP is the app's stopped device)
            ex.fail("LOGIN_FAIL", "账号已停用");
            return;
        }
        JSONObject site = find(ex.store().data("sites"), "code", user.getString("siteCode"));
        JSONObject info = new JSONObject();
        info.put("key", req.getString("deviceSn") + "-" + loginName);
        info.put("currentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        info.put("token", ex.store().newToken(user));
        info.put("userName", user.getString("userName"));
        info.put("openId", user.getString("userId"));
        if (site != null) {
            info.put("siteCode", site.getString("code"));
            info.put("siteName", site.getString("name"));
            info.put("siteId", site.getLongValue("id"));
        }
        ex.ok(info);
    }

    /** Dynamic hosts: this server is the only host. */
    private void services(StubExchange ex) throws Exception {
        JSONObject host = new JSONObject();
        host.put("kind", "scansh");
        host.put("address", "http://" + ex.header("Host") + "/");
        JSONArray services = new JSONArray();
        services.add(host);
        JSONObject r = new JSONObject();
        r.put("services", services);
        ex.ok(r);
    }

    /**
     * Base data paged from a data file: rows updated after updateTime (and of the site when
     * bySite), pageNum from 1, pageSize rows a page.
     */
    private void page(StubExchange ex, String file, String timeField, boolean bySite) throws Exception {
        if (!ex.signedWith(SIGN_KEY)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        JSONObject req = ex.json();
        String since = req.getString("updateTime");
        String site = req.getString("siteCode");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : ex.store().data(file)) {
            JSONObject row = (JSONObject) o;
            if (bySite && site != null && row.containsKey("siteCode") && !site.equals(row.getString("siteCode"))) {
                continue;
            }
            String t = row.getString(timeField);
            if (since != null && !since.isEmpty() && t != null && t.compareTo(since) <= 0) {
                continue;
            }
            // a copy: JSONObject(Map) wraps the row itself
            JSONObject copy = new JSONObject(new java.util.HashMap<>(row));
            copy.remove("password");
            rows.add(copy);
        }
        int pageNum = Math.max(1, req.getIntValue("pageNum"));
        int pageSize = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : rows.size();
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        ex.ok(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    /**
     * Scan records (UnifiedUploadRQTO): stores each new one; answers the sno of those refused
     * (no bill code, batch number or car sign, or the same one and scan type already stored).
     */
    static void pdaUpload(StubExchange ex, String signKey) throws Exception {
        JSONObject user = authorizedUser(ex, signKey);
        if (user == null) {
            return;
        }
        JSONArray list = JSONArray.parseArray(ex.body());
        List<Long> refused = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject r = list.getJSONObject(i);
            // a scan of a batch (arrive at site) carries its batch number instead of a bill code,
            // a scan of a car (send car) its car sign in owner
            String field = filled(r, "code") ? "code" : filled(r, "batchNum") ? "batchNum"
                    : filled(r, "owner") ? "owner" : "code";
            String code = r.getString(field);
            boolean dup = false;
            for (JSONObject old : ex.store().find("scan", field, code)) {
                dup |= old.getIntValue("scanType") == r.getIntValue("scanType");
            }
            if (code == null || code.isEmpty() || dup) {
                refused.add(r.getLong("sno"));
            } else {
                // the site and user of the uploading device, for the queries
                r.put("scanSiteCode", user.getString("siteCode"));
                r.put("scanUser", user.getString("userCode"));
                ex.store().add("scan", r);
            }
        }
        ex.ok(refused);
    }

    /** Trace of bill codes from the stored scan records. */
    private void billTrace(StubExchange ex) throws Exception {
        if (!ex.signedWith(SIGN_KEY)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        JSONArray codes = ex.json().getJSONArray("codes");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; codes != null && i < codes.size(); i++) {
            for (JSONObject r : ex.store().find("scan", "code", codes.getString(i))) {
                // the scan's clerk, else (an arrive or send scan names none) the one who uploaded it
                String clerk = r.getString("userCode") != null ? r.getString("userCode") : r.getString("scanUser");
                JSONObject t = new JSONObject();
                t.put("billCode", r.getString("code"));
                t.put("weight", r.getString("weight"));
                // the scanning site (its name), else the clerk
                t.put("scanSite", r.getString("scanSite") != null ? r.getString("scanSite")
                        : r.getString("scanSiteCode") != null ? nameOf(ex.store().data("sites"), "code", r.getString("scanSiteCode"), "name") + " " + clerk
                        : clerk);
                // uploads carry yyyyMMddHHmmss; the track reads "date time"
                t.put("scanTime", shownTime(r.getString("scanTime")));
                out.add(t);
            }
        }
        ex.ok(out);
    }

    /** Local servers of the user's site (localips.json). */
    private void localIPs(StubExchange ex) throws Exception {
        JSONObject user = authorizedUser(ex);
        if (user == null) {
            return;
        }
        List<JSONObject> out = new ArrayList<>();
        for (Object o : ex.store().data("localips")) {
            JSONObject row = (JSONObject) o;
            if (user.getString("siteCode").equals(row.getString("siteCode"))) {
                // "{server}" in the data file stands for this server: it is the site's local server too
                JSONObject copy = new JSONObject(row);
                copy.put("ipAddress", row.getString("ipAddress").replace("{server}", "http://" + ex.header("Host") + "/"));
                out.add(copy);
            }
        }
        ex.ok(out);
    }

    private void upload(StubExchange ex, String kind) throws Exception {
        if (!authorized(ex)) {
            return;
        }
        ex.store().add(kind, ex.json());
        ex.ok(null);
    }

    /** Marks of a bill (marks.json), form field data signed like a body. */
    private void queryMark(StubExchange ex) throws Exception {
        String data = ex.form().get("data");
        if (data == null || !StubExchange.base64Md5(data, SIGN_KEY).equals(ex.header("x-sign"))) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        ex.ok(find(ex.store().data("marks"), "billCode", JSONObject.parseObject(data).getString("billCode")));
    }

    private boolean authorized(StubExchange ex) throws Exception {
        return authorizedUser(ex) != null;
    }

    private JSONObject authorizedUser(StubExchange ex) throws Exception {
        return authorizedUser(ex, SIGN_KEY);
    }

    /** The signed-in user of a signed request, or null after answering the refusal. */
    static JSONObject authorizedUser(StubExchange ex, String signKey) throws Exception {
        if (!ex.signedWith(signKey)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return null;
        }
        JSONObject user = ex.user();
        if (user == null) {
            ex.fail("TOKEN_INVALID", "非法登录,请重新登录");
        }
        return user;
    }

    static JSONObject find(JSONArray rows, String field, String value) {
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            if (value != null && value.equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }

    /** AES/ECB/PKCS5Padding of the Base64 text; null if it is not such a ciphertext. */
    static String decrypt(String cipherText, String aesKey) {
        if (cipherText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Site account of the signed-in user's site (accounts.json, by code): status "-1" owing, balance below 0 warned. */
    private void siteArrearage(StubExchange ex) throws Exception {
        JSONObject user = ex.user();
        if (user == null) {
            ex.fail("TOKEN_INVALID", "非法登录,请重新登录");
            return;
        }
        JSONObject account = find(ex.store().data("accounts"), "code", user.getString("siteCode"));
        JSONObject r = new JSONObject();
        r.put("status", account == null ? "0" : account.getString("status"));
        r.put("balance", account == null ? 0 : account.getDoubleValue("balanceMoney"));
        ex.ok(r);
    }

    /** Account of a clerk (accounts.json, by code): status, balanceMoney, guardMoney; null for one without an account. */
    private void userAccount(StubExchange ex, String field) throws Exception {
        if (authorizedUser(ex, SIGN_KEY) == null) {
            return;
        }
        ex.ok(find(ex.store().data("accounts"), "code", ex.json().getString(field)));
    }

    /** Limited bills (limitbills.json): isUnobstructed "1" with the forbid details of the bills held there. */
    private void limitSend(StubExchange ex) throws Exception {
        if (authorizedUser(ex, SIGN_KEY) == null) {
            return;
        }
        JSONArray codes = ex.json().getJSONArray("wayBillCodes");
        JSONArray details = new JSONArray();
        for (int i = 0; codes != null && i < codes.size(); i++) {
            JSONObject row = find(ex.store().data("limitbills"), "wayBillCode", codes.getString(i));
            if (row != null) {
                details.add(row);
            }
        }
        JSONObject r = new JSONObject();
        r.put("isUnobstructed", details.isEmpty() ? "0" : "1");
        r.put("details", details);
        ex.ok(r);
    }

    /**
     * Whether a problem type may be registered for each bill: refused for a type missing from
     * problemtypes.json, or one already registered for the bill (a stored scan whose extend holds it).
     */
    private void problemType(StubExchange ex) throws Exception {
        if (authorizedUser(ex, SIGN_KEY) == null) {
            return;
        }
        JSONObject req = ex.json();
        String type = req.getString("proTypeCode");
        JSONArray codes = req.getJSONArray("billCodes");
        boolean known = find(ex.store().data("problemtypes"), "problemCode", type) != null;
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; codes != null && i < codes.size(); i++) {
            boolean registered = false;
            for (JSONObject scan : ex.store().find("scan", "code", codes.getString(i))) {
                String extend = scan.getString("extend");
                registered |= extend != null && type != null && type.equals(JSONObject.parseObject(extend).getString("problemType"));
            }
            JSONObject r = new JSONObject();
            r.put("billCode", codes.getString(i));
            r.put("status", known && !registered);
            r.put("errMsg", !known ? "问题件类型不存在" : registered ? "该单号已登记此问题件" : null);
            out.add(r);
        }
        ex.ok(out);
    }

    /** Lines from the signed-in user's site to the site asked for (endSiteId), of carlines.json. */
    private void carLines(StubExchange ex) throws Exception {
        JSONObject user = authorizedUser(ex, SIGN_KEY);
        if (user == null) {
            return;
        }
        String end = ex.json().getString("endSiteId");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : ex.store().data("carlines")) {
            JSONObject row = (JSONObject) o;
            if (user.getString("siteCode").equals(row.getString("startSiteCode")) && row.getString("endSiteId").equals(end)) {
                JSONObject line = new JSONObject();
                line.put("lineId", row.getString("lineId"));
                line.put("lineName", row.getString("lineName"));
                out.add(line);
            }
        }
        ex.ok(out);
    }

    /** The truck of a truck bar code (trucks.json) as the send-car screen reads it; refused for an unknown one. */
    private void departureTruck(StubExchange ex) throws Exception {
        if (authorizedUser(ex, SIGN_KEY) == null) {
            return;
        }
        JSONObject truck = find(ex.store().data("trucks"), "truckBarcode", ex.json().getString("truckBarCode"));
        if (truck == null) {
            ex.fail("NO_TRUCK", "未查询到车辆信息");
            return;
        }
        JSONObject r = new JSONObject();
        r.put("truckNumber", truck.getString("truckNumber"));
        r.put("isTail", truck.getIntValue("isTrailer") == 1);
        r.put("isPass", false);
        r.put("maxVolume", truck.getString("maxVolume"));
        r.put("batchNumber", null);
        ex.ok(r);
    }

    /**
     * A problem parcel reported by the problem screen: refused for a problem type missing from
     * problemtypes.json; else stored as a problem scan with its type and reason in extend.
     */
    private void questionsUpload(StubExchange ex) throws Exception {
        JSONObject user = authorizedUser(ex, SIGN_KEY);
        if (user == null) {
            return;
        }
        JSONObject req = ex.json();
        if (find(ex.store().data("problemtypes"), "problemCode", req.getString("typeCode")) == null) {
            ex.fail("PROBLEM_TYPE_ERROR", "问题件类型不存在");
            return;
        }
        JSONObject extend = new JSONObject();
        extend.put("problemType", req.getString("typeCode"));
        extend.put("problemDesc", req.getString("reason"));
        JSONObject scan = new JSONObject();
        scan.put("code", req.getString("billCode"));
        scan.put("scanType", 7);
        scan.put("scanTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(req.getLongValue("scanDate"))));
        scan.put("scanSiteCode", user.getString("siteCode"));
        scan.put("scanUser", user.getString("userCode"));
        scan.put("extend", extend.toJSONString());
        scan.put("probImgs", req.getJSONArray("probImgs"));
        ex.store().add("scan", scan);
        ex.ok(true);
    }

    /**
     * Print data of a bill (printbills.json), refused for a bill that has nothing to print; its
     * interceptStatus is 3 once a print call-back of the bill is stored (printed before).
     */
    private void printInfo(StubExchange ex) throws Exception {
        if (authorizedUser(ex, SIGN_KEY) == null) {
            return;
        }
        String billCode = ex.json().getString("billCode");
        JSONObject row = find(ex.store().data("printbills"), "billCode", billCode);
        if (row == null) {
            ex.fail("NO_PRINT_INFO", "未查询到该单号的打印信息");
            return;
        }
        JSONObject r = (JSONObject) row.clone();
        r.put("callBackBillCode", billCode);
        if (!ex.store().find("printResult", "billCode", billCode).isEmpty()) {
            r.put("interceptStatus", 3);
        }
        ex.ok(r);
    }

    /** Truck tare or gross weights: stores each; answers the ids of those without a truck number. */
    private void truckWeights(StubExchange ex, String kind) throws Exception {
        if (authorizedUser(ex, SIGN_KEY) == null) {
            return;
        }
        JSONArray list = JSONArray.parseArray(ex.body());
        List<String> errors = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject r = list.getJSONObject(i);
            String truck = r.getString("truckNumber");
            if (truck == null || truck.isEmpty()) {
                errors.add(r.getString("id"));
            } else {
                ex.store().add(kind, r);
            }
        }
        JSONObject result = new JSONObject();
        result.put("errorIdList", errors);
        ex.ok(result);
    }

    /** A returned bill dispatched again: stored; the clerk of the request, or the one who took the bill in (a user of users.json), takes it. */
    private void backDispatch(StubExchange ex) throws Exception {
        if (authorizedUser(ex, SIGN_KEY) == null) {
            return;
        }
        JSONObject req = ex.json();
        JSONObject clerk = find(ex.store().data("users"), "userCode", dispatcherOf(ex, req));
        JSONObject r = new JSONObject();
        r.put("hasSucceed", clerk != null && req.getString("billCode") != null);
        r.put("failReason", clerk == null ? "未找到运单" + req.getString("billCode") + "的派件业务员" : null);
        if (clerk != null) {
            r.put("userCode", clerk.getString("userCode"));
            r.put("userName", clerk.getString("userName"));
            ex.store().add("backDispatch", req);
        }
        ex.ok(r);
    }

    /** One record stored as received; answers true. */
    private void storeOne(StubExchange ex, String kind) throws Exception {
        if (authorizedUser(ex, SIGN_KEY) == null) {
            return;
        }
        ex.store().add(kind, ex.json());
        ex.ok(true);
    }

    /** Records stored as received; answers the sno of those without a bill code (none refused: an empty list). */
    private void storeList(StubExchange ex, String kind) throws Exception {
        if (authorizedUser(ex, SIGN_KEY) == null) {
            return;
        }
        JSONArray list = JSONArray.parseArray(ex.body());
        List<Long> refused = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject r = list.getJSONObject(i);
            if (r.containsKey("billCode") && (r.getString("billCode") == null || r.getString("billCode").isEmpty())) {
                refused.add(r.getLong("sno"));
            } else {
                ex.store().add(kind, r);
            }
        }
        ex.ok(refused);
    }

    /**
     * Scan photos (multipart): stores each entry of the uploadImageParams part with the size of
     * its file part; answers an empty list (every photo taken), or the sno of entries whose file
     * part is missing.
     */
    private void uploadImage(StubExchange ex) throws Exception {
        if (ex.user() == null) {
            ex.fail("TOKEN_INVALID", "非法登录,请重新登录");
            return;
        }
        String type = ex.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        JSONArray params = new JSONArray();
        JSONObject sizes = new JSONObject();
        for (String part : ex.body().split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (head.contains("name=\"uploadImageParams\"")) {
                params = JSONArray.parseArray(content);
            } else if (head.contains("filename=\"")) {
                int f = head.indexOf("filename=\"") + 10;
                sizes.put(head.substring(f, head.indexOf('"', f)), content.length());
            }
        }
        List<Integer> missing = new ArrayList<>();
        for (int i = 0; i < params.size(); i++) {
            JSONObject entry = params.getJSONObject(i);
            if (sizes.containsKey(entry.getString("imgName"))) {
                entry.put("size", sizes.get(entry.getString("imgName")));
                ex.store().add("image", entry);
            } else {
                missing.add(entry.getIntValue("sno"));
            }
        }
        ex.ok(missing);
    }

    // ------------------------------------------------------------------ queries (part16)

    /** Scan types: receive (收件, 收件称重, 协约/快速/非协约收件), send (发件, 发件称重), arrive (到件, 到件称重), dispatch. */
    static final List<Integer> RECEIVE = java.util.Arrays.asList(1, 10, 12, 31, 39);
    static final List<Integer> SEND = java.util.Arrays.asList(2, 20);
    static final List<Integer> ARRIVE = java.util.Arrays.asList(3, 30);
    static final List<Integer> DISPATCH = java.util.Collections.singletonList(4);

    private static List<JSONObject> scans(StubExchange ex, String bill, List<Integer> types, String siteCode) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : bill == null ? ex.store().uploads("scan") : ex.store().find("scan", "code", bill)) {
            if (types.contains(r.getIntValue("scanType")) && (siteCode == null || siteCode.equals(r.getString("scanSiteCode")))) {
                out.add(r);
            }
        }
        return out;
    }

    private static String nameOf(JSONArray rows, String field, String value, String nameField) {
        JSONObject row = find(rows, field, value);
        return row == null ? value : row.getString(nameField);
    }

    /** Problem records of a bill: signTime, and "site user type description" from its problem scans. */
    private void problemInfo(StubExchange ex) throws Exception {
        if (!ex.signedWith(SIGN_KEY)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        String bill = ex.json().getString("code");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : scans(ex, bill, java.util.Collections.singletonList(7), null)) {
            JSONObject extend = r.getString("extend") == null ? new JSONObject() : JSONObject.parseObject(r.getString("extend"));
            String type = extend.getString("problemType");
            JSONObject problem = find(ex.store().data("problemtypes"), "problemCode", type);
            JSONObject p = new JSONObject();
            p.put("billCode", bill);
            p.put("signTime", r.getString("scanTime"));
            p.put("describe", nameOf(ex.store().data("sites"), "code", r.getString("scanSiteCode"), "name") + " "
                    + nameOf(ex.store().data("users"), "userCode", r.getString("scanUser"), "userName") + " "
                    + (problem == null ? type : problem.getString("problemName")) + " "
                    + (extend.getString("problemDesc") == null ? "" : extend.getString("problemDesc")));
            out.add(p);
        }
        ex.ok(out);
    }

    /** Who received a bill at the signed-in user's site (receive scans): user, site and time. */
    private void receivers(StubExchange ex) throws Exception {
        JSONObject user = authorizedUser(ex);
        if (user == null) {
            return;
        }
        String bill = ex.json().getString("billCode");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : scans(ex, bill, RECEIVE, user.getString("siteCode"))) {
            String code = r.getString("userCode") != null ? r.getString("userCode") : r.getString("scanUser");
            JSONObject p = new JSONObject();
            p.put("billCode", bill);
            p.put("userCode", code);
            p.put("userName", nameOf(ex.store().data("users"), "userCode", code, "userName"));
            p.put("siteCode", r.getString("scanSiteCode"));
            p.put("siteName", nameOf(ex.store().data("sites"), "code", r.getString("scanSiteCode"), "name"));
            p.put("scanTime", r.getString("scanTime"));
            out.add(p);
        }
        if (out.isEmpty()) {
            ex.fail("NO_DATA", "没有找到记录");
            return;
        }
        ex.ok(out);
    }

    /** A scan time as stored (yyyy-MM-dd HH:mm:ss, or yyyyMMddHHmmss as the uploads carry it) in ms; -1 if neither. */
    private static long time(String scanTime) {
        for (String format : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"}) {
            try {
                return new SimpleDateFormat(format).parse(scanTime).getTime();
            } catch (Exception e) {
                // the other form
            }
        }
        return -1;
    }

    /** A scan time as yyyy-MM-dd HH:mm:ss (kept as it is when it is neither form). */
    private static String shownTime(String scanTime) {
        long t = time(scanTime);
        return t < 0 ? scanTime : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    /** Whether the bill had an arrive scan at the signed-in user's site in the last 24 hours. */
    private void arrivedHere(StubExchange ex) throws Exception {
        JSONObject user = authorizedUser(ex);
        if (user == null) {
            return;
        }
        boolean arrived = false;
        for (JSONObject r : scans(ex, ex.json().getString("billCode"), ARRIVE, user.getString("siteCode"))) {
            arrived |= System.currentTimeMillis() - time(r.getString("scanTime")) < 24 * 3600 * 1000L;
        }
        ex.ok(arrived);
    }

    /**
     * Abnormal warnings of the site whose id is scanSiteId: bills with a "first" scan in the date
     * range and no later "then" scan. where: "here" both at this site (received but not sent, arrived
     * but not dispatched); "next" sent from here, not arrived at the next site; "toHere" sent by
     * another site to this one (preSiteId: only from that site), not arrived here.
     */
    private void warning(StubExchange ex, List<Integer> first, List<Integer> then, String where) throws Exception {
        if (authorizedUser(ex) == null) {
            return;
        }
        JSONObject req = ex.json();
        JSONObject site = find(ex.store().data("sites"), "id", req.getString("scanSiteId"));
        String here = site == null ? null : site.getString("code");
        JSONObject pre = req.getString("preSiteId") == null ? null : find(ex.store().data("sites"), "id", req.getString("preSiteId"));
        long start = req.getLongValue("startScanDate");
        long end = req.containsKey("endScanDate") ? req.getLongValue("endScanDate") : Long.MAX_VALUE;
        java.util.Map<String, JSONObject> bills = new java.util.LinkedHashMap<>();
        for (JSONObject r : scans(ex, null, first, "toHere".equals(where) ? null : here)) {
            long t = time(r.getString("scanTime"));
            if (t < start || t > end || bills.containsKey(r.getString("code"))) {
                continue;
            }
            if ("toHere".equals(where) && (here == null || !here.equals(r.getString("linkSite"))
                    || (pre != null && !pre.getString("code").equals(r.getString("scanSiteCode"))))) {
                continue;
            }
            if (req.containsKey("clazz") && !req.getString("clazz").equals(r.getString("pdaClass"))) {
                continue;
            }
            String thenSite = "next".equals(where) ? r.getString("linkSite") : here;
            boolean done = false;
            for (JSONObject n : scans(ex, r.getString("code"), then, thenSite)) {
                done |= time(n.getString("scanTime")) >= t;
            }
            if (!done) {
                bills.put(r.getString("code"), r);
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : bills.values()) {
            JSONObject d = new JSONObject();
            d.put("id", r.getLongValue("_id"));
            d.put("billCode", r.getString("code"));
            JSONObject from = find(ex.store().data("sites"), "code", r.getString("scanSiteCode"));
            d.put("preSiteId", from == null ? 0 : from.getLongValue("id"));
            JSONObject u = find(ex.store().data("users"), "userCode", r.getString("userCode") != null ? r.getString("userCode") : r.getString("scanUser"));
            d.put("recBziUserId", u == null ? 0 : u.getLongValue("userId"));
            d.put("sendUserCode", r.getString("scanUser"));
            list.add(d);
        }
        JSONObject result = new JSONObject();
        result.put("list", list);
        ex.ok(result);
    }

    /** A repair of abnormal bills: kept (kind "repair") with its user, type and bills. */
    private void repair(StubExchange ex) throws Exception {
        if (authorizedUser(ex) == null) {
            return;
        }
        JSONObject req = ex.json();
        JSONArray codes = req.getJSONArray("billCodes");
        if (codes == null || codes.isEmpty()) {
            ex.fail("PARAM_ERROR", "补录单号不能为空");
            return;
        }
        ex.store().add("repair", req);
        ex.ok("补录" + codes.size() + "条");
    }

    // login2 ------------------------------------------------------------------------------

    /** Custom parameters (customparams.json): the row of the device model sent, else the row without one. */
    private void customParam(StubExchange ex) throws Exception {
        if (authorizedUser(ex) == null) {
            return;
        }
        JSONArray rows = ex.store().data("customparams");
        JSONObject row = find(rows, "model", ex.json().getString("deviceSn"));
        for (int i = 0; row == null && i < rows.size(); i++) {
            row = rows.getJSONObject(i).containsKey("model") ? null : rows.getJSONObject(i);
        }
        ex.ok(row);
    }

    /** Enabled add-value rules (addvaluerules.json) by valueAddedType; the sign covers no body sent, only the token counts. */
    private void addValueRules(StubExchange ex) throws Exception {
        if (ex.user() == null) {
            ex.fail("TOKEN_INVALID", "非法登录,请重新登录");
            return;
        }
        JSONObject map = new JSONObject(true);
        for (Object o : ex.store().data("addvaluerules")) {
            JSONObject rule = (JSONObject) o;
            if ("1".equals(rule.getString("enable"))) {
                map.put(rule.getString("valueAddedType"), rule);
            }
        }
        ex.ok(map);
    }

    /** Agent units of a site (housetohouse.json): {siteCodes, centerCodes}, empty lists for a site without. */
    private void houseToHouse(StubExchange ex) throws Exception {
        if (!ex.signedWith(SIGN_KEY)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        JSONObject row = find(ex.store().data("housetohouse"), "siteCode", ex.json().getString("siteCode"));
        JSONObject r = new JSONObject();
        r.put("siteCodes", row == null ? new JSONArray() : row.getJSONArray("siteCodes"));
        r.put("centerCodes", row == null ? new JSONArray() : row.getJSONArray("centerCodes"));
        ex.ok(r);
    }

    /** Whether the user code is an RFID manufacturer (rfidmanufacturers.json); token only. */
    private void checkManufacture(StubExchange ex) throws Exception {
        if (ex.user() == null) {
            ex.fail("TOKEN_INVALID", "非法登录,请重新登录");
            return;
        }
        ex.ok(find(ex.store().data("rfidmanufacturers"), "manufacturerCode", ex.json().getString("manufacturerCode")) != null);
    }

    /** The counts of each function a user scanned yesterday: each kept (kind "actionAnalysis") with the user. */
    private void actionAnalysis(StubExchange ex) throws Exception {
        JSONObject user = authorizedUser(ex);
        if (user == null) {
            return;
        }
        JSONArray list = ex.json().getJSONArray("gunActionModelList");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject r = list.getJSONObject(i);
            r.put("userCode", user.getString("userCode"));
            ex.store().add("actionAnalysis", r);
        }
        ex.ok(null);
    }

    // siteA2: 退件扫派 without a chosen clerk
    /** The clerk who dispatches a returned bill: the one of the request, else the clerk who took the bill in (its stored scans). */
    private static String dispatcherOf(StubExchange ex, JSONObject req) {
        String userCode = req.getString("userCode");
        for (JSONObject scan : ex.store().find("scan", "code", req.getString("billCode"))) {
            if (userCode == null || userCode.isEmpty()) {
                userCode = scan.getString("scanUser");
            }
        }
        return userCode;
    }

    /** A car sign is unique while no stored send of a car (its owner) carries it: "true" or "false". */
    private void carSignUnique(StubExchange ex) throws Exception {
        if (authorizedUser(ex, SIGN_KEY) == null) {
            return;
        }
        ex.ok(String.valueOf(ex.store().find("scan", "owner", ex.json().getString("carSignCode")).isEmpty()));
    }

    /** The line and port an auto-sort package card was printed for (packagecards.json). */
    private void packageCard(StubExchange ex) throws Exception {
        if (authorizedUser(ex, SIGN_KEY) == null) {
            return;
        }
        JSONObject card = find(ex.store().data("packagecards"), "bagNo", ex.json().getString("bagNo"));
        if (card == null) {
            ex.fail("NOT_FOUND", "未查询到包牌信息");
        } else {
            ex.ok(card);
        }
    }

    /**
     * A bag (package or car sign) bound to a sorting port: kept, unless it is bound already. With
     * the check on, the bag bound last to the same port is reported empty when no scan was put in it.
     */
    private void bindPackageCard(StubExchange ex) throws Exception {
        if (authorizedUser(ex, SIGN_KEY) == null) {
            return;
        }
        JSONObject req = ex.json();
        String bag = req.getString("packageCode");
        if (bag == null || bag.isEmpty()) {
            ex.fail("PARAM_ERROR", "包牌号不能为空");
            return;
        }
        if (!ex.store().find("sortBind", "packageCode", bag).isEmpty()) {
            ex.fail("BAG_USED", "包牌" + bag + "已绑定，无法重复绑定");
            return;
        }
        JSONObject last = null;
        for (JSONObject b : ex.store().find("sortBind", "sortPortCode", req.getString("sortPortCode"))) {
            if (b.getString("lineCode").equals(req.getString("lineCode"))) {
                last = b;
            }
        }
        JSONObject r = new JSONObject();
        r.put("isEmptyBag", last != null && ex.store().find("scan", "owner", last.getString("packageCode")).isEmpty() ? 1 : 0);
        if (req.getIntValue("check") == 1 && r.getIntValue("isEmptyBag") == 1) {
            ex.entity(false, "空包", "INTERCEPTOR_BILLCODE", r);
            return;
        }
        ex.store().add("sortBind", req);
        r.put("status", "SUCCESS");
        ex.ok(r);
    }

    /** Bills of a handover list of the customer type (科捷: type 5) handed to the user's site; none for an unknown one. */
    private void handover(StubExchange ex, boolean kejie) throws Exception {
        JSONObject user = authorizedUser(ex, SIGN_KEY);
        if (user == null) {
            return;
        }
        JSONObject req = ex.json();
        int type = kejie ? 5 : req.getIntValue("customType");
        String site = kejie ? user.getString("siteCode") : req.getString("siteCode");
        for (Object o : ex.store().data("handovers")) {
            JSONObject h = (JSONObject) o;
            if (h.getString("handoverNumber").equals(req.getString("handoverNumber")) && h.getIntValue("customType") == type
                    && h.getString("siteCode").equals(site)) {
                ex.ok(h.getJSONArray("bills"));
                return;
            }
        }
        ex.ok(new JSONArray());
    }

    /**
     * 非协约收件 (siteB2): a sender's identity (G041, with a name) is kept (kind "realnameIdentity") and answers
     * its id; an identity check (no name) answers the id of the identity kept with that number, else nothing.
     */
    private void realNameIdentity(StubExchange ex) throws Exception {
        if (!authorized(ex)) {
            return;
        }
        JSONObject req = ex.json();
        if (req.getString("name") != null) {
            ex.ok(String.valueOf(ex.store().add("realnameIdentity", req)));
            return;
        }
        for (JSONObject known : ex.store().uploads("realnameIdentity")) {
            String number = known.getString("numberOfId");
            if (number != null && (number.equals(req.getString("numberOfId")) || number.equals(req.getString("typeOfId")))) {
                ex.ok(known.getString("_id"));
                return;
            }
        }
        ex.ok(null);
    }

    /** 卸车 (siteB2): the unload task of a truck by its number (trucks.json): its car signs and load; unknown trucks have none. */
    private void unloadTask(StubExchange ex) throws Exception {
        if (!authorized(ex)) {
            return;
        }
        JSONObject truck = find(ex.store().data("trucks"), "truckNumber", ex.json().getString("truckNumber"));
        if (truck == null) {
            ex.fail("NO_TASK", "该车辆没有卸车任务");
            return;
        }
        JSONObject r = new JSONObject();
        JSONArray signs = truck.getJSONArray("carSignCodes");
        r.put("carSignCodeList", signs);
        r.put("needScanCarSignCode", signs != null && !signs.isEmpty());
        r.put("needScanTailCode", truck.getIntValue("isTrailer") == 1);
        r.put("truckNumberTail", truck.getString("tailNumber"));
        r.put("maxVolume", truck.getString("maxVolume"));
        ex.ok(r);
    }

    /** A short position (one car sign of a car) is kept and answers its id; a car sign already open on the car is refused. */
    private void addShortPosation(StubExchange ex) throws Exception {
        if (!authorized(ex)) {
            return;
        }
        JSONObject req = ex.json();
        for (JSONObject open : ex.store().find("shortPosation", "carSignCode", req.getString("carSignCode"))) {
            if (!open.getBooleanValue("finished") && String.valueOf(open.getString("truckNumber")).equals(String.valueOf(req.getString("truckNumber")))) {
                ex.fail("REPEAT", "车签已在卸车中");
                return;
            }
        }
        ex.ok(ex.store().add("shortPosation", req));
    }

    /** Finishes the short positions of the ids ("," separated). */
    private void finishShortPosation(StubExchange ex) throws Exception {
        if (!authorized(ex)) {
            return;
        }
        JSONObject req = ex.json();
        List<String> ids = java.util.Arrays.asList(String.valueOf(req.getString("id")).split(","));
        int done = 0;
        for (JSONObject open : ex.store().uploads("shortPosation")) {
            if (ids.contains(open.getString("_id"))) {
                open.put("finished", true);
                done++;
            }
        }
        if (done == 0) {
            ex.fail("NO_TASK", "卸车任务不存在");
            return;
        }
        ex.ok(done);
    }

    /** 环保袋 (siteB2): tags of a signed-in user kept with their type, site and batch; answers the kept and the refused tags. */
    private void ecoBagUpload(StubExchange ex) throws Exception {
        if (ex.store().userOfToken(ex.header("x-token")) == null) {
            ex.fail("TOKEN_ERROR", "登录已失效");
            return;
        }
        EfbagpdaHandler.keepTags(ex, ex.json());
    }

    /** 厂商申诉 (siteB2): the complaint about one bag (its RFID and photos) is kept; one without an RFID is refused. */
    private void repairComplaint(StubExchange ex) throws Exception {
        if (!authorized(ex)) {
            return;
        }
        JSONObject req = ex.json();
        if (req.getString("rfid") == null || req.getString("rfid").isEmpty()) {
            ex.fail("PARAM_ERROR", "RFID不能为空");
            return;
        }
        JSONObject r = new JSONObject();
        r.put("rfid", req.getString("rfid"));
        JSONArray files = req.getJSONArray("files");
        r.put("photos", files == null ? 0 : files.size());
        ex.store().add("repairComplaint", r);
        ex.ok("申诉成功");
    }

    /** The air transfer routes of a site (airroutes.json), for the signed-in user (GET, x-token only). */
    private void airRoutes(StubExchange ex) throws Exception {
        if (ex.user() == null) {
            ex.fail("TOKEN_INVALID", "非法登录,请重新登录");
            return;
        }
        String site = ex.form().get("siteCode");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : ex.store().data("airroutes")) {
            if (((JSONObject) o).getString("siteCode").equals(site)) {
                out.add((JSONObject) o);
            }
        }
        ex.ok(out);
    }


    /** The posts (posts.json) whose leader is the signed-in user. */
    private void leaderPosts(StubExchange ex) throws Exception {
        JSONObject user = authorizedUser(ex);
        if (user == null) {
            return;
        }
        List<JSONObject> out = new ArrayList<>();
        for (Object o : ex.store().data("posts")) {
            JSONObject row = (JSONObject) o;
            if (row.getString("leaderCode").equals(user.getString("userCode"))) {
                JSONObject post = new JSONObject();
                post.put("postCode", row.getString("postCode"));
                post.put("postName", row.getString("postName"));
                out.add(post);
            }
        }
        ex.ok(out);
    }

    /**
     * A worker's card read at a post (clockType 1 start, 2 end): refused for a card workcards.json
     * has not; else kept as "clockIn", answering the worker and the start of the day's shift at
     * that post (none before a start) and, for an end, its time.
     */
    private void clockIn(StubExchange ex) throws Exception {
        if (authorizedUser(ex) == null) {
            return;
        }
        JSONObject req = ex.json();
        JSONObject card = find(ex.store().data("workcards"), "cardCode", req.getString("cardCode"));
        JSONObject worker = card == null ? null : find(ex.store().data("users"), "userCode", card.getString("userCode"));
        if (worker == null) {
            ex.fail("CARD_UNKNOWN", "工卡未登记");
            return;
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String start = null;
        for (JSONObject old : ex.store().find("clockIn", "userCode", worker.getString("userCode"))) {
            if ("1".equals(old.getString("clockType")) && old.getString("postCode").equals(req.getString("postCode"))
                    && old.getString("time").startsWith(now.substring(0, 10))) {
                start = old.getString("time");
            }
        }
        req.put("userCode", worker.getString("userCode"));
        req.put("time", now);
        ex.store().add("clockIn", req);
        JSONObject r = new JSONObject();
        r.put("userCode", worker.getString("userCode"));
        r.put("userName", worker.getString("userName"));
        r.put("startTime", "1".equals(req.getString("clockType")) ? now : start);
        r.put("endTime", "2".equals(req.getString("clockType")) ? now : null);
        ex.ok(r);
    }

    /**
     * The truck of a bar code (trucks.json) as the centre's send-car screen reads it: its type,
     * volume and the batch number of this departure (site, truck and day); refused for an unknown truck.
     */
    private void pdaScanCarInfo(StubExchange ex) throws Exception {
        JSONObject user = authorizedUser(ex, SIGN_KEY);
        if (user == null) {
            return;
        }
        JSONObject req = ex.json();
        JSONObject truck = find(ex.store().data("trucks"), "truckBarcode", req.getString("truckBarCode"));
        if (truck == null) {
            ex.fail("NO_TRUCK", "未查询到车辆信息");
            return;
        }
        JSONObject r = new JSONObject();
        r.put("truckCode", truck.getString("truckBarcode"));
        r.put("truckNumber", truck.getString("truckNumber"));
        r.put("truckType", truck.getIntValue("truckType"));
        r.put("maxVolume", truck.getIntValue("maxVolume"));
        r.put("logistics", 0);
        r.put("hasBatchNumber", 0);
        r.put("midStart", req.getBooleanValue("midStart"));
        r.put("batchNumber", user.getString("siteCode") + truck.getString("id") + new SimpleDateFormat("yyyyMMdd").format(new Date()));
        ex.ok(r);
    }

    /** Whether a truck or trailer (by its number, trucks.json) is a logistics car. */
    private void logisticsCar(StubExchange ex) throws Exception {
        if (authorizedUser(ex, SIGN_KEY) == null) {
            return;
        }
        String number = ex.json().getString("carNumber");
        JSONObject truck = find(ex.store().data("trucks"), ex.json().getIntValue("carNumberType") == 2 ? "tailNumber" : "truckNumber", number);
        ex.ok(truck != null && truck.getIntValue("logistics") == 1);
    }

    /** The departure task of a truck to the next site: "1" when a line of carlines.json runs from the user's site there, else "0". */
    private void departTask(StubExchange ex) throws Exception {
        JSONObject user = authorizedUser(ex, SIGN_KEY);
        if (user == null) {
            return;
        }
        JSONObject site = find(ex.store().data("sites"), "code", ex.json().getString("nextSiteCode"));
        String task = "0";
        for (Object o : ex.store().data("carlines")) {
            JSONObject line = (JSONObject) o;
            if (site != null && user.getString("siteCode").equals(line.getString("startSiteCode")) && site.getString("id").equals(line.getString("endSiteId"))) {
                task = "1";
            }
        }
        ex.ok(task);
    }

    /** The record holds a non-empty value of the field (a send car without batch uploads batchNum ""). */
    static boolean filled(JSONObject r, String field) {
        return r.getString(field) != null && !r.getString(field).isEmpty();
    }

    /** Trucks of trucks.json whose bar code or number is the code asked for, with their owner (the user's site when the file names none). */
    private void trucksByBarCode(StubExchange ex) throws Exception {
        JSONObject user = authorizedUser(ex, SIGN_KEY);
        if (user == null) {
            return;
        }
        String code = ex.json().getString("barCode");
        JSONObject site = find(ex.store().data("sites"), "code", user.getString("siteCode"));
        List<JSONObject> out = new ArrayList<>();
        for (Object o : ex.store().data("trucks")) {
            JSONObject truck = (JSONObject) o;
            if (code != null && (code.equals(truck.getString("truckBarcode")) || code.equals(truck.getString("truckNumber")))) {
                JSONObject r = new JSONObject(new java.util.HashMap<>(truck));
                r.putIfAbsent("ownerSite", site.getString("name"));
                r.putIfAbsent("ownerSiteId", site.getLongValue("id"));
                r.putIfAbsent("ownerCenterId", site.getIntValue("centerid"));
                out.add(r);
            }
        }
        ex.ok(out);
    }

    /**
     * The files of a multipart picture upload of the signed-in user, each kept (kind "image") with
     * its name and an address of it on this server; refused without a user or without a file.
     */
    private List<JSONObject> pictures(StubExchange ex) throws Exception {
        if (ex.user() == null) {
            ex.fail("TOKEN_INVALID", "非法登录,请重新登录");
            return null;
        }
        List<JSONObject> files = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]+)\"").matcher(ex.body());
        while (m.find()) {
            JSONObject file = new JSONObject();
            file.put("imageName", m.group(1));
            long id = ex.store().add("image", file);
            file.put("imageUrl", "http://127.0.0.1/image/" + id + "/" + m.group(1));
            files.add(file);
        }
        if (files.isEmpty()) {
            ex.fail("PARAM_ERROR", "未上传文件");
            return null;
        }
        return files;
    }

    /** A load report of the signed-in user, kept with the user and site; refused without truck, car sign or picture. */
    private void loadReport(StubExchange ex) throws Exception {
        JSONObject user = authorizedUser(ex, SIGN_KEY);
        if (user == null) {
            return;
        }
        JSONObject req = ex.json();
        JSONArray pics = req.getJSONArray("picFiles");
        if (!filled(req, "truckNumber") || !filled(req, "carSignCodes") || pics == null || pics.isEmpty()) {
            ex.fail("PARAM_ERROR", "车牌、车签和照片不能为空");
            return;
        }
        JSONObject site = find(ex.store().data("sites"), "code", user.getString("siteCode"));
        req.put("userId", user.getString("userId"));
        req.put("userName", user.getString("userName"));
        req.put("siteId", site == null ? 0 : site.getIntValue("id"));
        req.put("site", site == null ? null : site.getString("name"));
        req.put("uploadTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        req.put("applyTime", req.getString("uploadTime"));
        ex.store().add("loadReport", req);
        ex.ok(true);
    }

    // ------------------------------------------------------------------ pub2

    /**
     * flag 1: the members of the team (teams.json) of the employee asked for; flag 0: that employee
     * (users.json), by user code, by number (userId), or by code within the caller's site.
     */
    private void employees(StubExchange ex) throws Exception {
        JSONObject caller = authorizedUser(ex, SIGN_KEY);
        if (caller == null) {
            return;
        }
        JSONObject req = ex.json();
        String code = req.getString("employeeCodeOrJobNo");
        JSONObject user = find(ex.store().data("users"), "userCode", code);
        user = user != null ? user : find(ex.store().data("users"), "userId", code);
        user = user != null ? user : find(ex.store().data("users"), "userCode", caller.getString("siteCode") + "." + code);
        if (user == null) {
            ex.fail("EMPLOYEE_NOT_FOUND", "未查询到员工信息:" + code);
            return;
        }
        if (req.getIntValue("flag") == 0) {
            ex.ok(employee(user));
            return;
        }
        List<JSONObject> team = new ArrayList<>();
        for (Object o : ex.store().data("teams")) {
            JSONArray members = ((JSONObject) o).getJSONArray("members");
            if (members.contains(user.getString("userCode"))) {
                for (Object m : members) {
                    team.add(employee(find(ex.store().data("users"), "userCode", (String) m)));
                }
            }
        }
        ex.ok(team);
    }

    private static JSONObject employee(JSONObject user) {
        JSONObject e = new JSONObject();
        e.put("employeeNumber", user.getString("userId"));
        e.put("employeeName", user.getString("userName"));
        e.put("gunLoginId", user.getString("userCode"));
        e.put("siteId", user.getString("siteCode"));
        return e;
    }

    /** The phones of a bill's order: the last ones a clerk saved (modifiedOrder), else the bill's own, desensitised. */
    private static String[] phones(StubExchange ex, JSONObject bill) {
        String[] phones = {masked(bill.getString("sendMobile")), masked(bill.getString("receiveMobile"))};
        for (JSONObject m : ex.store().find("orderPhones", "billCode", bill.getString("billCode"))) {
            phones[0] = m.getString("newSenderMobile") != null ? m.getString("newSenderMobile") : phones[0];
            phones[1] = m.getString("newReceiverMobile") != null ? m.getString("newReceiverMobile") : phones[1];
        }
        return phones;
    }

    /** A phone as the order shows it: its middle four digits hidden. */
    private static String masked(String phone) {
        return phone == null || phone.length() != 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static List<Object> accounts(StubExchange ex, String siteCode) {
        List<Object> out = new ArrayList<>();
        for (Object o : ex.store().data("printaccounts")) {
            if (siteCode.equals(((JSONObject) o).getString("siteCode"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The bill's (masked) phones and the label accounts of the clerk's site. */
    private void orderWithAccount(StubExchange ex) throws Exception {
        JSONObject user = ex.user();
        if (user == null) {
            ex.fail("TOKEN_INVALID", "非法登录,请重新登录");
            return;
        }
        JSONObject bill = find(ex.store().data("printbills"), "billCode", ex.form().get("billCode"));
        if (bill == null) {
            ex.fail("NO_ORDER", "未查询到该单号的订单信息");
            return;
        }
        String[] phones = phones(ex, bill);
        JSONObject r = new JSONObject();
        r.put("senderMobile", phones[0]);
        r.put("receiverMobile", phones[1]);
        r.put("accounts", accounts(ex, user.getString("siteCode")));
        ex.ok(r);
    }

    /** New phones of a bill, kept for its next order. */
    private void modifiedOrder(StubExchange ex) throws Exception {
        if (authorizedUser(ex, SIGN_KEY) == null) {
            return;
        }
        JSONObject req = ex.json();
        if (find(ex.store().data("printbills"), "billCode", req.getString("billCode")) == null) {
            ex.ok(false);
            return;
        }
        ex.store().add("orderPhones", req);
        ex.ok(true);
    }

    /** A new bill of the account's shipper for the bill, with its (modified) phones; kept as "transOrder". */
    private void transOrder(StubExchange ex) throws Exception {
        JSONObject user = authorizedUser(ex, SIGN_KEY);
        if (user == null) {
            return;
        }
        JSONObject req = ex.json();
        JSONObject bill = find(ex.store().data("printbills"), "billCode", req.getString("billCode"));
        JSONObject account = null;
        for (Object o : accounts(ex, user.getString("siteCode"))) {
            if (((JSONObject) o).getString("siteAccountDetailId").equals(req.getString("siteAccountDetailId"))) {
                account = (JSONObject) o;
            }
        }
        if (bill == null || account == null) {
            ex.fail(bill == null ? "NO_ORDER" : "NO_ACCOUNT", bill == null ? "未查询到该单号的订单信息" : "未维护打印面单账号");
            return;
        }
        if (req.getBooleanValue("hasModified")) {
            ex.store().add("orderPhones", req);
        }
        String[] phones = phones(ex, bill);
        JSONObject r = new JSONObject();
        r.put("billCode", bill.getString("billCode"));
        r.put("siteCode", user.getString("siteCode"));
        r.put("customerCode", account.getString("siteAccountDetailId"));
        r.put("shipperCode", account.getString("shipperCode"));
        r.put("logisticCode", String.format("98%011d", ex.store().uploads("transOrder").size() + 1));
        r.put("packageName", bill.getString("bagAddr"));
        r.put("markDestination", bill.getString("mark"));
        r.put("selfDefinePrintContent", bill.getString("goodsName"));
        r.put("senderName", bill.getString("sendName"));
        r.put("senderMobile", phones[0]);
        r.put("senderProvinceName", bill.getString("sendProvince"));
        r.put("senderCityName", bill.getString("sendCity"));
        r.put("senderCounty", bill.getString("sendDistrict"));
        r.put("senderAddress", bill.getString("sendAddress"));
        r.put("receiverName", bill.getString("receiveName"));
        r.put("receiverMobile", phones[1]);
        r.put("receiverProvinceName", bill.getString("receiveProvince"));
        r.put("receiverCityName", bill.getString("receiveCity"));
        r.put("receiverCounty", bill.getString("receiveDistrict"));
        r.put("receiverAddress", bill.getString("receiveAddress"));
        ex.store().add("transOrder", (JSONObject) r.clone());
        ex.ok(r);
    }

    /**
     * Photos (multipart): each file part is kept (kind "file": name, size) and gets a path; batch
     * answers {"0": path, ...} in order, single the path.
     */
    private void files(StubExchange ex, boolean batch) throws Exception {
        if (ex.user() == null) {
            ex.fail("TOKEN_INVALID", "非法登录,请重新登录");
            return;
        }
        String type = ex.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        JSONObject paths = new JSONObject(true);
        for (String part : ex.body().split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            String head = split < 0 ? "" : part.substring(0, split);
            if (!head.contains("filename=\"")) {
                continue;
            }
            int f = head.indexOf("filename=\"") + 10;
            JSONObject file = new JSONObject();
            file.put("name", head.substring(f, head.indexOf('"', f)));
            file.put("size", Math.max(0, part.length() - split - 6));
            long id = ex.store().add("file", file);
            paths.put(String.valueOf(paths.size()), "/files/" + id + "/" + file.getString("name"));
        }
        if (paths.isEmpty()) {
            ex.fail("NO_FILE", "没有上传文件");
        } else {
            ex.ok(batch ? paths : paths.getString("0"));
        }
    }

    /** A found parcel without a bill (快件招领): kept as "noBill"; answers its number (the goods code). */
    private void addNoBill(StubExchange ex) throws Exception {
        if (ex.user() == null) {
            ex.fail("TOKEN_INVALID", "非法登录,请重新登录");
            return;
        }
        JSONObject req = ex.json();
        if (req.getString("picPatch") == null || req.getString("picPatch").isEmpty()) {
            ex.fail("NO_PICTURE", "请上传快件照片");
            return;
        }
        ex.ok(ex.store().add("noBill", req));
    }

    /** Freight forwarders of the site (siteId) with their cars, for a signed request. */
    private void airGroups(StubExchange ex) throws Exception {
        if (!ex.signedWith(SIGN_KEY)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        String site = ex.json().getString("siteId");
        List<Object> out = new ArrayList<>();
        for (Object o : ex.store().data("airgroups")) {
            if (((JSONObject) o).getString("siteId").equals(site)) {
                out.add(o);
            }
        }
        ex.ok(out);
    }

    /**
     * A finished loading of a forwarder's car (flag 0 loaded, 1 sent, 2 both): kept as "loadCar";
     * answers the car sign, the one sent or, for a first loading, a new one.
     */
    private void completeLoading(StubExchange ex) throws Exception {
        if (authorizedUser(ex, SIGN_KEY) == null) {
            return;
        }
        JSONObject req = ex.json();
        if (req.getString("licensePlateNumber") == null || req.getString("licensePlateNumber").isEmpty()) {
            ex.fail("NO_CAR", "车牌号不能为空");
            return;
        }
        String sign = req.getString("signCode");
        if (sign == null || sign.isEmpty()) {
            sign = String.format("6%09d", ex.store().uploads("loadCar").size() + 1);
        }
        req.put("signCode", sign);
        ex.store().add("loadCar", req);
        JSONObject r = new JSONObject();
        r.put("signCode", sign);
        ex.ok(r);
    }

    // ------------------------------------------------------------------ checks5

    /** The added services of a bill (addedservices.json) whose expireDate has not passed. */
    private static List<JSONObject> addedServices(StubExchange ex, String billCode) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        List<JSONObject> out = new ArrayList<>();
        for (Object o : ex.store().data("addedservices")) {
            JSONObject row = (JSONObject) o;
            if (row.getString("billCode").equals(billCode) && (row.getString("expireDate") == null || row.getString("expireDate").compareTo(now) >= 0)) {
                out.add(row);
            }
        }
        return out;
    }

    /**
     * The warnings of a bill's added services (billCode, type, extend); the 音尊达 ones (40, 41) only
     * when isCheckByteDance, the 标快/特快 ones (29, 30) only when expressFlag.
     */
    private void incrementLabel(StubExchange ex) throws Exception {
        if (authorizedUser(ex) == null) {
            return;
        }
        JSONObject req = ex.json();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : addedServices(ex, req.getString("billCode"))) {
            int type = row.getIntValue("type");
            if ((type == 40 || type == 41) && !req.getBooleanValue("isCheckByteDance")
                    || (type == 29 || type == 30) && !req.getBooleanValue("expressFlag")) {
                continue;
            }
            JSONObject w = new JSONObject();
            w.put("billCode", row.getString("billCode"));
            w.put("type", type);
            w.put("extend", row.getString("extend"));
            out.add(w);
        }
        ex.ok(out);
    }

    /**
     * The dispatch reminder of a bill: isAddValueBill "1" when it has added services; the content is
     * the reminder of the enabled rule (addvaluerules.json) of highest priority among them
     * (hasSingle "1"), else one reminder naming them all (hasSingle "0").
     */
    private void addValueRemind(StubExchange ex) throws Exception {
        if (authorizedUser(ex) == null) {
            return;
        }
        List<JSONObject> services = addedServices(ex, ex.json().getString("billCode"));
        JSONObject r = new JSONObject();
        r.put("isAddValueBill", services.isEmpty() ? "0" : "1");
        r.put("isStarAirColdChain", false);
        if (services.isEmpty()) {
            ex.ok(r);
            return;
        }
        JSONObject service = null;
        JSONObject rule = null;
        for (JSONObject row : services) {
            for (Object o : ex.store().data("addvaluerules")) {
                JSONObject ru = (JSONObject) o;
                if ("1".equals(ru.getString("enable")) && row.getString("type").equals(ru.getString("valueAddedType"))
                        && (rule == null || ru.getIntValue("priority") < rule.getIntValue("priority"))) {
                    rule = ru;
                    service = row;
                }
            }
        }
        JSONObject content = new JSONObject();
        if (rule != null) {
            content.put("hasSingle", "1");
            content.put("valueAddedType", rule.getString("valueAddedType"));
            content.put("ReminderMode", rule.getString("reminderMode"));
            content.put("compulsory", String.valueOf("2".equals(rule.getString("compulsory"))));
            content.put("buttonInfoList", rule.getJSONArray("button"));
            content.put("extendType", service.getString("extendType"));
            content.put("description", rule.getString("description") + (filled(service, "extend") ? "：" + service.getString("extend") : ""));
        } else {
            List<String> names = new ArrayList<>();
            for (JSONObject row : services) {
                names.add(row.getString("name"));
            }
            content.put("hasSingle", "0");
            content.put("valueAddedType", services.get(0).getString("type"));
            content.put("ReminderMode", "2");
            content.put("compulsory", "false");
            content.put("description", "增值服务：" + String.join("、", names));
        }
        r.put("content", content);
        ex.ok(r);
    }

    /** A spring-festival order (springorders.json): 2 when it is to be called before dispatch and isCheckCall, else 1; -1 for other bills. */
    private void springFestivalOrder(StubExchange ex) throws Exception {
        if (authorizedUser(ex) == null) {
            return;
        }
        JSONObject req = ex.json();
        JSONObject order = find(ex.store().data("springorders"), "billCode", req.getString("billCode"));
        ex.ok(order == null ? -1 : order.getBooleanValue("callBeforeDispatch") && req.getBooleanValue("isCheckCall") ? 2 : 1);
    }

    /**
     * Whether a car loaded for the next site (nextSiteId) is bound to its workers: true for a car
     * line of carlines.json from the user's site to that site.
     */
    private void siteCarLoad(StubExchange ex) throws Exception {
        JSONObject user = authorizedUser(ex);
        if (user == null) {
            return;
        }
        JSONObject req = ex.json();
        boolean bound = false;
        for (Object o : ex.store().data("carlines")) {
            JSONObject line = (JSONObject) o;
            bound |= user.getString("siteCode").equals(line.getString("startSiteCode"))
                    && line.getString("endSiteId").equals(req.getString("nextSiteId"));
        }
        ex.ok(bound);
    }

    /** A log file of the device (multipart fileMd5, fileName, file): kept with the device and user; refused when its MD5 differs. */
    private void logCollect(StubExchange ex) throws Exception {
        JSONObject user = ex.user();
        if (user == null) {
            ex.fail("TOKEN_INVALID", "非法登录,请重新登录");
            return;
        }
        String type = ex.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        JSONObject log = new JSONObject();
        String content = null;
        for (String part : ex.body().split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (head.contains("filename=\"")) {
                content = value;
            } else if (head.contains("name=\"fileMd5\"") || head.contains("name=\"fileName\"")) {
                log.put(head.contains("fileMd5") ? "fileMd5" : "fileName", value);
            }
        }
        if (content == null) {
            ex.fail("PARAM_ERROR", "未上传文件");
            return;
        }
        if (!StubExchange.hexMd5(content, "").equals(log.getString("fileMd5"))) {
            ex.fail("FILE_ERROR", "日志文件校验失败");
            return;
        }
        log.put("deviceSn", ex.header("x-deviceSn"));
        log.put("userCode", user.getString("userCode"));
        log.put("size", content.length());
        ex.store().add("log", log);
        ex.ok(null);
    }

    /** The enabled plug-ins of the platform asked for (plugs.json); "{server}" in a download path is this server. */
    private void plugs(StubExchange ex) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : ex.store().data("plugs")) {
            JSONObject row = (JSONObject) o;
            if (row.getString("platform").equals(ex.form().get("platform")) && "1".equals(row.getString("enable"))) {
                JSONObject copy = new JSONObject(new java.util.HashMap<>(row));
                copy.put("downloadPath", row.getString("downloadPath").replace("{server}", "http://" + ex.header("Host") + "/"));
                out.add(copy);
            }
        }
        ex.ok(out);
    }

    /** A bill sent on from the centre to a site other than the next site of its mark (marks.json): DATA_ERROR with the right one. */
    private void centerPackageError(StubExchange ex) throws Exception {
        if (authorizedUser(ex) == null) {
            return;
        }
        JSONObject req = ex.json();
        JSONObject mark = find(ex.store().data("marks"), "billCode", req.getString("billCode"));
        if (mark == null || mark.getString("nextSiteCode").equals(req.getString("nextSite"))) {
            ex.ok(null);
            return;
        }
        String next = mark.getString("nextSiteCode");
        ex.entity(false, "下一站错误", "DATA_ERROR", nameOf(ex.store().data("sites"), "code", next, "fullname") + "(" + next + ")");
    }

    /** A package card to build with: state 1, with the site that first built with it, once a stored send carries it; else 0. */
    private void checkLoopBag(StubExchange ex) throws Exception {
        if (authorizedUser(ex) == null) {
            return;
        }
        String bag = ex.json().getString("bagNo");
        List<JSONObject> used = scans(ex, null, SEND, null);
        used.removeIf(r -> bag == null || !bag.equals(r.getString("owner")));
        JSONObject r = new JSONObject();
        r.put("state", used.isEmpty() ? 0 : 1);
        r.put("beginSiteCode", used.isEmpty() ? null : used.get(0).getString("scanSiteCode"));
        ex.ok(r);
    }
}
