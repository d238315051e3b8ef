/*
 * Thread factory for TaskExecutor's pool: it logs each creation and names each new thread with a
 * running number starting at 1.
 */
package app.task;


import android.util.Log;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

//线程工厂
public final class PoolThreadFactory implements ThreadFactory {

    /**
     * Atomic, so threads created at the same time still get distinct numbers.
     */
    public final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        // The logged 4 and 2 are constants that match the pool's core size and keep-alive seconds;
        // they are not read from the pool.
        Log.i("TaskHelper", "newThread create coreSize=" + 4 + " kat=" + 2);
        return new Thread(r, "MspTaskHelper NEW #" + threadCount.getAndIncrement());
    }
}
