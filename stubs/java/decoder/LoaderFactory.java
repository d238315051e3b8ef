// Stands in for a library internal: builds a model loader and releases it.
package decoder;

import loader.ModelLoader;
import loader.MultiFactory;

public interface LoaderFactory {
    ModelLoader build(MultiFactory multiFactory);

    void release();
}
