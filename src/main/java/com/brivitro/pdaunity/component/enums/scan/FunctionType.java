/*
 * Groups integer function IDs into three nested holder classes by where they are used: Center IDs
 * in the 50000 range, Site IDs in the 70000 range and shared Pub IDs in the 30000 range. The same
 * constant name can appear in two groups with different values, so references must be qualified,
 * e.g. Center.SEND_EXPRESS_SCAN is 50002 but Site.SEND_EXPRESS_SCAN is 70002. Every field is a
 * compile-time constant that Java inlines into the calling code, so changing a value means
 * recompiling each class that uses it.
 */
package com.brivitro.pdaunity.component.enums.scan;

/**
 * <p><b>Package:</b> com.brivitro.pdaunity.component.enums.scan </p>
 * <p><b>Description:</b> 功能ID </p>
 *
 */
public class FunctionType {

    /**
     * 分拨，中心等
     */
    public static final class Center {
        /**
         * Center IDs rise from 50001 in declaration order, with 50011 and 50019 not used here;
         * search the whole list before picking a new ID.
         */
        public static final int CREATE_PACKAGE_SCAN = 50001; //创建包裹扫描
        public static final int SEND_EXPRESS_SCAN = 50002; //发件扫描
        public static final int ARRIVE_EXPRESS_SCAN = 50003; //到件扫描
        public static final int AUTO_SORT_EXPRESS_SCAN = 50004; //自动分拣扫描
        public static final int AIR_ARRIVE_EXPRESS = 50005; //空运到件
        public static final int AIR_SENDING_EXPRESS = 50006; //空运发件
        public static final int ARRIVE_EXPRESS_WEIGH_SCAN = 50007; //网点到件称重
        public static final int HOLDUP_WAREHOUSE_EXPRESS_SCAN = 50008; //中心压仓件扫描
        public static final int DETAIN_REGISTER_SCAN = 50009; //中心留仓登记
        public static final int SEND_EXPRESS_WEIGH_SCAN = 50010; //发件称重扫描
        public static final int ALLOCATION_DISPATCH = 50012; //调拨发件扫描
        public static final int RECYCLE_BAG_REPAIR_SACN = 50013; //中心回收箱报修登记
        public static final int CAR_ARRIVE_DELIVERY_SACN = 50014; //车辆到达交接扫描
        public static final int SMART_ARRIVE_EXPRESS_SCAN = 50015; //智能到件扫描
        public static final int CENTER_ARRIVE_SEND_SCAN = 50016; //中心到件发件扫描
        public static final int RETURN_REPAIR = 50017; //返厂维修接收
        public static final int LOAD_CAR_SCAN = 50018; //装车扫描
        public static final int INVENTORY_SCAN = 50020; //盘点扫描
        public static final int WEIGH_BRIDGE_SCAN = 50021; //地磅称重
        /**
         * CENTER_BRANCH_SEND_CAR (50022), SEND_CAR_NEW (50026) and Pub.SEND_CAR_SCAN (30009) are
         * distinct IDs, so code that switches on one does not match the others.
         */
        public static final int CENTER_BRANCH_SEND_CAR = 50022; //中心分拨发车扫描
        /**
         * Shares its name with Site.UNLOAD_CAR_SACN (70027); only the enclosing class tells the
         * two apart.
         */
        public static final int UNLOAD_CAR_SACN = 50023; //卸车扫描
        public static final int STOCK_CHECK_SCAN = 50024; //库存校验
        public static final int MISDEED_REGISTER = 50025; //误件登记
        public static final int SEND_CAR_NEW = 50026; //发车扫描
        public static final int ILLEGAL_UPLOAD_REPORT =50027;  //违规上传登记
    }

