/*
 * Default-order handler that runs only when printing is enabled. It configures the print console
 * with the environment, bundled templates, real-time log upload and an error logger, then
 * initializes PrinterManager.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;

import com.brivitro.pdaunity.component.event.bluetooth.PrinterManager;
import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.support.printer.PrintTemplateUtils;
import com.brivitro.print.console.LogConfig;
import com.brivitro.print.console.LogUploadStrategy;
import com.brivitro.print.console.PrintConsole;
import com.brivitro.print.console.PrintEnv;
import com.brivitro.print.console.callbak.ExceptionCallback;
import com.brivitro.print.console.model.ExceptionInfo;

/**
 * <p>
 * Description: 打印初始化
 */
@AppInit
public class PrinterInit implements InitHandler
{
    @Override
    public void init(Application application)
    {
        // With printing disabled the handler does nothing, leaving both the console and
        // PrinterManager uninitialized.
        if (!PrinterManager.getInstance().isEnable())
        {
            return;
        }

        XLog.d(TAG, "初始化打印组件");

        String iscode = PrintTemplateUtils.getIsVCode();
        PrintEnv printEnv = PrintTemplateUtils.getPrintEnv();

        PrintConsole.getInstance()
                .setEnv(printEnv)
                .presetFromAsset("templates/" + iscode)
                .useLocalTemplatesWhenError(true)
                .setLogConfig(new LogConfig().setLogUploadStrategy(LogUploadStrategy.REAL_TIME))
                .addExceptionCallback(new ExceptionCallback()
                {
                    @Override
                    public void onFail(ExceptionInfo exceptionInfo)
                    {
                        // Failures reported by the console are only logged here.
                        XLog.d(TAG, "初始化打印组件失败:" + exceptionInfo.toString());
                    }
                })
                .init();

        PrinterManager.getInstance().init(application);
    }
}
