/*
 * Creates and tracks tasks by random UUID. Each factory method registers the new task in a map and
 * links it back to this pool, whose two executors the thread-based tasks submit to. Callers keep
 * the returned task, call post and execute, and later cancel it or look it up by id. Async tasks
 * remove themselves from the map when they finish or are cancelled.
 */
package com.brivitro.pdaunity.component.utils.task;

import com.brivitro.pdaunity.component.log.XLog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskPool {
    private static final String TAG = "TaskPool";
    private static TaskPool mInstance;
    private Map<UUID, Task> mTasks;

    private ExecutorService mMultiExecutor;
    private ExecutorService mSingleExecutor;

    public TaskPool() {
        mTasks = new HashMap<>();
        // Up to ten multi-thread tasks run at once, while the single executor runs its tasks one
        // after another.
        mMultiExecutor = Executors.newFixedThreadPool(10);
        mSingleExecutor = Executors.newSingleThreadExecutor();
    }

    public static TaskPool get() {
        synchronized (TaskPool.class) {
            if (mInstance == null) {
                mInstance = new TaskPool();
            }
        }

        return mInstance;
    }

    /**
     * Package-private so that only the task classes in this package submit work.
     */
    ExecutorService getSingleExecutor() {
        return mSingleExecutor;
    }

    ExecutorService getMultiExecutor() {
        return mMultiExecutor;
    }

    public AsyncTask newAsyncTask() {
        AsyncTask task = new AsyncTask();

        newTask(task);

        return task;
    }

    public SingleThreadTask newSingleThreadTask() {
        SingleThreadTask task = new SingleThreadTask();

        newTask(task);

        return task;
    }

    public MultiThreadTask newMultiThreadTask() {
        MultiThreadTask task = new MultiThreadTask();

        newTask(task);

        return task;
    }

    Task newTask(Task task) {
        UUID taskId = createTaskId();

        XLog.d(TAG, "create task %s", taskId.toString());
        task.setTaskId(taskId);
        task.setTaskPool(this);
        mTasks.put(taskId, task);
        return task;
    }

    private UUID createTaskId() {
        UUID uuid = UUID.randomUUID();

        return uuid;
    }

    /**
     * An unknown or already removed id is ignored.
     */
    public void cancel(UUID uuid) {
        Task task = mTasks.get(uuid);
        if (task != null) {
            task.cancel();
        }
    }

    public Task getTask(UUID uuid) {
        Task task = mTasks.get(uuid);

        return task;
    }

    /**
     * Called by the native async task on completion or cancellation.
     */
    void removeTask(UUID uuid) {
        XLog.d(TAG, "remove task %s", uuid.toString());
        mTasks.remove(uuid);
    }
}
