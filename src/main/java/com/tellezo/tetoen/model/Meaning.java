package com.tellezo.tetoen.model;

/**
 * One meaning of a dictionary entry.
 */
public class Meaning {
    public String text;
}
