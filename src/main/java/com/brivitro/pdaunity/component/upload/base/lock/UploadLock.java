/*
 * Eagerly created singleton, reached through instance(), that also exposes a public mutable static
 * int, num, initialised to 200.
 */
package com.brivitro.pdaunity.component.upload.base.lock;

public class UploadLock {

    private static final UploadLock lock = new UploadLock();

    public static int num = 200;

    private UploadLock() {
    }

    public static UploadLock instance() {
        return lock;
    }
}
