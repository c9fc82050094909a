/*
 * Contract for test rows: a paged listing by offset and limit, and saving a single row.
 */
package com.brivitro.pdaunity.component.db.manager.user;

import java.util.List;

public interface TestManager {

    List<TTest> findAll(int offset, int limit);

    void save(TTest test);
}
