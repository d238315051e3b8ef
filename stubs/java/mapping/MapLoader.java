// Stands in for a library internal: a model loader that maps models through a state holder.
package mapping;

import app.network.AppStateHolder;

import loader.ModelLoader;

public final class MapLoader implements ModelLoader {
    public final AppStateHolder holder;

    public MapLoader(AppStateHolder holder) {
        this.holder = holder;
    }
}
