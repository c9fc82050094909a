package com.brivitro.pdaunity.component.sp.model;

import com.brivitro.tinyset.annotation.TinySet;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：存储打印单子的打印单位
 */
@TinySet(spName = "transfer_company_config")
public class TransferCompany {
    //打印单位列表
    public List<String> list = new ArrayList<>();
}
