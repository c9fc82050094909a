/*
 * Implements every VersionUpdateCallback method as a no-op, so a subclass overrides only the
 * events it cares about.
 */
package com.brivitro.pdaunity.component.versionupdate;

public class SimpleVersionUpdateCallback implements VersionUpdateCallback {
    @Override
    public void update(boolean needUpdate) {

    }

    @Override
    public void updateFail(String msg) {

    }

    @Override
    public void cancelUpdate() {

    }

    @Override
    public void cancelDownload() {

    }

    @Override
    public void install() {

    }

    @Override
    public void cancelInstall() {

    }
}
