/*
 * Holds three upload counters in memory (uploaded, not uploaded, and images not uploaded) and
 * notifies registered listeners whenever one changes. Each setter, increment or decrement first
 * updates an AtomicLong and then posts the new value through the handler given to init. Listeners
 * therefore run on that handler's thread, not the caller's. init must be called before any change
 * or refreshCount, because every dispatch path posts to that handler.
 */
package com.brivitro.pdaunity.component.upload.base.count;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class UploadCountManager {

    private static final String TAG = "UploadCountManager";
    private static UploadCountManager mInstance;
    /**
     * The counters are AtomicLong, so concurrent increments and decrements are not lost.
     */
    private AtomicLong mUploadCount = new AtomicLong();
    private AtomicLong mNoUploadCount = new AtomicLong();
    private AtomicLong mNoUploadImageCount = new AtomicLong();
    private final List<OnCountChangeListener> mListeners = new ArrayList<>();
    private Handler mHandler;

    public static UploadCountManager getInstance() {
        synchronized (UploadCountManager.class) {
            if (mInstance == null) {
                mInstance = new UploadCountManager();
            }
        }
        return mInstance;
    }

    /**
     * The context is not used. Only the handler is kept, and it decides which thread receives
     * every listener callback.
     */
    public void init(Context context, Handler handler) {
        mHandler = handler;
    }

    public void addOnCountChangeListener(OnCountChangeListener l){
        mListeners.add(l);
    }

    public void removeOnCountChangeListener(OnCountChangeListener l){
        mListeners.remove(l);
    }

    public long getNoUploadCount() {
        return mNoUploadCount.get();
    }

    public long getNoUploadImageCount() { return mNoUploadImageCount.get();}

    public long getUploadCount() {
        return mUploadCount.get();
    }

    /**
     * Re-posts the current value of all three counters without changing them. This matters after
     * adding a listener, which otherwise hears nothing until the next change.
     */
    public void refreshCount() {
        dispatchUploadCount(getUploadCount());
        dispatchNoUploadCount(getNoUploadCount());
        dispatchNoUploadImageCount(getNoUploadImageCount());
    }


    public void setUploadCount(long count) {
        Log.d(TAG, "setUploadCount " + count);
        mUploadCount.set(count);
        dispatchUploadCount(count);
    }

    public void setNoUploadImageCount(long count) {
        mNoUploadImageCount.set(count);
        dispatchNoUploadImageCount(count);
    }

    public void setNoUploadCount(long count) {
        Log.d(TAG, "setNoUploadCount " + count);
        mNoUploadCount.set(count);
        dispatchNoUploadCount(count);
    }

    /**
     * Any nonzero count, positive or negative, adds exactly one, while zero returns the current
     * value and notifies no one. Example: a counter at 5 called with 3 becomes 6.
     */
    public long incrementUploadCount(int count) {
        if (count == 0) return mUploadCount.get();
        long newCount = mUploadCount.incrementAndGet();
        Log.d(TAG, "incrementUploadCount > " + newCount);
        dispatchUploadCount(newCount);
        return newCount;
    }

    /**
     * Follows the same rule as incrementUploadCount: a nonzero count adds one, and zero only
     * reads.
     */
    public long incrementNoUploadCount(int count) {
        if (count == 0) return mNoUploadCount.get();
        long newCount = mNoUploadCount.incrementAndGet();
        Log.d(TAG, "incrementNoUploadCount > " + newCount);
        dispatchNoUploadCount(newCount);
        return newCount;
    }

    /**
     * A nonzero count subtracts one. There is no floor here, so the value can go below zero.
     */
    public long decrementNoUploadCount(int count) {
        if (count == 0) return mNoUploadCount.get();
        long newCount = mNoUploadCount.decrementAndGet();
        Log.d(TAG, "decrementNoUploadCount > " + newCount);
        dispatchNoUploadCount(newCount);
        return newCount;
    }

    public long incrementNoUploadImageCount() {
        long count = mNoUploadImageCount.incrementAndGet();
        Log.d(TAG, "incrementNoUploadCount > " + count);
        dispatchNoUploadImageCount(count);
        return count;
    }

    /**
     * A compare-and-set loop that never takes the counter below zero, retrying if another thread
     * changed the value between the read and the set. At 3 it stores and dispatches 2. At 0 it
     * returns 0 without posting anything.
     */
    public long decrementNoUploadImageCount() {
        long current;
        do {
            current = mNoUploadImageCount.get();
            if(current <= 0){
                return 0;
            }
        } while (!mNoUploadImageCount.compareAndSet(current, current - 1));
        long count = current - 1;
        Log.d(TAG, "decrementNoUploadCount > " + count);
        dispatchNoUploadImageCount(count);
        return count;
    }


    /**
     * Posts instead of calling listeners directly, so callbacks run on the handler's thread. The
     * count is captured at call time, so each post carries the value of its own change even if the
     * counter has moved on by the time it runs.
     */
    private void dispatchUploadCount(final long count) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnCountChangeListener listener : mListeners) {
                    listener.onUploadCountChange(count);
                }
            }
        });
    }



    private void dispatchNoUploadImageCount(final long count) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnCountChangeListener listener : mListeners) {
                    listener.onNoUploadImageCountChange(count);
                }
            }
        });
    }

    private void dispatchNoUploadCount(final long count) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnCountChangeListener listener : mListeners) {
                    listener.onNoUploadCountChange(count);
                }
            }
        });
    }


    /**
     * Each callback is delivered on the handler's thread with the counter's new value.
     */
    public interface OnCountChangeListener {
        void onUploadCountChange(long uploadCount);
        void onNoUploadCountChange(long noUploadCount);
        void onNoUploadImageCountChange(long noUploadImageCount);
    }

}
