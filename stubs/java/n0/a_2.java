// Stands in for a library internal: a resource transcoder.
package n0;

import b0.H_2;

public interface a_2 {
    H_2 a(H_2 toTranscode, Z.i_2 options);
}
