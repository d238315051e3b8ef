/*
 * Sets only horizontal offsets for each item from its adapter position, so the first and last
 * items get different gaps from those in between.
 */
package app.network;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int endSpacing;
    public final int startSpacing;

    public EdgeSpacingDecoration(int startSpacing, int endSpacing) {
        this.startSpacing = startSpacing;
        this.endSpacing = endSpacing;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // Needs an attached adapter. A single item takes the position-0 branch, so the last-item
        // rule never applies to it.
        int itemCount = recyclerView.getAdapter().getItemCount();
        int end = this.endSpacing;
        int start = this.startSpacing;
        // The first item gets startSpacing on the left and endSpacing on the right, the last gets
        // startSpacing on the right, and all others get endSpacing on the right.
        if (childAdapterPosition == 0) {
            rect.left = start;
            rect.right = end;
        } else if (childAdapterPosition == itemCount - 1) {
            rect.right = start;
        } else {
            rect.right = end;
        }
    }
}
