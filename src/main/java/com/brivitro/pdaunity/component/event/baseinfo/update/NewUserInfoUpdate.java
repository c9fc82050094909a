/*
 * Pulls user records for the current site into the user table, fetching only records changed since
 * the last stored update. onPrepare reads the latest stored update time from the table. download()
 * then requests users changed since that time in pages of PAGE_SIZE, converting, caching and
 * saving each page. It advances pageNum until a page comes back short or empty, or the call fails.
 * Rows are only inserted here. onFinish removes duplicates after the loop unless the task was
 * closed.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.NewUserInfoRPTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息
 */
public class NewUserInfoUpdate extends BaseInfoUpdate<TNewUserInfo> {

    private static final String TAG = "NewUserInfoUpdate";

    private TNewUserInfo mLast = null;
    private NewUserInfoTable mTable = DatabaseManager.get(NewUserInfoTable.class);
    private ScanShRequest mRequest = HttpManager.get(ScanShRequest.class);

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.USER_INFO;
    }

    @Override
    protected Download setupDownload() {
        return new TDownload();
    }

    @Override
    protected Save setupSave() {
        return new TSave();
    }

    private class TDownload extends Download {

        /**
         * Also the stop threshold: a page with fewer rows than this is treated as the last one.
         */
        public static final int PAGE_SIZE = 1000; // 一次性请求的数据量

        private String lastModifyTime; // 本地数据的最后更新时间
        private int pageNum = 1; // 请求的页码

        @Override
        public void onPrepare() {
            // The lower time bound stays fixed for the whole run; only pageNum changes between
            // requests.
            lastModifyTime = mTable.nextTime();
            if (TextUtils.isEmpty(lastModifyTime)) {
                // With no stored time, a fixed early timestamp is used so the query covers all
                // records.
                lastModifyTime = "1949-10-01 00:00:00";
            }
        }

        @Override
        public void onFinish() {
            if(!isClose()){
                mTable.deleteRepeat(); // 清理重复数据
            }
        }

        @Override
        public boolean download() {
            // The site code is read from the saved token on every page request.
            String siteCode = TinySet.get(Token.class).u_company_code;
            SimpleJsonResponse<List<NewUserInfoRPTO>> response = mRequest.queryUsersBySiteCode(siteCode, lastModifyTime, pageNum, PAGE_SIZE);
            response.execute();
            if (response.isSucc()) {
                List<NewUserInfoRPTO> data = response.getData();
                if (data != null && !data.isEmpty()) {
                    addToCache(parse(data));
                    save();
                    pageNum++;
                    // The raw server page size is compared, not the filtered list, so a page from
                    // which disabled users were dropped still counts as full. Example: 2350
                    // changed users arrive as 1000, 1000 and 350 rows, and the third page returns
                    // false.
                    return data.size() >= PAGE_SIZE; // 数据量不足一页，退出循环
                } else {
                    return false;
                }
            } else {
                onFail(response.getError());
            }
            return false;
        }
    }

    private class TSave extends Save {

        @Override
        public void onPrepare() {

        }

        @Override
        public boolean save() {
            try {
                // Inserts without deleting, so a changed user can be stored twice until
                // deleteRepeat runs in onFinish.
                mTable.insertInTx(getCache().getList());
                mTable.detachAll();
                return true;
            } catch (Exception e) {
                Log.d(TAG, e.toString());
                return false;
            }
        }

        @Override
        public void onFinish() {

        }
    }

    private List<TNewUserInfo> parse(List<NewUserInfoRPTO> list){
        List<TNewUserInfo> result = new ArrayList<>();
        for (NewUserInfoRPTO newUserInfoRPTO : list) {
            // Users with enable 0 are skipped and never stored, so a user disabled on the server
            // is not added in this run.
            if(newUserInfoRPTO.enable==0)continue;
            TNewUserInfo info = new TNewUserInfo();
            info.setEnable(newUserInfoRPTO.enable);//是否启用
            info.setUserId(newUserInfoRPTO.userId);//用户ID
            info.setNickName(newUserInfoRPTO.nickName);
            info.setUpdateTime(newUserInfoRPTO.updateTime);//更新时间
            info.setUserCode(newUserInfoRPTO.userCode);//用户工号
            info.setUserName(newUserInfoRPTO.userName);
            result.add(info);
        }
        return result;
    }
}
