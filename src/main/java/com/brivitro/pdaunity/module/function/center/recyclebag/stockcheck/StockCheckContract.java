/*
 * Pairs the stock-check screen with its presenter. The presenter takes scanned or RFID numbers,
 * list removals and upload commands. The view shows list changes, messages and upload progress.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.stockcheck;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;

import java.util.List;

public class StockCheckContract {

    /**
     * Package-private, so only types in this package can implement it; the presenter calls these
     * to update the screen.
     */
    interface View extends MvpView {

        /**
         * 校验总数
         */
        boolean getCheckSumNum();

        //清空列表
        void clearList();

        //清空输入框
        void clearEditText();

        //更新ListView
        void updateList(List<String> list);

        void showMassage(String msg);

        void showDialog(String msg);

        void setScanError();

        //新增一条数据，添加到ListView列表前 params: 运单号，列表总数、扫描到的总数
        void addData(final String s, final int size, final int anInt);

        //显示上传弹窗
        void showUploadDialog();

        //关闭上传弹窗
        void dismissUploadDialog();

        //更新上传进度弹窗, 上传个数，上传总数
        void updateUploadedNum(int size, int len);

        //上传结束
        void onUploadSuccess();
    }

    /**
     * Also package-private; the screen forwards scans, clears, removals and upload requests
     * through it.
     */
    interface Presenter extends MvpPresenter<View> {

        //扫描
        void onScan(String num);

        //rfid扫描
        void onRfidScan(final String num);

        //清空，返回集合长度
        int onClear();

        //查看　已经上传成功的数据
        int hasUploadData();

        //移除指定值　并返回集合长度，额外返回剔除数量
        int[] removeData(String num);

        //开始上传
        void startUpload();

        //上传
        void upload();
    }
}
