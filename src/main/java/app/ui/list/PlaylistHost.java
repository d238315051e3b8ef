/*
 * Marker with no methods; the playlist adapter only tests it against null.
 */
package app.ui.list;

public interface PlaylistHost {
}
