/*
 * Value-added and label reply that holds an isAddValueBill marker, a content block with buttons, a
 * label and an isStarAirColdChain flag. The constructor presets isAddValueBill to "0", so it reads
 * as "0", not null, when the source leaves it out.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

import java.util.List;

public class IncreaseAndLabelRPTONew {


    /**
     * content : {"buttonInfoList":[{"buttonName":"查看已选","buttonType":"1"},{"buttonName":"确定","buttonType":"2"}],"compulsory":true,"description":"备注信息：727777777777777守卫该区死了逗你写出","extendType":"EC","hasSingle":true,"valueAddedType":"1","ReminderMode":"2"}
     * label :
     */
    public String isAddValueBill;
    public ContentDTO content;
    public String label;
    public boolean isStarAirColdChain;


    public IncreaseAndLabelRPTONew() {
        isAddValueBill = "0";
    }

    public static class ContentDTO {
        /**
         * buttonInfoList : [{"buttonName":"查看已选","buttonType":"1"},{"buttonName":"确定","buttonType":"2"}]
         * compulsory : true
         * description : 备注信息：727777777777777守卫该区死了逗你写出
         * extendType : EC
         * hasSingle : true
         * valueAddedType : 1
         * ReminderMode : 2
         */

        public String ReminderMode;
        /**
         * Buttons keep the order they arrive in, and each pairs a display name with a type code
         * string.
         */
        public List<ButtonDTO> buttonInfoList;
        /**
         * compulsory and hasSingle are strings even though the sample shows JSON booleans, so a
         * value such as true arrives as text.
         */
        public String compulsory;
        public String description;
        public String extendType;
        public String hasSingle;
        public String valueAddedType;

        public static class ButtonDTO {
            /**
             * buttonName : 查看已选
             * buttonType : 1
             */

            public String buttonName;
            public String buttonType;
        }
    }
}
