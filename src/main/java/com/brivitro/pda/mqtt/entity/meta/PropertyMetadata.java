/*
 * Describes one parameter or property: a sample value whose Java type marks the declared value
 * type, plus read-only, report and required flags and a regular expression.
 * SimpleProductMetadata.getProperty fills it from JSON and copies each optional flag only when its
 * key is present.
 */
package com.brivitro.pda.mqtt.entity.meta;

/**
 * 服务参数，属性模型
 */
public class PropertyMetadata extends MetaData {
    private static final long serialVersionUID = 6347765823121940189L;

    /**
     * valueType:数值类型 支持 double int String boolean
     */
    private Object valueType;

    /**
     * Holds a zero-like value (0.0, 0, empty string or false) rather than a type name, and is null
     * when the JSON type is none of double, int, string or bool.
     */
    public Object getValueType() {
        return valueType;
    }

    public void setValueType(Object valueType) {
        this.valueType = valueType;
    }

    /**
     * 是否为只读属性
     */
    private int readOnly = 1;


    /**
     * getProperty never sets this, so it stays 0 for entries built from JSON.
     */
    private int report;


    private String regularExpression;


    /**
     * Stays 0 unless the JSON entry has a required key.
     */
    private int required;

    /**
     * Returns 1 unless the JSON entry carried a readOnly key.
     */
    public int getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(int readOnly) {
        this.readOnly = readOnly;
    }

    public int getReport() {
        return report;
    }

    public void setReport(int report) {
        this.report = report;
    }

    public String getRegularExpression() {
        return regularExpression;
    }

    public void setRegularExpression(String regularExpression) {
        this.regularExpression = regularExpression;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

}
