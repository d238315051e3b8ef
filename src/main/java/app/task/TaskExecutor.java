/*
 * Shared thread pool created lazily. execute builds the executor on first use with double-checked
 * locking and then hands every Runnable to it.
 */
package app.task;


import android.util.Log;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

//线程工具，创建线程池
public abstract class TaskExecutor {

    /**
     * Volatile, so the double-checked initialization in execute publishes a fully built executor
     * to other threads.
     */
    public static volatile ThreadPoolExecutor executor;

    static {
        try {
            //设置【允许存活时间】
            if (executor != null) {
                executor.allowCoreThreadTimeOut(true);
            }
        } catch (Throwable throwable) {
            Log.w("mspl", throwable);
        }
    }

    //执行【Runnable】实例
    public static void execute(Runnable runnable) {
        //创建新的【ThreadPoolExecutor】实例
        if (executor == null) {
            synchronized (TaskExecutor.class) {
                if (executor == null) {
                    // Core 4, max 32, 2-second keep-alive. The deque is unbounded, so once 4
                    // threads exist new tasks wait in the queue instead of adding threads up to
                    // 32. The allowCoreThreadTimeOut call below makes even core threads exit after
                    // 2 idle seconds.
                    executor = new ThreadPoolExecutor(4, 32, 2L, TimeUnit.SECONDS, new LinkedBlockingDeque<>(), new PoolThreadFactory());
                    //设置【允许存活时间】
                    executor.allowCoreThreadTimeOut(true);
                }
            }
        }
        //执行【Runnable】实例
        executor.execute(runnable);
    }
}
