/*
 * Works out whether each scan-time check is switched on by combining two stored switch objects,
 * FunctionCheckSwitch (the account side) and LocalFunctionCheckSwitch, both read from TinySet on
 * every call. check() and checkEnable() compute the effective state for a FunctionCheckSwitchType.
 * checkEnable() also reads Settings.open_quick_scan so that quick scan can turn some checks off,
 * and enable() reports only the FunctionCheckSwitch side. setSwitchState() and
 * setLocalSwitchState() change one flag and write the whole object back through TinySet.set, so
 * later reads see the change. getLocalFunctionCheckSwitchStates() uses reflection to turn the
 * local object into a list for display. The manager holds no switch values itself; all shared
 * state is whatever TinySet stores.
 */
package com.brivitro.pdaunity.component.event.scan;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.sp.model.LocalFunctionCheckSwitchState;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.sp.model.scan.FunctionCheckSwitch;
import com.brivitro.pdaunity.component.sp.model.scan.LocalFunctionCheckSwitch;
import com.brivitro.tinyset.TinySet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 校验开关管理
 */
public class FunctionCheckSwitchManager {
  /**
   * Lazily created single instance; it is only assigned inside the class-level lock in
   * getInstance().
   */
  private static FunctionCheckSwitchManager mInstance;
  private static final String TAG = "FunctionCheckSwitchManager";

  /**
   * Returns the shared manager, creating it on the first call. The null test and the creation both
   * run while holding the class monitor, so two threads calling at once can't each build their own
   * instance.
   */
  public static FunctionCheckSwitchManager getInstance() {
    synchronized (FunctionCheckSwitchManager.class) {
      if (mInstance == null) {
        mInstance = new FunctionCheckSwitchManager();
      }
    }
    return mInstance;
  }

