package com.tellezo.tetoen.model;

import java.util.Objects;

/**
 * One translation kept in the history: the input, its result and the direction (flag) it was
 * made in. Saved as JSON by PrefUtils; two items are equal when texts and direction are.
 */
public class HistoryItem {
    private String inputText;
    private String resultText;
    private boolean flag;

    public HistoryItem(String inputText, String resultText, boolean flag) {
        this.inputText = inputText;
        this.resultText = resultText;
        this.flag = flag;
    }

    public String getInputText() {
        return inputText;
    }

    public String getResultText() {
        return resultText;
    }

    public boolean getFlag() {
        return flag;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HistoryItem)) {
            return false;
        }
        HistoryItem other = (HistoryItem) o;
        return flag == other.flag && Objects.equals(inputText, other.inputText)
                && Objects.equals(resultText, other.resultText);
    }

    @Override
    public int hashCode() {
        return Objects.hash(inputText, resultText, flag);
    }
}
