/*
 * Plain mutable holder of request data; fields left unset stay null.
 */
package com.brivitro.router;

import java.util.Map;

/**
 * Handler收到的请求：URI的查询参数、调用方传入的Map、完整URI及host
 */
public class RouterRequest {
    public Map<String, String> params;
    public Map<String, Object> extParams;
    public String path;
    public String host;
}
