/*
 * Weighbridge direction or tare case as an integer code plus a label, looked up by typeOf.
 */
package com.brivitro.pdaunity.component.enums.scan;

public enum WeighBridgeType {
    INBOUND(1,"进港"),
    /**
     * OUTBOUND is declared second but carries code 0, so ordinal() and getType() differ; persist
     * getType().
     */
    OUTBOUND(0,"出港"),
    PASSING_CAR(2,"过路车回皮"),
    EMPTY_CAR_BACK(3,"空车回皮");

    private int type;
    private String name;

    WeighBridgeType(int type, String name){
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public static WeighBridgeType typeOf(int type){
        for(WeighBridgeType mWeighBridgeType : WeighBridgeType.values()){
            if(mWeighBridgeType.type == type){
                return mWeighBridgeType;
            }
        }
       // Any code outside 0 to 3 gives null.
       return null;
    }
}