  /**
   * Effective state of a check. Most types need both the FunctionCheckSwitch flag and the matching
   * local flag to be true, some read only one of the two objects, and types with no case return
   * false. For example, P2P_TIPS with p2p_tips true in FunctionCheckSwitch but false locally
   * yields false.
   */
  public boolean check(FunctionCheckSwitchType type) {
    // Both objects are re-read from TinySet on each call, so a change saved just before by
    // setSwitchState or setLocalSwitchState is visible at once; their fields are read without a
    // null check.
    FunctionCheckSwitch fcs = TinySet.get(FunctionCheckSwitch.class);
    LocalFunctionCheckSwitch lfcs = TinySet.get(LocalFunctionCheckSwitch.class);
    // Only the default branch exits through this variable; every listed case returns directly.
    boolean result = true;
    switch (type) {
      case NORMAL_SPECIAL_VIP_DELIVERY_TIP:
        // Typical pairing: the account flag and the local flag must both be true.
        return fcs.normal_special_vip_delivery_tip && lfcs.normal_special_vip_delivery_tip;
      case ACCEPT_SCAN_TIP_SAME_CITY_CHECK:
        return fcs.accept_scan_tip_same_city_check && lfcs.accept_scan_tip_same_city_check;
      case CENTER_USE_SITE_VERSION:
        // Reads only the FunctionCheckSwitch side; no local flag takes part.
        return fcs.center_use_site_version;
      case P2P_TIPS:
        return fcs.p2p_tips && lfcs.p2p_tips;
      case SITE_NOT_OWNER:
        // site_not_owner_manager overrides the rest: when it is true the result is true whatever
        // the other flags are; otherwise both site_not_owner flags must be true. E.g. manager
        // false, account true, local false gives false.
        return fcs.site_not_owner_manager || (fcs.site_not_owner && lfcs.site_not_owner);
      case ADDED_SERVICE:
        return fcs.added_service;
      case PACKAGE_WRONG_SEND:
        return fcs.package_wrong_send && lfcs.package_wrong_send;
      case ELECTRON_PKG:
        return fcs.electron_pkg && lfcs.electron_pkg;
      case EMPTY_PKG:
        return fcs.empty_pkg && lfcs.empty_pkg;
      case CAR_SIGN:
        return fcs.car_sign;
      case ELECTRON_BILL:
        return fcs.electron_bill && lfcs.electron_bill;
      case HAVE_NOT_RECEIVED:
        return fcs.have_not_received && lfcs.have_not_received;
      case REAL_NAME:
        return fcs.real_name && lfcs.real_name;
      case PROBLEM_CHECK:
        return fcs.problem_check;
      case SITE_OWE_ACCEPT:
        return fcs.site_owe_accept;
      case SITE_OWE_SEND:
        return fcs.site_owe_send;
      case USER_OWE:
        return fcs.user_owe;
      case CENTER_ARRIVE_OWE:
        return fcs.arrive_owe;
      case ACCEPT_SEND_OWE:
        // True if either owe flag is on, so enabling SITE_OWE_SEND or SITE_OWE_ACCEPT alone is
        // enough.
        return fcs.site_owe_send || fcs.site_owe_accept;
      case EARLY_WRONG:
        return fcs.early_wrong;
      case BACK_DISPATCH:
        return fcs.back_dispatch;
      case WEIPINHUI_JITX_CHECK:
        // Decided by the local switch alone; the account object is not consulted.
        return lfcs.weipinhui_jitx_check;
      case WEIPINHUI_ONLINE_CHECK:
        return lfcs.weipinhui_online_check;
      case SITE_ARRIVE_PORT_ERROR:
        return fcs.site_wrong_send && lfcs.site_wrong_send;
      case CENTER_ARRIVE_PORT_ERROR:
        return fcs.center_wrong_send && lfcs.center_wrong_send;
      case NET_CHECK_ACCEPT:
        return fcs.net_check_accept;
      case STAR_BILL_CHECK:
        return lfcs.star_bill_check;
      case NO_POINT_CHECK:
        return fcs.no_point && lfcs.no_point;
      case CENTER_OUTBOUND_CHECK:
        return fcs.center_wrong_send_out && lfcs.center_wrong_send_out;
      case CHECK_DEPART:
        return fcs.check_depart;
      case SITE_USE_CENTERVERSION:
        return fcs.site_use_centerversion;
      case FORCE_CHECK_DEPART:
        return fcs.force_check_depart;
      case FORCE_CHECK_CENTER_OUTBOUND:
        return fcs.force_check_center_outbound;
      case AUTO_SORT_WRONG_BIND_CHECK:
        return fcs.auto_sort_check && lfcs.auto_sort_check;
      case SAME_CITY_CHECK:
        return fcs.same_city;
      case LOCAL_CHECK:
        return fcs.local_check;
      case LOCAL_COLLECT_TIME:
        return fcs.local_collection;
      case LOAD_CAR_CHECK:
        return fcs.load_car_check;
      case JOB_BINDING:
        return fcs.job_binding;
      case AUTO_SORT_CONTINUE_BIND_CHECK:
        return fcs.continue_bind_bag_check && lfcs.continue_bind_bag_check;
      case LIMIT_SEND_ACCEPT:
        // The limit-send types pair a *_check flag on the account side with a local flag of a
        // different name (limit_send_accept and so on); setLocalSwitchState writes those same
        // local names.
        return fcs.limit_send_accept_check && lfcs.limit_send_accept;
      case LIMIT_SEND_SEND:
        return fcs.limit_send_send_check && lfcs.limit_send_send;
      case LIMIT_SEND_ARRIVE:
        return fcs.limit_send_arrive_check && lfcs.limit_send_arrive;
      case LIMIT_SEND_DISPATCH:
        return fcs.limit_send_dispatch_check && lfcs.limit_send_dispatch;
      case CENTER_SEND_SHOW_CAR_SIGN:
        return lfcs.center_send_show_car_sign;
      case CENTER_SEND_BILL_ITEM_CAN_SCAN_SITE:
        return lfcs.center_send_bill_item_can_scan_site;
      case LOCAL_CENTER_IN_WRONG_SEND:
        return fcs.local_center_in_wrong_send;
      case LOCAL_ADDED_SERVICE:
        return fcs.local_add_service;
      case LOCAL_AUTO_SORT_UPLOAD:
        return fcs.local_auto_sort_upload;
      case LOCAL_CENTER_OUT_WRONG_SEND:
        return fcs.local_center_out_wrong_send;
      case LOCAL_CREATE_PACKAGE_WRONG_SEND:
        return fcs.local_create_package_wrong_send;
      case LOCAL_CREATE_PACKAGE_EMPOWERMENT:
        return fcs.local_create_package_empowerment;
      case HAS_BIND_RFID:
        return fcs.has_bind_rfid && lfcs.has_bind_rfid;
      case SEND_CAR_CHECK:
        return fcs.send_car_check;
      case ACCEPT_INTERCEPT_CHECK:
        return fcs.accept_intercept_check && lfcs.accept_intercept_check;
      case LOCAL_AIR_SEND_WRONG_SEND:
        return fcs.local_air_send_wrong_send;
      case AIR_SEND_WRONG_SEND_CHECK:
        return fcs.air_send_wrong_send;
      case AIR_SEND_WRONG_SEND_CHECK_FORCE:
        return fcs.air_send_wrong_send_force;
      case AIR_ARRIVE_WRONG_SEND_CHECK:
        return fcs.air_arrive_wrong_send;
      case AIR_ARRIVE_WRONG_SEND_CHECK_FORCE:
        return fcs.air_arrive_wrong_send_force;
      case CENTER_ARRIVE_SEND_CLEAR_WEIGHT_INPUTTED:
        return fcs.center_arrive_send_clear_weight_inputted;
      case LOGGER_COLLECTION:
        return fcs.logger_collection;
      case LOAD_CAR_LOGISTICS_CHECK:
        return lfcs.load_car_logistics_check;
      case CENTER_MUST_SCAN_CAR_SIGN:
        return fcs.center_must_scan_car_sign;
      case UNLOAD_CHECK_SEND_CAR:
        return fcs.unload_check_send_car;
      case DOWNLOAD_ADDED_SERVICE_INFO:
        return fcs.download_added_service_info;
      case EXPRESS_RECEIPT_SCAN_ROLLBACK:
        return fcs.express_receipt_scan_rollback;
      case LIMIT_SEND_ACCEPT_FORCE_OPEN:
        // When the force-open flag is set, the local choice is ignored and only
        // limit_send_accept_check decides; otherwise this behaves exactly like LIMIT_SEND_ACCEPT.
        // E.g. force_open true, check true, local false gives true.
        if (fcs.limit_send_accept_force_open)
          return fcs.limit_send_accept_check;
        return fcs.limit_send_accept_check && lfcs.limit_send_accept;
      // The other force-open cases follow the same rule for their own check and local flags.
      case LIMIT_SEND_SEND_FORCE_OPEN:
        if (fcs.limit_send_send_force_open)
          return fcs.limit_send_send_check;
        return fcs.limit_send_send_check && lfcs.limit_send_send;
      case LIMIT_SEND_ARRIVE_FORCE_OPEN:
        if (fcs.limit_send_arrive_force_open)
          return fcs.limit_send_arrive_check;
        return fcs.limit_send_arrive_check && lfcs.limit_send_arrive;
      case LIMIT_SEND_DISPATCH_FORCE_OPEN:
        if (fcs.limit_send_dispatch_force_open)
          return fcs.limit_send_dispatch_check;
        return fcs.limit_send_dispatch_check && lfcs.limit_send_dispatch;
      case RECEIVE_USER_CHECK:
        return lfcs.receive_user_check;
      case DISPATCH_THREE_CODE_CHECK:
        return lfcs.dispatch_three_code_check;
      case AIR_SEND_DOWNLOAD_NEXT_SITE:
        return fcs.air_send_download_next_site;
      case AUTO_SORT_LOAD_CAR:
        return fcs.auto_sort_load_car;
      case ALLOW_HOME_KEY_CLICK:
        return fcs.allow_home_key_click;
      case SITE_NOT_OWNER_MANAGER:
        return fcs.site_not_owner_manager;
      case LIMIT_SEND_ACCEPT_FORCE_REMIND:
        return fcs.limit_send_accept_force_remind;
      case LIMIT_SEND_SEND_FORCE_REMIND:
        return fcs.limit_send_send_force_remind;
      case LIMIT_SEND_ARRIVE_FORCE_REMIND:
        return fcs.limit_send_arrive_force_remind;
      case LIMIT_SEND_DISPATCH_FORCE_REMIND:
        return fcs.limit_send_dispatch_force_remind;
      case SEND_CAR_NEW:
        return fcs.send_car_new;
      case SEND_CAR_FORCE_REMIND:
        return fcs.send_car_force_remind;
      case PRINT_SECRET_BILL:
        return fcs.print_secret_bill;
      case PRINT_TRANSFER:
        return fcs.print_transfer;
      case DEFENSIBLY_REPLENISH:
        return fcs.defensibly_replenish;
      // Either flag being true gives true: a true account flag is returned as is, otherwise the
      // local flag decides, so the result is the OR of the two.
      case CREATE_PACKAGE_CHECK_OWNER:
        //优先判断账号开关
        return fcs.create_package_check_owner ? fcs.create_package_check_owner : lfcs.create_package_check_owner;
      case CREATE_PACKAGE_CHECK_OWNER_FORCE_REMIND:
        return fcs.create_package_check_owner_force_remind;
      case SHOW_ILLEGAL_REPORT:
        return fcs.show_illegal_report;
      case ACCEPT_OWE_CHECK:
        return fcs.accept_owe_check;
      case COMPENSATE_BILL_CHECK:
        return lfcs.compensate_bill_check;
      case SPRING_FESTIVAL_CHECK:
        return fcs.spring_festival_check;
      case SPRING_FESTIVAL_CHECK_CALL:
        return fcs.spring_festival_call;
      case ARRIVE_RECORD_CHECK:
        return lfcs.arrive_record_check;
      // Any type not listed above, including UNLOAD_CAR and the HUAQIANG_* types that the setters
      // accept, falls through to false.
      default:
        result = false;
    }
    return result;
  }

