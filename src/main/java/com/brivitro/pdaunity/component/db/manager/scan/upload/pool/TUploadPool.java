/*
 * Holds one scan record as a plain mutable bean: 95 private fields, a no-argument constructor, a
 * positional constructor that takes one value for each field in declaration order, and a getter
 * and a setter per field. No method reads one field to set another, so values such as a volume
 * figure, a retry count or an upload state change only when a caller sets them. A record is built
 * either empty and then filled through setters, or in a single call through the long constructor,
 * and is read back through getters. Equality and hashing come from Object, so two instances
 * holding identical values are still distinct keys in a set or map.
 */
package com.brivitro.pdaunity.component.db.manager.scan.upload.pool;

/**
 * Fields fall into three kinds that behave differently when unset. Boxed Long and Integer fields
 * start as null, the six int fields start at 0, and String fields start as null. The one exception
 * is display, whose initializer sets it to 1 before any constructor body runs. Unboxing a getter
 * result while its field is still null throws NullPointerException, for example assigning
 * getScanType() to an int.
 */
public class TUploadPool {
    /**
     * id
     */
    private Long _id;
    /**
     * 类型
     */
    private Integer scanType;
    /**
     * 正向/逆向
     */
    private Integer functionType;
    /**
     * 上传时间
     */
    private Long uploadTime;
    /**
     * 上传状态（广播状态）
     */
    private Integer uploadState ;
    /**
     * 图片上传上传状态
     */
    private Integer imageUploadState;
    /**
     * 上传api类型
     */
    private Integer uploadApiType;



    /**
     * Customer identifier kept as text next to the customer name on the following line; nothing
     * here checks that the two agree or that either is present.
     */
    private String customerId;
    private String customerName;
    /**
     * Numeric user id held as a boxed Long, so it can be null, unlike the text code and name
     * fields after it, which are set on their own.
     */
    private Long scanUserId;
    private String scanUserCode;
    private String scanUserName;
    /**
     * The scan site is recorded three ways (text code, name, and the numeric Long id two lines
     * down), and each is assigned independently of the others.
     */
    private String scanSiteCode;
    private String scanSiteName;
    private Long scanSiteId;
    /**
     * Scan timestamp as a boxed Long; unlike startTime and endTime further down it is numeric, not
     * text, so arithmetic or comparison on it needs a null check first.
     */
    private Long scanTime;
    /**
     * Image is kept as a single String reference; this class performs no encoding, size or format
     * check on it.
     */
    private String image;
    /**
     * 上传次数
     */
    private Integer retryCount;
    /**
     * 是否在扫码记录中显示
     */
    private Integer display = 1;
    /**
     * 单号
     */
    private String billCode;
    /**
     * 揽件员工号
     */
    private String pickupUserCode;
    /**
     * 揽件员姓名
     */
    private String pickupUserName;
    /**
     * 重量
     */
    private String weight;
    /**
     * 问题件类型
     */
    private String problemType;
    /**
     * 问题件描述
     */
    private String problemDesc;
    /**
     * 代签收人姓名
     */
    private String signForName;
    /**
     * 下一站ID
     */
    private String nextSiteCode;
    /**
     * 下一站
     */
    private String nextSiteName;
    /**
     * 下一站ID (快递超市)
     */
    private String nextSiteID;
    /**
     * 验证码
     */
    private String checkCode;
    /**
     * 派件员工号
     */
    private String dispatchUserCode;
    /**
     * 派件员名字
     */
    private String dispatchUserName;
    /**
     * 快递员工号
     */
    private String keepExpressUser;
    /**
     * 上一站点标识
     */
    private String lastSiteCode;
    /**
     * 上一站名称
     */
    private String lastSiteName;
    /**
     * 包裹号
     */
    private String packageCode;
    /**
     * 班次ID
     */
    private String classesCode;
    /**
     * 班次号
     */
    private String classesName;
    /**
     * 暂存原因
     */
    private String keepExpressReason;
    /**
     * 目的地址标识
     */
    private String destinationSiteCode;
    /**
     * 目的地
     */
    private String destinationSiteName;
    /**
     * 转发区域
     */
    private String freightForwarding;
    /**
     * 车次号
     */
    private String timeSeriesNum;
    /**
     * 中转商
     */
    private String tranferCompany;
    /**
     * 中转单号
     */
    private String tranferBillCode;
    /**
     * 物品类型
     */
    private String itemType;
    /**
     *物品名称
     */
    private String itemName;


