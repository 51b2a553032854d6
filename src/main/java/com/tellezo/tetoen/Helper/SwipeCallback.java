/*
 * Handles the item touch helper's callbacks for HistoryAdapter rows. Drawing, clearing and
 * selection all act on the holder's foregroundLayout, so only that layer follows the finger, and a
 * completed swipe is forwarded to a SwipeListener. Every override casts the holder to
 * HistoryAdapter.HistoryViewHolder, so this callback works only with that adapter's rows.
 */
package com.tellezo.tetoen.Helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.RelativeLayout;

import com.tellezo.tetoen.adapter.HistoryAdapter;

public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    private SwipeListener swipeListener;

    /**
     * dragDirs and swipeDirs go straight to the base class; TranslatorHistory passes 0 and
     * ItemTouchHelper.LEFT.
     */
    public SwipeCallback(int dragDirs, int swipeDirs, SwipeListener swipeListener) {
        super(dragDirs, swipeDirs);
        this.swipeListener = swipeListener;
    }

    // only the foreground of the row follows the swipe
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foregroundView = ((HistoryAdapter.HistoryViewHolder) viewHolder).foregroundLayout;
        getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);

    }

    // row swiped away: hand it to the listener with its adapter position
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        swipeListener.onItemSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }


    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foregroundView = ((HistoryAdapter.HistoryViewHolder) viewHolder).foregroundLayout;
        getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Reports every move as accepted without changing the list; TranslatorHistory creates this
        // callback with no drag directions.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The holder can arrive as null here, so the cast happens only after the check.
        if (viewHolder != null) {
            RelativeLayout foregroundView = ((HistoryAdapter.HistoryViewHolder) viewHolder).foregroundLayout;
            getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {

        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RelativeLayout foregroundView = ((HistoryAdapter.HistoryViewHolder) viewHolder).foregroundLayout;
        getDefaultUIUtil().clearView(foregroundView);
    }

    /**
     * Implemented by TranslatorHistory, which removes the row and offers an undo.
     */
    public interface SwipeListener {
        void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
