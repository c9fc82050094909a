/*
 * Builds the ordered list a function menu is drawn from, chosen by an integer fragment id. getList
 * adds a Group header and then the Function entries under it, so list order is display order.
 * createFunctionItem wraps the icon that FunctionIconFactory gives for each function id. Some
 * entries appear only when a FunctionCheckSwitchManager switch or the stored Token's company code
 * allows it. These checks are read again on every call, so each list reflects the switches at the
 * moment it is built, and the empty Item base lets one list hold both kinds of entry.
 */
package com.brivitro.pdaunity.component.support.function.router;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIcon;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIconFactory;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

public class FunctionList {

    /**
     * Returns a new list on each call. Id 1 uses FunctionType.Site ids and id 2 uses
     * FunctionType.Center ids, both grouped and both mixed with shared FunctionType.Pub ids. Id 3
     * gives three ungrouped Site entries, and any other id gives an empty list rather than null.
     */
    public static List<Item> getList(int fragmentId) {

        List<Item> itemList = new ArrayList<>();

        // Each Group must be added before the entries meant to sit under it, because only their
        // position in the list ties an entry to its header.
        if (fragmentId == 1) {
            itemList.add(new FunctionList.Group("收件"));
            // equals is called on the literal, so a null u_company_code leaves the entry out
            // instead of throwing.
            if ("75566".equals(TinySet.get(Token.class).u_company_code))
                itemList.add(createFunctionItem(FunctionType.Site.HUAQIANG_ACCEPT_EXPRESS_WEIGH_SCAN));
            itemList.add(createFunctionItem(FunctionType.Site.SITE_ACCEPT_EXPRESS));
            itemList.add(createFunctionItem(FunctionType.Site.CONTRACT_ACCEPT_EXPRESS));
            itemList.add(createFunctionItem(FunctionType.Site.REAL_NAME_RECEIVE));
            itemList.add(createFunctionItem(FunctionType.Site.ACCEPT_EXPRESS_WEIGH_SCAN));
            itemList.add(createFunctionItem(FunctionType.Site.SITE_AKEY_ACCEPT_EXPRESS));
            itemList.add(createFunctionItem(FunctionType.Site.ACCEPT_SEND_SCAN));
            // When the switch is off, the optional entry is skipped and the following entries move
            // up, while the group header is still added.
            if(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SAME_CITY_CHECK))
                itemList.add(createFunctionItem(FunctionType.Site.ACCEPT_WEIGH_SAME_CITY_SCAN));
            itemList.add(createFunctionItem(FunctionType.Site.RECYCLE_BOX_ACCEPT));

            itemList.add(new FunctionList.Group("发件"));
            itemList.add(createFunctionItem(FunctionType.Site.SEND_EXPRESS_SCAN));
            itemList.add(createFunctionItem(FunctionType.Site.CREATE_PACKAGE_SCAN));
            itemList.add(createFunctionItem(FunctionType.Site.SEND_EXPRESS_WEIGH_SCAN));
            itemList.add(createFunctionItem(FunctionType.Site.AUTO_SORT_EXPRESS_SCAN));

            itemList.add(new FunctionList.Group("到件"));
            itemList.add(createFunctionItem(FunctionType.Site.ARRIVE_SEND_SCAN));
            itemList.add(createFunctionItem(FunctionType.Site.ARRIVE_EXPRESS_WEIGH_SCAN));
            itemList.add(createFunctionItem(FunctionType.Site.ARRIVE_EXPRESS_SCAN));

            itemList.add(new FunctionList.Group("派件"));
            itemList.add(createFunctionItem(FunctionType.Site.ARRIVE_DISPATCH_EXPRESS_SCAN));
            if(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.BACK_DISPATCH))
                itemList.add(createFunctionItem(FunctionType.Site.BACK_SCAN_DISPATCH_EXPRESS_SCAN));
            itemList.add(createFunctionItem(FunctionType.Site.DISPATCH_EXPRESS_SCAN));

            itemList.add(new FunctionList.Group("异常件"));
            // These Pub ids also appear in the fragmentId 2 list, but each createFunctionItem call
            // builds a separate Function object.
            itemList.add(createFunctionItem(FunctionType.Pub.QUESTION_EXPRESS_SCAN));
            itemList.add(createFunctionItem(FunctionType.Pub.RETURN_MODIFY_SCAN));
            itemList.add(createFunctionItem(FunctionType.Pub.TURN_ORDER_SCAN));
            itemList.add(createFunctionItem(FunctionType.Pub.EXPRESS_RECEIPT_SCAN));