    /**
     * 发往的车辆
     */
    private String carNum;
    /**
     * 批次
     */
    private String batchNum;
    /**
     * 封车扫描的封签号
     */
    private String originCarSign;
    /**
     *  封车：原始封签号或电子钥匙打包后的封签号
     *  关联：电子钥匙封签
     */
    private String carSign;
    /**
     * 鹰眼id
     */
    private String carSignId;
    /**
     * 唯一标识(UUID)
     */
    private String guid;

    /**
     * 尺寸
     */
    private String dimensions;
    /**
     * {@link #dimensions}的体积
     */
    private String volumeWeight;
    /**
     * 蓝牙称重重量
     */
    private String bleWeight;
    /**
     * 三段码中间圈
     */
    private String sortLine;
    /**
     * 编号
     */
    private String sortCode;
    /**
     * 分拣名称
     */
    private String sortName;
    /**
     * 三段码
     */
    private String threeCode;
    /**
     * 单号验证状态
     */
    private String billCodeStatus;
    /**
     * 单号实名制验证状态
     */
    private int billRealNameStatus;
    /**
     * 区位码
     */
    private String zoneBitCode;
    /**
     * 操作时间
     */
    private Long operationTime;
    /**
     * 中转商名
     */
    private String tranferCompanyName;
    /**
     * 转发区域名
     */
    private String freightForwardingName;
    /**
     * 问题件类型名
     */
    private String problemTypeName;
    /**
     * 标签号
     */
    private String rfidCode;
    /**
     * rfid操作类型
     */
    private Integer rfidTransType;
    /**
     * 标签来源
     */
    private Integer rfidSource;
    /**
     * 线路类型
     */
    private String carLinkId;
    /**
     * 线路名称
     */
    private String carLinkName;
    /**
     * 车号
     */
    private String carCode;
    /**
     * 车尾号
     */
    private String tailCode;
    /**
     * 自定义字段
     * 默认是车尾号
     */
    private String tailName;
    /**
     * 卸车状态是否完成
     */
    private int unLoadCarState;
    /**
     * 剩余容积
     */
    private String surplusVolume;
    /**
     * 业务数据来源
     */
    private String transformDataFrom;
    /**
     * 运单错发类型
     */
    private String transformSendType;
    /**
     * 扩展字段
     */
    private String extend;
    /**
     * 校验类型
     */
    private int autoSortCheckType;
    /**
     * 站点ID
     */
    private int stationId;
    /**
     * 站点名称
     */
    private String stationName;

    /**
     * 集包站点标识
     */
    private String stationCode;
    /**
     * 上一站标识
     */
    private String comCode;
    /**
     * 同城单标记
     */
    private int sameCityType;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 岗位码
     */
    private String postCode;
    /**
     * 岗位姓名
     */
    private String postName;
    // 扫码方式
    private int inputMode;

    /**
     * 回收箱编号
     */
    private String recycleBoxCode;

    /**
     * 原始重量
     */
    private String originalWeight;

    /**
     * 自定义字段1
     * 存来源
     */
    private String location;

    /**
     * 自定义字段2 称重来源
     */
    private String weightSource;


