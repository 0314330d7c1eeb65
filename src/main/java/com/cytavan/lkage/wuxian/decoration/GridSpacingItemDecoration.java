/*
 * Spaces the cells of a grid evenly: adjacent columns are separated by a gap of spacing, while the
 * outer edges get no inset. Every row below the first gets topOffset above it.
 */
package com.cytavan.lkage.wuxian.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int topOffset;
    private int spacing;

    public GridSpacingItemDecoration(int spanCount, int topOffset, int spacing) {
        this.spanCount = spanCount;
        this.topOffset = topOffset;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example: with spanCount 5 and spacing 96, column 0 gets left 0 and right 77, column 1
        // gets left 19 and right 58, and column 4 gets left 76 and right 0. The gap between
        // columns 0 and 1 is 77+19=96. Integer division rounds each side down.
        int column = position % spanCount;

        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Positions 0 to spanCount-1 form the first row and keep top 0.
        if (position >= spanCount) {
            outRect.top = topOffset;
        }
    }
}
