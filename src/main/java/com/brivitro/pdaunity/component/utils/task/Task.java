/*
 * Base for the task kinds: TaskPool.newTask fills in the id and the owning pool, post(Background)
 * stores the work, and each subclass's execute() runs it and returns the id.
 */
package com.brivitro.pdaunity.component.utils.task;

import java.util.UUID;

public abstract class Task {
    private TaskPool taskPool;
    private UUID taskId;
    private Background mBackground;

    public void setTaskPool(TaskPool pool) {
        this.taskPool = pool;
    }

    public void setTaskId(UUID id) {
        this.taskId = id;
    }

    public TaskPool getTaskPool() {
        return taskPool;
    }

    public UUID getTaskId() {
        return taskId;
    }

    public Background getBackground() {
        return mBackground;
    }

    /**
     * Must be called before execute(), which reads this Background.
     */
    public Task post(Background background) {
        this.mBackground = background;

        return this;
    }

    public abstract UUID execute();

    public abstract void cancel();

    public interface Background {
        boolean doInBackground();
    }
}
