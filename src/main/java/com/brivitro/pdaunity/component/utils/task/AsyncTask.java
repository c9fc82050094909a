/*
 * Runs one background job through Android's AsyncTask. post(Background), inherited from Task,
 * supplies the work, and setPrepare and setPost add optional hooks; execute() wraps this object in
 * a nested native task. The native task calls Prepare before the work and passes the Background
 * result to Post afterwards, then drops the task's id from its TaskPool. When the task is
 * cancelled, only the removal from the pool happens.
 */
package com.brivitro.pdaunity.component.utils.task;

import java.util.UUID;

/**
 * 包装android原生的AsyncTask
 */
public class AsyncTask extends Task {
    private Post mPost;
    private Prepare mPrepare;
    private android.os.AsyncTask nativeTask;

    public AsyncTask() {
    }


    public AsyncTask setPrepare(Prepare prepare) {
        this.mPrepare = prepare;
        return this;
    }

    public AsyncTask setPost(Post post) {
        this.mPost = post;

        return this;
    }

    @Override
    public UUID execute() {
        // Task here resolves to the nested class below, not the abstract base. Each call builds a
        // fresh native task, since an Android AsyncTask can run only once.
        nativeTask = new Task(this);
        nativeTask.execute();
        return getTaskId();
    }

    @Override
    public void cancel() {
        if (nativeTask != null) {
            nativeTask.cancel(true);
        }
    }

    private static class Task extends android.os.AsyncTask<Object, Integer, Boolean> {
        private AsyncTask task;

        public Task(AsyncTask task) {
            this.task = task;
        }

        @Override
        protected Boolean doInBackground(Object... objects) {
            return task.getBackground().doInBackground();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (task.mPost != null) {
                task.mPost.post(aBoolean);
            }
            task.getTaskPool().removeTask(task.getTaskId());
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            task.getTaskPool().removeTask(task.getTaskId());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (task.mPrepare != null) {
                task.mPrepare.prepare();
            }
        }
    }

    public interface Background {
        boolean doInBackground();
    }

    public interface Post {
        void post(boolean result);
    }

    public interface Prepare {
        void prepare();
    }
}
