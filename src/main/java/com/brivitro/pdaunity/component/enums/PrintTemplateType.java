/*
 * Names print templates, each with a product code, a test code and a Chinese description. There is
 * no lookup method, so callers read the code they need through the getters.
 */
package com.brivitro.pdaunity.component.enums;

public enum PrintTemplateType {

    UNKOWN("UNKOWN", "UNKOWN", "未知"),
    RETURN("5db1fa111cd2429a84df1f461ea53da7", "8d8292457d10cd9b514d03a1e8fc5fc6", "退改单"),
    NORMAL("3f3a17067e0d47388e4780efb53b151c", "46e339f0a2ef8904a8b36657ade1ea69", "普通单"),
    LOST("54413b641deb4c96b2d129e6bd367926", "6cc7a3bb6e197d93c2df50c32ec2e18e", "快件招领小票"),
    /**
     * For EMS and YZPY the product and test codes are identical, so either getter gives the same
     * template code.
     */
    EMS("6b4c0a7980f1562e413a5642665c6b7e", "6b4c0a7980f1562e413a5642665c6b7e", "邮政单"),
    YZPY("78c2aeac2a1890fcc7358046c2c94f45", "78c2aeac2a1890fcc7358046c2c94f45", "邮政小包");

    private String productCode;
    private String testCode;
    private String desc;

    PrintTemplateType(String productCode, String testCode, String desc) {
        this.productCode = productCode;
        this.testCode = testCode;
        this.desc = desc;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getTestCode() {
        return testCode;
    }

    public String getDesc() {
        return desc;
    }
}
