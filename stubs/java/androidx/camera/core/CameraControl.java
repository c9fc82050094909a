// Stand-in for CameraX (served only from Google's repository; the camera is a device): the torch switch.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public class CameraControl {
    public boolean torch;

    public ListenableFuture<Void> enableTorch(boolean torch) {
        this.torch = torch;
        return new ImmediateFuture<Void>(null);
    }
}
