/*
 * Two code lists stored via TinySet; both start as empty lists, not null.
 */
package com.brivitro.pdaunity.component.sp.model;

import com.brivitro.tinyset.annotation.TinySet;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：代理单位编码，登录后从服务器更新
 */
@TinySet
public class HouseToHouseCompany {
    public List<String> center = new ArrayList<>();//中心编码
    public List<String> site = new ArrayList<>();//网点编码
}
