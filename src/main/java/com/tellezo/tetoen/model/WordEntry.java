package com.tellezo.tetoen.model;

import java.util.ArrayList;

/**
 * One dictionary row: the searched word, one of its translations and that translation's
 * meanings, also as numbered text.
 */
public class WordEntry {
    public int position;
    public String word;
    public String translation;
    public ArrayList<Meaning> meanings = new ArrayList<>();
    public String meaningsText;

    public void setMeanings(ArrayList<Meaning> meanings) {
        this.meanings = meanings;
    }
}
