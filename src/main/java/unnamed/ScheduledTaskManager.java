/*
 * create builds the task list and adds one ScheduledTask, with arguments 1 and 15000L and the
 * given handler, only when MonitorReporter reports it is enabled for the context. executeTasks
 * posts each task to its own handler. create must be used, because tasks is null otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

/**
 * 管理定时任务
 */
public final class ScheduledTaskManager {
    public ArrayList tasks;

    public static ScheduledTaskManager create(Handler handler, Context context) {
        ScheduledTaskManager manager = new ScheduledTaskManager();
        manager.tasks = new ArrayList(3);
        if (MonitorReporter.isEnabled(context)) {
            manager.tasks.add(new ScheduledTask(1, 15000L, handler));
        }

        return manager;
    }

    public void executeTasks() {
        ThrowableUtil.log("[ScheduleTaskManager] execute, task size=" + tasks.size());
        for (Object task : tasks) {
            ScheduledTask timedTask = (ScheduledTask) task;
            try {
                timedTask.getClass();
                // A failure from one task is swallowed so the remaining tasks still get posted.
                timedTask.handler.post(timedTask);
            } catch (Throwable ignored) {
            }
        }
    }
}
