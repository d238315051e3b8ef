// Stands in for a library internal: a request listener that adds itself to its owner on the main thread.
package com.bumptech.glide;

public class l_2 {
    public Owner c;

    public interface Owner {
        void g(l_2 listener);
    }
}
