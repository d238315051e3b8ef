// Stands in for a library internal: file helpers.
package app.support;

import java.io.File;

public class FileUtils {
    public static void deleteDirectory(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child.getPath());
            }
        }
        new File(path).delete();
    }
}
