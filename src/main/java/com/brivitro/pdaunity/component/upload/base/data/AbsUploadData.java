/*
 * Base class for per-scan-type upload converters. Each subclass names the ScanType it handles and
 * turns a TUploadPool row into a ZTODataProtocol, using the shared helpers for the app version and
 * scan-time text.
 */
package com.brivitro.pdaunity.component.upload.base.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.utils.PhoneManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class AbsUploadData {

    protected String getVersionName(){
        return PhoneManager.getInstance().getVersionName();
    }

    protected String getScanTime(long time) {
        return getYmdhms(time);
    }

    /**
     * Formats epoch milliseconds as a 14-digit year-month-day-hour-minute-second string in the
     * default time zone. A new formatter is made per call, since SimpleDateFormat is not
     * thread-safe.
     */
    public static String getYmdhms(long time) {
        Date date = new Date();
        date.setTime(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE);
        return dateFormat.format(date);
    }

    public abstract ScanType getScanType();

    public abstract ZTODataProtocol to(TUploadPool uploadPool);
}
