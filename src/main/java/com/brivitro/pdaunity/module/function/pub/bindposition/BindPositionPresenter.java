/*
 * Drives a screen that binds workers to job positions for a vehicle scan. The worker list is
 * either restored from local settings or fetched from the server, workers can be added one by one
 * by code, and the bindings are then uploaded. Each worker appears as a ScanInputSpinner record
 * built by createRecord, whose position choices depend on scanType and on whether the view reports
 * a branch flow. The workerInfo set is shared by every loader and by each record's delete
 * listener, and keeps any employee number from being listed twice. Network calls run on a thread
 * pool inside the view's progress dialog and report through view messages, rings and dialogs.
 */
package com.brivitro.pdaunity.module.function.pub.bindposition;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.performance.PerformanceTable;
import com.brivitro.pdaunity.component.db.manager.performance.TPerformanceInfo;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.EmployeeRPTO;
import com.brivitro.pdaunity.component.http.rqto.pdasys.JobBindRQTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.spinner.ScanInputSpinner;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.jobbind.FilePackageBindInfo;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.module.function.pub.R;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.tinyset.TinySet;

import java.util.HashSet;
import java.util.List;

public class BindPositionPresenter extends AbstractPresenter<BindPositionContract.View> implements BindPositionContract.Presenter
{
    private final static String TAG = "BindPositionPresenter";

    /**
     * Employee numbers of the workers currently listed. add() returning false is how duplicates
     * are detected, and the delete listener set in createRecord removes an entry when its record
     * is deleted.
     */
    HashSet<String> workerInfo = new HashSet<>();


    /**
     * Scan type kept as a string. The value "2" selects the flow that restores and saves the
     * worker list locally, and createRecord compares this field with ScanType codes. It starts
     * empty, and Integer.parseInt in the commit methods and createBindSuccessRecord throws on an
     * empty or non-numeric value, so setScanType must supply a number first.
     */
    private String scanType = "";

    /**
     * Read only on branch commits to fill the previous-or-next site fields, so it must be set
     * through setSiteInfo before such a commit.
     */
    public TSiteInfo mSiteInfo;
    /**
     * carCode goes only into the local performance record; carSign and carNum go into every upload
     * request, and carNum also into the performance record.
     */
    private String   carCode    = "";
    private String   carSign    = "";
    private String   carNum     = "";
    public boolean   isFinish   = false;

    @Override
    public void onCreate()
    {
    }

    /**
     * Restores saved workers only when scanType is "2" and the saved list is non-empty; in every
     * other case it fetches the logged-in user's team through queryWorker with the token's u_code.
     */
    @Override
    public void initData()
    {
        List<FilePackageBindInfo.WorkInfo> list = TinySet.get(FilePackageBindInfo.class).list;

        if(list!=null
                && list.size()>0
                && TextUtils.equals(scanType, "2"))
        {
            for(FilePackageBindInfo.WorkInfo info:list)
            {
                // Saved entries whose employee number is already listed are skipped.
                if(workerInfo.add(info.employeeNumber))
                {
                    getView().addRecord(createRecord(info.workerName,info.workerCode,info.employeeNumber,info.jiamiNumber));
                }
            }
        }
        else
        {
            queryWorker(TinySet.get(Token.class).u_code,2);
        }
    }

    @Override
    public void setSiteInfo(TSiteInfo siteInfo)
    {
        this.mSiteInfo = siteInfo;
    }

