package com.tellezo.tetoen;

import android.content.Context;

import com.tellezo.tetoen.model.HistoryItem;

import java.util.ArrayList;

/**
 * The saved translation history.
 */
public class HistoryStorage {

    /**
     * Empties the list that PrefUtils.saveList stored, so it stays cleared after a restart.
     */
    public static void clearHistory(Context context) {
        PrefUtils.saveList("LIST_DATA_KEY", new ArrayList<HistoryItem>(), context);
    }
}
