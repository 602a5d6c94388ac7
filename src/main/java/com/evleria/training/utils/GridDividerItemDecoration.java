/*
 * Adds horizontal gaps between grid columns and a vertical gap above every row but the first. The
 * gap sizes are converted once from dp to pixels in the constructor. getItemOffsets reads the span
 * count from a GridLayoutManager on each call and splits the column gap between neighbouring
 * cells. With any other layout manager the span count is 0, so no side offsets are set and every
 * item gets the top gap. Bottom offsets are always 0.
 */
package com.evleria.training.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerViewItem的均匀边距控制
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;
    /**
     * mHorizontal is the pixel gap between adjacent columns, and mVertical is the pixel gap above
     * each row after the first.
     */
    private int mHorizontal;
    private int mVertical;

    /**
     * The vertical gap comes before the horizontal one in the argument list, and both are taken in
     * dp.
     */
    public GridDividerItemDecoration(Context context,int vertical,int horizontal) {
        this.mContext = context;
        this.mVertical = dip2px(context,vertical);
        this.mHorizontal = dip2px(mContext,horizontal);

    }

    /**
     * Draws nothing beyond the base; spacing comes only from the item offsets.
     */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position ;

        position = parent.getChildAdapterPosition(view) ;

        int spanCount = getSpanCount(parent) ;

        boolean isLastColumn = isLastColumn(parent, spanCount, position);

        boolean isLastrow = isLastRow(parent,spanCount,position) ;

        boolean isFirstColumn = isFirstColumn(parent, spanCount, position);

        int left = 0 ;
        int right = 0;
        int top = 0 ;
        int bottom = 0 ;

        // Column c of n gets c * gap / n on the left and gap - (c + 1) * gap / n on the right, so
        // every cell gives up the same width and neighbouring cells end up one gap apart. The
        // outer edges of the first and last columns get no margin; a single column gets none.
        if (spanCount > 0){
            // Example with 3 columns and a 30 px gap: column 0 gets 0 left and 20 right, column 1
            // gets 10 and 10, column 2 gets 20 and 0. Each cell gives up 20 px, and each pair of
            // neighbours is 30 px apart.
            int column = position % spanCount ;
            left = column * mHorizontal / spanCount ;
            right = mHorizontal - (column + 1) * mHorizontal / spanCount ;
        }

        // Positions 0 to spanCount - 1 form the first row and get no top gap.
        if (position < spanCount) {
            top = 0;
        } else {
            top = mVertical;
        }
        outRect.set(left, top, right, 0);
    }

    /**
     * 返回RecyclerView的列数
     */
    private int getSpanCount(RecyclerView parent) {

        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();

        if (mLayoutManager instanceof GridLayoutManager){
            return ((GridLayoutManager) mLayoutManager).getSpanCount() ;
        }

        // 0 marks a layout that is not a grid and switches off the column offsets in
        // getItemOffsets.
        return 0 ;
    }

    /**
     * 是否是最后一列
     */
    private boolean isLastColumn(RecyclerView parent,int spanCount,int position){
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();

        if (mLayoutManager instanceof GridLayoutManager){
            // With 3 columns, positions 2, 5 and 8 count as last in their row.
            return (position + 1) % spanCount == 0 ;
        }

        return false ;
    }

    /**
     * 是否是第一列
     */
    private boolean isFirstColumn(RecyclerView parent,int spanCount,int position){
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager() ;
        if (mLayoutManager instanceof GridLayoutManager){
            return (position+1) % spanCount == 1 ;
        }

        return false ;
    }

    /**
     * 是否是最后一行
     */
    private boolean isLastRow(RecyclerView parent, int spanCount, int position){
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();

        if(mLayoutManager instanceof GridLayoutManager) {
            // Example with 7 items in 3 columns: rows is 2, so only position 6, in the partly
            // filled final row, returns true.
            int rows = (parent.getAdapter().getItemCount() / spanCount);
            if (position >= rows * spanCount) {
                return true ;
            }
        }
        return false ;
    }

    private boolean isFirstRow(RecyclerView parent, int spanCount, int position){
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();

        if(mLayoutManager instanceof GridLayoutManager) {
            int rows = (parent.getAdapter().getItemCount() / spanCount);
            if (position >= rows * spanCount) {
                return true ;
            }
        }
        return false ;
    }

    private int dip2px(Context context , float dpValue){
        //当前屏幕密度缩放因子
        final float scale = context.getResources().getDisplayMetrics().density ;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 2.625 gives 7.875 and becomes 8.
        return (int) (dpValue * scale + 0.5f) ;
    }
}