  /**
   * 该开关是否被开关影响
   */
  public boolean checkEnable(FunctionCheckSwitchType type) {
    // Gives an effective state like check(), but folds in the quick-scan setting: for the types
    // that test (false == open_quick_scan), turning quick scan on forces the result to false. E.g.
    // EMPTY_PKG with both flags true and open_quick_scan true gives false.
    Settings settings = TinySet.get(Settings.class);
    // Read once per call from the stored Settings, so a change to quick scan takes effect on the
    // next call.
    boolean open_quick_scan = settings.open_quick_scan;
    FunctionCheckSwitch fcs = TinySet.get(FunctionCheckSwitch.class);
    LocalFunctionCheckSwitch lfcs = TinySet.get(LocalFunctionCheckSwitch.class);

    boolean result = true;
    switch (type) {
      case UNLOAD_CAR:
        // UNLOAD_CAR maps to the inner_schedule flag, which setSwitchState stores inverted.
        return fcs.inner_schedule;
      case NORMAL_SPECIAL_VIP_DELIVERY_TIP:
        // All three conditions are required: the account flag, the local flag and quick scan off.
        return fcs.normal_special_vip_delivery_tip && lfcs.normal_special_vip_delivery_tip && (false == open_quick_scan);
      case ACCEPT_SCAN_TIP_SAME_CITY_CHECK:
        return fcs.accept_scan_tip_same_city_check && lfcs.accept_scan_tip_same_city_check && (false == open_quick_scan);
      case CENTER_USE_SITE_VERSION:
        return fcs.center_use_site_version;
      case P2P_TIPS:
        return fcs.p2p_tips && lfcs.p2p_tips && (false == open_quick_scan);
      case SITE_NOT_OWNER:
        // Unlike check(), site_not_owner_manager is not consulted here; only the two
        // site_not_owner flags decide.
        return fcs.site_not_owner && lfcs.site_not_owner;
      case ADDED_SERVICE:
        return fcs.added_service;
      case PACKAGE_WRONG_SEND:
        return fcs.package_wrong_send && lfcs.package_wrong_send;
      case ELECTRON_PKG:
        return fcs.electron_pkg && lfcs.electron_pkg;
      case EMPTY_PKG:
        return fcs.empty_pkg && lfcs.empty_pkg && (false == open_quick_scan);
      case CAR_SIGN:
        return fcs.car_sign;
      case ELECTRON_BILL:
        return fcs.electron_bill && lfcs.electron_bill && (false == open_quick_scan);
      case HAVE_NOT_RECEIVED:
        return fcs.have_not_received && lfcs.have_not_received && (false == open_quick_scan);
      case REAL_NAME:
        return fcs.real_name && lfcs.real_name && (false == open_quick_scan);
      case PROBLEM_CHECK:
        return fcs.problem_check && (false == open_quick_scan);
      case SITE_OWE_ACCEPT:
        return fcs.site_owe_accept;
      case SITE_OWE_SEND:
        return fcs.site_owe_send;
      case USER_OWE:
        return fcs.user_owe;
      case CENTER_ARRIVE_OWE:
        return fcs.arrive_owe;
      case ACCEPT_SEND_OWE:
        // The same OR as in check(), with no quick-scan condition.
        return fcs.site_owe_send || fcs.site_owe_accept;
      case EARLY_WRONG:
        return fcs.early_wrong;
      case BACK_DISPATCH:
        return fcs.back_dispatch;
      case WEIPINHUI_JITX_CHECK:
        return lfcs.weipinhui_jitx_check && (false == open_quick_scan);
      case WEIPINHUI_ONLINE_CHECK:
        return lfcs.weipinhui_online_check && (false == open_quick_scan);
      case SITE_ARRIVE_PORT_ERROR:
        return fcs.site_wrong_send && lfcs.site_wrong_send && (false == open_quick_scan);
      case CENTER_ARRIVE_PORT_ERROR:
        // No quick-scan condition here, unlike SITE_ARRIVE_PORT_ERROR above, so this type stays on
        // when quick scan is enabled.
        return fcs.center_wrong_send && lfcs.center_wrong_send;
      case NET_CHECK_ACCEPT:
        return fcs.net_check_accept;
      case STAR_BILL_CHECK:
        return lfcs.star_bill_check;
      case NO_POINT_CHECK:
        return fcs.no_point && lfcs.no_point && (false == open_quick_scan);
      case CENTER_OUTBOUND_CHECK:
        return fcs.center_wrong_send_out && lfcs.center_wrong_send_out;
      case CHECK_DEPART:
        return fcs.check_depart;
      case SITE_USE_CENTERVERSION:
        return fcs.site_use_centerversion;
      case FORCE_CHECK_DEPART:
        return fcs.force_check_depart;
      case FORCE_CHECK_CENTER_OUTBOUND:
        return fcs.force_check_center_outbound;
      case AUTO_SORT_WRONG_BIND_CHECK:
        return fcs.auto_sort_check && lfcs.auto_sort_check;
      case SAME_CITY_CHECK:
        return fcs.same_city;
      case LOCAL_CHECK:
        return fcs.local_check;
      case LOCAL_COLLECT_TIME:
        return fcs.local_collection;
      case LOAD_CAR_CHECK:
        return fcs.load_car_check;
      case JOB_BINDING:
        return fcs.job_binding;
      case AUTO_SORT_CONTINUE_BIND_CHECK:
        return fcs.continue_bind_bag_check && lfcs.continue_bind_bag_check;
      case LIMIT_SEND_ACCEPT:
        return fcs.limit_send_accept_check && lfcs.limit_send_accept;
      case LIMIT_SEND_SEND:
        return fcs.limit_send_send_check && lfcs.limit_send_send;
      case LIMIT_SEND_ARRIVE:
        return fcs.limit_send_arrive_check && lfcs.limit_send_arrive;
      case LIMIT_SEND_DISPATCH:
        return fcs.limit_send_dispatch_check && lfcs.limit_send_dispatch;
      case CENTER_SEND_SHOW_CAR_SIGN:
        return lfcs.center_send_show_car_sign;
      case CENTER_SEND_BILL_ITEM_CAN_SCAN_SITE:
        return lfcs.center_send_bill_item_can_scan_site;
      case LOCAL_CENTER_IN_WRONG_SEND:
        return fcs.local_center_in_wrong_send;
      case LOCAL_ADDED_SERVICE:
        return fcs.local_add_service;
      case LOCAL_AUTO_SORT_UPLOAD:
        return fcs.local_auto_sort_upload;
      case LOCAL_CENTER_OUT_WRONG_SEND:
        return fcs.local_center_out_wrong_send;
      case LOCAL_CREATE_PACKAGE_WRONG_SEND:
        return fcs.local_create_package_wrong_send;
      case LOCAL_CREATE_PACKAGE_EMPOWERMENT:
        return fcs.local_create_package_empowerment;
      case HAS_BIND_RFID:
        return fcs.has_bind_rfid && lfcs.has_bind_rfid;
      case ACCEPT_INTERCEPT_CHECK:
        return fcs.accept_intercept_check && lfcs.accept_intercept_check;
      case LOCAL_AIR_SEND_WRONG_SEND:
        return fcs.local_air_send_wrong_send;
      case AIR_SEND_WRONG_SEND_CHECK:
        return fcs.air_send_wrong_send;
      case AIR_SEND_WRONG_SEND_CHECK_FORCE:
        return fcs.air_send_wrong_send_force;
      case AIR_ARRIVE_WRONG_SEND_CHECK:
        return fcs.air_arrive_wrong_send;
      case AIR_ARRIVE_WRONG_SEND_CHECK_FORCE:
        return fcs.air_arrive_wrong_send_force;
      case CENTER_ARRIVE_SEND_CLEAR_WEIGHT_INPUTTED:
        return fcs.center_arrive_send_clear_weight_inputted;
      case LOGGER_COLLECTION:
        return fcs.logger_collection;
      case LOAD_CAR_LOGISTICS_CHECK:
        return lfcs.load_car_logistics_check;
      case CENTER_MUST_SCAN_CAR_SIGN:
        return fcs.center_must_scan_car_sign;
      case UNLOAD_CHECK_SEND_CAR:
        return fcs.unload_check_send_car;
      case PRINT_SECRET_BILL:
        return fcs.print_secret_bill;
      case PRINT_TRANSFER:
        return fcs.print_transfer;
      case DEFENSIBLY_REPLENISH:
        return fcs.defensibly_replenish;
      case SPRING_FESTIVAL_CHECK:
        return fcs.spring_festival_check;
      case SPRING_FESTIVAL_CHECK_CALL:
        return fcs.spring_festival_call;
      // Types that check() handles but that are absent here, such as SEND_CAR_CHECK,
      // DOWNLOAD_ADDED_SERVICE_INFO and the limit-send FORCE_OPEN and FORCE_REMIND types, return
      // false from this method.
      default:
        result = false;
    }
    return result;
  }

