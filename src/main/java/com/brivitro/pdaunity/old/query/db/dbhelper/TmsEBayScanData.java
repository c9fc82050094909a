/*
 * Writes and reads eBay-related scan rows in the SQLite table tmsEBay through the shared
 * DBTool.database handle, which must already be open before any method here runs. insert adds one
 * row, getNotUploadScanTypeForEBay lists the scan types that still have rows waiting, and
 * getValues pulls up to 100 of those rows of one type for upload. The other query methods build
 * ListViewItemModle rows for display, mapping the page scan codes 201, 202 and 203 to the table
 * codes 1, 12 and 2 and back again. Every query method swallows exceptions and returns whatever
 * rows it had already collected.
 */
package com.brivitro.pdaunity.old.query.db.dbhelper;

import android.content.Context;
import android.database.Cursor;

import com.brivitro.pdaunity.old.query.DateUtil;
import com.brivitro.pdaunity.old.query.db.DBTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TmsEBayScanData {
	
	private static int number;

/**
 * Serialized on the class lock together with getValues. It returns false on any exception and true
 * otherwise, so the caller gets no detail about why a write failed.
 */
public static synchronized boolean insert(EBayEntity data,Context context){
		
		
		try {
			
			// The column list and the bound array must stay in the same order: 21 columns, 21
			// placeholders and 21 values, so a column added in one place has to be added in all
			// three.
			DBTool.database.execSQL("INSERT INTO tmsEBay( " +
					"packageNo, " +
					"weight, " +
					"siteCode, " +
					"siteName, " +
					"optCode, " +
					"optName, " +
					"ebayBillcode, " +
					"billcode, " +
					"scanTime, " +
					"uploadTime, " +
					"uploadStatus, " +
					"errorMsg, " +
					"station, " +
					"stationStandby, " +
					"transportType, " +
					"itemType," +
					"classes, " +
					"carCode, " +
					"scanType, " +
					"exceptionCode," +
					"ebayUploadStatus)" +
					"VALUES(" +
					"?," +
					"?," +
					"?," +
					"?," +
					"?," +
					"?," +
					"?," +
					"?," +
					"?," +
					"?," +
					"?," +
					"?," +
					"?," +
					"?," +
					"?," +
					"?," +
					"?," +
					"?," +
					"?," +
					"?," +
					"?)",
					new Object[]{
							data.getPackageNo(),
							data.getWeight(),
							data.getSiteCode(),
							data.getSiteName(),
							data.getOptCode(),
							data.getOptName(),
							data.geteBayBillCode(),
							data.getBillCode(),
							data.getScanTime(),
							data.getUploadTime(),
							data.getUploadStatus(),
							data.getErrorMsg(),
							data.getStation(),
							data.getStationStandby(),
							data.getTransportType(),
							data.getItemType(),
							data.getClasses(),
							data.getCarCode(),
							data.getScanType(),
							data.getExceptionCode(),
							data.getEbayUploadStatus()
					});
		} catch (Exception e) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 获取EBay未上传的扫描类型
	 * @return
	 */
	public static List<Integer> getNotUploadScanTypeForEBay(){
		// Collects scan types whose ebayUploadStatus is '0' or '-1'; DISTINCT keeps each type only
		// once however many rows it has.
		List<Integer> dataList = new ArrayList<Integer>();
		
		Cursor cursor = null;
		try {
			cursor = DBTool.database.rawQuery("SELECT DISTINCT scanType" +
					" FROM tmsEBay WHERE ebayUploadStatus='0' or ebayUploadStatus='-1'", null);
			while (cursor.moveToNext()) {
				// Rows of scan type 120 are skipped, so that type is not returned by this method.
				if(cursor.getInt(0) != 120){
					dataList.add(cursor.getInt(0));
				}
			}
		} catch (Exception e) {
		}finally{
			if(cursor != null)cursor.close();
		}
		
		return dataList;
	}
	
	/** 获取指定扫描类型中未上传的数据**/
	public static List<EBayEntity> getValuesForScantype(int scanType) {
		// Passes number 0 to getValues, so the scanTime cutoff is worked out from the current time
		// with a zero offset.
		return getValues(scanType, false,0);
	}
	public synchronized static List<EBayEntity> getValues(int type, boolean isUpload,int number) {
		List<EBayEntity> dataList = new ArrayList<EBayEntity>();
		
		Cursor cursor = null;
		// The cutoff comes from DateUtil.diffDateMinute(now, number) and is formatted as
		// yyyy-MM-dd HH:mm:ss. scanTime<=? then compares text, which matches time order only if
		// the stored scanTime uses the same zero-padded format.
		Date date = DateUtil.diffDateMinute(new Date(), number);
		String scanTime = DateUtil.format(date,"yyyy-MM-dd HH:mm:ss");
		try {
			// With isUpload false, a row is selected when either its uploadStatus or its
			// ebayUploadStatus is 0 or -1. With isUpload true, only rows with uploadStatus=2 are
			// selected. Both branches return at most 100 rows.
			if (!isUpload) {
				cursor = DBTool.database.rawQuery("select " +
						"packageNo, weight," +
						"siteCode, siteName, optCode, optName," +
						"ebayBillcode, billcode, scanTime," +
						"uploadTime, uploadStatus,ebayUploadStatus," +
						"errorMsg, station, stationStandby, transportType," +
						"itemType,classes, carCode, scanType, exceptionCode,ID from tmsEBay "
						+ "where scanType=? and scanTime<=?"//扫描时间不晚于计算出的时间
						+ " and ("
						+ "uploadStatus=0 or uploadStatus=-1 or ebayUploadStatus =0 or "
						+ "ebayUploadStatus = -1"
						+ ") limit 100", new String[] {type + "",
						scanTime+""});
			} else {
				cursor = DBTool.database.rawQuery("select " +
						"packageNo, weight," +
						"siteCode, siteName," +
						"optCode, optName," +
						"ebayBillcode,billcode, scanTime," +
						"uploadTime, uploadStatus, ebayUploadStatus, " +
						"errorMsg, station," +
						"stationStandby, transportType," +
						"itemType,classes, " +
						"carCode,scanType, " +
						"exceptionCode, ID " +
						"from tmsEBay where scanType=? and scanTime<=?" +
						" and uploadStatus=2" +
						" ORDER BY uploadStatus DESC " +
						" limit 100", new String[] {
						type + "", scanTime+"" });
			}
			// Column indexes follow the SELECT list, not the insert order. uploadStatus is 10 and
			// ebayUploadStatus is 11 here, so reordering either SELECT means changing every index
			// below.
			while (cursor.moveToNext()) {
				EBayEntity data = new EBayEntity();

				data.setPackageNo(cursor.getString(0));
				data.setWeight(cursor.getString(1));
				data.setSiteCode(cursor.getString(2));
				data.setSiteName(cursor.getString(3));
				data.setOptCode(cursor.getString(4));
				data.setOptName(cursor.getString(5));
				data.seteBayBillCode(cursor.getString(6));
				data.setBillCode(cursor.getString(7));
				data.setScanTime(cursor.getString(8));
				data.setUploadTime(cursor.getString(9));
				data.setUploadStatus(cursor.getInt(10));
				data.setEbayUploadStatus(cursor.getInt(11));
				data.setErrorMsg(cursor.getString(12));
				data.setStation(cursor.getString(13));
				data.setStationStandby(cursor.getString(14));
				data.setTransportType(cursor.getString(15));
				data.setItemType(cursor.getString(16));
				data.setClasses(cursor.getString(17));
				data.setCarCode(cursor.getString(18));
				data.setScanType(cursor.getInt(19));
				data.setExceptionCode(cursor.getString(20));
				// ID is the last selected column and becomes the entity's m_id, which identifies
				// the row when it is updated later.
				data.setM_id(cursor.getLong(21));
				
				dataList.add(data);
			}
		} catch (Exception e) {
		}finally{
			if(cursor != null)cursor.close();
		}
		
		return dataList;
	}
	/**
	 * 返回eBay单内容
	 * @param bagNumber
	 * @param offset
	 * @param limit
	 * @return
	 */
	public static List<ListViewItemModle> getValuesForBagNumberandScanType(String bagNumber,String isDeal,String scanType,String offset,String limit) {
		// A page code of "0" matches every scan type and hides rows whose ebayUploadStatus is '2'.
		// Any other code filters by type and hides rows whose uploadStatus is '2'. offset and
		// limit fill SQLite's LIMIT offset,count, so offset "20" with limit "10" returns the 21st
		// to 30th newest rows.
		String scantype=getScantype(scanType);
		List<ListViewItemModle> dataList = new ArrayList<ListViewItemModle>();
		Cursor cursor = null;
		try {
			if("0".equals(scantype)) {
				cursor = DBTool.database.rawQuery("SELECT packageNo,scanType,uploadStatus,scanTime,ebayBillcode,billcode,ebayUploadStatus" +
						" FROM tmsEBay WHERE packageNo=?" +
						" AND ebayUploadStatus != '2' " +
						" order by scanTime desc"+
						" limit ?,?",
						new String[]{bagNumber,offset,limit});
					
			}else {
				cursor = DBTool.database.rawQuery("SELECT packageNo,scanType,uploadStatus,scanTime,ebayBillcode,billcode,ebayUploadStatus" +
						" FROM tmsEBay WHERE packageNo=? and scantype=?" +
						" AND uploadStatus != '2' " +
						" order by scanTime desc"+
						" limit ?,?",
						new String[]{bagNumber,scantype,offset,limit});
				
			}
				while (cursor.moveToNext()) {
				ListViewItemModle modle = new ListViewItemModle();
				
				modle.setOne(cursor.getString(0));
				// Converts the stored type back to the page code; for example "12" becomes "202".
				modle.setTwo(getOldScantype(cursor.getString(1)));
				modle.setThree(cursor.getString(2));
				modle.setFour(cursor.getString(3));
				modle.setFive(cursor.getString(4));
				// The billcode column goes into isDeal, while ebayBillcode goes into five.
				modle.setIsDeal(cursor.getString(5));
				modle.setEbayStates(cursor.getString(6));
				
				dataList.add(modle);
			}
		} catch (Exception e) {
		}finally{
			if(cursor != null)cursor.close();
		}
		
		return dataList;
	}
	  /**
	   * Matches on ebayBillcode, with no paging or ordering. It does not select ebayUploadStatus,
	   * so ebayStates stays unset on these rows.
	   */
	  public static List<ListViewItemModle> getValuesForBillNumberandScanType(String billNumber,String isDeal,String scanType) {
		  String scantype=getScantype(scanType);
		  List<ListViewItemModle> dataList = new ArrayList<ListViewItemModle>();
		  Cursor cursor = null;
		  try {
			  if("0".equals(scantype)) {
				  cursor = DBTool.database.rawQuery("SELECT packageNo,scanType,uploadStatus,scanTime,ebayBillcode,billcode" +
						  " FROM tmsEBay WHERE ebayBillcode=?" +
						  " AND uploadStatus != '2' ",
						  new String[]{billNumber});
				  
			  }else {
				  cursor = DBTool.database.rawQuery("SELECT packageNo,scanType,uploadStatus,scanTime,ebayBillcode,billcode" +
						  " FROM tmsEBay WHERE ebayBillcode=? and scantype=?" +
						  " AND uploadStatus != '2' ",
						  new String[]{billNumber,scantype});
				  
			  }
			  while (cursor.moveToNext()) {
				  ListViewItemModle modle = new ListViewItemModle();
				  
				  modle.setOne(cursor.getString(0));
				  modle.setTwo(getOldScantype(cursor.getString(1)));
				  modle.setThree(cursor.getString(2));
				  modle.setFour(cursor.getString(3));
				  modle.setFive(cursor.getString(4));
				  modle.setIsDeal(cursor.getString(5));
				  
				  dataList.add(modle);
			  }
		  } catch (Exception e) {
		  }finally{
			  if(cursor != null)cursor.close();
		  }
		  
		  return dataList;
	  }
	/** 将页面扫描类型转换为表中的扫描类型 */
	private static String getScantype(String type) {
		if("201".equals(type)) {
			type = "1";
		}else if("202".equals(type)) {
			type = "12";
		}else if("203".equals(type)) {
			type = "2";
		}
		return type;
	}

	/** 将表中的扫描类型转换为页面扫描类型 */
	private static String getOldScantype(String type) {
		// The inverse of getScantype: 1 becomes 201, 12 becomes 202 and 2 becomes 203; anything
		// else passes through as is.
		if("1".equals(type)) {
			type = "201";
		}else if("12".equals(type)) {
			type = "202";
		}else if("2".equals(type)) {
			type = "203";
		}
		return type;
	}

	/**
	 * 按扫描类型分页获取数据
	 * @param expressnumber
	 * @param account
	 * @param unload
	 * @param limit
	 * @return
	 */
	public static List<ListViewItemModle> getValuesByScanType(String expressnumber,String account,String unload,String limit){
		// A query runs only when account maps to "0", and unload is used as the row offset. For
		// any other account value, cursor stays null and the exception it causes is caught, so the
		// method returns an empty list.
		String usingType=getScantype(account);
		List<ListViewItemModle> dataList = new ArrayList<ListViewItemModle>();
		Cursor cursor = null;
		try {
			if("0".equals(usingType)) {//全部包件类型进入
				cursor = DBTool.database.rawQuery("SELECT packageNo,scanType,uploadStatus,scanTime,ebayBillcode,billcode,ebayUploadStatus" +
						" FROM tmsEBay WHERE uploadStatus != '2' " +
						" order by scanTime desc"+
						" limit ?,?",
						new String[]{unload,limit});
			}
			while (cursor.moveToNext()) {
				ListViewItemModle modle = new ListViewItemModle();
				
				modle.setOne(cursor.getString(0));
				modle.setTwo(getOldScantype(cursor.getString(1)));
				modle.setThree(cursor.getString(2));
				modle.setFour(cursor.getString(3));
				modle.setFive(cursor.getString(4));
				modle.setIsDeal(cursor.getString(5));
				modle.setEbayStates(cursor.getString(6));
				
				dataList.add(modle);
			}
		} catch (Exception e) {
		}finally{
			if(cursor != null)cursor.close();
		}
		
		return dataList;
    }

}
