/*
 * Builds and holds one data-access object for each of 33 entity types over a single greenDAO
 * database handle, and hands them out through getters. The constructor takes a shared map of
 * template configurations. For each one it clones the template, gives the clone an identity scope
 * of the requested type, builds the DAO from the clone and registers that DAO under its entity
 * class in the base session. Every DAO is created once per session and kept in a final field, so
 * repeated getter calls return the same instance. The clones, not the templates, carry the entity
 * caches, which clear() empties all together without touching database rows. Adding an entity type
 * takes six matching edits: a config field, a clone-and-scope step, the DAO construction, its
 * registration, a clear call and a getter.
 */
package com.brivitro.pdaunity.component.db.dao;

import com.brivitro.pdaunity.component.db.manager.akeyaccept.TAkeyAcceptCache;
import com.brivitro.pdaunity.component.db.manager.arrivedelivery.TCarArriveDelivery;
import com.brivitro.pdaunity.component.db.manager.baseinfo.addedservice.TAddedServiceInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.airsiteinfo.TAirSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.areacode.TAreaCodeInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.customerinfo.TCustomerInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioncommon.TExceptionCommon;
import com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioninfo.TExceptionInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.forwarder.TForwarderInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.jitxbill.TJitxBillInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.markinfo.TMarkInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.nopointinfo.TNoPointInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.TPostInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.returnobject.TReturnObjectInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.sortinginfo.TSortingInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.threecode.TThreeCodeInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.transitcompany.TTransitCompanyInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TTruckInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.userinfo.TUserInfo;
import com.brivitro.pdaunity.component.db.manager.detainregister.TDetainRegister;
import com.brivitro.pdaunity.component.db.manager.expressreceipt.TExpressReceipt;
import com.brivitro.pdaunity.component.db.manager.jobbind.TJobBindInfo;
import com.brivitro.pdaunity.component.db.manager.misdeed.TYellowBill;
import com.brivitro.pdaunity.component.db.manager.notify.TNotifyMessage;
import com.brivitro.pdaunity.component.db.manager.performance.TPerformanceInfo;
import com.brivitro.pdaunity.component.db.manager.problemtemplate.TProblemTemplate;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 数据库操作对象实例管理类
 */

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DAO configurations; each holds table metadata and, after
     * initIdentityScope, the identity scope its DAO uses as an entity cache. They stay reachable
     * after construction so that clear() can empty every cache without going through the DAOs.
     */
    private final DaoConfig tAkeyAcceptCacheDaoConfig;
    private final DaoConfig tCarArriveDeliveryDaoConfig;
    private final DaoConfig tAddedServiceInfoDaoConfig;
    private final DaoConfig tAirSiteInfoDaoConfig;
    private final DaoConfig tAreaCodeInfoDaoConfig;
    private final DaoConfig tClassesInfoDaoConfig;
    private final DaoConfig tCustomerInfoDaoConfig;
    private final DaoConfig tExceptionCommonDaoConfig;
    private final DaoConfig tExceptionInfoDaoConfig;
    private final DaoConfig tForwarderInfoDaoConfig;
    private final DaoConfig tGoodsInfoDaoConfig;
    private final DaoConfig tJitxBillInfoDaoConfig;
    private final DaoConfig tMarkInfoDaoConfig;
    private final DaoConfig tNewUserInfoDaoConfig;
    private final DaoConfig tNoPointInfoDaoConfig;
    private final DaoConfig tPositionInfoDaoConfig;
    private final DaoConfig tPostInfoDaoConfig;
    private final DaoConfig tReturnObjectInfoDaoConfig;
    private final DaoConfig tSiteInfoDaoConfig;
    private final DaoConfig tSortingInfoDaoConfig;
    private final DaoConfig tThreeCodeInfoDaoConfig;
    private final DaoConfig tTrailerInfoDaoConfig;
    private final DaoConfig tTransitCompanyInfoDaoConfig;
    private final DaoConfig tTruckInfoDaoConfig;
    private final DaoConfig tUserInfoDaoConfig;
    private final DaoConfig tDetainRegisterDaoConfig;
    private final DaoConfig tExpressReceiptDaoConfig;
    private final DaoConfig tJobBindInfoDaoConfig;
    private final DaoConfig tYellowBillDaoConfig;
    private final DaoConfig tNotifyMessageDaoConfig;
    private final DaoConfig tPerformanceInfoDaoConfig;
    private final DaoConfig tProblemTemplateDaoConfig;
    private final DaoConfig tUploadPoolDaoConfig;

    /**
     * One DAO per entity type, each built from the matching config above and bound to this
     * session; since all 33 are final, a field left unassigned in the constructor fails
     * compilation instead of showing up as a null at run time.
     */
    private final TAkeyAcceptCacheDao tAkeyAcceptCacheDao;
    private final TCarArriveDeliveryDao tCarArriveDeliveryDao;
    private final TAddedServiceInfoDao tAddedServiceInfoDao;
    private final TAirSiteInfoDao tAirSiteInfoDao;
    private final TAreaCodeInfoDao tAreaCodeInfoDao;
    private final TClassesInfoDao tClassesInfoDao;
    private final TCustomerInfoDao tCustomerInfoDao;
    private final TExceptionCommonDao tExceptionCommonDao;
    private final TExceptionInfoDao tExceptionInfoDao;
    private final TForwarderInfoDao tForwarderInfoDao;
    private final TGoodsInfoDao tGoodsInfoDao;
    private final TJitxBillInfoDao tJitxBillInfoDao;
    private final TMarkInfoDao tMarkInfoDao;
    private final TNewUserInfoDao tNewUserInfoDao;
    private final TNoPointInfoDao tNoPointInfoDao;
    private final TPositionInfoDao tPositionInfoDao;
    private final TPostInfoDao tPostInfoDao;
    private final TReturnObjectInfoDao tReturnObjectInfoDao;
    private final TSiteInfoDao tSiteInfoDao;
    private final TSortingInfoDao tSortingInfoDao;
    private final TThreeCodeInfoDao tThreeCodeInfoDao;
    private final TTrailerInfoDao tTrailerInfoDao;
    private final TTransitCompanyInfoDao tTransitCompanyInfoDao;
    private final TTruckInfoDao tTruckInfoDao;
    private final TUserInfoDao tUserInfoDao;
    private final TDetainRegisterDao tDetainRegisterDao;
    private final TExpressReceiptDao tExpressReceiptDao;
    private final TJobBindInfoDao tJobBindInfoDao;
    private final TYellowBillDao tYellowBillDao;
    private final TNotifyMessageDao tNotifyMessageDao;
    private final TPerformanceInfoDao tPerformanceInfoDao;
    private final TProblemTemplateDao tProblemTemplateDao;
    private final TUploadPoolDao tUploadPoolDao;


    /**
     * daoConfigMap must hold an entry for every one of the 33 DAO classes: a missing key makes get
     * return null and the following clone() throw NullPointerException, aborting the session. The
     * single type argument decides caching for all DAOs at once, and one map can feed many
     * sessions because only clones are changed here.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db as the handle behind its transaction helpers such as runInTx,
        // while each DAO reads its database from its config.
        super(db);

        // Cloning keeps this session's identity scope off the shared template, so two sessions
        // built from one map never share cached entities.
        this.tAkeyAcceptCacheDaoConfig = daoConfigMap.get(TAkeyAcceptCacheDao.class).clone();
        // Attaches a new scope of the given type: IdentityScopeType.None leaves the config without
        // a cache, while Session gives it a cache keyed by primary key, so loading the row with
        // key 5 twice returns the very same object.
        this.tAkeyAcceptCacheDaoConfig.initIdentityScope(type);

        // The same clone-then-scope pair repeats for every entity type; the order among types
        // carries no meaning, but every pair must finish before the DAOs below are built.
        this.tCarArriveDeliveryDaoConfig = daoConfigMap.get(TCarArriveDeliveryDao.class).clone();
        this.tCarArriveDeliveryDaoConfig.initIdentityScope(type);

        this.tAddedServiceInfoDaoConfig = daoConfigMap.get(TAddedServiceInfoDao.class).clone();
        this.tAddedServiceInfoDaoConfig.initIdentityScope(type);

        this.tAirSiteInfoDaoConfig = daoConfigMap.get(TAirSiteInfoDao.class).clone();
        this.tAirSiteInfoDaoConfig.initIdentityScope(type);

        this.tAreaCodeInfoDaoConfig = daoConfigMap.get(TAreaCodeInfoDao.class).clone();
        this.tAreaCodeInfoDaoConfig.initIdentityScope(type);

        this.tClassesInfoDaoConfig = daoConfigMap.get(TClassesInfoDao.class).clone();
        this.tClassesInfoDaoConfig.initIdentityScope(type);

        this.tCustomerInfoDaoConfig = daoConfigMap.get(TCustomerInfoDao.class).clone();
        this.tCustomerInfoDaoConfig.initIdentityScope(type);

        this.tExceptionCommonDaoConfig = daoConfigMap.get(TExceptionCommonDao.class).clone();
        this.tExceptionCommonDaoConfig.initIdentityScope(type);

        this.tExceptionInfoDaoConfig = daoConfigMap.get(TExceptionInfoDao.class).clone();
        this.tExceptionInfoDaoConfig.initIdentityScope(type);

        this.tForwarderInfoDaoConfig = daoConfigMap.get(TForwarderInfoDao.class).clone();
        this.tForwarderInfoDaoConfig.initIdentityScope(type);

        this.tGoodsInfoDaoConfig = daoConfigMap.get(TGoodsInfoDao.class).clone();
        this.tGoodsInfoDaoConfig.initIdentityScope(type);

        this.tJitxBillInfoDaoConfig = daoConfigMap.get(TJitxBillInfoDao.class).clone();
        this.tJitxBillInfoDaoConfig.initIdentityScope(type);

        // From here the assignments omit this., which still targets the same final fields, so
        // behaviour is identical.
        tMarkInfoDaoConfig = daoConfigMap.get(TMarkInfoDao.class).clone();
        tMarkInfoDaoConfig.initIdentityScope(type);

        tNewUserInfoDaoConfig = daoConfigMap.get(TNewUserInfoDao.class).clone();
        tNewUserInfoDaoConfig.initIdentityScope(type);

        tNoPointInfoDaoConfig = daoConfigMap.get(TNoPointInfoDao.class).clone();
        tNoPointInfoDaoConfig.initIdentityScope(type);

        tPositionInfoDaoConfig = daoConfigMap.get(TPositionInfoDao.class).clone();
        tPositionInfoDaoConfig.initIdentityScope(type);

        tPostInfoDaoConfig = daoConfigMap.get(TPostInfoDao.class).clone();
        tPostInfoDaoConfig.initIdentityScope(type);

        tReturnObjectInfoDaoConfig = daoConfigMap.get(TReturnObjectInfoDao.class).clone();
        tReturnObjectInfoDaoConfig.initIdentityScope(type);

        tSiteInfoDaoConfig = daoConfigMap.get(TSiteInfoDao.class).clone();
        tSiteInfoDaoConfig.initIdentityScope(type);

        tSortingInfoDaoConfig = daoConfigMap.get(TSortingInfoDao.class).clone();
        tSortingInfoDaoConfig.initIdentityScope(type);

        tThreeCodeInfoDaoConfig = daoConfigMap.get(TThreeCodeInfoDao.class).clone();
        tThreeCodeInfoDaoConfig.initIdentityScope(type);

        tTrailerInfoDaoConfig = daoConfigMap.get(TTrailerInfoDao.class).clone();
        tTrailerInfoDaoConfig.initIdentityScope(type);

        tTransitCompanyInfoDaoConfig = daoConfigMap.get(TTransitCompanyInfoDao.class).clone();
        tTransitCompanyInfoDaoConfig.initIdentityScope(type);

        tTruckInfoDaoConfig = daoConfigMap.get(TTruckInfoDao.class).clone();
        tTruckInfoDaoConfig.initIdentityScope(type);

        tUserInfoDaoConfig = daoConfigMap.get(TUserInfoDao.class).clone();
        tUserInfoDaoConfig.initIdentityScope(type);


        // The remaining eight configs belong to entities imported from outside the baseinfo
        // packages, yet they are prepared exactly like those above.
        tDetainRegisterDaoConfig = daoConfigMap.get(TDetainRegisterDao.class).clone();
        tDetainRegisterDaoConfig.initIdentityScope(type);

        tExpressReceiptDaoConfig = daoConfigMap.get(TExpressReceiptDao.class).clone();
        tExpressReceiptDaoConfig.initIdentityScope(type);

        tJobBindInfoDaoConfig = daoConfigMap.get(TJobBindInfoDao.class).clone();
        tJobBindInfoDaoConfig.initIdentityScope(type);

        tYellowBillDaoConfig = daoConfigMap.get(TYellowBillDao.class).clone();
        tYellowBillDaoConfig.initIdentityScope(type);

        tNotifyMessageDaoConfig = daoConfigMap.get(TNotifyMessageDao.class).clone();
        tNotifyMessageDaoConfig.initIdentityScope(type);

        tPerformanceInfoDaoConfig = daoConfigMap.get(TPerformanceInfoDao.class).clone();
        tPerformanceInfoDaoConfig.initIdentityScope(type);

        tProblemTemplateDaoConfig = daoConfigMap.get(TProblemTemplateDao.class).clone();
        tProblemTemplateDaoConfig.initIdentityScope(type);

        // Last config prepared; every scope now exists, which the DAO constructors below rely on.
        tUploadPoolDaoConfig = daoConfigMap.get(TUploadPoolDao.class).clone();
        tUploadPoolDaoConfig.initIdentityScope(type);


        // DAOs are built only after all configs are scoped, because a greenDAO DAO takes the
        // config's identity scope reference when constructed; building one earlier would leave it
        // without a cache even when type asks for one. Passing this binds each DAO to this
        // session.
        tAkeyAcceptCacheDao = new TAkeyAcceptCacheDao(tAkeyAcceptCacheDaoConfig, this);
        tCarArriveDeliveryDao = new TCarArriveDeliveryDao(tCarArriveDeliveryDaoConfig, this);
        tAddedServiceInfoDao = new TAddedServiceInfoDao(tAddedServiceInfoDaoConfig, this);
        tAirSiteInfoDao = new TAirSiteInfoDao(tAirSiteInfoDaoConfig, this);
        tAreaCodeInfoDao = new TAreaCodeInfoDao(tAreaCodeInfoDaoConfig, this);
        tClassesInfoDao = new TClassesInfoDao(tClassesInfoDaoConfig, this);
        tCustomerInfoDao = new TCustomerInfoDao(tCustomerInfoDaoConfig, this);
        tExceptionCommonDao = new TExceptionCommonDao(tExceptionCommonDaoConfig, this);
        tExceptionInfoDao = new TExceptionInfoDao(tExceptionInfoDaoConfig, this);
        tForwarderInfoDao = new TForwarderInfoDao(tForwarderInfoDaoConfig, this);
        tGoodsInfoDao = new TGoodsInfoDao(tGoodsInfoDaoConfig, this);
        tJitxBillInfoDao = new TJitxBillInfoDao(tJitxBillInfoDaoConfig, this);
        tMarkInfoDao = new TMarkInfoDao(tMarkInfoDaoConfig, this);
        tNewUserInfoDao = new TNewUserInfoDao(tNewUserInfoDaoConfig, this);
        tNoPointInfoDao = new TNoPointInfoDao(tNoPointInfoDaoConfig, this);
        tPositionInfoDao = new TPositionInfoDao(tPositionInfoDaoConfig, this);
        tPostInfoDao = new TPostInfoDao(tPostInfoDaoConfig, this);
        tReturnObjectInfoDao = new TReturnObjectInfoDao(tReturnObjectInfoDaoConfig, this);
        tSiteInfoDao = new TSiteInfoDao(tSiteInfoDaoConfig, this);
        tSortingInfoDao = new TSortingInfoDao(tSortingInfoDaoConfig, this);
        tThreeCodeInfoDao = new TThreeCodeInfoDao(tThreeCodeInfoDaoConfig, this);
        tTrailerInfoDao = new TTrailerInfoDao(tTrailerInfoDaoConfig, this);
        tTransitCompanyInfoDao = new TTransitCompanyInfoDao(tTransitCompanyInfoDaoConfig, this);
        tTruckInfoDao = new TTruckInfoDao(tTruckInfoDaoConfig, this);
        tUserInfoDao = new TUserInfoDao(tUserInfoDaoConfig, this);
        // No DAO depends on another here; each needs only its own config and this session, so this
        // construction order is free to change.
        tDetainRegisterDao = new TDetainRegisterDao(tDetainRegisterDaoConfig, this);
        tExpressReceiptDao = new TExpressReceiptDao(tExpressReceiptDaoConfig, this);
        tJobBindInfoDao = new TJobBindInfoDao(tJobBindInfoDaoConfig, this);
        tYellowBillDao = new TYellowBillDao(tYellowBillDaoConfig, this);
        tNotifyMessageDao = new TNotifyMessageDao(tNotifyMessageDaoConfig, this);
        tPerformanceInfoDao = new TPerformanceInfoDao(tPerformanceInfoDaoConfig, this);
        tProblemTemplateDao = new TProblemTemplateDao(tProblemTemplateDaoConfig, this);
        tUploadPoolDao = new TUploadPoolDao(tUploadPoolDaoConfig, this);

        // registerDao maps each entity class to its DAO inside the base session, which is how
        // generic session methods such as insert(entity), load(entityClass, key) or
        // queryBuilder(entityClass) find the right DAO. An entity class left out here still works
        // through its getter, but those generic calls fail for that type.
        registerDao(TAkeyAcceptCache.class, tAkeyAcceptCacheDao);
        registerDao(TCarArriveDelivery.class, tCarArriveDeliveryDao);
        registerDao(TAddedServiceInfo.class, tAddedServiceInfoDao);
        registerDao(TAirSiteInfo.class, tAirSiteInfoDao);
        registerDao(TAreaCodeInfo.class, tAreaCodeInfoDao);
        registerDao(TClassesInfo.class, tClassesInfoDao);
        registerDao(TCustomerInfo.class, tCustomerInfoDao);
        registerDao(TExceptionCommon.class, tExceptionCommonDao);
        registerDao(TExceptionInfo.class, tExceptionInfoDao);
        registerDao(TForwarderInfo.class, tForwarderInfoDao);
        registerDao(TGoodsInfo.class, tGoodsInfoDao);
        registerDao(TJitxBillInfo.class, tJitxBillInfoDao);
        registerDao(TMarkInfo.class, tMarkInfoDao);
        registerDao(TNewUserInfo.class, tNewUserInfoDao);
        registerDao(TNoPointInfo.class, tNoPointInfoDao);
        registerDao(TPositionInfo.class, tPositionInfoDao);
        registerDao(TPostInfo.class, tPostInfoDao);
        registerDao(TReturnObjectInfo.class, tReturnObjectInfoDao);
        registerDao(TSiteInfo.class, tSiteInfoDao);
        registerDao(TSortingInfo.class, tSortingInfoDao);
        registerDao(TThreeCodeInfo.class, tThreeCodeInfoDao);
        registerDao(TTrailerInfo.class, tTrailerInfoDao);
        registerDao(TTransitCompanyInfo.class, tTransitCompanyInfoDao);
        registerDao(TTruckInfo.class, tTruckInfoDao);
        registerDao(TUserInfo.class, tUserInfoDao);
        registerDao(TDetainRegister.class, tDetainRegisterDao);
        registerDao(TExpressReceipt.class, tExpressReceiptDao);
        registerDao(TJobBindInfo.class, tJobBindInfoDao);
        registerDao(TYellowBill.class, tYellowBillDao);
        registerDao(TNotifyMessage.class, tNotifyMessageDao);
        registerDao(TPerformanceInfo.class, tPerformanceInfoDao);
        registerDao(TProblemTemplate.class, tProblemTemplateDao);
        // Registration is the final step, so the session is fully usable once the constructor
        // returns.
        registerDao(TUploadPool.class, tUploadPoolDao);
    }

    /**
     * Empties every identity scope created in the constructor, so later loads read rows afresh
     * from the database instead of returning cached objects; stored rows stay as they are. Objects
     * callers already hold are not changed, but a new load of the same key, say 5, then yields a
     * different instance than before.
     */
    public void clear() {

        // Each call touches only its own config's cache, so order does not matter, but a type
        // missing from this list would keep its cached entities after clear().
        tAkeyAcceptCacheDaoConfig.clearIdentityScope();
        tCarArriveDeliveryDaoConfig.clearIdentityScope();
        tAddedServiceInfoDaoConfig.clearIdentityScope();
        tAirSiteInfoDaoConfig.clearIdentityScope();
        tAreaCodeInfoDaoConfig.clearIdentityScope();
        tClassesInfoDaoConfig.clearIdentityScope();
        tCustomerInfoDaoConfig.clearIdentityScope();
        tExceptionCommonDaoConfig.clearIdentityScope();
        tExceptionInfoDaoConfig.clearIdentityScope();
        tForwarderInfoDaoConfig.clearIdentityScope();
        tGoodsInfoDaoConfig.clearIdentityScope();
        tJitxBillInfoDaoConfig.clearIdentityScope();
        tMarkInfoDaoConfig.clearIdentityScope();
        tNewUserInfoDaoConfig.clearIdentityScope();
        tNoPointInfoDaoConfig.clearIdentityScope();
        tPositionInfoDaoConfig.clearIdentityScope();
        tPostInfoDaoConfig.clearIdentityScope();
        tReturnObjectInfoDaoConfig.clearIdentityScope();
        tSiteInfoDaoConfig.clearIdentityScope();
        tSortingInfoDaoConfig.clearIdentityScope();
        tThreeCodeInfoDaoConfig.clearIdentityScope();
        tTrailerInfoDaoConfig.clearIdentityScope();
        tTransitCompanyInfoDaoConfig.clearIdentityScope();
        tTruckInfoDaoConfig.clearIdentityScope();
        tUserInfoDaoConfig.clearIdentityScope();
        tDetainRegisterDaoConfig.clearIdentityScope();
        tExpressReceiptDaoConfig.clearIdentityScope();
        tJobBindInfoDaoConfig.clearIdentityScope();
        tYellowBillDaoConfig.clearIdentityScope();
        tNotifyMessageDaoConfig.clearIdentityScope();
        tPerformanceInfoDaoConfig.clearIdentityScope();
        tProblemTemplateDaoConfig.clearIdentityScope();
        // Last of the 33 calls; the list matches the config fields one for one.
        tUploadPoolDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the one DAO built in the constructor, never a new one, so every caller
     * of this session shares that DAO and its entity cache.
     */
    public TAkeyAcceptCacheDao getTAkeyAcceptCacheDao() {
        return tAkeyAcceptCacheDao;
    }

    public TCarArriveDeliveryDao getTCarArriveDeliveryDao() {
        return tCarArriveDeliveryDao;
    }

    public TAddedServiceInfoDao getTAddedServiceInfoDao() {
        return tAddedServiceInfoDao;
    }

    public TAirSiteInfoDao getTAirSiteInfoDao() {
        return tAirSiteInfoDao;
    }

    public TAreaCodeInfoDao getTAreaCodeInfoDao() {
        return tAreaCodeInfoDao;
    }

    public TClassesInfoDao getTClassesInfoDao() {
        return tClassesInfoDao;
    }

    public TCustomerInfoDao getTCustomerInfoDao() {
        return tCustomerInfoDao;
    }

    public TExceptionCommonDao getTExceptionCommonDao() {
        return tExceptionCommonDao;
    }

    public TExceptionInfoDao getTExceptionInfoDao() {
        return tExceptionInfoDao;
    }

    public TForwarderInfoDao getTForwarderInfoDao() {
        return tForwarderInfoDao;
    }

    public TGoodsInfoDao getTGoodsInfoDao() {
        return tGoodsInfoDao;
    }

    public TJitxBillInfoDao getTJitxBillInfoDao() {
        return tJitxBillInfoDao;
    }

    public TMarkInfoDao getTMarkInfoDao() {
        return tMarkInfoDao;
    }

    public TNewUserInfoDao getTNewUserInfoDao() {
        return tNewUserInfoDao;
    }

    public TNoPointInfoDao getTNoPointInfoDao() {
        return tNoPointInfoDao;
    }

    public TPositionInfoDao getTPositionInfoDao() {
        return tPositionInfoDao;
    }

    public TPostInfoDao getTPostInfoDao() {
        return tPostInfoDao;
    }

    public TReturnObjectInfoDao getTReturnObjectInfoDao() {
        return tReturnObjectInfoDao;
    }

    public TSiteInfoDao getTSiteInfoDao() {
        return tSiteInfoDao;
    }

    public TSortingInfoDao getTSortingInfoDao() {
        return tSortingInfoDao;
    }

    public TThreeCodeInfoDao getTThreeCodeInfoDao() {
        return tThreeCodeInfoDao;
    }

    public TTrailerInfoDao getTTrailerInfoDao() {
        return tTrailerInfoDao;
    }

    public TTransitCompanyInfoDao getTTransitCompanyInfoDao() {
        return tTransitCompanyInfoDao;
    }

    public TTruckInfoDao getTTruckInfoDao() {
        return tTruckInfoDao;
    }

    public TUserInfoDao getTUserInfoDao() {
        return tUserInfoDao;
    }

    /**
     * Getters for the eight non-baseinfo DAOs follow; each returns the same object the constructor
     * registered, so getTDetainRegisterDao() and the session's generic calls for TDetainRegister
     * reach one DAO.
     */
    public TDetainRegisterDao getTDetainRegisterDao() {
        return tDetainRegisterDao;
    }

    public TExpressReceiptDao getTExpressReceiptDao() {
        return tExpressReceiptDao;
    }

    public TJobBindInfoDao getTJobBindInfoDao() {
        return tJobBindInfoDao;
    }

    public TYellowBillDao getTYellowBillDao() {
        return tYellowBillDao;
    }

    public TNotifyMessageDao getTNotifyMessageDao() {
        return tNotifyMessageDao;
    }

    public TPerformanceInfoDao getTPerformanceInfoDao() {
        return tPerformanceInfoDao;
    }

    public TProblemTemplateDao getTProblemTemplateDao() {
        return tProblemTemplateDao;
    }

    /**
     * Returns the DAO for TUploadPool entities; it shares this session's cache, so after clear()
     * its next load of a key builds a fresh object from the database.
     */
    public TUploadPoolDao getTUploadPoolDao() {
        return tUploadPoolDao;
    }
}
