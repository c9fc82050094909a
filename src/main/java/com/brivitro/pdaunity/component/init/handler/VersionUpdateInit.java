/*
 * Builds the version-manager configuration at start-up and hands it to
 * VersionUpdate.getInstance().init. Downloaded packages are saved under the app's external
 * Downloads files directory. Automatic download and install are off, and the install package is
 * deleted after use. The update strategy is a callback: whenever the library calls
 * installGrayUpdateStrategy, it builds gray-release targeting values from the cached Token. In
 * debug builds the built config is switched to dev mode, and this must happen before init receives
 * it.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Environment;

import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.ApplicationInfoUtils;
import com.brivitro.pdaunity.component.versionupdate.VersionUpdate;
import com.brivitro.tinyset.TinySet;
import com.brivitro.version.manager.VersionManagerConfig;
import com.brivitro.version.manager.config.strategy.GrayUpdateStrategy;
import com.brivitro.version.manager.config.strategy.UpdateStrategy;

@AppInit
public class VersionUpdateInit implements InitHandler {

    @Override
    public void init(final Application application) {
        XLog.d("init", "初始化版本管理");
        VersionManagerConfig config = new VersionManagerConfig.Builder()
                .setAppKey("YOUR_VERSION_APP_KEY")
                .setApkFileSavePath(new ContextWrapper(application.getApplicationContext()).getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath())
                .setHasNeedAutoInstall(false)
                .setHasNeedAutoDownload(false)
                .setInstallPackageAutoDelete(true)
                .setUseCustomVersion(false)
                .setDownloadManagerTitle("下载中...")
                .setUseSystemDownload(false)
                .setUpdateStrategy(new UpdateStrategy() {
                    @Override
                    public GrayUpdateStrategy installGrayUpdateStrategy()
                    {
                        // The Token is read inside the callback, not when init runs, so the values
                        // come from whatever Token is stored when the strategy is requested.
                        Token token = TinySet.get(Token.class);
                        GrayUpdateStrategy strategy = new GrayUpdateStrategy();

                        // 应用版本号
                        strategy.add(GrayUpdateStrategy.Custom.class, ApplicationInfoUtils.getVersionName(application));


                        if (token != null) {
                            strategy.add(GrayUpdateStrategy.SN.class, token.sn);
                            strategy.add(GrayUpdateStrategy.Site.class, token.u_company_code);
                            strategy.add(GrayUpdateStrategy.Model.class, token.manufacturer);

                            String u_company_code = token.u_company_code;
                            String u_code = token.u_code;
                            // The user key joins company code and user code with a dot; for
                            // example company "A01" and code "7" give "A01.7", and a null part is
                            // concatenated as the text "null".
                            strategy.add(GrayUpdateStrategy.User.class, u_company_code + "." + u_code);

                            strategy.add(GrayUpdateStrategy.Province.class, token.u_company_province);
                            strategy.add(GrayUpdateStrategy.City.class, token.u_company_city);

                            // The boolean is sent as a string flag, "1" when the company has a
                            // center and "0" otherwise.
                            String transferCenter = token.u_company_has_center ? "1" : "0";
                            strategy.add(GrayUpdateStrategy.TransferCenter.class, transferCenter);
                        }
                        return strategy;
                    }
                })
                .build();

        // setHasDev is called on the already built config, so it has to run after build() and
        // before init below.
        if (EnvConfig.hasDEBUG()) {
            config.setHasDev(true);
        }

        VersionUpdate.getInstance().init(application, config);
    }
}
