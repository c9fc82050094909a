package com.brivitro.pdaunity.component.db.manager.baseinfo.userinfo;

import java.util.List;

/**
 * Unlike the truck lookups, user lookups apply no deletion-flag filter.
 */
public interface UserInfoTable {
    void detachAll();

    void insertInTx(Iterable<TUserInfo> entitys);

    void insert(TUserInfo entity);

    void update(TUserInfo entity);

    void delete(TUserInfo entity);

    void deleteAll();

    /**
     * Drops rows without a user_code and keeps only the highest _id for each user_code.
     */
    void deleteRepeat();

    /**
     * 根据用户编码获取用户信息
     *
     * @param userCode
     * @return
     */
    TUserInfo findByUserCode(String userCode);

    /**
     * 根据用户名或者用户编码模糊获取用户信息
     *
     * @param currentPage
     * @param pageSize
     * @param param
     * @return
     */
    List<TUserInfo> search(int currentPage, int pageSize, String param);

    /**
     * 分页查询查询
     *
     * @param currentPage
     * @param pageSize
     * @return
     */
    List<TUserInfo> findAll(int currentPage, int pageSize);

    /**
     * 总条数
     *
     * @return
     */
    long count();

    /**
     * 最新的更新时间
     *
     * @return
     */
    long nextTime();
}
