// Stands in for a library internal: the transcoder for animated drawables.
package n0;

import b0.H_2;

public interface d {
    H_2 a(H_2 toTranscode, Z.i_2 options);
}