    /**
     * Leaves each field at its language default except display, which the field initializer has
     * already set to 1. Example: new TUploadPool() then getDisplay() returns 1, getRetryCount()
     * returns null, getStationId() returns 0 and getBillCode() returns null. Callers fill the
     * record afterwards through the setters.
     */
    public TUploadPool(){}
    /**
     * Parameters follow the field declaration order one for one, so a call must list 95 values in
     * exactly that order. Many neighbouring parameters share the String type, for example
     * nextSiteCode, nextSiteName and nextSiteID, so swapping two of them still compiles and only
     * shows up as wrong data. The six int parameters cannot take null, and passing a null Integer
     * variable to one of them throws NullPointerException at the call site during unboxing.
     */
    public TUploadPool(Long _id, Integer scanType, Integer functionType, Long uploadTime, Integer uploadState, Integer imageUploadState, Integer uploadApiType, String customerId, String customerName, Long scanUserId, String scanUserCode, String scanUserName, String scanSiteCode, String scanSiteName, Long scanSiteId, Long scanTime, String image, Integer retryCount, Integer display, String billCode, String pickupUserCode, String pickupUserName, String weight, String problemType, String problemDesc, String signForName, String nextSiteCode, String nextSiteName, String nextSiteID, String checkCode, String dispatchUserCode, String dispatchUserName, String keepExpressUser, String lastSiteCode, String lastSiteName, String packageCode, String classesCode, String classesName, String keepExpressReason, String destinationSiteCode, String destinationSiteName, String freightForwarding, String timeSeriesNum, String tranferCompany, String tranferBillCode, String itemType, String itemName, String carNum, String batchNum, String originCarSign, String carSign, String carSignId, String guid, String dimensions, String volumeWeight, String bleWeight, String sortLine, String sortCode, String sortName, String threeCode, String billCodeStatus, int billRealNameStatus, String zoneBitCode, Long operationTime, String tranferCompanyName, String freightForwardingName, String problemTypeName, String rfidCode, Integer rfidTransType, Integer rfidSource, String carLinkId, String carLinkName, String carCode, String tailCode, String tailName, int unLoadCarState, String surplusVolume, String transformDataFrom, String transformSendType, String extend, int autoSortCheckType, int stationId, String stationName, String stationCode, String comCode, int sameCityType, String startTime, String endTime, String postCode, String postName, int inputMode, String recycleBoxCode, String originalWeight, String location, String weightSource) {
        // Each assignment stores the argument reference directly, with no validation, trimming or
        // defaulting, so a null argument leaves its field null. String, Long and Integer are
        // immutable, so sharing these references with the caller cannot change the record later.
        this._id = _id;
        this.scanType = scanType;
        this.functionType = functionType;
        this.uploadTime = uploadTime;
        this.uploadState = uploadState;
        this.imageUploadState = imageUploadState;
        this.uploadApiType = uploadApiType;
        this.customerId = customerId;
        this.customerName = customerName;
        this.scanUserId = scanUserId;
        this.scanUserCode = scanUserCode;
        this.scanUserName = scanUserName;
        this.scanSiteCode = scanSiteCode;
        this.scanSiteName = scanSiteName;
        this.scanSiteId = scanSiteId;
        this.scanTime = scanTime;
        this.image = image;
        this.retryCount = retryCount;
        // This assignment overwrites the initializer's 1. Passing null here leaves display null,
        // and any later unboxing of getDisplay() then throws.
        this.display = display;
        this.billCode = billCode;
        this.pickupUserCode = pickupUserCode;
        this.pickupUserName = pickupUserName;
        this.weight = weight;
        this.problemType = problemType;
        this.problemDesc = problemDesc;
        this.signForName = signForName;
        this.nextSiteCode = nextSiteCode;
        this.nextSiteName = nextSiteName;
        this.nextSiteID = nextSiteID;
        this.checkCode = checkCode;
        this.dispatchUserCode = dispatchUserCode;
        this.dispatchUserName = dispatchUserName;
        this.keepExpressUser = keepExpressUser;
        this.lastSiteCode = lastSiteCode;
        this.lastSiteName = lastSiteName;
        this.packageCode = packageCode;
        this.classesCode = classesCode;
        this.classesName = classesName;
        this.keepExpressReason = keepExpressReason;
        this.destinationSiteCode = destinationSiteCode;
        this.destinationSiteName = destinationSiteName;
        this.freightForwarding = freightForwarding;
        this.timeSeriesNum = timeSeriesNum;
        this.tranferCompany = tranferCompany;
        this.tranferBillCode = tranferBillCode;
        this.itemType = itemType;
        this.itemName = itemName;
        // Vehicle, batch and the two seal fields are stored side by side; originCarSign and
        // carSign are separate values, and neither is derived from the other here.
        this.carNum = carNum;
        this.batchNum = batchNum;
        this.originCarSign = originCarSign;
        this.carSign = carSign;
        this.carSignId = carSignId;
        this.guid = guid;
        // dimensions and volumeWeight are assigned independently; the constructor does not compute
        // one from the other even though the field comment links them.
        this.dimensions = dimensions;
        this.volumeWeight = volumeWeight;
        this.bleWeight = bleWeight;
        this.sortLine = sortLine;
        this.sortCode = sortCode;
        this.sortName = sortName;
        this.threeCode = threeCode;
        this.billCodeStatus = billCodeStatus;
        // billRealNameStatus is a primitive int, so a record built without a real value carries 0
        // rather than null, and callers cannot tell an explicit 0 from no value.
        this.billRealNameStatus = billRealNameStatus;
        this.zoneBitCode = zoneBitCode;
        this.operationTime = operationTime;
        this.tranferCompanyName = tranferCompanyName;
        this.freightForwardingName = freightForwardingName;
        this.problemTypeName = problemTypeName;
        this.rfidCode = rfidCode;
        this.rfidTransType = rfidTransType;
        this.rfidSource = rfidSource;
        this.carLinkId = carLinkId;
        this.carLinkName = carLinkName;
        this.carCode = carCode;
        this.tailCode = tailCode;
        this.tailName = tailName;
        // unLoadCarState is also an int, so it is 0 after the no-argument constructor and can
        // never be null.
        this.unLoadCarState = unLoadCarState;
        this.surplusVolume = surplusVolume;
        this.transformDataFrom = transformDataFrom;
        this.transformSendType = transformSendType;
        this.extend = extend;
        this.autoSortCheckType = autoSortCheckType;
        // stationId is a primitive int while stationCode and stationName are text; the three are
        // stored separately, and nothing checks that they refer to the same station.
        this.stationId = stationId;
        this.stationName = stationName;
        this.stationCode = stationCode;
        this.comCode = comCode;
        this.sameCityType = sameCityType;
        // startTime and endTime are stored as the given text; there is no parsing, and no check
        // that the start comes before the end.
        this.startTime = startTime;
        this.endTime = endTime;
        this.postCode = postCode;
        this.postName = postName;
        this.inputMode = inputMode;
        this.recycleBoxCode = recycleBoxCode;
        this.originalWeight = originalWeight;
        this.location = location;
        // This final assignment matches the last declared field. A new field needs a parameter and
        // an assignment placed at the matching position; otherwise existing positional callers
        // would pass values into the wrong parameters or stop compiling.
        this.weightSource = weightSource;
    }

