package com.brivitro.pdaunity.component.support.function.router;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIcon;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIconFactory;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the flat, ordered list shown on each function tab: Group headers mixed with Function
 * entries, in the order they are added here.
 */
public class FunctionList {

    /**
     * fragmentId 1, 2 and 3 each produce their own list; any other value returns an empty list,
     * never null. Each Group is added just before the entries that follow it, so moving an add
     * call moves the entry on screen.
     */
    public static List<Item> getList(int fragmentId) {

        List<Item> itemList = new ArrayList<>();

        if (fragmentId == 1) {
            itemList.add(new FunctionList.Group("收件"));
            // Entry 70029 is listed only when the stored Token company code equals this literal.
            // Calling equals on the literal means a null code just skips the entry.
            if ("75566".equals(TinySet.get(Token.class).u_company_code))
                itemList.add(createFunctionItem(70029));
            itemList.add(createFunctionItem(70007));
            itemList.add(createFunctionItem(70008));
            itemList.add(createFunctionItem(70023));
            itemList.add(createFunctionItem(70010));
            itemList.add(createFunctionItem(70019));
            itemList.add(createFunctionItem(70009));
            // Switch checks run on every call, so the list matches the switch state at the moment
            // it is built. Rebuild it after a switch changes.
            if(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SAME_CITY_CHECK))
                itemList.add(createFunctionItem(70024));
            itemList.add(createFunctionItem(70028));

            itemList.add(new FunctionList.Group("发件"));
            itemList.add(createFunctionItem(70002));
            itemList.add(createFunctionItem(70001));
            itemList.add(createFunctionItem(70014));
            itemList.add(createFunctionItem(70006));

            itemList.add(new FunctionList.Group("到件"));
            itemList.add(createFunctionItem(70021));
            itemList.add(createFunctionItem(70013));
            itemList.add(createFunctionItem(70003));

            itemList.add(new FunctionList.Group("派件"));
            itemList.add(createFunctionItem(70005));
            if(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.BACK_DISPATCH))
                itemList.add(createFunctionItem(70030));
            itemList.add(createFunctionItem(70004));

            itemList.add(new FunctionList.Group("异常件"));
            itemList.add(createFunctionItem(30006));
            itemList.add(createFunctionItem(30001));
            itemList.add(createFunctionItem(30002));
            itemList.add(createFunctionItem(30005));

            itemList.add(new FunctionList.Group("面单打印"));
            itemList.add(createFunctionItem(30003));
            itemList.add(createFunctionItem(30014));
            itemList.add(createFunctionItem(30013));
            if(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.PRINT_TRANSFER))
                itemList.add(createFunctionItem(30015));
            if(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.DEFENSIBLY_REPLENISH))
                itemList.add(createFunctionItem(30016));

            itemList.add(new FunctionList.Group("航空"));
            itemList.add(createFunctionItem(70011));
            itemList.add(createFunctionItem(70012));

            itemList.add(new FunctionList.Group("车辆"));
            itemList.add(createFunctionItem(70026));
            itemList.add(createFunctionItem(30009));
            itemList.add(createFunctionItem(30004));
            itemList.add(createFunctionItem(70027));

            itemList.add(new FunctionList.Group("环保袋"));
            itemList.add(createFunctionItem(30008));
            itemList.add(createFunctionItem(70017));
            itemList.add(createFunctionItem(70018));
            itemList.add(createFunctionItem(30010));
        } else if (fragmentId == 2) {
            itemList.add(new FunctionList.Group("发件"));
            itemList.add(createFunctionItem(50002));
            itemList.add(createFunctionItem(50001));
            itemList.add(createFunctionItem(50010));
            itemList.add(createFunctionItem(50004));

            itemList.add(new FunctionList.Group("到件"));
            itemList.add(createFunctionItem(50016));
            itemList.add(createFunctionItem(50007));
            itemList.add(createFunctionItem(50003));
            itemList.add(createFunctionItem(50015));

            itemList.add(new FunctionList.Group("异常件"));
            itemList.add(createFunctionItem(30006));
            itemList.add(createFunctionItem(30001));
            itemList.add(createFunctionItem(30002));
            itemList.add(createFunctionItem(30005));
            itemList.add(createFunctionItem(50008));
            itemList.add(createFunctionItem(50009));
            itemList.add(createFunctionItem(50025));

            itemList.add(new FunctionList.Group("面单打印"));
            itemList.add(createFunctionItem(30003));
            itemList.add(createFunctionItem(30014));
            itemList.add(createFunctionItem(30013));
            if(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.PRINT_TRANSFER))
                itemList.add(createFunctionItem(30015));
            if(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.DEFENSIBLY_REPLENISH))
                itemList.add(createFunctionItem(30016));

            itemList.add(new FunctionList.Group("航空"));
            itemList.add(createFunctionItem(50006));
            itemList.add(createFunctionItem(50005));
            itemList.add(createFunctionItem(30012));

            itemList.add(new FunctionList.Group("车辆"));
            itemList.add(createFunctionItem(50022));

            // Unlike tab 1, where 30009 is always listed, here it depends on SEND_CAR_CHECK.
            if(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SEND_CAR_CHECK))
                itemList.add(createFunctionItem(30009));
            itemList.add(createFunctionItem(30004));
            itemList.add(createFunctionItem(50023));
            // SEND_CAR_NEW wins: when it is on, 50018 is never added, even if LOAD_CAR_CHECK is
            // also on.
            if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SEND_CAR_NEW))
                itemList.add(createFunctionItem(50026));
            else if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LOAD_CAR_CHECK))
                itemList.add(createFunctionItem(50018));

            itemList.add(createFunctionItem(50014));
            itemList.add(createFunctionItem(50021));
            if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SHOW_ILLEGAL_REPORT))
                itemList.add(createFunctionItem(50027));

            itemList.add(new FunctionList.Group("环保袋"));
            itemList.add(createFunctionItem(30008));
            itemList.add(createFunctionItem(50012));
            itemList.add(createFunctionItem(50013));
            itemList.add(createFunctionItem(30010));
            itemList.add(createFunctionItem(50017));
            itemList.add(createFunctionItem(50020));
            itemList.add(createFunctionItem(50024));
        } else if (fragmentId == 3) {
            // This tab has no Group headers, only entries.
            itemList.add(createFunctionItem(70016));
            itemList.add(createFunctionItem(70015));
            itemList.add(createFunctionItem(70025));
        }
        return itemList;
    }

    /**
     * Wraps whatever FunctionIconFactory returns for the id. No null check is made here, so data
     * holds the factory result as is.
     */
    private static Function createFunctionItem(int functionId) {
        FunctionIcon tools = FunctionIconFactory.getIcon(functionId);
        FunctionList.Function item = new FunctionList.Function();
        item.data = tools;
        return item;
    }

    /**
     * Header row. The empty default is always replaced by the constructor argument.
     */
    public static class Group extends Item {
        public String name = "";

        public Group(String name) {
            this.name = name;
        }
    }

    /**
     * Common base so headers and entries can share one list. Callers tell them apart by type.
     */
    public static abstract class Item {

    }

    public static class Function extends Item {

        public FunctionIcon data;
    }
}
