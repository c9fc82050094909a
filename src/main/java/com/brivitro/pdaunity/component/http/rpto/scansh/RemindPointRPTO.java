package com.brivitro.pdaunity.component.http.rpto.scansh;

import java.util.List;

public class RemindPointRPTO {
    /**
     * servicePointCode : S20001125
     * templateCode : S20001125-1-10
     * flow : null
     * priority : 10
     */

    public String servicePointCode;
    public String templateCode;
    public String flow;
    public int priority;
    public RemindPoint remindPoint;

    public static class RemindPoint {
        /**
         * label : 物流动态
         * priority : 10
         * toastTip : {"context":"处理快递"}
         * tips : [19]
         * voiceTips : 教程提醒
         * voiceDocuments : string
         */

        public String label;
        /**
         * This priority is a String, while the outer RemindPointRPTO.priority is an int; convert
         * before comparing the two.
         */
        public String priority;
        public ToastTip toastTip;
        public String voiceTips;
        public String voiceDocuments;
        /**
         * popupTip is not in the sample above and stays null unless set.
         */
        public PopupTip popupTip;
        public List<Integer> tips;

        public static class ToastTip {
            /**
             * context : 处理快递
             */

            public String context;
        }

        public static class PopupTip {
            /**
             * title : 正确的司机扫描方式
             * context : 播放视频 or 页面
             */

            public String title;
            public String context;
            /**
             * buttons may be null; each Button pairs a name with an action string such as NOTHING.
             */
            public List<Button> buttons;
        }

        public static class Button {
            /**
             * name : 取消
             * action : NOTHING
             */

            public String name;
            public String action;
        }
    }
}
