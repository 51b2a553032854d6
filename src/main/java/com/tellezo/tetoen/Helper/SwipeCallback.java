/*
 * Handles the item touch helper's callbacks for HistoryAdapter rows. Drawing, clearing and
 * selection all act on the holder's foregroundLayout, so only that layer follows the finger, and a
 * completed swipe is forwarded to a SwipeListener. Every override casts the holder to
 * HistoryAdapter.HistoryViewHolder, so this callback works only with that adapter's rows.
 */
package com.tellezo.tetoen.Helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.tellezo.tetoen.adapter.HistoryAdapter;

public class SwipeCallback extends android.support.v7.widget.a.a.d {

    private SwipeListener swipeListener;

    /**
     * dragDirs and swipeDirs go straight to the base class; TranslatorHistory passes 0 and 4.
     */
    public SwipeCallback(int dragDirs, int swipeDirs, SwipeListener swipeListener) {
        super(dragDirs, swipeDirs);
        this.swipeListener = swipeListener;
    }

    // only the foreground of the row follows the swipe
    @Override
    public void a(Canvas c, RecyclerView recyclerView, RecyclerView.x viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foregroundView = ((HistoryAdapter.HistoryViewHolder) viewHolder).foregroundLayout;
        a().a(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);

    }

    // row swiped away: hand it to the listener with its adapter position
    @Override
    public void a(RecyclerView.x viewHolder, int direction) {

        swipeListener.onItemSwiped(viewHolder, direction, viewHolder.e());
    }


    @Override
    public void b(Canvas c, RecyclerView recyclerView, RecyclerView.x viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foregroundView = ((HistoryAdapter.HistoryViewHolder) viewHolder).foregroundLayout;
        a().b(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }


    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.x viewHolder, RecyclerView.x target) {
        // Reports every move as accepted without changing the list; TranslatorHistory creates this
        // callback with no drag directions.
        return true;
    }

    @Override
    public void b(RecyclerView.x viewHolder, int actionState) {
        // The holder can arrive as null here, so the cast happens only after the check.
        if (viewHolder != null) {
            RelativeLayout foregroundView = ((HistoryAdapter.HistoryViewHolder) viewHolder).foregroundLayout;
            a().b(foregroundView);
        }
    }

    @Override
    public int d(int flags, int layoutDirection) {

        return super.d(flags, layoutDirection);
    }

    @Override
    public void d(RecyclerView recyclerView, RecyclerView.x viewHolder) {
        RelativeLayout foregroundView = ((HistoryAdapter.HistoryViewHolder) viewHolder).foregroundLayout;
        a().a(foregroundView);
    }

    /**
     * Implemented by TranslatorHistory, which removes the row and offers an undo.
     */
    public interface SwipeListener {
        void onItemSwiped(RecyclerView.x viewHolder, int direction, int position);
    }
}