  /**
   * Reports only the FunctionCheckSwitch side of a switch, ignoring local flags and quick scan.
   * Because result starts false, types without a case return false.
   */
  public boolean enable(FunctionCheckSwitchType type) {
    FunctionCheckSwitch fcs = TinySet.get(FunctionCheckSwitch.class);

    boolean result = false;
    switch (type) {
      case SITE_NOT_OWNER:
        result = fcs.site_not_owner;
        // check(SITE_NOT_OWNER_MANAGER) returns fcs.site_not_owner_manager, so when the manager
        // flag is on this reports false even if site_not_owner is true.
        if (check(FunctionCheckSwitchType.SITE_NOT_OWNER_MANAGER)) {
          result = false;
        }
        break;
      case SITE_ARRIVE_PORT_ERROR:
        result = fcs.site_wrong_send;
        break;
      case CENTER_ARRIVE_PORT_ERROR:
        result = fcs.center_wrong_send;
        break;
      case NO_POINT_CHECK:
        result = fcs.no_point;
        break;
      case CENTER_OUTBOUND_CHECK:
        result = fcs.center_wrong_send_out;
        break;
      case AUTO_SORT_WRONG_BIND_CHECK:
        result = fcs.auto_sort_check;
        break;
      case HAS_BIND_RFID:
        result = fcs.has_bind_rfid;
        break;
      case ACCEPT_INTERCEPT_CHECK:
        result = fcs.accept_intercept_check;
        break;
      case PACKAGE_WRONG_SEND:
        result = fcs.package_wrong_send;
        break;
      case REAL_NAME:
        result = fcs.real_name;
        break;
      case ELECTRON_PKG:
        result = fcs.electron_pkg;
        break;
      case ELECTRON_BILL:
        result = fcs.electron_bill;
        break;
      case PROBLEM_CHECK:
        result = fcs.problem_check;
        break;
      case CAR_SIGN:
        result = fcs.car_sign;
        break;
      case HAVE_NOT_RECEIVED:
        result = fcs.have_not_received;
        break;
      case EMPTY_PKG:
        result = fcs.empty_pkg;
        break;
      case AUTO_SORT_CONTINUE_BIND_CHECK:
        result = fcs.continue_bind_bag_check;
        break;
      case LIMIT_SEND_ACCEPT:
        result = fcs.limit_send_accept_check;
        break;
      case LIMIT_SEND_SEND:
        result = fcs.limit_send_send_check;
        break;
      case LIMIT_SEND_ARRIVE:
        result = fcs.limit_send_arrive_check;
        break;
      case LIMIT_SEND_DISPATCH:
        result = fcs.limit_send_dispatch_check;
        break;
      case LIMIT_SEND_ACCEPT_FORCE_OPEN:
        result = fcs.limit_send_accept_force_open;
        break;
      case LIMIT_SEND_SEND_FORCE_OPEN:
        result = fcs.limit_send_send_force_open;
        break;
      case LIMIT_SEND_ARRIVE_FORCE_OPEN:
        result = fcs.limit_send_arrive_force_open;
        break;
      case LIMIT_SEND_DISPATCH_FORCE_OPEN:
        result = fcs.limit_send_dispatch_force_open;
        break;
      case EXPRESS_RECEIPT_SCAN_ROLLBACK:
        result = fcs.express_receipt_scan_rollback;
        break;
      case NORMAL_SPECIAL_VIP_DELIVERY_TIP:
        result = fcs.normal_special_vip_delivery_tip;
        break;
      case ACCEPT_SCAN_TIP_SAME_CITY_CHECK:
        result = fcs.accept_scan_tip_same_city_check;
        break;
      case P2P_TIPS:
        result = fcs.p2p_tips;
        break;
      case CREATE_PACKAGE_CHECK_OWNER:
        // Returned inverted: true here means the stored create_package_check_owner flag is false.
        result = !fcs.create_package_check_owner;
        break;
      default:
        break;
    }
    return result;
  }

