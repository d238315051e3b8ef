/*
 * Computes offsets for a two-column grid from each item's adapter position, giving outer edges
 * full spacing and inner edges half the item spacing.
 */
package app.network;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int edgeSpacing;
    public final int itemSpacing;

    public GridSpacingDecoration(int edgeSpacing, int itemSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.itemSpacing = itemSpacing;
    }

    // Offsets for a two-column grid: full spacing on the outer rows, half spacing between items
    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        int itemCount = recyclerView.getAdapter().getItemCount();
        int i = this.itemSpacing;
        // Positions 0 and 1 form the top row.
        if (childAdapterPosition < 2) {
            rect.top = i;
        } else {
            rect.top = i / 2;
        }
        // With an even count the last two positions form the bottom row, e.g. count 6 gives full
        // bottom spacing to 4 and 5; with an odd count only the final item does.
        if (itemCount % 2 == 0) {
            if (childAdapterPosition > itemCount - 3) {
                rect.bottom = i;
            } else {
                rect.bottom = i / 2;
            }
        } else if (childAdapterPosition == itemCount - 1) {
            rect.bottom = i;
        } else {
            rect.bottom = i / 2;
        }
        // Odd positions (1, 3, ...) are the right column, so they get edgeSpacing on the right and
        // half spacing on the left.
        if ((childAdapterPosition + 1) % 2 == 0) {
            rect.left = i / 2;
            rect.right = this.edgeSpacing;
        } else {
            rect.left = this.edgeSpacing;
            rect.right = i / 2;
        }
    }
}
