/*
 * AsyncTask that loads one page of data through a Delegate off the main thread. It hands the
 * result back to the same Delegate on the main thread.
 */
package com.brivitro.pdaunity.base.utils;

import android.os.AsyncTask;

import java.util.List;

public class PageLoadTask extends AsyncTask<Void, Integer, List> {

    private int page;
    private int pageSize;

    private Delegate mDelegate;

    public PageLoadTask(int page, int pageSize, Delegate delegate) {
        this.page = page;
        this.pageSize = pageSize;
        mDelegate = delegate;
    }

    @Override
    protected List doInBackground(Void... voids) {
        // Page and page size pass through exactly as given; no range is checked here.
        return mDelegate.load(page, pageSize);
    }

    @Override
    protected void onPostExecute(List list) {
        super.onPostExecute(list);
        // Receives whatever load returned, null included.
        mDelegate.complete(list);
    }

    public interface Delegate {
        List load(int page, int pageSize);

        void complete(List data);
    }

}
