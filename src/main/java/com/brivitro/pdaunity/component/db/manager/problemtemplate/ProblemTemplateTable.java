/*
 * Declares the operations on stored problem templates: insert and update, lookups by name or by
 * business code and user, several scoped deletes, and a cleanup that drops templates whose content
 * is absent from bi_exception_common.
 */
package com.brivitro.pdaunity.component.db.manager.problemtemplate;

import java.util.List;

public interface ProblemTemplateTable {

    void deleteRepeatTemplate(String m_sAcceptCode, String m_sSandCode, String sApUID, String tempContent);


    void  insert(TProblemTemplate generalHundredMobile);

    void  update(TProblemTemplate generalHundredMobile);

    void  deleteAll();

    TProblemTemplate findByName(String  name);
    
    /**
     * The implementation compares the second argument with the user code, not with content.
     */
    List<TProblemTemplate>  findAllByCode(String m_sAcceptCode, String m_sSandCode);

    /**
     * 删除过期数据
     */
    void deleteExpiredData();
    void deleteByCodeAndContent(String code, String content, String sApUID);
    
    
    
    List<TProblemTemplate> findAllPartTemplateByCode(String m_sAcceptCode,String m_sRouteSign, String uid);
     
    
    void delete(TProblemTemplate tProblemTemplate);
    
    /**
     *  按模版名删除数据库中对应的模板
     * @param templateName
     */
     void deleteByTemplate(String templateName, String sApUID);
}
