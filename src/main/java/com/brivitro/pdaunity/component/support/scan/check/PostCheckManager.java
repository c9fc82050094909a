/*
 * Routes a check request to the implementation bound to its PostCheckType. Each call builds a
 * fresh check object, passes it the type and input, and returns its Result unchanged. The Result
 * carries the type, the input, an optional payload and a flag. Types, inputs and payloads are
 * matched only by convention, since the binding is done through an untyped reference.
 * OnDialogListener declares four callbacks that dialog code can implement.
 */
package com.brivitro.pdaunity.component.support.scan.check;

import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptOweCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptScanTipSameCityCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptSendLimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.AirArriveWrongCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.AirSendWrongSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.ArrivalsWrongSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.ArriveOweCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.ArriveRecordCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckProblem;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRealName;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.CarSendRecordCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.CarSignCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.CreatePackageWrongSend;
import com.brivitro.pdaunity.component.support.scan.check.impl.DeliveryCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.HaveNotReceivedCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.JitxCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.NoPointCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.P2pTipsCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageEmpty;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageWrongAndRejectCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SameCityCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SiteOweBillCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SpringFestivalCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.StarBillReject;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.UserOweCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.WrongSendAndRejectCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.CompensateBillCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.DispatchReminder;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.DispatchThreeCodeCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.ReceiveUserCheck;

/**
 * 扫描校验
 *
 * @note
 * <p>
 * 1.业务校验需要实现 CheckInterface 接口
 * 2.在 check(PostCheckType type, P post) 方法中，根据不同类型 type 选择不同的业务校验
 */
public class PostCheckManager {

