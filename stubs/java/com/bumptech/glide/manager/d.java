// Stands in for a library internal: a draw listener on a view that marks its owner when the view draws.
package com.bumptech.glide.manager;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public final class d implements ViewTreeObserver.OnDrawListener {
    public final View a;
    public final State b = new State();

    public d(View view) {
        this.a = view;
    }

    @Override
    public void onDraw() {
        b.b = true;
    }

    public static final class State {
        public boolean b;
        public final List<Object> a = new ArrayList<>();
    }
}
