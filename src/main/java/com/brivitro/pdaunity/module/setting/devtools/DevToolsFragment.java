/*
 * Builds a developer settings screen whose rows toggle debug flags, open test screens, change
 * stored settings and run maintenance jobs. Each switch flips its row, then reads the stored
 * DevSettings again, changes one flag and saves it through TinySet. Two jobs run off the main
 * thread: exporting the built-in database through a TaskPool async task, whose id is kept so
 * onDestroy can cancel it, and inserting 20000 fake scan records through the upload database
 * manager that initView prepares. The upload host picker takes its choices from the current build
 * environment and saves the choice, or clears it, in DevSettings.
 */
package com.brivitro.pdaunity.module.setting.devtools;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.base.fragment.SettingBuilder;
import com.brivitro.pdaunity.base.fragment.SettingFragment;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.baidu.Baidu;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.export.DatabaseExportBuiltInDataHelper;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.DevSettings;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.assistant.AssistantManager;
import com.brivitro.pdaunity.component.support.widget.picker.AddressPicker;
import com.brivitro.pdaunity.component.upload.base.database.UploadDatabaseManager;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.task.AsyncTask;
import com.brivitro.pdaunity.component.utils.task.Task;
import com.brivitro.pdaunity.component.utils.task.TaskPool;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.UUID;

/**
 * Supplies its rows through getSettingConfig and keeps two pieces of state: the upload database
 * manager used by the record insert, and the id of the latest export task.
 */
public class DevToolsFragment extends SettingFragment {

    /**
     * Set in initView; insertData and its worker thread depend on it, so initView must run before
     * the insert row is tapped.
     */
    private UploadDatabaseManager mUploadDatabaseManager;

    /**
     * Stays null until an export is confirmed; each new export overwrites it, so only the latest
     * task's id is kept.
     */
    private UUID mExportTaskId;