    /**
     * 功能校验
     *
     * @param type 校验类型
     * @param post 入参对象
     */
    public static <P, R> Result<P, R> check(PostCheckType type, P post) {
        // Raw type, so post is handed over and the Result is returned without compile-time type
        // checks. A mismatch shows up later as a ClassCastException. For example,
        // CREATE_PACKAGE_OWNER_CHECK needs a CreatePackageOwnerCheck.Post, because that check
        // reads getPost().billCode. Its caller's R must be CreatePackageOwnerCheck.Result.
        CheckInterface checkInterface = null;
        // A null type makes this switch throw NullPointerException before any case is tried.
        switch (type) {
            // Each case creates a new instance, so field state that a check keeps for one call is
            // never shared with another call.
            case ADD_SERVICE_CHECK:
                checkInterface = new AddServiceRemind();
                break;
            case CREATE_PACKAGE_WRONG_SEND:
                checkInterface = new CreatePackageWrongSend();
                break;
            case PACKAGE_EMPTY:
                checkInterface = new PackageEmpty();
                break;
            case PACKAGE_CODE_REPEAT:
                checkInterface = new PackageCheckRepeat();
                break;
            case BILL_CODE_REPEAT:
                checkInterface = new BillCheckRepeat();
                break;
            case BILL_CODE_REAL_NAME:
                checkInterface = new BillCheckRealName();
                break;
            case BILL_CODE_PROBLEM_CHECK:
                checkInterface = new BillCheckProblem();
                break;
            case CAR_SIGN_REPEAT:
                checkInterface = new CarSignCheckRepeat();
                break;
            case CAR_SEND_RECORD:
                checkInterface = new CarSendRecordCheck();
                break;
            case STATION_CHECK:
                checkInterface = new StationCheck();
                break;
            case USER_OWE:
                checkInterface = new UserOweCheck();
                break;
            case ARRIVALS_WRONG_SEND:
                checkInterface = new ArrivalsWrongSendCheck();
                break;
            case WEIPINHUI_JITX_CHECK:
                checkInterface = new JitxCheck();
                break;
            // Case labels, not class names, decide the binding: DELIVERY_REMINDER runs
            // DispatchReminder, not a class named after delivery.
            case DELIVERY_REMINDER:
                checkInterface = new DispatchReminder();
                break;
            case STAR_BILL_REJECT:
                checkInterface = new StarBillReject();
                break;
            // The braces around this and later cases only scope the block; they change nothing
            // about fall-through, since each case still ends in break.
            case NO_POINT_CHECK: {
                checkInterface = new NoPointCheck();
                break;
            }
            case SAME_CITY_CHECK: {
                checkInterface = new SameCityCheck();
                break;
            }
            case WRONG_SEND_AND_REJECT: {
                checkInterface = new WrongSendAndRejectCheck();
                break;
            }
            case PACKAGE_WRONG_AND_REJECT: {
                checkInterface = new PackageWrongAndRejectCheck();
                break;
            }
            case HAVE_NOT_RECEIVED: {
                checkInterface = new HaveNotReceivedCheck();
                break;
            }
            case LIMIT_SEND: {
                checkInterface = new LimitSendCheck();
                break;
            }
            case ACCEPT_SEND_LIMIT_SEND: {
                checkInterface = new AcceptSendLimitSendCheck();
                break;
            }
            // SITE_NOT_OWNER runs SiteOweBillCheck, and DISPATCH_CUSTOMER_PHONE_CHECK below runs
            // ReceiveUserCheck; the names do not match.
            case SITE_NOT_OWNER: {
                checkInterface = new SiteOweBillCheck();
                break;
            }
            case ARRIVE_OWE: {
                checkInterface = new ArriveOweCheck();
                break;
            }
            case P2P_TIPS: {
                checkInterface = new P2pTipsCheck();
                break;
            }
            case DISPATCH_CUSTOMER_PHONE_CHECK: {
                checkInterface = new ReceiveUserCheck();
                break;
            }
            case DISPATCH_THREE_CODE_CHECK: {
                checkInterface = new DispatchThreeCodeCheck();
                break;
            }
            // CreatePackageOwnerCheck ignores the type it is given and reads its own switch,
            // FunctionCheckSwitchType.CREATE_PACKAGE_CHECK_OWNER, to decide whether to query.
            case CREATE_PACKAGE_OWNER_CHECK: {
                checkInterface = new CreatePackageOwnerCheck();
                break;
            }
            case AIR_SEND_WRONG_SEND_CHECK: {
                checkInterface = new AirSendWrongSendCheck();
                break;
            }
            case AIR_ARRIVE_WRONG_SEND_CHECK: {
                checkInterface = new AirArriveWrongCheck();
                break;
            }
            case ACCEPT_OWE_CHECK: {
                checkInterface = new AcceptOweCheck();
                break;
            }
            case ACCEPT_SCAN_TIP_SAME_CITY_CHECK: {
                checkInterface = new AcceptScanTipSameCityCheck();
                break;
            }
            case COMPENSATE_BILL_CHECK:
                checkInterface = new CompensateBillCheck();
                break;
            case SPRING_FESTIVAL_CHECK:{
                checkInterface = new SpringFestivalCheck();
                break;
            }
            case ARRIVE_RECORD_CHECK:{
                checkInterface = new ArriveRecordCheck();
                break;
            }
            // DELIVERY_ORDER_CHECK is bound to DeliveryCheck.
            case DELIVERY_ORDER_CHECK:{
                checkInterface = new DeliveryCheck();
                break;
            }
            // Every PostCheckType constant except LOCAL_ARRIVALS_WRONG_SEND has a case above. That
            // constant arrives here and leaves checkInterface null.
            default:
                break;
        }
        // 校验接口未实现抛出异常
        if (checkInterface == null) {
            // Unbound types fail fast here instead of returning a Result, so callers passing
            // LOCAL_ARRIVALS_WRONG_SEND get an IllegalArgumentException.
            throw new IllegalArgumentException("当前 PostCheckType 未绑定实现");
        }

        // The type is passed on so that the check can copy it into the Result it returns. Any
        // exception the check throws, for example from a network call, reaches the caller
        // unchanged.
        return checkInterface.check(type, post);
    }


    /**
     * 集成此 OnDialogLister 接口,需要实现对应的通知和回调方法
     */
    public interface OnDialogListener {
        void show();

        void dismiss();

        void positiveClick();

        void negativeClick();
    }

    /**
     * 校验结果
     *
     */
    public static final class Result<P, R> {

        /**
         * The type the check was run for, as copied from the call.
         */
        public PostCheckType type;
        /**
         * The same input object the caller passed in, stored by reference.
         */
        public P post;
        /**
         * Optional payload; null when the check answered through the no-argument alert() or
         * pass().
         */
        public R result;
        /**
         * For Results built by CheckBase, true means the check alerted and false means it passed,
         * so this flag is the reverse of what its name suggests.
         */
        public boolean success;

        /**
         * Stores the four values as given, without validation or copying.
         */
        public Result(PostCheckType type, P post, R result, boolean success) {
            this.type = type;
            this.post = post;
            this.result = result;
            this.success = success;
        }

    }

}
