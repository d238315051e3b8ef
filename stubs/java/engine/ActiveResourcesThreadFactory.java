// Stands in for a library internal: the thread factory of the active-resources worker.
package engine;

import java.util.concurrent.ThreadFactory;

public final class ActiveResourcesThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "glide-active-resources");
        thread.setDaemon(true);
        return thread;
    }
}
