// Stands in for a library internal: a connectivity monitor that can be registered and unregistered.
package com.bumptech.glide.manager;

public interface m {
    boolean a();

    void unregister();
}
