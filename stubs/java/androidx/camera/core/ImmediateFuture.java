// Stand-in for CameraX (served only from Google's repository; the camera is a device): a future
// that is done from the start, as the camera provider and torch answers are here.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ImmediateFuture<V> implements ListenableFuture<V> {
    private final V mValue;

    public ImmediateFuture(V value) {
        mValue = value;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        executor.execute(listener);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public V get() {
        return mValue;
    }

    @Override
    public V get(long timeout, TimeUnit unit) {
        return mValue;
    }
}
