/*
 * Measures how reachable the app's configured service hosts and two fixed external hosts are, and
 * lists the results. prepare builds testDesc and testUrl as parallel lists. start pings every
 * cleaned host on a pool thread. refreshList then pairs each result with the description at the
 * same index, under two group headers. Because of that pairing, prepare must run before start, and
 * both lists must keep equal lengths and the same order.
 */
package com.brivitro.pdaunity.module.setting.ping;

import android.view.View;

import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.http.dynamic.DynamicHostManager;
import com.brivitro.pdaunity.component.utils.PingTools;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.pdaunity.module.setting.ping.list.PingAdapter;
import com.brivitro.pdaunity.module.setting.ping.list.PingGroup;
import com.brivitro.pdaunity.module.setting.ping.list.PingResult;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class PingFragment extends ListFragment<PingAdapter> {
    /**
     * Row labels; entry i describes testUrl entry i.
     */
    private List<String> testDesc;
    private List<String> testUrl;
    @Override
    protected int getContentView() {
        return R.layout.fragment_ping;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        prepare();
        start();
    }

    private void prepare(){
        testDesc = new ArrayList<>();
        testUrl = new ArrayList<>();

        // Each line adds a label and a URL together, which keeps the two lists aligned.
        testDesc.add("核心服务");testUrl.add(HttpEnvConfig.env.SCAN_SH_URL);
        testDesc.add("建包错发");testUrl.add(HttpEnvConfig.env.PDA_SYS_URL);
        testDesc.add("进港错发");testUrl.add(HttpEnvConfig.env.PDA_URL);
        testDesc.add("自动分拣格口资料");testUrl.add(HttpEnvConfig.env.JAPI_URL);
        testDesc.add("卸车任务获取");testUrl.add(HttpEnvConfig.env.PDA_TMS_URL);
        testDesc.add("运单状态查询");testUrl.add(HttpEnvConfig.env.BIAPI_URL);

        // 动态域名
        List<String> dynamicHost = DynamicHostManager.getInstance().dynamicHost;
        // Backup hosts are inserted at index 1 while walking backwards, so they end up after the
        // core entry in their own order. For [A, B], B is inserted first and then A, giving core,
        // A, B.
        if( dynamicHost != null && !dynamicHost.isEmpty()){
            for (int i = dynamicHost.size()-1; i >= 0; i-- ) {
                testDesc.add(1,"核心服务 - 备用"+(i+1)); testUrl.add(1,dynamicHost.get(i));
            }
        }
    }
    @Override
    protected PingAdapter setupAdapter() {
        return new PingAdapter();
    }

    private void start(){
        setPageSize(Integer.MAX_VALUE);
        showLoading();
        // Pinging blocks, so it runs on a pool worker; the finished lists reach refreshList
        // through post.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<PingTools.PingResult> resultList = new ArrayList<>();
                List<PingTools.PingResult> resultList1 = new ArrayList<>();

                for (String host: getHttpHostList()) {
                    PingTools.PingResult result = PingTools.ping(host);
                    resultList.add(result);
                }

                PingTools.PingResult result = PingTools.ping("www.baidu.com");
                resultList1.add(result);
                result = PingTools.ping("connect.example");
                resultList1.add(result);

                post(new Runnable() {
                    @Override
                    public void run() {
                        refreshList(resultList,resultList1);
                    }
                });
            }
        });

    }

    private void refreshList(List<PingTools.PingResult> resultList,List<PingTools.PingResult> resultList1){
        List<MultiItemEntity> list = new ArrayList<>();
        list.add(new PingGroup("线路"));

        // resultList follows the order of getHttpHostList, which follows testUrl, so index i picks
        // the matching label.
        for (int i=0;i < resultList.size();i++){
            list.add(new PingResult(testDesc.get(i),resultList.get(i).host,resultList.get(i).ping_time));
        }

        list.add(new PingGroup("其他"));

        for (PingTools.PingResult result:resultList1) {
            // The external hosts get an empty label.
            list.add(new PingResult("",result.host,result.ping_time));
        }

        setListData(list);
    }

    private List<String> getHttpHostList(){
        List<String> hostList = new ArrayList<>();
        String url;
        try {
            for (String s:testUrl) {
                url = cleanUpHost(s);
                hostList.add(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hostList;
    }

    private String cleanUpHost(String url){
        int index = url.indexOf("//");
        if(index > 0) url = url.substring(index+2);
        index = url.indexOf("/");

        if(index > 0) url = url.substring(0,index);
        index = url.indexOf(":");

        if (index > 0) url = url.substring(0,index);
        return url;
    }
}