  /**
   * Writes one FunctionCheckSwitch flag and persists the whole object. Many types store !checked
   * rather than checked, so for those the stored flag is the opposite of the value passed in. E.g.
   * setSwitchState(P2P_TIPS, true) stores p2p_tips as false, after which check(P2P_TIPS) returns
   * false. Callers must pass the value in the sense each case expects.
   */
  public void setSwitchState(FunctionCheckSwitchType type, boolean checked) {
    // Loaded fresh so that only the targeted field changes; every other flag is written back
    // exactly as it was read.
    FunctionCheckSwitch fcs = TinySet.get(FunctionCheckSwitch.class);
    switch (type) {
      case NORMAL_SPECIAL_VIP_DELIVERY_TIP:
        fcs.normal_special_vip_delivery_tip = checked;
        break;
      case ACCEPT_SCAN_TIP_SAME_CITY_CHECK:
        // Inverted: checked true stores false.
        fcs.accept_scan_tip_same_city_check = !checked;
        break;
      case CENTER_USE_SITE_VERSION:
        fcs.center_use_site_version = checked;
        break;
      case P2P_TIPS:
        fcs.p2p_tips = !checked;
        break;
      case SITE_NOT_OWNER:
        fcs.site_not_owner = checked;
        break;
      case ADDED_SERVICE:
        fcs.added_service = checked;
        break;
      case PACKAGE_WRONG_SEND:
        fcs.package_wrong_send = checked;
        break;
      case ELECTRON_PKG:
        fcs.electron_pkg = checked;
        break;
      case EMPTY_PKG:
        fcs.empty_pkg = checked;
        break;
      case CAR_SIGN:
        fcs.car_sign = checked;
        break;
      case ELECTRON_BILL:
        fcs.electron_bill = checked;
        break;
      case HAVE_NOT_RECEIVED:
        fcs.have_not_received = checked;
        break;
      case REAL_NAME:
        fcs.real_name = checked;
        break;
      case PROBLEM_CHECK:
        fcs.problem_check = checked;
        break;
      case SITE_OWE_ACCEPT:
        fcs.site_owe_accept = checked;
        break;
      case SITE_OWE_SEND:
        fcs.site_owe_send = checked;
        break;
      case USER_OWE:
        fcs.user_owe = checked;
        break;
      case CENTER_ARRIVE_OWE:
        fcs.arrive_owe = checked;
        break;
      case EARLY_WRONG:
        // Whether a case inverts differs from type to type (USER_OWE above stores as given,
        // EARLY_WRONG here inverts), so check the case before changing a caller.
        fcs.early_wrong = !checked;
        break;
      case BACK_DISPATCH:
        fcs.back_dispatch = !checked;
        break;
      case SITE_ARRIVE_PORT_ERROR:
        fcs.site_wrong_send = checked;
        break;
      case CENTER_ARRIVE_PORT_ERROR:
        fcs.center_wrong_send = checked;
        break;
      case NET_CHECK_ACCEPT:
        fcs.net_check_accept = !checked;
        break;
      case NO_POINT_CHECK:
        fcs.no_point = checked;
        break;
      case CENTER_OUTBOUND_CHECK:
        fcs.center_wrong_send_out = !checked;
        break;
      case CHECK_DEPART:
        fcs.check_depart = !checked;
        break;
      case SITE_USE_CENTERVERSION:
        fcs.site_use_centerversion = !checked;
        break;
      case FORCE_CHECK_DEPART:
        fcs.force_check_depart = !checked;
        break;
      case FORCE_CHECK_CENTER_OUTBOUND:
        fcs.force_check_center_outbound = !checked;
        break;
      case AUTO_SORT_WRONG_BIND_CHECK:
        fcs.auto_sort_check = !checked;
        break;
      case SAME_CITY_CHECK:
        fcs.same_city = !checked;
        break;
      case LOCAL_CHECK:
        fcs.local_check = !checked;
        break;
      case LOCAL_COLLECT_TIME:
        fcs.local_collection = !checked;
        break;
      case LOAD_CAR_CHECK:
        fcs.load_car_check = !checked;
        break;
      case JOB_BINDING:
        fcs.job_binding = !checked;
        break;
      case AUTO_SORT_CONTINUE_BIND_CHECK:
        fcs.continue_bind_bag_check = checked;
        break;
      case LIMIT_SEND_ACCEPT:
        fcs.limit_send_accept_check = checked;
        break;
      case LIMIT_SEND_SEND:
        fcs.limit_send_send_check = checked;
        break;
      case LIMIT_SEND_ARRIVE:
        fcs.limit_send_arrive_check = checked;
        break;
      case LIMIT_SEND_DISPATCH:
        fcs.limit_send_dispatch_check = checked;
        break;
      case LOCAL_CENTER_IN_WRONG_SEND:
        fcs.local_center_in_wrong_send = !checked;
        break;
      case LOCAL_ADDED_SERVICE:
        fcs.local_add_service = !checked;
        break;
      case LOCAL_AIR_SEND_WRONG_SEND:
        fcs.local_air_send_wrong_send = !checked;
        break;
      case LOCAL_AUTO_SORT_UPLOAD:
        fcs.local_auto_sort_upload = !checked;
        break;
      case LOCAL_CENTER_OUT_WRONG_SEND:
        fcs.local_center_out_wrong_send = !checked;
        break;
      case LOCAL_CREATE_PACKAGE_WRONG_SEND:
        fcs.local_create_package_wrong_send = !checked;
        break;
      case LOCAL_CREATE_PACKAGE_EMPOWERMENT:
        fcs.local_create_package_empowerment = !checked;
        break;
      case HAS_BIND_RFID:
        fcs.has_bind_rfid = checked;
        break;
      case SEND_CAR_CHECK:
        fcs.send_car_check = !checked;
        break;
      case ACCEPT_INTERCEPT_CHECK:
        fcs.accept_intercept_check = checked;
        break;
      case AIR_SEND_WRONG_SEND_CHECK:
        fcs.air_send_wrong_send = !checked;
        break;
      case AIR_SEND_WRONG_SEND_CHECK_FORCE:
        fcs.air_send_wrong_send_force = !checked;
        break;
      case AIR_ARRIVE_WRONG_SEND_CHECK:
        fcs.air_arrive_wrong_send = !checked;
        break;
      case AIR_ARRIVE_WRONG_SEND_CHECK_FORCE:
        fcs.air_arrive_wrong_send_force = !checked;
        break;
      case CENTER_ARRIVE_SEND_CLEAR_WEIGHT_INPUTTED:
        fcs.center_arrive_send_clear_weight_inputted = checked;
        break;
      case LOGGER_COLLECTION:
        fcs.logger_collection = !checked;
        break;
      case CENTER_MUST_SCAN_CAR_SIGN:
        fcs.center_must_scan_car_sign = !checked;
        break;
      case UNLOAD_CHECK_SEND_CAR:
        fcs.unload_check_send_car = !checked;
        break;
      case DOWNLOAD_ADDED_SERVICE_INFO:
        fcs.download_added_service_info = checked;
        break;
      case EXPRESS_RECEIPT_SCAN_ROLLBACK:
        fcs.express_receipt_scan_rollback = checked;
        break;
      case LIMIT_SEND_ACCEPT_FORCE_OPEN:
        // Force-open flags are stored as given; when one is true, check() ignores the matching
        // local limit-send choice.
        fcs.limit_send_accept_force_open = checked;
        break;
      case LIMIT_SEND_SEND_FORCE_OPEN:
        fcs.limit_send_send_force_open = checked;
        break;
      case LIMIT_SEND_ARRIVE_FORCE_OPEN:
        fcs.limit_send_arrive_force_open = checked;
        break;
      case LIMIT_SEND_DISPATCH_FORCE_OPEN:
        fcs.limit_send_dispatch_force_open = checked;
        break;
      case AIR_SEND_DOWNLOAD_NEXT_SITE:
        fcs.air_send_download_next_site = !checked;
        break;
      case AUTO_SORT_LOAD_CAR:
        fcs.auto_sort_load_car = !checked;
        break;
      case ALLOW_HOME_KEY_CLICK:
        fcs.allow_home_key_click = !checked;
        break;
      case SITE_NOT_OWNER_MANAGER:
        fcs.site_not_owner_manager = !checked;
        break;
      case LIMIT_SEND_ACCEPT_FORCE_REMIND:
        fcs.limit_send_accept_force_remind = checked;
        break;
      case LIMIT_SEND_SEND_FORCE_REMIND:
        fcs.limit_send_send_force_remind = checked;
        break;
      case LIMIT_SEND_ARRIVE_FORCE_REMIND:
        fcs.limit_send_arrive_force_remind = checked;
        break;
      case LIMIT_SEND_DISPATCH_FORCE_REMIND:
        fcs.limit_send_dispatch_force_remind = checked;
        break;
      case SEND_CAR_NEW:
        fcs.send_car_new = !checked;
        break;
      case SEND_CAR_FORCE_REMIND:
        fcs.send_car_force_remind = checked;
        break;
      case PRINT_SECRET_BILL:
        fcs.print_secret_bill = !checked;
        break;
      case PRINT_TRANSFER:
        fcs.print_transfer = !checked;
        break;
      case DEFENSIBLY_REPLENISH:
        fcs.defensibly_replenish = !checked;
        break;
      case CREATE_PACKAGE_CHECK_OWNER:
        // Stored as given, while enable() reports this same flag inverted.
        fcs.create_package_check_owner = checked;
        break;
      case CREATE_PACKAGE_CHECK_OWNER_FORCE_REMIND:
        fcs.create_package_check_owner_force_remind = checked;
        break;
      case SHOW_ILLEGAL_REPORT:
        fcs.show_illegal_report = checked;
        break;
      case ACCEPT_OWE_CHECK:
        fcs.accept_owe_check = !checked;
        break;
      case SPRING_FESTIVAL_CHECK:
        fcs.spring_festival_check = checked;
        break;
      case SPRING_FESTIVAL_CHECK_CALL:
        fcs.spring_festival_call = checked;
        break;
      case UNLOAD_CAR:
        // UNLOAD_CAR is stored inverted into inner_schedule, the flag that checkEnable() reads for
        // this type.
        fcs.inner_schedule = !checked;
        break;
    }
    // Needed so that later TinySet.get calls see the change. It runs even when the type had no
    // case, which rewrites the object unchanged, because the switch has no default branch.
    TinySet.set(fcs);
  }

