/*
 * Gives each item equal left and right insets and a gap below it only, with the top forced to 0.
 */
package app.network;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ListSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int horizontalSpacing;
    public final int verticalSpacing;

    public ListSpacingDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        rect.top = 0;
        rect.right = this.horizontalSpacing;
        // The bottom gap is applied to every item, the last one included.
        rect.bottom = this.verticalSpacing;
        rect.left = this.horizontalSpacing;
    }
}
