/*
 * Row object for the "test" table, holding a nullable id and a name. A null id lets SQLite assign
 * the row id on insert, which TTestDao then writes back.
 */
package com.brivitro.pdaunity.component.db.manager.user;

/**
 * 测试表
 */
public class TTest {

    private Long _id;

    private String name;

    public TTest(Long _id, String name) {
        this._id = _id;
        this.name = name;
    }

    public TTest() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