  /**
   * Writes one LocalFunctionCheckSwitch flag and persists the object; unlike setSwitchState, every
   * case stores the value exactly as given and none inverts it. The limit-send types go to
   * limit_send_* fields without the _check suffix used on the account side, and the HUAQIANG_*
   * types each have their own local field.
   */
  public void setLocalSwitchState(FunctionCheckSwitchType type, boolean checked) {
    LocalFunctionCheckSwitch lfcs = TinySet.get(LocalFunctionCheckSwitch.class);
    switch (type) {
      case NORMAL_SPECIAL_VIP_DELIVERY_TIP:
        lfcs.normal_special_vip_delivery_tip = checked;
        break;
      case ACCEPT_SCAN_TIP_SAME_CITY_CHECK:
        lfcs.accept_scan_tip_same_city_check = checked;
        break;
      case P2P_TIPS:
        lfcs.p2p_tips = checked;
        break;
      case SITE_NOT_OWNER:
        lfcs.site_not_owner = checked;
        break;
      case PACKAGE_WRONG_SEND:
        lfcs.package_wrong_send = checked;
        break;
      case ELECTRON_PKG:
        lfcs.electron_pkg = checked;
        break;
      case EMPTY_PKG:
        lfcs.empty_pkg = checked;
        break;
      case CAR_SIGN:
        lfcs.car_sign = checked;
        break;
      case ELECTRON_BILL:
        lfcs.electron_bill = checked;
        break;
      case HAVE_NOT_RECEIVED:
        lfcs.have_not_received = checked;
        break;
      case REAL_NAME:
        lfcs.real_name = checked;
        break;
      case PROBLEM_CHECK:
        lfcs.problem_check = checked;
        break;
      case WEIPINHUI_JITX_CHECK:
        lfcs.weipinhui_jitx_check = checked;
        break;
      case WEIPINHUI_ONLINE_CHECK:
        lfcs.weipinhui_online_check = checked;
        break;
      case SITE_ARRIVE_PORT_ERROR:
        lfcs.site_wrong_send = checked;
        break;
      case CENTER_ARRIVE_PORT_ERROR:
        lfcs.center_wrong_send = checked;
        break;
      case STAR_BILL_CHECK:
        lfcs.star_bill_check = checked;
        break;
      case NO_POINT_CHECK:
        lfcs.no_point = checked;
        break;
      case CENTER_OUTBOUND_CHECK:
        lfcs.center_wrong_send_out = checked;
        break;
      case AUTO_SORT_WRONG_BIND_CHECK:
        lfcs.auto_sort_check = checked;
        break;
      case LOAD_CAR_LOGISTICS_CHECK:
        lfcs.load_car_logistics_check = checked;
        break;
      case HAS_BIND_RFID:
        lfcs.has_bind_rfid = checked;
        break;
      case AUTO_SORT_CONTINUE_BIND_CHECK:
        lfcs.continue_bind_bag_check = checked;
        break;
      case ACCEPT_INTERCEPT_CHECK:
        lfcs.accept_intercept_check = checked;
        break;
      case LIMIT_SEND_ACCEPT:
        lfcs.limit_send_accept = checked;
        break;
      case LIMIT_SEND_SEND:
        lfcs.limit_send_send = checked;
        break;
      case LIMIT_SEND_ARRIVE:
        lfcs.limit_send_arrive = checked;
        break;
      case LIMIT_SEND_DISPATCH:
        lfcs.limit_send_dispatch = checked;
        break;
      case CENTER_SEND_SHOW_CAR_SIGN:
        lfcs.center_send_show_car_sign = checked;
        break;
      case CENTER_SEND_BILL_ITEM_CAN_SCAN_SITE:
        lfcs.center_send_bill_item_can_scan_site = checked;
        break;
      case RECEIVE_USER_CHECK:
        lfcs.receive_user_check = checked;
        break;
      case DISPATCH_THREE_CODE_CHECK:
        lfcs.dispatch_three_code_check = checked;
        break;
      case CREATE_PACKAGE_CHECK_OWNER:
        lfcs.create_package_check_owner = checked;
        break;
      case COMPENSATE_BILL_CHECK:
        lfcs.compensate_bill_check = checked;
        break;
      case HUAQIANG_CUSTOMIZE_FAST:
        lfcs.customize_fast = checked;
        break;
      case HUAQIANG_ELECTRON_BILL:
        lfcs.huaqiang_electron_bill = checked;
        break;
      case HUAQIANG_NO_POINT_CHECK:
        lfcs.huaqiang_no_point_check = checked;
        break;
      case HUAQIANG_LIMIT_SEND_ACCEPT:
        lfcs.huaqiang_limit_send_accept = checked;
        break;
      case HUAQIANG_SITE_NOT_OWNER:
        lfcs.huaqiang_site_not_owner = checked;
        break;
      case HUAQIANG_ACCEPT_INTERCEPT_CHECK:
        lfcs.huaqiang_accept_intercept_check = checked;
        break;
      case HUAQIANG_ACCEPT_SCAN_TIP_SAME_CITY_CHECK:
        lfcs.huaqiang_accept_scan_tip_same_city_check = checked;
        break;
      case ARRIVE_RECORD_CHECK:
        lfcs.arrive_record_check = checked;
        break;
    }
    // Saves the object back so check() and checkEnable(), which re-read it on every call, pick up
    // the change; a type with no case saves it unchanged.
    TinySet.set(lfcs);
  }