    /**
     * Returns false as soon as any worker record has no position code. Other entity types are
     * ignored, so an empty list, or one with no worker records, passes.
     */
    @Override
    public boolean checkData(List<MultiItemEntity> data)
    {
        for(MultiItemEntity entity:data)
        {
            if(entity instanceof ScanInputSpinner)
            {
                if(TextUtils.isEmpty(((ScanInputSpinner) entity).getPositionCode()))
                {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void commitData(List<MultiItemEntity> data)
    {
        commit(data);
    }

    @Override
    public boolean getIsFinish()
    {
        return isFinish;
    }

    @Override
    public void setCarCode(String carCode)
    {
        this.carCode = carCode;
    }

    @Override
    public void setCarSign(String carSign)
    {
        this.carSign = carSign;
    }

    /**
     * Fetches the employees for a code on a pool thread and replaces the current worker records
     * with them. The progress dialog is dismissed right after the request, before any branch.
     * Success needs both res.isSucc() and a true status in the body, and an empty result is
     * reported as a failure.
     */
    @Override
    public void queryWorker(final String code,int teamType)
    {
        getView().getController().showProgressDialog();
        ThreadPoolManager.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                ZTOResponse<List<EmployeeRPTO>> res = HttpManager.get(ScanShRequest.class)
                        .getEmployees(code);
                res.execute();
                getView().getController().dismissProgressDialog();

                if(res.isSucc()
                        &&res.getData()!=null
                        &&res.getData().isStatus())
                {
                    final List<EmployeeRPTO> result = res.getData().getResult();
                    if(result!=null&&result.size()>0)
                    {
                        List<MultiItemEntity> data = getView().getrecordData();

                        // Frees the employee numbers of the records about to be cleared, so the
                        // same employees in the new result are not rejected as duplicates by
                        // workerInfo.add.
                        for(MultiItemEntity entity:data)
                        {
                            if(entity instanceof ScanInputSpinner)
                            {
                                workerInfo.remove(((ScanInputSpinner) entity).getEmployeeNumber());
                            }
                        }
                        // Removing the old records and adding the new ones happen in the callback
                        // passed to clearWorkerList rather than directly here.
                        getView().clearWorkerList(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                List<MultiItemEntity> data = getView().getrecordData();

                                // Removes from the end down to index 3 and keeps the first three
                                // entries untouched. For example, with 7 entries it removes
                                // indices 6, 5, 4 and 3 and leaves 0 to 2.
                                for(int i = data.size() - 1;i>2;i--)
                                {
                                   data.remove(i);
                                }
                                getView().refreshData();
                                for(EmployeeRPTO rpto:result)
                                {
                                    // Duplicates within the result itself are also skipped by
                                    // workerInfo.add.
                                    if(workerInfo.add(rpto.employeeNumber))
                                    {
                                        getView().addRecord(createRecord(rpto.employeeName,rpto.gunLoginId,rpto.employeeNumber,rpto.jiamiNumber));
                                    }
                                }
                            }
                        });
                        getView().showScanError("获取小分队成功");
                        getView().clearWorkerTeam();
                    }
                    else
                    {
                        getView().showScanError("获取小分队失败");
                    }
                }
                else
                {
                    // A failure with a server message shows that message as a long error;
                    // otherwise a fixed failure text is shown.
                    if(res.getData()!=null&& !TextUtils.isEmpty(res.getData().getMessage()))
                    {
                        getView().showLongError(res.getData().getMessage());
                    }
                    else
                    {
                        getView().showScanError("获取小分队失败");
                    }
                }
            }
        });
    }

    @Override
    public void setCarNum(String carNum)
    {
        this.carNum = carNum;
    }

    /**
     * Looks up one worker by the scanned code on a pool thread. A new employee number clears the
     * input, plays the scan-ok ring and adds a record. A number already in workerInfo plays the
     * repeat ring and shows a message instead, adding nothing. Every failure path plays the
     * warning ring.
     */
    @Override
    public void getWorkerCode(final String code,int teamType)
    {
        getView().getController().showProgressDialog();
        ThreadPoolManager.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                ZTOResponse<EmployeeRPTO> res = HttpManager.get(ScanShRequest.class)
                        .getWorkerCode(code);
                res.execute();
                getView().getController().dismissProgressDialog();

                if(res.isSucc()
                        &&res.getData()!=null
                        &&res.getData().isStatus())
                {
                    EmployeeRPTO result = res.getData().getResult();
                    if(result!=null)
                    {
                        if(workerInfo.add(result.employeeNumber))
                        {
                            getView().showScanError("获取员工工号成功");
                            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                            getView().clearWorkerInfo();
                            getView().addRecord(createRecord(result.employeeName,result.gunLoginId,result.employeeNumber,result.jiamiNumber));
                        }
                        else
                        {
                            RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
                            getView().showScanError("该员工已绑定岗位");
                        }
                    }
                    else
                    {
                        getView().showScanError("获取员工工号失败");
                        RingManager.getInstance().play(RingManager.TYPE_WARNING);
                    }
                }
                else
                {
                    if(res.getData()!=null&& !TextUtils.isEmpty(res.getData().getMessage()))
                    {
                        getView().showLongError(res.getData().getMessage());
                    }
                    else
                    {
                        getView().showScanError("获取员工工号失败");
                    }
                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                }
            }
        });
    }

    @Override
    public void setScanType(String scanType)
    {
        this.scanType = scanType;
    }

    /**
     * Uploads the position binding of every worker record on a pool thread. eventTime comes from
     * TimeManager's time formatted by DateUtils.
     */
    private void commit(final List<MultiItemEntity> data)
    {
        getView().getController().showProgressDialog();
        ThreadPoolManager.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                JobBindRQTO rqto = new JobBindRQTO();
                rqto.sno = 1;
                rqto.scanType = Integer.parseInt(scanType);
                rqto.carNumber = carNum;
                rqto.carSignNo = carSign;
                rqto.eventTime = DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime());
                // In a branch flow the request is marked type "H" and carries the site from
                // setSiteInfo.
                if(getView().getIsBranch())
                {
                    rqto.type = "H";
                    rqto.preOrNextSiteCode = mSiteInfo.getCode();
                    rqto.preOrNextSiteId = mSiteInfo.getId().intValue();
                    rqto.preOrNextSiteName = mSiteInfo.getName();
                }
                // Each ScanInputSpinner becomes one EmployeeInfos entry holding the worker
                // identity and the chosen position; other entity types are skipped.
                for(MultiItemEntity entity:data)
                {
                    if(entity instanceof ScanInputSpinner)
                    {
                        ScanInputSpinner item = (ScanInputSpinner) entity;
                        JobBindRQTO.EmployeeInfos info = new JobBindRQTO.EmployeeInfos();
                        info.employeeName = item.getWorkerName();
                        info.gunLoginId = item.getWorkerCode();
                        info.postCode = item.getPositionCode();
                        info.postName = item.getPositionName();
                        info.employeeNumber = item.getEmployeeNumber();
                        info.jiamiNumber = item.getJiamiNumber();
                        rqto.employeeInfos.add(info);
                    }
                }
                ZTOResponse<?> res = HttpManager.get(ScanShRequest.class)
                        .operationTimeCollection(rqto);
                res.execute();
                getView().getController().dismissProgressDialog();

                if(res.isSucc()
                        &&res.getData()!=null
                        &&res.getData().isStatus())
                {
                    // For scanType "2" the saved worker list is replaced by the workers just
                    // submitted, and initData restores them next time. Other scan types write a
                    // local performance record instead.
                    if(TextUtils.equals(scanType, "2"))
                    {
                        FilePackageBindInfo tSetInfo = TinySet.get(FilePackageBindInfo.class);
                        // Clearing first makes the saved list hold only this submission.
                        tSetInfo.clearData();
                        for(JobBindRQTO.EmployeeInfos info:rqto.employeeInfos)
                        {
                            tSetInfo.add(info.employeeName,info.gunLoginId,info.employeeNumber,info.jiamiNumber);
                            TinySet.set(tSetInfo);
                        }
                    }
                    else
                        createBindSuccessRecord();
                    getView().finishView();
                    getView().showScanError("人岗绑定成功");
                }
                else
                {
                    // A failure with a server message shows it in a tip dialog; otherwise a fixed
                    // upload-failure message is shown.
                    if(res.getData()!=null&& !TextUtils.isEmpty(res.getData().getMessage()))
                    {
                        getView().showTipDialog(res.getData().getMessage());
                    }
                    else
                        getView().showScanError("人岗绑定上传失败");
                }
            }
        });
    }

    /**
     * Sends the same request as commit but with noCarLoadMan set and no employee entries added. On
     * success it writes the local performance record whatever the scan type, unlike commit, which
     * skips that record for scanType "2".
     */
    @Override
    public void commitNoWorker()
    {
        getView().getController().showProgressDialog();
        ThreadPoolManager.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                JobBindRQTO rqto = new JobBindRQTO();
                rqto.sno = 1;
                rqto.scanType = Integer.parseInt(scanType);
                rqto.carNumber = carNum;
                rqto.carSignNo = carSign;
                rqto.eventTime = DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime());
                rqto.noCarLoadMan = true;
                if(getView().getIsBranch())
                {
                    rqto.type = "H";
                    rqto.preOrNextSiteCode = mSiteInfo.getCode();
                    rqto.preOrNextSiteId = mSiteInfo.getId().intValue();
                    rqto.preOrNextSiteName = mSiteInfo.getName();
                }
                ZTOResponse<?> res = HttpManager.get(ScanShRequest.class)
                        .operationTimeCollection(rqto);
                res.execute();
                getView().getController().dismissProgressDialog();

                if(res.isSucc()
                        &&res.getData()!=null
                        &&res.getData().isStatus())
                {
                    createBindSuccessRecord();
                    getView().finishView();
                    getView().showScanError("人岗绑定成功");
                }
                else
                {
                    if(res.getData()!=null&& !TextUtils.isEmpty(res.getData().getMessage()))
                    {
                        getView().showTipDialog(res.getData().getMessage());
                    }
                    else
                        getView().showScanError("人岗绑定上传失败");
                }
            }
        });
    }

    /**
     * Saves a local TPerformanceInfo stamped with TimeManager's time, holding the car code, the
     * car number and the parsed scan type.
     */
    @Override
    public void createBindSuccessRecord()
    {
        TPerformanceInfo performanceInfo = new TPerformanceInfo();
        performanceInfo.setBindTime(TimeManager.getInstance().getTime());
        performanceInfo.setCarCode(carCode);
        performanceInfo.setCarNum(carNum);
        performanceInfo.setScanType(Integer.parseInt(scanType));
        DatabaseManager.get(PerformanceTable.class).insert(performanceInfo);
    }

    /**
     * Builds one worker record and chooses its position options from scanType and the branch flag.
     * Unload and truck-send scans read position lists from PositionInfoTable by a ScanType code,
     * while the send scan gets fixed resource arrays and a fixed position. Every record gets a
     * delete listener tied to workerInfo.
     */
    private ScanInputSpinner createRecord(String workerName,String workerCode,String employeeNumber,String jiamiNumber)
    {
        ScanInputSpinner spinner = new ScanInputSpinner();
        spinner.setWorkerCode(workerCode);
        spinner.setWorkerName(workerName);
        spinner.setEmployeeNumber(employeeNumber);
        spinner.setJiamiNumber(jiamiNumber);
        XLog.d(TAG,"scanType="+scanType);
        // ScanType codes are turned into strings so they can be compared with the string scanType.
        if(TextUtils.equals(scanType,""+ScanType.UNLOAD_CAR_SACN.getType()))
        {
            if(getView().getIsBranch())
            {
                spinner.setSpinnerContentId(R.array.branch_upload_worker_items);
                spinner.setPositionCodeId(R.array.branch_upload_worker_ids);
                spinner.setPositionInfoList(DatabaseManager.get(PositionInfoTable.class).findDatasByType(ScanType.BRANCH_TRUCK_UNLOAD_SCAN.getType()));
                // A branch unload with no stored positions falls back to a fixed default position
                // name and code.
                if(spinner.getPositionInfoList()==null||spinner.getPositionInfoList().size()==0)
                {
                    spinner.setPositionName("支线卸车");
                    spinner.setPositionCode("BTH35fgxzjw");
                }
            }
            else
            {
                spinner.setSpinnerContentId(R.array.upload_worker_items);
                spinner.setPositionCodeId(R.array.upload_worker_ids);
                spinner.setPositionInfoList(DatabaseManager.get(PositionInfoTable.class).findDatasByType(ScanType.UNLOAD_CAR_SACN.getType()));
            }
        }
        else if(TextUtils.equals(scanType,""+ScanType.SEND_SCAN.getType()))
        {
            spinner.setSpinnerContentId(R.array.send_scan_items);
            spinner.setPositionCodeId(R.array.send_scan_ids);
            spinner.setPositionName("文件集包");
            spinner.setPositionCode("HcA74JzZpKS");

        }
        else
        {
            // Any scanType other than the unload and send codes, including an empty one, takes
            // this send-worker branch.
            if(getView().getIsBranch())
            {
                spinner.setSpinnerContentId(R.array.branch_send_worker_items);
                spinner.setPositionCodeId(R.array.branch_send_worker_ids);
                spinner.setPositionInfoList(DatabaseManager.get(PositionInfoTable.class).findDatasByType(ScanType.BRANCH_TRUCK_SEND_SCAN.getType()));
            }
            else
            {
                spinner.setSpinnerContentId(R.array.send_worker_items);
                spinner.setPositionCodeId(R.array.send_worker_ids);
                spinner.setPositionInfoList(DatabaseManager.get(PositionInfoTable.class).findDatasByType(ScanType.TRUCK_SEND_SCAN.getType()));
            }
        }

        // When exactly one stored position exists it is preselected from that entry's code and
        // name, so checkData passes without a user choice. With zero or several positions the user
        // must pick one, unless a default was set above.
        if(spinner.getPositionInfoList()!=null&&spinner.getPositionInfoList().size()==1)
        {
            spinner.setPositionCode(spinner.getPositionInfoList().get(0).getPositionCode());
            spinner.setPositionName(spinner.getPositionInfoList().get(0).getPositionName());
        }
        // Deleting this record removes its employee number from workerInfo, so the same worker can
        // be scanned or loaded again.
        spinner.setOnDeleteListener(new ScanInputSpinner.onDeleteListener()
        {
            @Override
            public void onDelete(String employeeNumber)
            {
                workerInfo.remove(employeeNumber);
            }
        });
        return spinner;
    }
}
