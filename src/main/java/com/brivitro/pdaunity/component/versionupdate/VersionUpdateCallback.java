/*
 * Events that SimpleVersionUpdate reports: the check result or failure, and the user's cancel or
 * install choices.
 */
package com.brivitro.pdaunity.component.versionupdate;

public interface VersionUpdateCallback {
    void update(boolean needUpdate);

    void updateFail(String msg);

    void cancelUpdate();

    void cancelDownload();

    void install();

    void cancelInstall();
}