  /**
   * Builds a display list of local switches by reflecting over the declared fields of the stored
   * LocalFunctionCheckSwitch. A field is included only when
   * FunctionCheckSwitchType.functionCheckSwitchTypeByFieldName maps its name to a type.
   */
  public List<LocalFunctionCheckSwitchState> getLocalFunctionCheckSwitchStates() {
    LocalFunctionCheckSwitch lfcs = TinySet.get(LocalFunctionCheckSwitch.class);
    // getDeclaredFields returns only the fields declared on that class, not inherited ones, and
    // the Java specification does not fix their order, so the list follows whatever order the
    // runtime gives.
    Field[] fields = lfcs.getClass().getDeclaredFields();
    List<LocalFunctionCheckSwitchState> result = new ArrayList<>();
    for (Field field : fields) {
      // A null result means the field name matches no switch type.
      FunctionCheckSwitchType type = FunctionCheckSwitchType.functionCheckSwitchTypeByFieldName(field.getName());
      // Unmatched fields are skipped, so the list can be shorter than the field count, or empty.
      if (null == type)
        continue;
      LocalFunctionCheckSwitchState item = new LocalFunctionCheckSwitchState();
      item.functionName = type.getDesc();
      // Concatenating with an empty string turns the type code into its string form.
      item.functionCode = type.getType() + "";
      try {
        // Reads the boolean value straight from the instance. A field whose name maps to a type
        // but is not boolean would make getBoolean throw IllegalArgumentException, which is not
        // caught here.
        item.status = field.getBoolean(lfcs);
      } catch (IllegalAccessException e) {
        // On IllegalAccessException the stack trace is printed and the item is still added, with
        // status left at its initial value.
        e.printStackTrace();
      }
      result.add(item);
    }
    return result;
  }
}
