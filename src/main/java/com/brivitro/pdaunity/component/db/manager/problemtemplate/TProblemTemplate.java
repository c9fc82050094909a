/*
 * Carries one row of pt_problem_template, a per-user problem template with its business code,
 * content and template type. ProblemTemplateTableImpl filters and deletes on code, content,
 * template, name and userCode, orders its lists by saveTime, and its raw cleanup compares content
 * with bi_exception_common.
 */
package com.brivitro.pdaunity.component.db.manager.problemtemplate;

/**
 *
 * pt_problem_template
 */
public class TProblemTemplate {

    /**
     * Local row key, separate from the string id field below.
     */
    private Long _id;

    /**
     * String identifier, distinct from the _id row key; none of the shown queries use it.
     */
    private String id;
    
    /**
     * 业务编码
     */
    private String code;
    
    /**
     * 模板名称
     */
    private String name;

    /**
     *  数据类型
     */
    private int dataType;

    /**
     *
     * 模板内容
     */
    private String content;

    /**
     *
     * 是否需要拍照
     */
    private int needImage;

    /**
     *
     * 是否需要修改
     */
    private int hasEdit;
    
    /**
     *
     * 模板故障类型
     */
    private String template;
    
    /**
     *
     * 保存数据时间
     */
    private Long saveTime;
    
    /**
     * 用户创建绑定 
     */
    private String userCode;


    /**
     * Fills all eleven columns in declaration order, including both _id and id.
     */
    public TProblemTemplate(Long _id, String id, String code, String name,
            int dataType, String content, int needImage, int hasEdit,
            String template, Long saveTime, String userCode) {
        this._id = _id;
        this.id = id;
        this.code = code;
        this.name = name;
        this.dataType = dataType;
        this.content = content;
        this.needImage = needImage;
        this.hasEdit = hasEdit;
        this.template = template;
        this.saveTime = saveTime;
        this.userCode = userCode;
    }

    public TProblemTemplate() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getNeedImage() {
		return needImage;
	}

	public void setNeedImage(int needImage) {
		this.needImage = needImage;
	}

	public int getHasEdit() {
		return hasEdit;
	}

	public void setHasEdit(int hasEdit) {
		this.hasEdit = hasEdit;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	/**
	 * saveTime is the sort key for findAllByCode (descending) and findAllPartTemplateByCode
	 * (ascending).
	 */
	public Long getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(Long saveTime) {
		this.saveTime = saveTime;
	}

	/**
	 * Each shown delete query except deleteExpiredData matches userCode, as do both list queries;
	 * findByName does not.
	 */
	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
    
}
