/*
 * Base screen for query pages that wires a back button and title, fills a start and end time
 * defaulting to today 00:00 and 23:59, and builds a date-time picker. The picker's result goes to
 * the start or end field depending on timeType. Clicks on views and on the alert dialog's confirm
 * button are reported to click-tracking aspects through AspectJ join points built by hand.
 * Subclasses must assign startTimeEd and endTimeEd before calling initView(String) and set
 * timeType before showDialog.
 */
package com.brivitro.pdaunity.old.query;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.pickerview.TimePickerView;
import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.pdaunity.base.BaseActivity;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.old.query.db.dbhelper.ListViewItemModle;
import com.brivitro.tinyset.TinySet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * @ClassName: QueryBaseActivity
 * @Description:查询界面基类
 */
public class QueryBaseActivity extends BaseActivity implements View.OnClickListener {

	// 点击埋点使用的连接点描述
	private static JoinPoint.StaticPart viewClickJoinPoint;
	/**
	 * Built on the first confirm press in showAlertDialog and then reused by every later dialog,
	 * because the field is static.
	 */
	private static JoinPoint.StaticPart dialogClickJoinPoint;

	static {
		// Runs once when the class loads, so viewClickJoinPoint is ready before any onClick call.
		initJoinPoints();
	}

	/**
	 * Set by initValues to today's date as yyyy-MM-dd followed by a space, and used as the prefix
	 * of the default times.
	 */
	public String time = "";
	/**
	 * Compared with "startTime" and "endTime" to decide which field receives the picker's result;
	 * any other value makes the selection a no-op.
	 */
	public String timeType = "";
	public String startTime;
	public String endTime;
	public TextView startTimeEd;
	public TextView endTimeEd;
	protected TextView leftText;
	protected TextView sunTextView;
	protected Spinner spinner;
	public ListView listView;
	public List<ListViewItemModle> list = null;
	public TimePickerView timePickerView;
	/**
	 * These calendars are taken when the activity is constructed; selectedDate is the picker's
	 * initial position.
	 */
	Calendar selectedDate = Calendar.getInstance();
	Calendar startDate = Calendar.getInstance();
	Calendar endDate = Calendar.getInstance();

