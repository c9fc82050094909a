/*
 * Registered through the Service annotation. Every method comes from BaseManagerImpl, typed here
 * to TTestDao and TTest, and this class adds no code of its own.
 */
package com.brivitro.pdaunity.component.db.manager.user;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TTestDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

@Service
public class TestManagerImpl extends BaseManagerImpl<TTestDao, TTest> implements TestManager {

}
