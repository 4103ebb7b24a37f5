/*
 * Result of one comparison, either a text piece with a match flag or a word with a score; the
 * constructor chosen decides which pair is filled.
 */
package com.brabezo.vena_talk.model;

public class ItemCompareResult {

    public String text;
    public String word;

    public boolean match;
    public int score; // 점수

    public ItemCompareResult(String text, boolean match) {
        this.text = text;
        this.match = match;
    }

    public ItemCompareResult(String word, int score) {
        this.word = word;
        this.score = score;
    }

}