    /**
     * Returns the boxed id, which stays null until set_id or the full constructor supplies a
     * value.
     */
    public Long get_id() {
        return _id;
    }

    /**
     * Accepts null, which puts the record back into its unset id state; no uniqueness check
     * happens here.
     */
    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Returns the stored Integer. Compare it with equals, or unbox it after a null check, because
     * == between Integer objects compares references outside the small range the JDK caches.
     */
    public Integer getScanType() {
        return scanType;
    }

    public void setScanType(Integer scanType) {
        this.scanType = scanType;
    }

    public Integer getFunctionType() {
        return functionType;
    }

    public void setFunctionType(Integer functionType) {
        this.functionType = functionType;
    }

    /**
     * Upload time is a boxed Long set only by this class's setter or the constructor; no method
     * fills it in automatically when other upload fields change.
     */
    public Long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Long uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * Upload state changes only through setUploadState or the constructor; nothing in this class
     * advances it after an upload.
     */
    public Integer getUploadState() {
        return uploadState;
    }

    public void setUploadState(Integer uploadState) {
        this.uploadState = uploadState;
    }

    /**
     * Image upload state is tracked apart from uploadState, so setting one leaves the other
     * unchanged.
     */
    public Integer getImageUploadState() {
        return imageUploadState;
    }

    public void setImageUploadState(Integer imageUploadState) {
        this.imageUploadState = imageUploadState;
    }

    public Integer getUploadApiType() {
        return uploadApiType;
    }

