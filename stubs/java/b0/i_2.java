// Stands in for a library internal: a transcoder from a bitmap resource.
package b0;

public interface i_2 {
    H_2 a(H_2 resource, Z.i_2 options);
}