            itemList.add(new FunctionList.Group("面单打印"));
            itemList.add(createFunctionItem(FunctionType.Pub.PINRT_REJECT_SCAN));
            itemList.add(createFunctionItem(FunctionType.Pub.PINRT_LIMIT_SCAN));
            itemList.add(createFunctionItem(30013));
            // The two print switches are checked independently, so neither, either or both entries
            // follow the fixed print entries.
            if(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.PRINT_TRANSFER))
                itemList.add(createFunctionItem(FunctionType.Pub.PINRT_TRANSFER_SCAN));
            if(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.DEFENSIBLY_REPLENISH))
                itemList.add(createFunctionItem(FunctionType.Pub.DESENSITY_REPLENISH_SCAN));

            itemList.add(new FunctionList.Group("航空"));
            itemList.add(createFunctionItem(FunctionType.Site.AIR_ARRIVE_EXPRESS));
            itemList.add(createFunctionItem(FunctionType.Site.AIR_SENDING_EXPRESS));

            itemList.add(new FunctionList.Group("车辆"));
            itemList.add(createFunctionItem(FunctionType.Site.SITE_BRANCH_SEND_CAR));
            itemList.add(createFunctionItem(FunctionType.Pub.SEND_CAR_SCAN));
            itemList.add(createFunctionItem(FunctionType.Pub.ARRIVE_SITE_SCAN));
            itemList.add(createFunctionItem(FunctionType.Site.UNLOAD_CAR_SACN));

            itemList.add(new FunctionList.Group("环保袋"));
            itemList.add(createFunctionItem(FunctionType.Pub.BAG_RECEIVE_SACN));
            itemList.add(createFunctionItem(FunctionType.Site.RECYCLE_BAG_EMPTY_SEND));
            itemList.add(createFunctionItem(FunctionType.Site.RECYCLE_BAG_REPAIR_SACN));
            itemList.add(createFunctionItem(FunctionType.Pub.RECYCLE_BAG_SCRAP_SACN));
        } else if (fragmentId == 2) {
            itemList.add(new FunctionList.Group("发件"));
            itemList.add(createFunctionItem(FunctionType.Center.SEND_EXPRESS_SCAN));
            itemList.add(createFunctionItem(FunctionType.Center.CREATE_PACKAGE_SCAN));
            itemList.add(createFunctionItem(FunctionType.Center.SEND_EXPRESS_WEIGH_SCAN));
            itemList.add(createFunctionItem(FunctionType.Center.AUTO_SORT_EXPRESS_SCAN));

            itemList.add(new FunctionList.Group("到件"));
            itemList.add(createFunctionItem(FunctionType.Center.CENTER_ARRIVE_SEND_SCAN));
            itemList.add(createFunctionItem(FunctionType.Center.ARRIVE_EXPRESS_WEIGH_SCAN));
            itemList.add(createFunctionItem(FunctionType.Center.ARRIVE_EXPRESS_SCAN));
            itemList.add(createFunctionItem(FunctionType.Center.SMART_ARRIVE_EXPRESS_SCAN));

            itemList.add(new FunctionList.Group("异常件"));
            itemList.add(createFunctionItem(FunctionType.Pub.QUESTION_EXPRESS_SCAN));
            itemList.add(createFunctionItem(FunctionType.Pub.RETURN_MODIFY_SCAN));
            itemList.add(createFunctionItem(FunctionType.Pub.TURN_ORDER_SCAN));
            itemList.add(createFunctionItem(FunctionType.Pub.EXPRESS_RECEIPT_SCAN));
            itemList.add(createFunctionItem(FunctionType.Center.HOLDUP_WAREHOUSE_EXPRESS_SCAN));
            itemList.add(createFunctionItem(FunctionType.Center.DETAIN_REGISTER_SCAN));
            itemList.add(createFunctionItem(FunctionType.Center.MISDEED_REGISTER));

            itemList.add(new FunctionList.Group("面单打印"));
            itemList.add(createFunctionItem(FunctionType.Pub.PINRT_REJECT_SCAN));
            itemList.add(createFunctionItem(FunctionType.Pub.PINRT_LIMIT_SCAN));
            itemList.add(createFunctionItem(30013));
            if(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.PRINT_TRANSFER))
                itemList.add(createFunctionItem(FunctionType.Pub.PINRT_TRANSFER_SCAN));
            if(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.DEFENSIBLY_REPLENISH))
                itemList.add(createFunctionItem(FunctionType.Pub.DESENSITY_REPLENISH_SCAN));

            itemList.add(new FunctionList.Group("航空"));
            itemList.add(createFunctionItem(FunctionType.Center.AIR_SENDING_EXPRESS));
            itemList.add(createFunctionItem(FunctionType.Center.AIR_ARRIVE_EXPRESS));
            itemList.add(createFunctionItem(FunctionType.Pub.STAR_ARRIVE_SACN));

            itemList.add(new FunctionList.Group("车辆"));
            itemList.add(createFunctionItem(FunctionType.Center.CENTER_BRANCH_SEND_CAR));

            // Unlike the fragmentId 1 list, SEND_CAR_SCAN here depends on the SEND_CAR_CHECK
            // switch.
            if(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SEND_CAR_CHECK))
                itemList.add(createFunctionItem(FunctionType.Pub.SEND_CAR_SCAN));
            itemList.add(createFunctionItem(FunctionType.Pub.ARRIVE_SITE_SCAN));
            itemList.add(createFunctionItem(FunctionType.Center.UNLOAD_CAR_SACN));
            // The else-if makes these entries exclusive. With SEND_CAR_NEW on, LOAD_CAR_SCAN is
            // not added even if LOAD_CAR_CHECK is on; with only LOAD_CAR_CHECK on, only
            // LOAD_CAR_SCAN is added; with both off, neither is.
            if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SEND_CAR_NEW))
                itemList.add(createFunctionItem(FunctionType.Center.SEND_CAR_NEW));
            else if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LOAD_CAR_CHECK))
                itemList.add(createFunctionItem(FunctionType.Center.LOAD_CAR_SCAN));

            itemList.add(createFunctionItem(FunctionType.Center.CAR_ARRIVE_DELIVERY_SACN));
            itemList.add(createFunctionItem(FunctionType.Center.WEIGH_BRIDGE_SCAN));
            if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SHOW_ILLEGAL_REPORT))
                itemList.add(createFunctionItem(FunctionType.Center.ILLEGAL_UPLOAD_REPORT));

            itemList.add(new FunctionList.Group("环保袋"));
            itemList.add(createFunctionItem(FunctionType.Pub.BAG_RECEIVE_SACN));
            itemList.add(createFunctionItem(FunctionType.Center.ALLOCATION_DISPATCH));
            itemList.add(createFunctionItem(FunctionType.Center.RECYCLE_BAG_REPAIR_SACN));
            itemList.add(createFunctionItem(FunctionType.Pub.RECYCLE_BAG_SCRAP_SACN));
            itemList.add(createFunctionItem(FunctionType.Center.RETURN_REPAIR));
            itemList.add(createFunctionItem(FunctionType.Center.INVENTORY_SCAN));
            itemList.add(createFunctionItem(FunctionType.Center.STOCK_CHECK_SCAN));
        } else if (fragmentId == 3) {
            itemList.add(createFunctionItem(FunctionType.Site.LEAVE_FACTORY));
            itemList.add(createFunctionItem(FunctionType.Site.REPAIR_RECEIVE));
            itemList.add(createFunctionItem(FunctionType.Site.RECYCLE_BAG_SCRAP_SACN));
        }
        return itemList;
    }

    /**
     * Looks up the icon for the id and wraps it without checking it, so data is whatever
     * FunctionIconFactory.getIcon returns.
     */
    private static Function createFunctionItem(int functionId) {
        FunctionIcon tools = FunctionIconFactory.getIcon(functionId);
        FunctionList.Function item = new FunctionList.Function();
        item.data = tools;
        return item;
    }

    /**
     * Header entry that carries only its display text and no function id.
     */
    public static class Group extends Item {
        public String name = "";

        /**
         * The default "" is replaced by whatever is passed in, including null.
         */
        public Group(String name) {
            this.name = name;
        }
    }

    /**
     * Base type with no members, so code reading the list must check whether each entry is a Group
     * or a Function.
     */
    public static abstract class Item {

    }

    public static class Function extends Item {

        /**
         * Icon built by FunctionIconFactory for this entry's id, and the only data a Function
         * holds.
         */
        public FunctionIcon data;
    }
}
