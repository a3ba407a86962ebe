/*
 * Gives every item except the first a left offset, so a horizontal list gets gaps only between
 * items and none before the first.
 */
package com.quamera.makemeold.makemeold.Filter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Puts the given gap in pixels between neighbouring thumbnails. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no offset, and neither does a view whose adapter position is unknown
        // (NO_POSITION, -1).
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
        }
    }
}
