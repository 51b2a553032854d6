/*
 * Binds a list of WordEntry objects to rows built from dictionary_item_layout. onCreateViewHolder
 * creates a DictionaryViewHolder through createHolder, onBindViewHolder fills it through bindItem,
 * and getItemCount() returns the list's size. The list is kept by reference rather than copied.
 */
package com.tellezo.tetoen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.tellezo.tetoen.R;
import com.tellezo.tetoen.model.WordEntry;

import java.util.ArrayList;

public class WordListAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<WordEntry> items;

    public WordListAdapter(Context context, ArrayList<WordEntry> items) {
        this.context = context;
        this.items = items;
    }

    public class DictionaryViewHolder extends RecyclerView.ViewHolder {
        TextView wordText, meaningText, phraseText;

        public DictionaryViewHolder(View itemView) {
            super(itemView);
            wordText = (TextView) itemView.findViewById(R.id.edit_text);
            meaningText = (TextView) itemView.findViewById(R.id.meaning_text);
            phraseText = (TextView) itemView.findViewById(R.id.phrase_text);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public DictionaryViewHolder createHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout parameters but is not attached, so the
        // list attaches it itself.
        DictionaryViewHolder holder = new DictionaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dictionary_item_layout, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DictionaryViewHolder) holder, position);
    }


    public void bindItem(DictionaryViewHolder holder, int position) {
        try {
            WordEntry wordEntry = items.get(position);
            final String wordValue = wordEntry.word;
            final String phraseValue = wordEntry.translation;
            final String meaningValue = wordEntry.meaningsText;

            // Each of word, phrase and meaning is shown trimmed only when it is non-null,
            // non-empty and not the literal text "null"; otherwise its view is GONE, so no blank
            // line is left. Example: a word of "  tree " shows as "tree", and a phrase of "null"
            // hides the phrase view.
            if (wordValue != null && !wordValue.isEmpty() && !wordValue.equals("null")) {
                holder.wordText.setVisibility(View.VISIBLE);
                holder.wordText.setText(wordValue.trim());
            } else {
                holder.wordText.setVisibility(View.GONE);
            }

            if (phraseValue != null && !phraseValue.isEmpty() && !phraseValue.equals("null")) {
                holder.phraseText.setVisibility(View.VISIBLE);
                holder.phraseText.setText(phraseValue.trim());
            } else {
                holder.phraseText.setVisibility(View.GONE);
            }

            if (meaningValue != null && !meaningValue.isEmpty() && !meaningValue.equals("null")) {
                holder.meaningText.setVisibility(View.VISIBLE);
                holder.meaningText.setText(meaningValue.trim());
            } else {
                holder.meaningText.setVisibility(View.GONE);
            }

            // Bound positions are never negative, so the fall-down animation runs on every bind,
            // including rows rebound while scrolling.
            if (position > -1) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.item_animation_fall_down);
                holder.itemView.startAnimation(animation);
            }

        } catch (Exception e) {
            // Errors are only printed, and binding stops at the step that failed.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
