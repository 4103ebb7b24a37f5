/*
 * Turns one sentence into a list of words, each expanded into scored pieces that can be matched
 * against recognition output. The constructor does the work in order: it strips ", ", splits on
 * spaces and loads replacement rules from sentence_info.json under AppConfig.sentenceDir. It then
 * spells out $, % and ML amounts in each word and swaps in any tokens found in the rules.
 * setWordScore later writes scores into the pieces by position, and getScore averages them back
 * per original word. getReplaceString joins the pieces, while getString and getWordList return the
 * original words.
 */
package com.brabezo.vena_talk.STT;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import app.core.AppConfig;

import com.google.gson.Gson;

public class Sentence {
    private final String TXT_SIGN_DOLLAR = "$";
    private final String TXT_SIGN_MILLILITER = "ML";
    private final String TXT_SIGN_PERCENT = "%";
    private final String TXT_UNIT_DOLLAR = "dollar";
    private final String TXT_UNIT_DOLLARS = "dollars";
    private final String TXT_UNIT_MILLILITER = "milliliter";
    private final String TXT_UNIT_MILLILITERS = "milliliters";
    private final String TXT_UNIT_PERCENT = "percent";
    private String mOriginalSentence = "";
    private String mReplaceSentence = "";
    private SentenceCompareInfo mSentenceCompareInfo;
    private ArrayList<Word> mWordList = new ArrayList<>();

    /**
     * One space-separated token of the sentence plus the pieces it expanded into. For example,
     * "$5" ends up with the pieces "5" and "dollars" when no rule matches them.
     */
    public class Word {
        private String originalWord;
        private ArrayList<Piece> mPieceList = new ArrayList<>();

        public class Piece {
            public int pieceScore;
            public String pieceWord;

            public Piece(String pieceWord, int pieceScore) {
                this.pieceWord = pieceWord;
                this.pieceScore = pieceScore;
            }
        }

        public Word(String originalWord) {
            this.originalWord = originalWord;
        }

        /**
         * Each string becomes a new Piece with score 0, appended in the given order.
         */
        public void addPieceList(String[] strs) {
            for (String str : strs) {
                ArrayList<Piece> pieceList = this.mPieceList;
                if (pieceList != null) {
                    pieceList.add(new Piece(str, 0));
                }
            }
        }

        // Average score of all pieces, 0 when there are none
        public int getScore() {
            int score = 0;
            ArrayList<Piece> pieceList = this.mPieceList;
            boolean hasPieces = pieceList != null && pieceList.size() > 0;

            if (hasPieces) {
                int _score = 0;
                int index = 0;
                for (Piece p : this.mPieceList) {
                    _score += p.pieceScore;
                    index++;
                }
                if (index > 0) {
                    // Integer division truncates, so piece scores 80 and 75 give 77.
                    score = (_score / index);
                } else {
                    score = 0;
                }
            }

            return score;
        }
    }

    public Sentence(String sentence) {
        // A null sentence throws here. An empty one leaves an empty word list and no rules, so
        // every getter returns empty results.
        if (sentence.length() > 0) {
            this.mOriginalSentence = sentence;
            this.mReplaceSentence = getReplaceSentence(sentence);
            this.mWordList = getSplitWordList(this.mReplaceSentence);
            this.mSentenceCompareInfo = loadReplaceInfo(AppConfig.sentenceDir + "sentence_info.json");

            // Without a loaded rule list no word gets any pieces, so getReplaceString returns ""
            // and every word scores 0.
            if (this.mSentenceCompareInfo != null && this.mSentenceCompareInfo.replace_string_list != null) {
                for (Word word : this.mWordList) {
                    // Each word is split again after unit expansion, so "10:30" becomes "10" and
                    // "30". Each part is then compared case-insensitively with every rule.
                    for (String str : getReplaceWord(word.originalWord)) {
                        boolean replace = false;
                        // Every matching rule adds its pieces, so duplicate originals in the file
                        // add their replacements more than once. A multi-word replacement becomes
                        // one piece per word.
                        for (SentenceCompareInfo.ReplaceDetail p : this.mSentenceCompareInfo.replace_string_list) {
                            if (str.equalsIgnoreCase(p.original)) {
                                replace = true;
                                if (p.replace.contains(" ")) {
                                    word.addPieceList(p.replace.split(" "));
                                } else {
                                    word.addPieceList(new String[]{p.replace});
                                }
                            }
                        }
                        // A part that no rule matched is kept unchanged as its own piece.
                        if (!replace) {
                            word.addPieceList(new String[]{str});
                        }
                    }
                }
            }
        }

    }

