/*
 * Sets each item's offsets so that grid columns keep equal widths, splitting the spacing between
 * neighbours with integer arithmetic.
 */
package com.sky.kotlin.common.base

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格（单列即列表）条目间距；hasHeaderView 为 true 时第一个条目为头部，不参与间距计算
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean,
    private val hasHeaderView: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A header at adapter position 0 becomes -1 and keeps the offsets passed in. A view with
        // no adapter position also comes out negative.
        val position = parent.getChildAdapterPosition(view) - if (hasHeaderView) 1 else 0
        if (position < 0) return
        val column = position % spanCount
        if (includeEdge) {
            // Example: with spanCount 3 and spacing 30, the left/right pairs are 30/10, 20/20 and
            // 10/30. Every gap is 30 and each column gives up 40.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // With the same numbers and no edges, the pairs are 0/20, 10/10 and 20/0.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
