/*
 * Tests an added-service type code against fixed sets of NewAddedServiceType constants, one set
 * per method. Each method compares the int with each constant's getType() in order and returns
 * true on the first equal value, or false if none match. DispatchReminder calls
 * isTargetTypeForDispatch as its fallback when no configured type map is usable.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl.dispatch;

import com.brivitro.db.addedservice.addedservice.NewAddedServiceType;

public class AddServiceUtils {
    /**
     * Fifteen types; every member of the other two sets is here except one constant found only in
     * isTargetTypeForCreatePackage.
     */
    public static boolean isTargetTypeForDispatch(int type) {
        return type == NewAddedServiceType.ARRIVE_PAYMENT.getType()
                || type == NewAddedServiceType.STANDARD_DELIVERY.getType()
                || type == NewAddedServiceType.COLLECT_RECEIVE.getType()
                || type == NewAddedServiceType.INTERCEPT_EXPRESS.getType()
                || type == NewAddedServiceType.PRIORITY_DISPATCH.getType()
                || type == NewAddedServiceType.VIP_EXPRESS.getType()
                || type == NewAddedServiceType.ADDRESS_CHANGE.getType()
                || type == NewAddedServiceType.SIGN_RETURN.getType()
                || type == NewAddedServiceType.SAME_DAY.getType()
                || type == NewAddedServiceType.INSURED_PRICE.getType()
                || type == NewAddedServiceType.TOGETHER_DISPATCH_EXPRESS.getType()
                || type == NewAddedServiceType.DELIVERY_TO_STORE.getType()
                || type == NewAddedServiceType.EXPRESS_DELIVERY.getType()
                || type == NewAddedServiceType.TIME_EXPRESS.getType()
                || type == NewAddedServiceType.SIGN_CONFIRM.getType();
    }

    /**
     * Same five types as isTargetTypeForCreatePackage, but with VIP_EXPRESS in place of that
     * method's one extra constant.
     */
    public static boolean isTargetType(int type) {
        return type == NewAddedServiceType.STANDARD_DELIVERY.getType()
                || type == NewAddedServiceType.INTERCEPT_EXPRESS.getType()
                || type == NewAddedServiceType.EXPRESS_DELIVERY.getType()
                || type == NewAddedServiceType.INSURED_PRICE.getType()
                || type == NewAddedServiceType.VIP_EXPRESS.getType();
    }

    public static boolean isTargetTypeForCreatePackage(int type) {
        return type == NewAddedServiceType.STANDARD_DELIVERY.getType()
                || type == NewAddedServiceType.BYTE_DANCE_PACKAGE.getType()
                || type == NewAddedServiceType.INTERCEPT_EXPRESS.getType()
                || type == NewAddedServiceType.INSURED_PRICE.getType()
                || type == NewAddedServiceType.EXPRESS_DELIVERY.getType();
    }
}
