/*
 * Holds a function's input and output parameter lists, each a list of PropertyMetadata that
 * SimpleProductMetadata builds from the function's inputs and outputs arrays.
 */
package com.brivitro.pda.mqtt.entity.meta;

import java.util.List;

public class FunctionMetadata extends MetaData {
    private static final long serialVersionUID = 6347765823121940135L;

    private List<PropertyMetadata> inputs;
// 服务的入参定义，类型为数组。

    private List<PropertyMetadata> output;
// 服务的出参定义，类型为每个服务返回值对应的属性信息。

    public List<PropertyMetadata> getInputs() {
        return inputs;
    }

    public void setInputs(List<PropertyMetadata> inputs) {
        this.inputs = inputs;
    }


    /**
     * Filled from the JSON key outputs; stays null when that key is absent or null.
     */
    public List<PropertyMetadata> getOutput() {
        return output;
    }

    public void setOutput(List<PropertyMetadata> output) {
        this.output = output;
    }

}
