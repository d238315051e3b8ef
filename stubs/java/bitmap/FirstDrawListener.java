// Stands in for a library internal: a draw listener on a view that marks its state drawn when the view draws.
package bitmap;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public final class FirstDrawListener implements ViewTreeObserver.OnDrawListener {
    public final View view;
    public final State state = new State();

    public FirstDrawListener(View view) {
        this.view = view;
    }

    @Override
    public void onDraw() {
        state.drawn = true;
    }

    public static final class State {
        public boolean drawn;
        public final List<Object> pending = new ArrayList<>();
    }
}