    /**
     * Prepares the upload database singleton with this fragment's context after the base view
     * setup has run.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        mUploadDatabaseManager = UploadDatabaseManager.getInstance();
        // Initialised here rather than lazily, because insertData's background loop calls
        // saveScanRecord on this manager directly.
        mUploadDatabaseManager.init(getContext());
    }

    /**
     * Rows are added in the order they appear in the chain, and Margin entries of 15dp split them
     * into groups: debug switches, host choice, load monitoring, test and data tools, widget
     * demos, and database export.
     */
    @Override
    protected SettingBuilder getSettingConfig() {
        // Read once, only to set each switch's starting state; the click handlers below read the
        // settings again before every save.
        DevSettings settings = TinySet.get(DevSettings.class);
        return new SettingBuilder()
                .add(new SettingBuilder.Text()
                        .setName("APK打包时间")
                        .setTip(EnvConfig.getApkReleaseTime())
                        .setShowArrow(false))
                .add(new SettingBuilder.Switch()
                        .setName("模拟设备sn")
                        .setCheck(settings.enable_mock_sn)
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Switch>() {
                            @Override
                            public boolean onClick(SettingBuilder.Switch item) {
                                // The row is flipped first, and the new check state is what gets
                                // saved, so the stored flag always matches what the switch shows.
                                item.setCheck(!item.isCheck());
                                // Reads the stored settings again so the save starts from the
                                // values currently stored, not from the snapshot taken when the
                                // list was built.
                                DevSettings settings = TinySet.get(DevSettings.class);
                                settings.enable_mock_sn = item.isCheck();
                                TinySet.set(settings);
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Switch()
                        .setName("开启打印SQL")
                        .setCheck(settings.enable_print_sql)
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Switch>() {
                            @Override
                            public boolean onClick(SettingBuilder.Switch item) {
                                item.setCheck(!item.isCheck());
                                DevSettings settings = TinySet.get(DevSettings.class);
                                settings.enable_print_sql = item.isCheck();
                                TinySet.set(settings);

                                // A toast appears only when the flag is turned on, because SQL
                                // printing takes effect after a restart; turning it off saves the
                                // flag silently.
                                if (settings.enable_print_sql) {
                                    showToast("已开启打印SQL，重启后生效");
                                }
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Switch()
                        .setName("开启Assistant")
                        .setCheck(settings.enable_assistant)
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Switch>() {
                            @Override
                            public boolean onClick(SettingBuilder.Switch item) {
                                item.setCheck(!item.isCheck());
                                DevSettings settings = TinySet.get(DevSettings.class);
                                settings.enable_assistant = item.isCheck();
                                TinySet.set(settings);

                                // When switched on, the assistant opens only if checkPermission
                                // passes; otherwise only the flag is saved. Switching off closes
                                // it at once.
                                if (item.isCheck()) {
                                    if (AssistantManager.getInstance().checkPermission(getContext())) {
                                        AssistantManager.getInstance().open(getContext());
                                    }
                                } else {
                                    AssistantManager.getInstance().close();
                                }
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Switch()
                        .setName("开启LeakCanary")
                        .setCheck(settings.enable_leak_canary)
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Switch>() {
                            @Override
                            public boolean onClick(SettingBuilder.Switch item) {
                                item.setCheck(!item.isCheck());
                                DevSettings settings = TinySet.get(DevSettings.class);
                                settings.enable_leak_canary = item.isCheck();
                                TinySet.set(settings);

                                // As with SQL printing, only enabling shows the restart notice;
                                // the flag is read back from the object just saved.
                                if (settings.enable_leak_canary) {
                                    showToast("已开启LeakCanary，重启后生效");
                                }
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Switch()
                        .setName("开启Stetho调试")
                        .setCheck(settings.enable_stetho)
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Switch>() {
                            @Override
                            public boolean onClick(SettingBuilder.Switch item) {
                                item.setCheck(!item.isCheck());
                                DevSettings settings = TinySet.get(DevSettings.class);
                                settings.enable_stetho = item.isCheck();
                                TinySet.set(settings);

                                if (settings.enable_stetho) {
                                    showToast("已开启Stetho，重启后生效");
                                }
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Switch()
                        .setName("登录时跳过基础资料更新")
                        .setCheck(settings.skip_base_info_update)
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Switch>() {
                            @Override
                            public boolean onClick(SettingBuilder.Switch item) {
                                item.setCheck(!item.isCheck());
                                DevSettings settings = TinySet.get(DevSettings.class);
                                settings.skip_base_info_update = item.isCheck();
                                TinySet.set(settings);

                                // Enabling means the next login will not update the base data; the
                                // flag is only stored here and read elsewhere.
                                if (settings.skip_base_info_update) {
                                    showToast("已开启，下次登录时不会在更新基础资料");
                                }
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Switch()
                        .setName("增值服务生成条码")
                        .setCheck(settings.enable_bar_code)
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Switch>() {
                            @Override
                            public boolean onClick(SettingBuilder.Switch item) {
                                item.setCheck(!item.isCheck());
                                DevSettings settings = TinySet.get(DevSettings.class);
                                settings.enable_bar_code = item.isCheck();
                                TinySet.set(settings);
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Margin(PhoneManager.getInstance().dip2px(15.0F)))
                .add(new SettingBuilder.Text()
                        .setName("手动指定统一上传接口Host")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                // Opens the host picker; the list it shows depends on
                                // EnvConfig.env at the moment of the tap.
                                choiceUploadUrl();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Margin(PhoneManager.getInstance().dip2px(15.0F)))
                .add(new SettingBuilder.Text()
                        .setName("Activity加载性能监控")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                // 开启加载时间监控
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.devtools.activityloadtime.ActivityLoadTimeActivity").jump();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Margin(PhoneManager.getInstance().dip2px(15.0F)))
                .add(new SettingBuilder.Text()
                        .setName("上传测试")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                // 上传测试
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.devtools.upload.UploadTestMenuActivity").jump();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("插入扫描数据")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                // 插入扫描数据
                                insertData();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("扫描测试")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                // 扫描测试
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.devtools.test.TestScanActivity").jump();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("RFID扫描测试")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                // RFID扫描测试
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.devtools.rfid.RFIDTestActivity").jump();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("清空岗位数据")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                // 清空岗位数据
                                DatabaseManager.get(PositionInfoTable.class).deleteAll();
                                showToast("清空岗位数据成功");
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("重置常用功能标志位")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                // 重置常用功能标志位
                                Settings settings = TinySet.get(Settings.class);
                                settings.collect_common_functions = true;
                                TinySet.set(settings);
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Margin(PhoneManager.getInstance().dip2px(15.0F)))
                .add(new SettingBuilder.Text()
                        .setName("MaxList测试")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                // maxlist测试
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.devtools.maxlist.MaxListActivity").jump();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("图片列表")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                // 图片列表
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.CameraxActivity")
                                        .with("config_max_count", 8)
                                        .jump();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("直接打开主界面")
                        .setTip("谨慎使用")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                // 直接打开主界面
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.main.frame.home.HomeActivity").jump();
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("地址选择器")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                // 地址选择器
                                new AddressPicker()
                                        .setOnAddressListener(new AddressPicker.OnAddressListener() {
                                            @Override
                                            public void select(AddressPicker.Area province, AddressPicker.Area city, AddressPicker.Area district) {
                                                Log.d("123", province.name + " " + city.name + " " + district.name);
                                            }
                                        })
                                        .show(getContext());
                                return true;
                            }
                        }))
                .add(new SettingBuilder.Text()
                        .setName("百度定位")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                // 百度定位
                                Baidu.getInstance().startLocation();
                                return true;
                            }
                        }))

                .add(new SettingBuilder.Margin(PhoneManager.getInstance().dip2px(15.0F)))
                .add(new SettingBuilder.Text()
                        .setName("导出内置数据库文件")
                        .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                            @Override
                            public boolean onClick(SettingBuilder.Text item) {
                                // Opens a confirmation dialog first; nothing is exported unless
                                // the positive button is pressed.
                                exportBuiltInDatabase();
                                return true;
                            }
                        }));

    }

    /**
     * Opens the assistant again on every resume when the stored flag is on; unlike the switch
     * handler, this path does not call checkPermission first.
     */
    @Override
    public void onResume() {
        super.onResume();

        DevSettings settings = TinySet.get(DevSettings.class);
        // Guards against TinySet returning no stored DevSettings before the flag is read.
        if (settings != null && settings.enable_assistant) {
            AssistantManager.getInstance().open(getContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the export task by the id kept from execute; mExportTaskId is null when no
        // export was started in this fragment.
        TaskPool.get().cancel(mExportTaskId);
    }

    /**
     * Export runs only after confirmation. The dialog's OnClickListener builds an async task, sets
     * its background work, prepare and post callbacks, then executes it and keeps the returned id.
     */
    private void exportBuiltInDatabase() {
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("确定要导出一份内置数据吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("导出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A new task is taken from the shared pool on each confirmation, so
                        // pressing export twice starts two tasks, and only the second id is kept.
                        AsyncTask task = TaskPool.get().newAsyncTask();
                        task.post(new Task.Background() {
                            @Override
                            public boolean doInBackground() {
                                // Any exception from the export helper becomes a false result, so
                                // the post step shows the failure toast instead of the task
                                // throwing.
                                try {
                                    return DatabaseExportBuiltInDataHelper.export(getContext());
                                } catch (Exception e) {
                                    return false;
                                }
                            }
                        });
                        // The prepare and post callbacks are set before execute is called, so the
                        // progress dialog and result handling are in place when the task starts.
                        task.setPrepare(new AsyncTask.Prepare() {
                            @Override
                            public void prepare() {
                                showProgressDialog();
                            }
                        });
                        task.setPost(new AsyncTask.Post() {
                            @Override
                            public void post(boolean result) {
                                // The progress dialog is dismissed before either toast, on success
                                // and on failure alike.
                                dismissProgressDialog();
                                if (!result) {
                                    showToast("导出失败");
                                    return;
                                }
                                // On success the path shown comes from the helper's
                                // getSDCardDatabasePath, not from the export call, whose only
                                // output is a boolean.
                                String path = DatabaseExportBuiltInDataHelper.getSDCardDatabasePath();
                                showToast("导出成功，文件存放在：" + path, PDAToast.Action.SUCCESS);
                            }
                        });
                        // execute returns the UUID that onDestroy later uses to cancel the task.
                        mExportTaskId = task.execute();
                    }
                })
                .show();
    }

    /**
     * Runs on a ThreadPoolManager thread, so the 20000 inserts do not block the UI; the method
     * returns at once and reports completion only through the log.
     */
    public void insertData() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The bill code always stays 12 characters long: each pass keeps the leading
                // characters of the previous code and puts the loop index in place of its last
                // digits.
                String billcode = "100000000001";
                // The highest index, 19999, has 5 digits, so the prefix never shrinks below 7
                // characters and substring keeps a valid range.
                for (int i = 0; i < 20000; i++) {
                    String postfix = i + "";
                    // Example: at i = 10 the previous code is "100000000009"; the postfix "10" has
                    // 2 characters, so the prefix is its first 10 characters "1000000000", giving
                    // "100000000010". At i = 0 the result is "100000000000".
                    String prefix = billcode.substring(0, billcode.length() - postfix.length());
                    billcode = prefix + postfix;
                    XLog.d(TAG, "billCode=" + billcode);
                    TUploadPool t_upload_pool = createScanRecord(billcode);
                    // Each record is saved with its own call, one per loop pass, through the
                    // manager set up in initView.
                    mUploadDatabaseManager.saveScanRecord(t_upload_pool);
                }
                XLog.d(TAG, "插入数据成功");
            }
        });
    }

    /**
     * Fills one upload pool row with fixed arrival scan values and the given bill code; the user
     * fields come from the stored Token, so a Token must already be stored.
     */
    public TUploadPool createScanRecord(String billCode) {
        Token token = TinySet.get(Token.class);
        TUploadPool t_upload_pool = new TUploadPool();
        t_upload_pool.setScanType(ScanType.ARRIVE_SCAN.getType());
        t_upload_pool.setFunctionType(FunctionType.Center.ARRIVE_EXPRESS_SCAN);
        t_upload_pool.setClassesName("班车");
        t_upload_pool.setItemType("物品");
        t_upload_pool.setLastSiteCode("02500");
        t_upload_pool.setLastSiteName("南京");
        t_upload_pool.setCarSign("12345678");
        t_upload_pool.setBillCode(billCode);
        // The scan user code joins company code and user code with a dot, e.g. company "A1" and
        // user "007" give "A1.007"; the company code alone becomes the scan site code.
        t_upload_pool.setScanUserCode(token.u_company_code + "." + token.u_code);
        t_upload_pool.setScanSiteCode(token.u_company_code);
        // Each record is stamped with the time from TimeManager when it is built, so records in
        // one run carry increasing times.
        t_upload_pool.setScanTime(TimeManager.getInstance().getTime());
        // The record is given the UPLOADED state and the unified upload API type at creation.
        t_upload_pool.setUploadState(UploadState.UPLOADED.getType());
        t_upload_pool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        return t_upload_pool;
    }


    /**
     * Returns the host choices for the current environment, with a last entry that stands for
     * clearing the choice. As a side effect it also stores hasEnvUAT for FAT, DEV and UAT, every
     * time the picker opens.
     */
    private String[] getUploadUrls() {
        String[] devUrls = new String[]{"http://upload-test.example", "http://upload-test.example", "清空,采用自动模式"};
        String[] releaseUrls = new String[]{"https://upload-a.example", "https://upload-b.example", "清空,采用自动模式"};
        DevSettings settings = TinySet.get(DevSettings.class);
        // FAT falls through to DEV, and both give the dev list with hasEnvUAT false. UAT gives the
        // release list with hasEnvUAT true. PRO gives the release list and leaves the stored flag
        // as it was.
        switch (EnvConfig.env) {
            case FAT:
            case DEV:
                settings.hasEnvUAT =false;
                TinySet.set(settings);
                return devUrls;
            case UAT:
                settings.hasEnvUAT =true;
                TinySet.set(settings);
                return releaseUrls;
            case PRO:
                return releaseUrls;
        }
        // Reached only for an environment no case matches; the empty array gives a dialog with no
        // items to pick.
        return new String[0];
    }

    /**
     * Shows the host list as a dialog; a tap saves the choice at once, and cancel changes nothing.
     */
    private void choiceUploadUrl() {
        final String[] items = getUploadUrls();
        new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DevSettings settings = TinySet.get(DevSettings.class);
                        // the last item clears the appointed host
                        if (which == (items.length - 1)) {
                            settings.appoint_upload_url = "";
                        } else {
                            settings.appoint_upload_url = items[which];
                        }
                        // Saved whichever branch ran, then the toast confirms it; the stored value
                        // is only written here and read elsewhere.
                        TinySet.set(settings);
                        showToast("已指定选择Host.");
                    }
                })
                .setTitle("指定选择统一上传接口Host")
                .setNegativeButton("取消", null)
                .show();
    }
}
