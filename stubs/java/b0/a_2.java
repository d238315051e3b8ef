// Stands in for a library internal: the thread factory of the active-resources worker.
package b0;

import java.util.concurrent.ThreadFactory;

public final class a_2 implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "glide-active-resources");
        thread.setDaemon(true);
        return thread;
    }
}
