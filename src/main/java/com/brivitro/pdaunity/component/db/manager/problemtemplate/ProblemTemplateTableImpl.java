/*
 * Runs the problem-template queries through greenDAO query builders from BaseManagerImpl. Each
 * where call passes several conditions that are ANDed, so a delete or lookup touches only rows
 * matching every given field. Deletes run in the database without detaching cached entities, and
 * deleteExpiredData uses raw SQL against the table name.
 */
package com.brivitro.pdaunity.component.db.manager.problemtemplate;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TProblemTemplateDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 问题件模版
 */
@Service
public class ProblemTemplateTableImpl extends BaseManagerImpl<TProblemTemplateDao, TProblemTemplate> implements ProblemTemplateTable {

    /**
     * Removes every template of one user with this code and content, whatever its template type;
     * the parameter names differ from the interface but map to code, content and user code in that
     * order.
     */
    @Override
    public void deleteByCodeAndContent(String m_sAcceptCode, String m_sSandCode, String sApUID) {
    		getDao().queryBuilder().where(TProblemTemplateDao.Properties.Code.eq(m_sAcceptCode),
    				TProblemTemplateDao.Properties.Content.eq(m_sSandCode),
    				TProblemTemplateDao.Properties.UserCode.eq(sApUID)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    
    /**
     * Deletes by template type rather than by name, for one user only.
     */
    @Override
    public void deleteByTemplate(String templateName, String sApUID) {
    		getDao().queryBuilder().where(TProblemTemplateDao.Properties.Template.eq(templateName),TProblemTemplateDao.Properties.UserCode.eq(sApUID)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Narrower than deleteByCodeAndContent: the template type must also match, so other types with
     * the same code and content survive.
     */
    @Override
    public void deleteRepeatTemplate(String m_sAcceptCode, String m_sSandCode, String sApUID, String tempContent) {
    		getDao().queryBuilder().where(TProblemTemplateDao.Properties.Code.eq(m_sAcceptCode),
    				TProblemTemplateDao.Properties.Content.eq(m_sSandCode),
    				TProblemTemplateDao.Properties.Template.eq(tempContent),
    				TProblemTemplateDao.Properties.UserCode.eq(sApUID)).buildDelete().executeDeleteWithoutDetachingEntities();
    }


    /**
     * Name alone is matched, across all users; limit(1) keeps at most one row even if names
     * repeat.
     */
    @Override
    public TProblemTemplate findByName(String name) {
        return queryUnique(newQueryBuilder().where(TProblemTemplateDao.Properties.Name.eq(name)).limit(1));
    }

    /**
     * m_sSandCode is compared with UserCode; results come newest saveTime first.
     */
    @Override
    public List<TProblemTemplate> findAllByCode(String m_sAcceptCode, String m_sSandCode) {
        return getDao().queryBuilder().where(TProblemTemplateDao.Properties.Code.eq(m_sAcceptCode), TProblemTemplateDao.Properties.UserCode.eq(m_sSandCode))
                .orderDesc(TProblemTemplateDao.Properties.SaveTime).list();
    }
    
    /**
     * Adds nothing; delegates paging straight to BaseManagerImpl.
     */
    @Override
	public List<TProblemTemplate> findAll(QueryBuilder<TProblemTemplate> queryBuilder, int offset, int limit) {
		return super.findAll(queryBuilder, offset, limit);
	}

	/**
	 * Same filter as deleteByCodeAndContent, but listed oldest saveTime first.
	 */
	@Override
	public List<TProblemTemplate> findAllPartTemplateByCode(String m_sAcceptCode,String m_sRouteSign, String uid) {
		return newQueryBuilder().where(TProblemTemplateDao.Properties.Code.eq(m_sAcceptCode),TProblemTemplateDao.Properties.Content.eq(m_sRouteSign),TProblemTemplateDao.Properties.UserCode.eq(uid))
		.orderAsc(TProblemTemplateDao.Properties.SaveTime).list();
	}

	@Override
	public void deleteExpiredData() {
		// Under SQL NOT IN rules, an empty bi_exception_common removes every template, a NULL
		// content there removes none, and templates with NULL content are kept.
		execSQL("DELETE from pt_problem_template where content  not in(select content from bi_exception_common)");
	}
	
}