    /**
     * 网点
     */
    public static final class Site {
        /**
         * Site IDs follow numeric order only up to 70019; after that, 70028 and 70023 come before
         * 70021, 70024 is declared last and 70020 is not used, so check every entry before
         * choosing a number.
         */
        public static final int CREATE_PACKAGE_SCAN = 70001; //创建包裹扫描
        public static final int SEND_EXPRESS_SCAN = 70002;   //发件扫描
        public static final int ARRIVE_EXPRESS_SCAN = 70003; //到件扫描
        public static final int DISPATCH_EXPRESS_SCAN = 70004; //派件扫描
        public static final int ARRIVE_DISPATCH_EXPRESS_SCAN = 70005; //到派件扫描
        public static final int AUTO_SORT_EXPRESS_SCAN = 70006; //自动分拣扫描
        public static final int SITE_ACCEPT_EXPRESS = 70007; //网点揽收
        public static final int CONTRACT_ACCEPT_EXPRESS = 70008; //协议客户揽收
        public static final int ACCEPT_SEND_SCAN = 70009;  //揽收发件扫描
        public static final int ACCEPT_EXPRESS_WEIGH_SCAN = 70010; //揽收称重
        public static final int AIR_ARRIVE_EXPRESS = 70011; //网点空运到件
        public static final int AIR_SENDING_EXPRESS = 70012; //网点空运发件
        public static final int ARRIVE_EXPRESS_WEIGH_SCAN = 70013; //网点到件称重
        public static final int SEND_EXPRESS_WEIGH_SCAN = 70014; //网点发件称重扫描
        public static final int REPAIR_RECEIVE = 70015; //维修接收
        public static final int LEAVE_FACTORY = 70016; //回收箱出厂出库
        public static final int RECYCLE_BAG_EMPTY_SEND = 70017; //大网循环袋发件
        public static final int RECYCLE_BAG_REPAIR_SACN = 70018; //网点报修登记
        public static final int SITE_AKEY_ACCEPT_EXPRESS = 70019; //一键揽收
        public static final int RECYCLE_BOX_ACCEPT = 70028; //回收箱揽收
        public static final int REAL_NAME_RECEIVE = 70023; //实名收件
        public static final int ARRIVE_SEND_SCAN = 70021; //到件发件(直营站)
        public static final int SEND_MESSAGE = 70022; //快递类型选择页面--同城件
        public static final int RECYCLE_BAG_SCRAP_SACN = 70025; //报废登记
        public static final int SITE_BRANCH_SEND_CAR = 70026; //网点分拨发车扫描
        public static final int UNLOAD_CAR_SACN = 70027; //卸车扫描
        /**
         * Carries the same label as ACCEPT_EXPRESS_WEIGH_SCAN but has its own ID, so handlers
         * keyed on 70010 do not cover 70029.
         */
        public static final int HUAQIANG_ACCEPT_EXPRESS_WEIGH_SCAN = 70029; //揽收称重
        public static final int BACK_SCAN_DISPATCH_EXPRESS_SCAN = 70030; //退件扫派
        public static final int ACCEPT_WEIGH_SAME_CITY_SCAN = 70024; //揽收称重同城扫描
    }

    /**
     * 公共菜单
     */
    public static final class Pub {
        /**
         * Pub IDs are meant for menus shared by center and site; 30007 and 30011 are not used in
         * this group.
         */
        public static final int RETURN_MODIFY_SCAN = 30001; //回单修改扫描
        public static final int TURN_ORDER_SCAN = 30002; //转单扫描
        public static final int PINRT_REJECT_SCAN = 30003; //拒收标签打印
        public static final int ARRIVE_SITE_SCAN = 30004; //到站扫描
        public static final int EXPRESS_RECEIPT_SCAN = 30005; //快件签收扫描
        public static final int QUESTION_EXPRESS_SCAN = 30006; //问题件扫描
        public static final int BAG_RECEIVE_SACN = 30008; //回收箱接收扫描
        public static final int SEND_CAR_SCAN = 30009;   //发车扫描
        public static final int RECYCLE_BAG_SCRAP_SACN = 30010; //回收箱报废扫描
        public static final int STAR_ARRIVE_SACN = 30012; //星链到件扫描
        public static final int TURN_POSTAL_SCAN = 30013;  //转邮政
        public static final int PINRT_DAMAGE_SCAN = 30013;  // 破损件打印
        public static final int PINRT_LIMIT_SCAN = 30014;  // 限航件打印
        public static final int PINRT_TRANSFER_SCAN = 30015;  // 中转件打印
        public static final int DESENSITY_REPLENISH_SCAN = 30016; //获取脱密面单
    }
}
