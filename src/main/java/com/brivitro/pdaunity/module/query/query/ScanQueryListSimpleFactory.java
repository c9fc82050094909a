/*
 * Turns a queued upload record into a two-slot display pair: slot 0 holds the code that identifies
 * the record, and slot 1 holds the scan type's description. Which field supplies the code depends
 * on the scan type, for example the bill, package or batch number, car sign, tail name or plate.
 * Anything else gives two empty strings: an input that is not a TUploadPool, or a scan type with
 * no case here. Only one static method is involved, and no state is kept between calls.
 */
package com.brivitro.pdaunity.module.query.query;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.utils.TextUtils;

public class ScanQueryListSimpleFactory {

    public static String[] create(Object data) {
        String[] array = new String[2];

        String code = "";
        // A null argument also fails instanceof, so it takes the empty-pair branch.
        if (data instanceof TUploadPool) {
            TUploadPool uploadPool = ((TUploadPool) data);
            ScanType scanType = ScanType.valueOf(uploadPool.getScanType());
            switch (scanType) {
                // This group and the next one compute the same thing: the bill code, or the
                // package code when the bill code is empty. For example, bill "" with package "P1"
                // gives "P1".
                case SMART_ARRIVE_SCAN:
                case RFID_SCAN:
                case REJECT_RECORD:
                case DISPATCH_SCAN:
                case ARRIVE_SCAN:
                case SEND_SCAN:
                case RECYCLE_DELIVERY_SEND:
                case SEND_WEIGH_SCAN:
                case BIG_NUM_SEND_SCAN:
                case RECEIVE_SCAN:
                case USER_RECEIVE:
                case RECEIVE_WEIGH_SCAN: {    //领取称重
                    code = TextUtils.isEmpty(uploadPool.getBillCode()) ? uploadPool.getPackageCode() : uploadPool.getBillCode();//运单
                    break;
                }
                case BACK_SCAN_DISPATCH_SCAN:    //问题件回扫派件
                case TRANSIT_SCAN:
                case REJECTION_SCAN:
                case ARRIVE_WEIGH_SCAN:
                case AVIATION_ARRIVE://民航到件
                case AVIATION_SEND://民航发件
                case PROBLEM_SCAN: //问题件
                case DETAIN_SCAN://留仓
                case PRINT_RECORD://打印记录
                case RECEIVE_REAL_NAME: {//实名认证
                    code = TextUtils.isEmpty(uploadPool.getBillCode()) ? uploadPool.getPackageCode() : uploadPool.getBillCode();//运单
                    break;
                }
                case ARRIVE_SITE_SCAN:
                    code = uploadPool.getBatchNum();
                    break;
                case TRUCK_SEND_SCAN:
                    code = uploadPool.getCarSign();//车签
                    break;
                case UNLOAD_CAR_SACN:
                    // The tail name wins when it is non-empty; otherwise the car number is used.
                    code = TextUtils.isNotEmpty(uploadPool.getTailName()) ? uploadPool.getTailName() : uploadPool.getCarNum();
                    break;
                case LOAD_CAR:
                    code = uploadPool.getTailName();//尾名
                    break;
                case WEIGH_BRIDGE:
                    code = uploadPool.getCarNum();//车牌
                    break;
                // The package code is tried first, then the car sign. If both are empty, code
                // keeps its initial "", yet the description is still filled in below.
                case AUTO_SORT:
                    if (TextUtils.isNotEmpty(uploadPool.getPackageCode())) {
                        code = uploadPool.getPackageCode();
                    } else if (TextUtils.isNotEmpty(uploadPool.getCarSign())) {
                        code = uploadPool.getCarSign();
                    }
                    break;
                // Returns early, so unlisted scan types get no description either, unlike the
                // AUTO_SORT empty case.
                default:
                    array[0] = "";
                    array[1] = "";
                    return array;
            }
            // Reached only by listed scan types; slot 1 always takes the enum's description here.
            array[0] = code;
            array[1] = scanType.getDesc();
            return array;
        } else {
            array[0] = "";
            array[1] = "";
            return array;
        }

    }
}
