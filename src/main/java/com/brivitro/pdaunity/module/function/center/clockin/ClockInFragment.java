/*
 * Clocks a worker on or off the post chosen earlier by sending each NFC scan to the server. The
 * start and end tabs set `isStart` and `clockType` ("1" or "2"). They also hide and clear the
 * worker panel, so a result from one mode never stays on screen after switching to the other.
 * `onNFCResult` sends the post code, post name, current `clockType` and raw tag string in one
 * `clockIn` request. The callbacks then fill the panel, or clear it with sound, vibration and a
 * toast. `setPostInfo` has to run before `initView`, because the position label is set only there.
 */
package com.brivitro.pdaunity.module.function.center.clockin;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitro.pdaunity.base.fragment.MvpFragment;
import com.brivitro.pdaunity.base.utils.VibratorUtiles;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.rpto.pdasys.ClockInRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.module.function.center.R;

import java.util.Locale;

/**
 * 描述: 岗位打卡
 */

public class ClockInFragment extends MvpFragment implements View.OnClickListener {

    /**
     * Tab labels for the two modes; their selected state shows which mode is active, and only one
     * is selected at a time.
     */
    private TextView txtStart, txtEnd;

    //姓名
    private TextView txtWorkerName;
    //岗位
    private TextView txtWorkerPosition;
    //工号
    private TextView txtWorkerNumber;
    //开始打卡时间
    private TextView txtStartTime;
    //结束打卡时间
    private TextView txtendTime;

    /**
     * Mirrors the selected tab; on a successful clock-in it decides whether the end-time line
     * stays blank and which analytics event is sent.
     */
    private boolean isStart = true;

    private String postName;
    private String postCode;

    /**
     * Mode code sent with every clock-in request; the default "1" matches the start tab being
     * selected in `initView`.
     */
    private String clockType = "1";

    /**
     * Hidden until a clock-in succeeds, and hidden again on every failure or tab switch.
     */
    private LinearLayout llWorkerInfo;

    @Override
    protected void initView(View view) {
        super.initView(view);
        txtStart = (TextView) findViewById(R.id.tv_start);
        // Start tab is selected initially so the view agrees with the default `isStart` and
        // `clockType`.
        txtStart.setSelected(true);
        txtEnd = (TextView) findViewById(R.id.tv_end);

        txtWorkerName = (TextView) findViewById(R.id.txt_worker_name);

        txtWorkerPosition = (TextView) findViewById(R.id.txt_worker_position);
        txtWorkerNumber = (TextView) findViewById(R.id.txt_worker_number);
        txtStartTime = (TextView) findViewById(R.id.txt_start_time);
        txtendTime = (TextView) findViewById(R.id.txt_end_time);
        llWorkerInfo = (LinearLayout) findViewById(R.id.ll_worker_info);
        llWorkerInfo.setVisibility(View.GONE);
        txtStart.setOnClickListener(this);
        txtEnd.setOnClickListener(this);

        // 显示岗位信息
        txtWorkerPosition.setText(postName);
        XLog.d(TAG, "postName=" + postName);
        XLog.d(TAG, "postCode=" + postCode);

    }

    /**
     * Stores the post identity sent with every clock-in; the position label reads `postName` only
     * in `initView`, so a later call changes requests but not the label.
     */
    public void setPostInfo(String postName, String postCode) {
        this.postName = postName;
        this.postCode = postCode;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_clock_in;
    }

    @Override
    public void onClick(View v) {
        // Both branches clear and hide the panel so details from one mode are never shown under
        // the other.
        if (v.getId() == R.id.tv_start) {
            //开始上岗
            isStart = true;
            clockType = "1";
            //切换样式
            refreshView(true);
            //清空上岗信息
            llWorkerInfo.setVisibility(View.GONE);

        } else if (v.getId() == R.id.tv_end) {
            //结束上岗
            isStart = false;
            clockType = "2";
            //切换样式
            refreshView(false);
            //清空上岗信息
            llWorkerInfo.setVisibility(View.GONE);
        }

    }

    /**
     * The parameter shadows the field; callers pass the same value they just stored in `isStart`.
     */
    private void refreshView(boolean isStart) {
        txtStart.setSelected(isStart);
        txtEnd.setSelected(!isStart);
        //清空上岗信息
        clearWorkerInfo();
    }

