/*
 * Holds an event's input parameter list, which SimpleProductMetadata builds from the event's
 * inputs array, on top of the inherited metadata fields.
 */
package com.brivitro.pda.mqtt.entity.meta;

import java.util.List;

public class EventMetadata extends MetaData {
    private static final long serialVersionUID = 6347765823121940125L;

    private List<PropertyMetadata> inputs;
// 事件的入参定义，类型为数组


    public List<PropertyMetadata> getInputs() {
        return inputs;
    }

    public void setInputs(List<PropertyMetadata> inputs) {
        this.inputs = inputs;
    }

}
