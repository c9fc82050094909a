/*
 * Keeps a growing list of worker bindings. Each add call appends one WorkInfo, and clearData
 * empties the list.
 */
package com.brivitro.pdaunity.component.sp.model.jobbind;

import com.brivitro.tinyset.annotation.TinySet;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：本地发件补录包裹绑定岗位后存储的岗位信息
 */
@TinySet(spName = "file_package_bind_info")
public class FilePackageBindInfo {

    public List<WorkInfo> list;

    /**
     * Because list has no initializer, the first call creates it. No duplicate check is made. The
     * code argument lands in workerCode, and the workerCode argument lands in employeeNumber.
     */
    public void add(String name, String code, String workerCode, String jiamiNumber) {
        if (list == null) {
            list = new ArrayList<>();
        }
        WorkInfo currBind = new WorkInfo();
        currBind.workerName = name;
        currBind.workerCode = code;
        currBind.employeeNumber = workerCode;
        currBind.jiamiNumber = jiamiNumber;
        list.add(currBind);
    }

    /**
     * A null list stays null. An existing list keeps its object and only loses its entries.
     */
    public void clearData() {
        if (list != null) {
            list.clear();
        }
    }

    public static class WorkInfo {
        public String workerName;
        public String workerCode;
        public String employeeNumber;
        public String jiamiNumber;
    }
}