    public void setUploadApiType(Integer uploadApiType) {
        this.uploadApiType = uploadApiType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Long getScanUserId() {
        return scanUserId;
    }

    public void setScanUserId(Long scanUserId) {
        this.scanUserId = scanUserId;
    }

    public String getScanUserCode() {
        return scanUserCode;
    }

    public void setScanUserCode(String scanUserCode) {
        this.scanUserCode = scanUserCode;
    }

    public String getScanUserName() {
        return scanUserName;
    }

    public void setScanUserName(String scanUserName) {
        this.scanUserName = scanUserName;
    }

    public String getScanSiteCode() {
        return scanSiteCode;
    }

    public void setScanSiteCode(String scanSiteCode) {
        this.scanSiteCode = scanSiteCode;
    }

    public String getScanSiteName() {
        return scanSiteName;
    }

    public void setScanSiteName(String scanSiteName) {
        this.scanSiteName = scanSiteName;
    }

    public Long getScanSiteId() {
        return scanSiteId;
    }

    public void setScanSiteId(Long scanSiteId) {
        this.scanSiteId = scanSiteId;
    }

    public Long getScanTime() {
        return scanTime;
    }

    public void setScanTime(Long scanTime) {
        this.scanTime = scanTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Null until set. Example: after new TUploadPool(), getRetryCount() + 1 unboxes null and
     * throws NullPointerException, so an increment needs a null check or a prior setRetryCount(0).
     */
    public Integer getRetryCount() {
        return retryCount;
    }

    /**
     * Stores the count as given, with no upper bound and no non-negative check; the caller's own
     * increment is the only thing that changes it.
     */
    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Returns 1 after the no-argument constructor unless a setter changed it; it may be null if
     * the full constructor or setDisplay received null.
     */
    public Integer getDisplay() {
        return display;
    }

    public void setDisplay(Integer display) {
        this.display = display;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getPickupUserCode() {
        return pickupUserCode;
    }

    public void setPickupUserCode(String pickupUserCode) {
        this.pickupUserCode = pickupUserCode;
    }

    public String getPickupUserName() {
        return pickupUserName;
    }

    public void setPickupUserName(String pickupUserName) {
        this.pickupUserName = pickupUserName;
    }

    /**
     * Weight is returned as stored text; callers that need a number must parse it and handle null
     * or non-numeric text themselves.
     */
    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getProblemType() {
        return problemType;
    }

    public void setProblemType(String problemType) {
        this.problemType = problemType;
    }

    public String getProblemDesc() {
        return problemDesc;
    }

    public void setProblemDesc(String problemDesc) {
        this.problemDesc = problemDesc;
    }

    public String getSignForName() {
        return signForName;
    }

    public void setSignForName(String signForName) {
        this.signForName = signForName;
    }

    public String getNextSiteCode() {
        return nextSiteCode;
    }

    public void setNextSiteCode(String nextSiteCode) {
        this.nextSiteCode = nextSiteCode;
    }

    public String getNextSiteName() {
        return nextSiteName;
    }

    public void setNextSiteName(String nextSiteName) {
        this.nextSiteName = nextSiteName;
    }

    /**
     * nextSiteID is a separate field from nextSiteCode despite the similar names; each has its own
     * getter and setter, and neither copies into the other.
     */
    public String getNextSiteID() {
        return nextSiteID;
    }

    public void setNextSiteID(String nextSiteID) {
        this.nextSiteID = nextSiteID;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getDispatchUserCode() {
        return dispatchUserCode;
    }

    public void setDispatchUserCode(String dispatchUserCode) {
        this.dispatchUserCode = dispatchUserCode;
    }

    public String getDispatchUserName() {
        return dispatchUserName;
    }

    public void setDispatchUserName(String dispatchUserName) {
        this.dispatchUserName = dispatchUserName;
    }

    public String getKeepExpressUser() {
        return keepExpressUser;
    }

    public void setKeepExpressUser(String keepExpressUser) {
        this.keepExpressUser = keepExpressUser;
    }

    public String getLastSiteCode() {
        return lastSiteCode;
    }

    public void setLastSiteCode(String lastSiteCode) {
        this.lastSiteCode = lastSiteCode;
    }

    public String getLastSiteName() {
        return lastSiteName;
    }

    public void setLastSiteName(String lastSiteName) {
        this.lastSiteName = lastSiteName;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public String getClassesCode() {
        return classesCode;
    }

    public void setClassesCode(String classesCode) {
        this.classesCode = classesCode;
    }

    public String getClassesName() {
        return classesName;
    }

    public void setClassesName(String classesName) {
        this.classesName = classesName;
    }

    public String getKeepExpressReason() {
        return keepExpressReason;
    }

    public void setKeepExpressReason(String keepExpressReason) {
        this.keepExpressReason = keepExpressReason;
    }

    public String getDestinationSiteCode() {
        return destinationSiteCode;
    }

    public void setDestinationSiteCode(String destinationSiteCode) {
        this.destinationSiteCode = destinationSiteCode;
    }

    public String getDestinationSiteName() {
        return destinationSiteName;
    }

    public void setDestinationSiteName(String destinationSiteName) {
        this.destinationSiteName = destinationSiteName;
    }

    public String getFreightForwarding() {
        return freightForwarding;
    }

    public void setFreightForwarding(String freightForwarding) {
        this.freightForwarding = freightForwarding;
    }

    public String getTimeSeriesNum() {
        return timeSeriesNum;
    }

    public void setTimeSeriesNum(String timeSeriesNum) {
        this.timeSeriesNum = timeSeriesNum;
    }

    public String getTranferCompany() {
        return tranferCompany;
    }

    public void setTranferCompany(String tranferCompany) {
        this.tranferCompany = tranferCompany;
    }

    public String getTranferBillCode() {
        return tranferBillCode;
    }

    public void setTranferBillCode(String tranferBillCode) {
        this.tranferBillCode = tranferBillCode;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getBatchNum() {
        return batchNum;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }

    public String getOriginCarSign() {
        return originCarSign;
    }

    public void setOriginCarSign(String originCarSign) {
        this.originCarSign = originCarSign;
    }

    /**
     * carSign is returned as stored; setting originCarSign does not update it, and the reverse
     * holds too.
     */
    public String getCarSign() {
        return carSign;
    }

    public void setCarSign(String carSign) {
        this.carSign = carSign;
    }

    public String getCarSignId() {
        return carSignId;
    }

    public void setCarSignId(String carSignId) {
        this.carSignId = carSignId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getDimensions() {
        return dimensions;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    /**
     * volumeWeight is returned as last set; changing dimensions through setDimensions does not
     * recompute it, so both must be set together to stay consistent.
     */
    public String getVolumeWeight() {
        return volumeWeight;
    }

    public void setVolumeWeight(String volumeWeight) {
        this.volumeWeight = volumeWeight;
    }

    public String getBleWeight() {
        return bleWeight;
    }

    public void setBleWeight(String bleWeight) {
        this.bleWeight = bleWeight;
    }

    public String getSortLine() {
        return sortLine;
    }

    public void setSortLine(String sortLine) {
        this.sortLine = sortLine;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getThreeCode() {
        return threeCode;
    }

    public void setThreeCode(String threeCode) {
        this.threeCode = threeCode;
    }

    public String getBillCodeStatus() {
        return billCodeStatus;
    }

    public void setBillCodeStatus(String billCodeStatus) {
        this.billCodeStatus = billCodeStatus;
    }

    /**
     * Returns a primitive int, so no null check is needed; an unset record gives 0.
     */
    public int getBillRealNameStatus() {
        return billRealNameStatus;
    }

    public void setBillRealNameStatus(int billRealNameStatus) {
        this.billRealNameStatus = billRealNameStatus;
    }

    public String getZoneBitCode() {
        return zoneBitCode;
    }

    public void setZoneBitCode(String zoneBitCode) {
        this.zoneBitCode = zoneBitCode;
    }

    /**
     * operationTime, scanTime and uploadTime are three independent Long fields; setting one never
     * sets the others, and each may be null.
     */
    public Long getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(Long operationTime) {
        this.operationTime = operationTime;
    }

    public String getTranferCompanyName() {
        return tranferCompanyName;
    }

    public void setTranferCompanyName(String tranferCompanyName) {
        this.tranferCompanyName = tranferCompanyName;
    }

    public String getFreightForwardingName() {
        return freightForwardingName;
    }

    public void setFreightForwardingName(String freightForwardingName) {
        this.freightForwardingName = freightForwardingName;
    }

    public String getProblemTypeName() {
        return problemTypeName;
    }

    public void setProblemTypeName(String problemTypeName) {
        this.problemTypeName = problemTypeName;
    }

    public String getRfidCode() {
        return rfidCode;
    }

    public void setRfidCode(String rfidCode) {
        this.rfidCode = rfidCode;
    }

    /**
     * Boxed Integer, so null is possible here, unlike the int-typed status fields in this class.
     */
    public Integer getRfidTransType() {
        return rfidTransType;
    }

    public void setRfidTransType(Integer rfidTransType) {
        this.rfidTransType = rfidTransType;
    }

    public Integer getRfidSource() {
        return rfidSource;
    }

    public void setRfidSource(Integer rfidSource) {
        this.rfidSource = rfidSource;
    }

    public String getCarLinkId() {
        return carLinkId;
    }

    public void setCarLinkId(String carLinkId) {
        this.carLinkId = carLinkId;
    }

    public String getCarLinkName() {
        return carLinkName;
    }

    public void setCarLinkName(String carLinkName) {
        this.carLinkName = carLinkName;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getTailCode() {
        return tailCode;
    }

    public void setTailCode(String tailCode) {
        this.tailCode = tailCode;
    }

    public String getTailName() {
        return tailName;
    }

    public void setTailName(String tailName) {
        this.tailName = tailName;
    }

    /**
     * Returns 0 for a record that has never had this value set, because the field is a primitive
     * int.
     */
    public int getUnLoadCarState() {
        return unLoadCarState;
    }

    public void setUnLoadCarState(int unLoadCarState) {
        this.unLoadCarState = unLoadCarState;
    }

    public String getSurplusVolume() {
        return surplusVolume;
    }

    public void setSurplusVolume(String surplusVolume) {
        this.surplusVolume = surplusVolume;
    }

    public String getTransformDataFrom() {
        return transformDataFrom;
    }

    public void setTransformDataFrom(String transformDataFrom) {
        this.transformDataFrom = transformDataFrom;
    }

    public String getTransformSendType() {
        return transformSendType;
    }

    public void setTransformSendType(String transformSendType) {
        this.transformSendType = transformSendType;
    }

    /**
     * Returns the extension text untouched; any structure inside it is defined by the code that
     * writes and reads it, not by this class.
     */
    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public int getAutoSortCheckType() {
        return autoSortCheckType;
    }

    public void setAutoSortCheckType(int autoSortCheckType) {
        this.autoSortCheckType = autoSortCheckType;
    }

    /**
     * Returns 0 when unset; a real station id of 0 cannot be told apart from no value.
     */
    public int getStationId() {
        return stationId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getComCode() {
        return comCode;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }

    public int getSameCityType() {
        return sameCityType;
    }

    public void setSameCityType(int sameCityType) {
        this.sameCityType = sameCityType;
    }

    /**
     * Returns the stored text unchanged; unlike scanTime it is not a number, so ordering by it
     * depends on the text format the writer used.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    /**
     * inputMode is an int, so it reads 0 until setInputMode or the constructor stores another
     * value.
     */
    public int getInputMode() {
        return inputMode;
    }

    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    public String getRecycleBoxCode() {
        return recycleBoxCode;
    }

    public void setRecycleBoxCode(String recycleBoxCode) {
        this.recycleBoxCode = recycleBoxCode;
    }

    /**
     * originalWeight is stored apart from weight and bleWeight; setting any one of these three
     * weight fields leaves the other two unchanged.
     */
    public String getOriginalWeight() {
        return originalWeight;
    }

    public void setOriginalWeight(String originalWeight) {
        this.originalWeight = originalWeight;
    }

    /**
     * Returns the free-text field as stored, with no default beyond null.
     */
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWeightSource() {
        return weightSource;
    }

    /**
     * Last setter, matching the last field and the last constructor parameter; like the other
     * setters it stores the reference directly and accepts null.
     */
    public void setWeightSource(String weightSource) {
        this.weightSource = weightSource;
    }

}