    /**
     * Removes each comma-space pair and turns each pair of spaces into one in a single pass, so
     * "a, b" becomes "a b".
     */
    private String getReplaceSentence(String sentence) {
        String change_sentence = "";
        try {
            change_sentence = sentence.replace(", ", " ");
            change_sentence = change_sentence.replace("  ", " ");
        } catch (Exception e) {
        }
        return change_sentence;
    }

    /**
     * Colons and hyphens become spaces before unit expansion, so the returned array can hold more
     * parts than the one input word.
     */
    private String[] getReplaceWord(String word) {
        try {
            return replaceUnit(word.replace(":", " ").replace("-", " ")).split(" ");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Splits on single spaces only. String.split drops trailing empty strings but keeps the empty
     * ones between repeated spaces.
     */
    private ArrayList<Word> getSplitWordList(String sentence) {
        ArrayList<Word> list = new ArrayList<>();
        String[] wordArray = sentence.split(" ");
        if (wordArray.length > 0) {
            for (String str : wordArray) {
                list.add(new Word(str.toString()));
            }
        }
        return list;
    }

    /**
     * Strips commas and surrounding whitespace before parsing, so "1,500" gives 1500.0. Empty or
     * unparsable text gives -1.0, which replaceUnit treats as not a number.
     */
    public static double getStringNumber(String value) {
        double number = -1.0d;
        try {
            value = value.replace(",", "").trim();
            if (value.length() > 0) {
                number = Double.parseDouble(value.toString());
            }
            return number;
        } catch (Exception e) {
            return number;
        }
    }

    /**
     * Returns the file's lines joined by "\n" with no trailing newline. It returns "" when the
     * path is not a regular file or any read fails, and any partial text is discarded.
     */
    public static String getTextFromFile(String filename) {
        StringBuilder returnText = new StringBuilder();

        File file = new File(filename);
        if (file.exists() && file.isFile()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    } else if (returnText.length() > 0) {
                        returnText.append("\n");
                    }
                    returnText.append(line);
                }
            } catch (Exception e) {
                returnText = new StringBuilder();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        return returnText.toString();
    }

    /**
     * A non-empty name is parsed with Gson from the file text; the constructor checks the result
     * and its list for null before using them.
     */
    private SentenceCompareInfo loadReplaceInfo(String fileName) {
        SentenceCompareInfo info = new SentenceCompareInfo();
        if (fileName != null && fileName.length() > 0) {
            return new Gson().fromJson(getTextFromFile(fileName), SentenceCompareInfo.class);
        }
        return info;
    }

    /**
     * Rewrites each space-separated token of its input and rejoins the tokens with single spaces.
     * On an exception it logs and returns "".
     */
    private String replaceUnit(String sentence) {
        String result = "";
        try {
            String[] word_list = sentence.split(" ");

            for (int i = 0; i < word_list.length; i++) {
                String str = word_list[i];

                // The ML test scans the whole input, but only tokens longer than two characters
                // that end in ML are rewritten. The number is the text before the first ML.
                if (sentence.toUpperCase().contains("ML")) {
                    if (str.length() > 2 && str.substring(str.length() - 2, str.length()).equalsIgnoreCase("ML")) {
                        String number = str.substring(0, str.toUpperCase().indexOf("ML"));
                        // Amounts above 1 take the plural, so "250ml" becomes "250 milliliters"
                        // and "1ml" becomes "1 milliliter". A non-numeric prefix gives -1 and
                        // leaves the token unchanged.
                        if (getStringNumber(number) > 1.0d) {
                            word_list[i] = number + " milliliters";
                        } else if (getStringNumber(number) > -1.0d) {
                            word_list[i] = number + " milliliter";
                        }
                    }
                }

                // Only a leading $ followed by a number is spelled out: "$20" becomes "20 dollars"
                // and "$1" becomes "1 dollar".
                if (str.contains("$") && str.length() > 1 && str.substring(0, 1).equals("$")) {
                    String number = str.substring(1, str.length());
                    if (getStringNumber(number) > 1.0d) {
                        word_list[i] = number + " dollars";
                    } else if (getStringNumber(number) > -1.0d) {
                        word_list[i] = number + " dollar";
                    }
                }

                // A lone % becomes "percent". A trailing % after a number becomes "N percent", so
                // "15%" gives "15 percent", with the number taken up to the first %.
                if (str.contains("%")) {
                    if (str.equals("%")) {
                        word_list[i] = "percent";
                    } else if (str.length() > 1 && str.substring(str.length() - 1, str.length()).equals("%")) {
                        String number = str.substring(0, str.indexOf("%"));
                        if (getStringNumber(number) > -1.0) {
                            word_list[i] = number + " percent";
                        }
                    }
                }
            }

            result = "";
            for (String str : word_list) {
                if (result.length() == 0) {
                    result = result + str;
                } else {
                    result = result + " " + str;
                }
            }
        } catch (Exception e) {
            Log.i("", e.toString());
        }

        return result;
    }

    /**
     * Flattens the pieces of all words, in sentence order, into a new list that holds the same
     * Piece objects, so changing a score through that list changes this sentence.
     */
    public ArrayList<Word.Piece> PieceList() {
        ArrayList<Word.Piece> list = new ArrayList<>();
        ArrayList<Word> wordList = this.mWordList;
        if (wordList != null) {
            for (Word w : wordList) {
                if (w.mPieceList != null) {
                    for (Word.Piece p : w.mPieceList) {
                        list.add(p);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Joins every piece word with single spaces to give the rewritten sentence. An exception
     * returns the original sentence instead.
     */
    public String getReplaceString() {
        try {
            String result = "";
            for (Word word : this.mWordList) {
                for (Word.Piece piece : word.mPieceList) {
                    if (result.length() == 0) {
                        result = result + piece.pieceWord;
                    } else {
                        result = result + " " + piece.pieceWord;
                    }
                }
            }
            return result;
        } catch (Exception e) {
            return this.mOriginalSentence;
        }
    }


    /**
     * Holds one average per original word, in the same order as getWordList, so the two arrays
     * line up index by index.
     */
    public int[] getScore() {
        try {
            int[] score = new int[this.mWordList.size()];
            for (int i = 0; i < this.mWordList.size(); i++) {
                score[i] = this.mWordList.get(i).getScore();
            }
            return score;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rejoins the original words with single spaces, which differs from the constructor input once
     * ", " has been removed.
     */
    public String getString() {
        try {
            String result = "";
            for (Word word : this.mWordList) {
                if (result.length() > 0) {
                    result = result + " " + word.originalWord;
                } else {
                    result = result + word.originalWord;
                }
            }
            return result;
        } catch (Exception e) {
            return this.mOriginalSentence;
        }
    }

    public String[] getWordList() {
        try {
            String[] word_array = new String[this.mWordList.size()];
            for (int i = 0; i < this.mWordList.size(); i++) {
                word_array[i] = this.mWordList.get(i).originalWord;
            }
            return word_array;
        } catch (Exception e) {
            return null;
        }
    }


    // Scores are matched to pieces by position across all words
    public void setWordScore(String[] gwordScore, int[] wordSliceScore) {
        // The index i counts pieces across all words and advances whether or not a piece matched,
        // so a mismatched piece keeps its previous score without shifting the rest. For example,
        // pieces "5", "dollars" and "today" with words "5", "dollar" and "today" and scores 90, 80
        // and 70 get 90, 0 and 70. Once i passes the array ends, the exception is caught for each
        // word, and every remaining piece keeps its score.
        if (this.mWordList != null) {
            try {
                int i = 0;
                for (Word word : this.mWordList) {
                    try {
                        for (Word.Piece piece : word.mPieceList) {
                            if (piece.pieceWord.equalsIgnoreCase(gwordScore[i])) {
                                piece.pieceScore = wordSliceScore[i];
                            }
                            i++;
                        }
                    } catch (Exception e2) {
                    }
                }
            } catch (Exception e3) {
            }
        }
    }


}
