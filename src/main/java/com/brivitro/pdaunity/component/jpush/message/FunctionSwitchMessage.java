/*
 * Plain data holder for a function-switch push payload: a function code, name and on/off value,
 * plus per-dimension downgrade flags.
 */
package com.brivitro.pdaunity.component.jpush.message;

import java.util.List;

public class FunctionSwitchMessage {

    public String functionalCode;
    public String functionalName;
    public int functionalSwitch;
    public List<DowngradeDimension> downgradeDimensions;

    public static class DowngradeDimension {
        public String dimensionValue;
        public int flag;
    }
}