    /**
     * 接收NFC扫描结果
     **/
    public void onNFCResult(String result) {
        // Every call sends one request with the tag string unchanged.
        parseResult(result);
    }

    private void parseResult(String tagInf) {
        // Dismissed at the start of each of the three callbacks below.
        showProgressDialog();
        HttpManager.get(ScanShRequest.class)
                .clockIn(postCode, postName, clockType, tagInf, new SimpleJsonCallback<ClockInRPTO>() {

                    @Override
                    public void onSuccess(boolean isSuccess, String message, ClockInRPTO msg) {
                        super.onSuccess(isSuccess, message, msg);
                        dismissProgressDialog();
                        // A success response with no body is treated like a failure: same sound,
                        // vibration, cleared panel and toast.
                        if (msg == null) {
                            llWorkerInfo.setVisibility(View.GONE);
                            RingManager.getInstance().play(67);
                            VibratorUtiles.getInstance(getActivity()).Vibrate(500);
                            //清空上岗信息
                            clearWorkerInfo();
                            showToast("打卡失败");
                        } else {
                            RingManager.getInstance().play(66);
                            //显示上岗人员信息
                            llWorkerInfo.setVisibility(View.VISIBLE);

                            //姓名
                            txtWorkerName.setText("姓名:" + msg.userName);
                            //工号
                            txtWorkerNumber.setText("工号:" + msg.userCode);

                            //开始时间
                            if (TextUtils.isEmpty(msg.startTime)) {
                                // "开始时间:" is five characters (indices 0–4), so span 5–7 colours
                                // exactly "缺卡" at indices 5 and 6 in red.
                                SpannableString mSpannableString = new SpannableString("开始时间:缺卡");
                                mSpannableString.setSpan(new ForegroundColorSpan(Color.RED), 5, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                txtStartTime.setText(mSpannableString);
                            } else {
                                txtStartTime.setText("开始时间:" + (TextUtils.isEmpty(msg.startTime) ? "缺卡" : msg.startTime));
                            }
                            //结束时间
                            if (isStart) {
                                txtendTime.setText("结束时间:");
                                UMeng.event("PDA", "Function_Count", String.format
                                        (Locale.CHINESE, "%s", "开始打卡成功"));
                            } else {
                                UMeng.event("PDA", "Function_Count", String.format
                                        (Locale.CHINESE, "%s", "结束打卡成功"));
                                txtendTime.setText("结束时间:" + (TextUtils.isEmpty(msg.endTime) ? DateUtils
                                        .getSpecYmdHms(TimeManager.getInstance().getTime()) : msg.endTime));
                            }
                            showToast("打卡成功", PDAToast.Action.SUCCESS);
                        }
                    }

                    @Override
                    public void onFailure(boolean isSuccess, String statusCode, String message, ClockInRPTO msg) {
                        super.onFailure(isSuccess, statusCode, message, msg);
                        dismissProgressDialog();
                        llWorkerInfo.setVisibility(View.GONE);
                        RingManager.getInstance().play(67);
                        VibratorUtiles.getInstance(getActivity()).Vibrate(500);
                        //清空上岗信息
                        clearWorkerInfo();
                        // The server status code text is shown as the message, falling back to a
                        // fixed text when it is empty.
                        showToast(TextUtils.isEmpty(statusCode) ? "打卡失败" : statusCode);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        dismissProgressDialog();
                        llWorkerInfo.setVisibility(View.GONE);
                        RingManager.getInstance().play(67);
                        VibratorUtiles.getInstance(getActivity()).Vibrate(500);
                        //清空上岗信息
                        clearWorkerInfo();
                        showToast("打卡失败");
                    }
                });
    }

    /**
     * Resets the four worker labels to their bare prefixes; it leaves the position label and the
     * panel visibility unchanged.
     */
    private void clearWorkerInfo() {
        //姓名
        txtWorkerName.setText("姓名:");

        //工号
        txtWorkerNumber.setText("工号:");

        //开始时间
        txtStartTime.setText("开始时间:");

        //结束时间
        txtendTime.setText("结束时间:");
    }
}
