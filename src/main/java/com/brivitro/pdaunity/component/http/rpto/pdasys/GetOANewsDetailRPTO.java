/*
 * One news item in full, with id, title, category code, contents, creator, department, source
 * center, audit date and parent id, all as strings.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class GetOANewsDetailRPTO {

    public String id;
    public String title;
    public String categoryCode;
    public String contents;
    public String createby;
    public String createDepartment;
    public String soureCenter;
    public String auditDate;
    public String parentId;
}
