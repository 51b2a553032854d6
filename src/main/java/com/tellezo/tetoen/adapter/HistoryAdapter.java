/*
 * Binds HistoryItem entries to swipeable rows and returns the tapped entry to the calling
 * activity. bindItem fills the two texts, applies TranslatorActivity.textSizePref, and sets a
 * click handler on frameLayout that finishes the hosting Activity with a result. removeItem and
 * addItem edit TranslatorActivity.history directly. When TranslatorHistory builds the adapter,
 * that list is the same object as items, so getItemCount() sees the change.
 */
package com.tellezo.tetoen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellezo.tetoen.Activity.TranslatorActivity;
import com.tellezo.tetoen.R;
import com.tellezo.tetoen.model.HistoryItem;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<HistoryItem> items;

    public HistoryAdapter(Context context, ArrayList<HistoryItem> items) {
        this.context = context;
        this.items = items;
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView inputText,resultText;
        /**
         * foregroundLayout is public so SwipeCallback can move it during a swipe.
         */
        public RelativeLayout foregroundLayout,backgroundLayout;
        public FrameLayout frameLayout;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            inputText = (TextView) itemView.findViewById(R.id.input_txt_history);
            resultText = (TextView) itemView.findViewById(R.id.result_txt_history);
            backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.view_background);
            foregroundLayout = (RelativeLayout) itemView.findViewById(R.id.view_foreground);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.frame1);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public HistoryViewHolder createHolder(ViewGroup parent, int viewType) {
        HistoryViewHolder holder = new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.translator_history_item_layout, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HistoryViewHolder) holder, position);
    }

    public void bindItem(HistoryViewHolder holder, final int position) {
        try {
            final HistoryItem historyItem = items.get(position);
            final String inputValue = historyItem.getInputText();
            final String resultValue = historyItem.getResultText();

            holder.inputText.setText(inputValue);
            holder.resultText.setText(resultValue);


            try {
                // The size text is parsed as an integer and applied in the view's default unit,
                // scaled pixels, so "18" gives 18sp. A non-numeric value throws; the inner catch
                // prints it, the default size stays, and the click handler below is still set.
                if (TranslatorActivity.textSizePref != null && !TranslatorActivity.textSizePref.isEmpty() && !TranslatorActivity.textSizePref.equals("null")) {
                    holder.inputText.setTextSize(Integer.parseInt(TranslatorActivity.textSizePref));
                    holder.resultText.setTextSize(Integer.parseInt(TranslatorActivity.textSizePref));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context must be an Activity for the casts below; TranslatorHistory passes
                    // itself.
                    if (context != null) {
                        // The result carries the position captured when the row was bound and the
                        // item's flag, under the keys pos and boolean with result code 100; the
                        // calling activity receives them after finish.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("pos", position);
                        returnIntent.putExtra("boolean", historyItem.getFlag());
                        ((Activity) context).setResult(100, returnIntent);
                        ((Activity) context).finish();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void removeItem(int position) {
        try {
            // The list entry is removed before the adapter calls, so getItemCount() already returns
            // the reduced size when it is passed to notifyItemRangeChanged.
            TranslatorActivity.history.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position,getItemCount());
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addItem(HistoryItem item, int position) {
        try {
            // position may range from 0 to the current size; outside that range the insert throws,
            // the error is only printed, and the list stays unchanged.
            TranslatorActivity.history.add(position, item);
            notifyItemInserted(position);
            notifyItemRangeChanged(position,getItemCount());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
