/*
 * Opens the app's SQLite database through one lazily created SQLiteOpenHelper and puts the open
 * handle in a static field. Callers must call getInstance with a Context, then init on that
 * instance; only after that does getDatabase return a non-null handle. The first open of a missing
 * database runs onCreate, which builds the four scan tables; an open with a stored version below
 * VERSION_NOW runs onUpgrade.
 */
package com.brivitro.pdaunity.old.query.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * sqlite的工具类
 */
public class DBTool extends SQLiteOpenHelper {
    /**
     * Set by the first getInstance call and reused afterwards; init reads this field rather than
     * this, so it must be set before init runs.
     */
    private static DBTool dbTool;
    /**
     * Null until init has run once; nothing in this class closes or clears it afterwards.
     */
    public static SQLiteDatabase database;

    //数据库存在的文件名称：应用数据库目录下的 com.brivitro.pdaunity（设备上即 /data/data/com.brivitro.pdaunity/databases/com.brivitro.pdaunity）
    public static final String DBName = "com.brivitro.pdaunity";
    //版本
    public static final int VERSION_NOW = 42;

    public static final Object LOCK = new Object();

    //获得DBTool的实例
    public static DBTool getInstance(Context context) {
        // Only the first call builds the helper; later calls return the same object and ignore
        // their context argument, so the first Context passed is the one kept.
        if(dbTool == null){
            dbTool  = new DBTool(context);
        }
        return dbTool;
    }
    public static SQLiteDatabase getDatabase() {
        // Returns null if init has not been called yet.
        return database;
    }

    //构造方法

    private DBTool(Context context, String name, SQLiteDatabase.CursorFactory factory,
                   int version) {
        super(context, name, factory, version);
    }

    //初始化
    public void init(){
        // The null check makes repeated init calls keep the first handle instead of opening
        // another. getReadableDatabase gives a writable handle unless the file can only be opened
        // read-only, and this first open is what triggers onCreate or onUpgrade.
        if (database == null){
            database = dbTool.getReadableDatabase();
        }

    }

    private DBTool(Context context) {
        // Always opens DBName in the app's database folder at VERSION_NOW.
        super(context, DBName, null, VERSION_NOW);
    }

    /**
     * 老版扫描数据的表（tmsScanData、派件表 tmsScanDataDispach、eBay 表 tmsEBay、实名表 TmsRealNameScan），
     * 列为各 dbhelper 的读写所用
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table gets an auto-increment integer ID and declares every other column TEXT, so
        // numeric values such as Weight or UploadStatus are stored as text. IF NOT EXISTS keeps
        // this from failing on a file that already has the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS tmsScanData (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "ScanBatch TEXT, FromToStation TEXT, BusinessMan TEXT, ScanType TEXT, " +
                "ScanHawb TEXT, ScanCarcode TEXT, BagNumber TEXT, ScanUser TEXT, ScanTime TEXT, " +
                "OperationTime TEXT, ScanStation TEXT, ShiftTimes TEXT, ExceptionCode TEXT, " +
                "ExceptionMemo TEXT, SignatureType TEXT, CustomerSignature TEXT, " +
                "TransportType TEXT, SignPhotoPath TEXT, ToHawb TEXT, Weight TEXT, " +
                "IsCalTranferFee TEXT, UploadStatus TEXT, SealNum TEXT, FromToStationBak TEXT, " +
                "ClientId TEXT" +
                ", ScanCarName TEXT, TrailerName TEXT, UploadTime TEXT, UploadErrMsg TEXT)");
        // Same columns as tmsScanData except ScanCarName and TrailerName.
        db.execSQL("CREATE TABLE IF NOT EXISTS tmsScanDataDispach (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "ScanBatch TEXT, FromToStation TEXT, BusinessMan TEXT, ScanType TEXT, " +
                "ScanHawb TEXT, ScanCarcode TEXT, BagNumber TEXT, ScanUser TEXT, ScanTime TEXT, " +
                "OperationTime TEXT, ScanStation TEXT, ShiftTimes TEXT, ExceptionCode TEXT, " +
                "ExceptionMemo TEXT, SignatureType TEXT, CustomerSignature TEXT, " +
                "TransportType TEXT, SignPhotoPath TEXT, ToHawb TEXT, Weight TEXT, " +
                "IsCalTranferFee TEXT, UploadStatus TEXT, SealNum TEXT, FromToStationBak TEXT, " +
                "ClientId TEXT" +
                ", UploadTime TEXT, UploadErrMsg TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tmsEBay (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "packageNo TEXT, weight TEXT, siteCode TEXT, siteName TEXT, optCode TEXT, " +
                "optName TEXT, ebayBillcode TEXT, billcode TEXT, scanTime TEXT, uploadTime TEXT, " +
                "uploadStatus TEXT, errorMsg TEXT, station TEXT, stationStandby TEXT, " +
                "transportType TEXT, itemType TEXT, classes TEXT, carCode TEXT, scanType TEXT, " +
                "exceptionCode TEXT, ebayUploadStatus TEXT" + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS TmsRealNameScan (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "ScanHawb TEXT, IdPhotoPath TEXT, GoodsPhotoPath TEXT, IdType TEXT, " +
                "SenderPhone TEXT, ReceiverPhone TEXT, ReceiverCity TEXT, SenderLatitude TEXT, " +
                "SenderLongitude TEXT, ScannerCode TEXT, ScannerSite TEXT, ScanTime TEXT, " +
                "SenderIdNumber TEXT, infoCollectType TEXT, sex TEXT, addressType TEXT, name TEXT, " +
                "sendAddress TEXT, detailAddress TEXT, userId TEXT, postalUploadStatus TEXT, " +
                "UploadStatus TEXT, checkTime TEXT, checkType TEXT, checkUserType TEXT, " +
                "checkOrganizationNumber TEXT, checkCreditNumber TEXT, checkData TEXT" + ")");
    }

    /**
     * With an empty body, opening a file whose stored version is below VERSION_NOW only records
     * the new version: existing tables keep their old columns, and onCreate does not run again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
