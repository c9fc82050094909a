/*
 * Generic message envelope holding a function name, a callback name, a parameter of type P and a
 * token of type T. The two-argument and no-argument constructors leave param and token null, and
 * the no-argument one also leaves both names null. The nested FunctionName class holds the string
 * values used for the function field.
 */
package com.brivitro.pdaunity.component.web.pojo;

public class MessageContent<P, T> {

    private String function;

    private String callback;

    private P param;

    private T token;

    public MessageContent(String function, String callback, P param, T token) {
        this.function = function;
        this.callback = callback;
        this.param = param;
        this.token = token;
    }

    public MessageContent(String function, String callback) {
        this.function = function;
        this.callback = callback;
    }

    public MessageContent() {
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    /**
     * Returns param typed as Object rather than P, so callers must cast it back to the expected
     * parameter type.
     */
    public Object getParam() {
        return param;
    }

    public void setParam(P param) {
        this.param = param;
    }

    public T getToken() {
        return token;
    }

    public void setToken(T token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Function and callback are wrapped in single quotes, and so are nulls, e.g.
        // function='null'; param and token print unquoted through their own toString.
        return "MessageContent{" +
                "function='" + function + '\'' +
                ", callback='" + callback + '\'' +
                ", param=" + param +
                ", token=" + token +
                '}';
    }

    /**
     * Values are plain strings, and a constant's name can differ from its value:
     * SET_CONNECT_STATUS holds setPrinterStatus, so search by value when tracing a message.
     */
    public static class FunctionName {
        public static final String PRINT = "print";
        public static final String GET_CODE = "getCode";
        public static final String CLOSE_H5 = "closeH5";
        public static final String GET_STATUS_BAR_HEIGHT = "getStatusBarHeight";

        public static final String GET_DEVICE_INFO = "getDeviceInfo";
        /**
         * 获取用户token
         */
        public static final String GET_SSO_TOKEN = "getSsoToken";

        /**
         * 设置用户token
         */
        public static final String SET_SSO_TOKEN = "setSsoToken";

        /**
         * 设置打印机连接
         */
        public static final String SET_CONNECT_STATUS = "setPrinterStatus";

        /**
         * 获取平台当前语言
         */
        public static final String GET_LANGUAGE_TYPE = "getLanguageType";

        /**
         * 连接打印机
         */
        public static final String CONNECT_PRINTER = "connectPrinter";

        /**
         * 设置打印结果
         */
        public static final String SET_PRINT_RESULT = "setPrintResult";
        /**
         * 设置照片
         */
        public static final String SET_PICTURE = "setPicture";
        /**
         * 获取照片
         */
        public static final String GET_PICTURE = "getPicture";

        /**
         * 打开快件列表
         */
        public static final String GO_EXPRESS_LIST = "goExpressList";
    }
}