	private static void initJoinPoints() {
		Factory factory = new Factory("QueryBaseActivity.java", QueryBaseActivity.class);
		viewClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.brivitro.pdaunity.old.query.QueryBaseActivity",
						"android.view.View", "view", "", "void"), 159);
	}

	/**
	 * Describes onClick(DialogInterface, int) on the given listener class, with the argument order
	 * that showAlertDialog passes to makeJP.
	 */
	private static JoinPoint.StaticPart makeDialogClickJoinPoint(Class<?> listenerClass) {
		Factory factory = new Factory("QueryBaseActivity.java", listenerClass);
		return factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", listenerClass.getName(),
						"android.content.DialogInterface:int", "dialog:which", "", "void"), 150);
	}

	/**
	 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the default time zone, creating a new
	 * formatter on each call.
	 */
	public static String getStringDate(Long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(time);
	}

	@Override
	public void onClick(View v) {
		// Every click, including the back button, is passed to the click-tracking aspect.
		JoinPoint point = Factory.makeJP(viewClickJoinPoint, this, this, v);
		ViewClickAOP.aspectOf().onViewClick(point);
		// Only the back control gets an action here; clicks on other views are only reported.
		if (v.getId() == R.id.rl_back) {
			queryBack();
		}
	}
	
	/**
	 * initValues writes to startTimeEd and endTimeEd, so both must already be assigned; the picker
	 * is built after the defaults are filled.
	 */
	public void initView(String title) {
		findViewById(R.id.rl_back).setOnClickListener(this);
		leftText = (TextView) findViewById(R.id.leftText);
		leftText.setText(title);
		initValues();
				
		initTimePicker();
	}
	
	private void initTimePicker() {
		// Calendar months are zero-based, so 0 is January and 11 is December. The picker range is
		// 2013-01-01 to December 31 of the current year.
		startDate.set(2013,0,1);
		// 设置结束时间
		endDate.set(endDate.get(Calendar.YEAR),11,31);

		// For "startTime" the chosen date is only shown in startTimeEd; for "endTime" it is also
		// stored in the endTime field.
		timePickerView = new TimePickerView.Builder(this,
				new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {
						if ("startTime".equals(timeType)) {
							startTimeEd.setText(DateUtil.getDateTime(date));
						}
						if ("endTime".equals(timeType)) {
							endTime = DateUtil.getDateTime(date);
							endTimeEd.setText(DateUtil.getDateTime(date));
						}

					}
				})
				.setType(new boolean[]{true, true, true, true, true, false})// 显示年月日时分，不显示秒
				.setCancelText("取消")
				.setSubmitText("确认")
				.setContentSize(18)//滚轮文字大小
				.setTitleSize(20)//标题文字大小
				.setTitleText("选择日期")
				.setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
				.isCyclic(true)//是否循环滚动
				.setTitleColor(Color.BLACK)//标题文字颜色
				.setSubmitColor(Color.BLUE)//确定按钮文字颜色
				.setCancelColor(Color.GRAY)//取消按钮文字颜色
				.setTitleBgColor(Color.WHITE)//标题背景颜色
				.setBgColor(Color.WHITE)//滚轮背景颜色
				.setDate(selectedDate)// 如果不设置的话，默认是系统时间
				.setRangDate(startDate, endDate)//起始终止年月日设定
				.setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
				.isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
				.isDialog(false)//是否显示为对话框样式
				.build();
	}

	protected void initValues(){
		Calendar now = Calendar.getInstance();
		
		int  y = now .get(Calendar.YEAR); 
		int m = now.get(Calendar.MONTH);
		int d = now.get(Calendar.DATE);
		// Month and day are zero-padded to two digits: month index 2 becomes 03 and day 5 becomes
		// 05. The trailing space lets the hh:mm part be appended directly.
		time = y+"-"+((m+1)<10?("0"+(m+1)):(m+1)) + "-" + ((d<10?("0"+(d)):d)) + " ";
		
		startTime = time + "00:00";
		endTime = time + "23:59";

		startTimeEd.setText(startTime);
		endTimeEd.setText(endTime);
	}
	/**
	 * Set timeType before calling this so the selection lands in the intended field.
	 */
	public void showDialog() {
		timePickerView.show();
	}
	
	/**
	 * @Title: getLoginUser
	 * @Description:获得登录用户
	 * @return String
	 */
	protected String getLoginUser() {
		Token t = TinySet.get(Token.class);
		// Joins company code and user code with a dot, so codes A1 and 007 give A1.007.
		return t.u_company_code + "." + t.u_code;
	}

	/**
	 * The default back action only closes the screen; subclasses can override it.
	 */
	protected void queryBack(){
		finish();
	}
	
	/**
	 * @return void
	 * @Title: showAlertDialog
	 * @Description:弹窗显示详细信息
	 */
	public void showAlertDialog(String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		// Not cancelable, so back presses and outside touches do not close it, and it closes only
		// through the confirm button.
		builder.setCancelable(false);
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override   
			public void onClick(DialogInterface dialog, int which) {
				// Inside the anonymous listener, getClass() and this refer to the listener, not
				// the activity.
				if (dialogClickJoinPoint == null) {
					dialogClickJoinPoint = makeDialogClickJoinPoint(getClass());
				}
				// which is boxed so the arguments match the two-parameter signature declared in
				// makeDialogClickJoinPoint.
				JoinPoint point = Factory.makeJP(dialogClickJoinPoint, this, this, dialog, Conversions.intObject(which));
				AlertDialogAOP.aspectOf().getDialogInfo(point);
			}
		});
		builder.show();
	}

}
