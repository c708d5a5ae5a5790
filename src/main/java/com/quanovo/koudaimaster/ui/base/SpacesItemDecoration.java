/*
 * Gives every RecyclerView item the same inset on all four sides, so neighbouring items are always
 * space pixels apart.
 */
package com.quanovo.koudaimaster.ui.base;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts space (px) around every item: half of it on each side, so two neighbouring items are space
 * apart in any direction and any layout manager (list, grid, staggered grid).
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division puts the odd pixel right and bottom. For example, space 5 gives 2 left
        // and top and 3 right and bottom, so neighbours are 3 + 2 = 5 apart.
        int half = space / 2;
        outRect.set(half, half, space - half, space - half);
    }
}
