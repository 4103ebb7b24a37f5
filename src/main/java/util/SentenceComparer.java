/*
 * Grades how closely a recognised utterance matches a reference sentence, word by word. compare
 * loads the replacement and exception lists once, then normalises both texts through normalize,
 * replaceToken and cleanWord. It fills an edit-distance table and walks it back to count matches,
 * substitutions, deletions and insertions. The counts, the total edit cost, a percentage and a
 * pass flag against matchThreshold go into a CompareResult. sentenceInfo, matchThreshold and
 * infoTried are shared mutable state on the single instance.
 */
package util;

import com.brabezo.vena_talk.STT.Sentence;
import com.brabezo.vena_talk.STT.SentenceCompareInfo;
import com.google.gson.Gson;

import java.util.Locale;

import app.core.AppConfig;
import app.fileutil.AppLog;
import app.fileutil.CompareResult;

/**
 * Scores a recognised utterance against a sentence the learner should say. Both are normalised
 * (lower case, punctuation dropped, the replacements of sentence_info.json applied) and aligned
 * word by word with an edit distance; the match rate is matches over all aligned steps
 * (matches, substitutions, insertions, deletions) in percent, so missing and extra words both
 * lower it.
 */
public final class SentenceComparer {

    /**
     * The only instance, because the constructor is private.
     */
    public static final SentenceComparer instance = new SentenceComparer();

    /** Replacement and exception lists from sentence_info.json; null until loaded. */
    public SentenceCompareInfo sentenceInfo = null;

    /** The match rate from which CompareResult.result is true. */
    public int matchThreshold = 50;

    /**
     * Set before the first load attempt, so a missing or broken file is read once per process
     * instead of on every compare.
     */
    private boolean infoTried = false;

    private SentenceComparer() {
    }

    /** Reads sentence_info.json; null when the file is missing or not valid. */
    public SentenceCompareInfo loadSentenceInfo(String path) {
        try {
            String json = Sentence.getTextFromFile(path);
            // An empty file counts as having no lists, and Gson is not called.
            if (json.length() == 0) {
                return null;
            }
            return new Gson().fromJson(json, SentenceCompareInfo.class);
        } catch (Exception e) {
            AppLog.logException(e);
            return null;
        }
    }

    /**
     * Lower case, words only: "Hello, Mr. Kim!" gives "hello mr kim" (or what the replacement
     * list makes of "mr."). Apostrophes inside words stay ("i'm").
     */
    public String normalize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // Hyphens, colons and slashes part words, as in "well-known" or "10:30".
        String spaced = text.replace('-', ' ').replace(':', ' ').replace('/', ' ');
        // Blank input trims to one empty token, which cleanWord reduces to nothing, so the result
        // is "".
        for (String token : spaced.trim().split("\\s+")) {
            String word = replaceToken(token);
            // A replacement may expand to several words, so its result is split again before
            // cleaning.
            for (String part : word.split("\\s+")) {
                String clean = cleanWord(part);
                if (clean.length() > 0) {
                    if (out.length() > 0) {
                        out.append(' ');
                    }
                    out.append(clean);
                }
            }
        }
        return out.toString();
    }

    /** 0 when both words are the same once normalised, otherwise 1. */
    public int substitutionCost(String a, String b) {
        // Both words go through the full normalisation, so "Mr." and "mr" cost 0.
        return normalize(a).equals(normalize(b)) ? 0 : 1;
    }

    /** Aligns the spoken text with the reference sentence and counts the edit steps. */
    public CompareResult compare(String reference, String spoken) {
        // The lists load on the first compare only when nothing was assigned to sentenceInfo
        // beforehand; lists set from outside are kept.
        if (sentenceInfo == null && !infoTried) {
            infoTried = true;
            sentenceInfo = loadSentenceInfo(AppConfig.resourcePath + "sentence_info.json");
        }
        CompareResult result = new CompareResult();
        String[] ref = words(normalize(reference));
        String[] hyp = words(normalize(spoken));
        int rows = ref.length;
        int cols = hyp.length;

        // cost[r][c]: edits turning the first r reference words into the first c spoken words.
        int[][] cost = new int[rows + 1][cols + 1];
        // Edge cells: turning r words into none takes r deletions, and turning none into c words
        // takes c insertions.
        for (int r = 0; r <= rows; r++) {
            cost[r][0] = r;
        }
        for (int c = 0; c <= cols; c++) {
            cost[0][c] = c;
        }
        for (int r = 1; r <= rows; r++) {
            for (int c = 1; c <= cols; c++) {
                // Words here are already normalised, so a plain equals is enough.
                int diagonal = cost[r - 1][c - 1] + (ref[r - 1].equals(hyp[c - 1]) ? 0 : 1);
                cost[r][c] = Math.min(diagonal, Math.min(cost[r - 1][c] + 1, cost[r][c - 1] + 1));
            }
        }

        // Walks back from the end, preferring matches, to count each kind of step.
        int r = rows;
        int c = cols;
        // When several paths cost the same, the order of the branches decides the counts: match
        // first, then substitution, then deletion, then insertion.
        while (r > 0 || c > 0) {
            // Example: reference "i am happy", spoken "i happy". happy matches. am counts as a
            // deletion because cost[2][1] equals cost[1][1] + 1. i matches. That gives 2 matches
            // and 1 deletion, and a rate of round(200 / 3) = 67.
            if (r > 0 && c > 0 && ref[r - 1].equals(hyp[c - 1]) && cost[r][c] == cost[r - 1][c - 1]) {
                result.matchNum++;
                r--;
                c--;
            } else if (r > 0 && c > 0 && cost[r][c] == cost[r - 1][c - 1] + 1) {
                result.changeNum++;
                r--;
                c--;
            } else if (r > 0 && cost[r][c] == cost[r - 1][c] + 1) {
                result.deleteNum++;
                r--;
            } else {
                result.insertNum++;
                c--;
            }
        }

        // totalCostNum is the edit distance, while matchRate also counts matches: 3 matches with 1
        // substitution give a rate of 75 and a cost of 1.
        result.totalCostNum = cost[rows][cols];
        int steps = result.matchNum + result.changeNum + result.deleteNum + result.insertNum;
        // Two empty texts take no steps and get rate 0, so they pass only when matchThreshold is 0
        // or less.
        result.matchRate = steps == 0 ? 0 : (int) Math.round(result.matchNum * 100.0 / steps);
        result.result = result.matchRate >= matchThreshold;
        return result;
    }

    private String[] words(String normalized) {
        if (normalized.length() == 0) {
            return new String[0];
        }
        // normalize joins words with single spaces, so one space is the whole separator.
        return normalized.split(" ");
    }

    /** Applies the exception list (a variant counts as its original), then the replacement list. */
    private String replaceToken(String token) {
        SentenceCompareInfo info = sentenceInfo;
        if (info == null || token.length() == 0) {
            return token;
        }
        // An entry is hit by the raw token, or by its cleaned form ignoring case, so "Mr." and
        // "mr" both match an entry written as "Mr.".
        String key = cleanWord(token);
        if (info.exception_string_list != null) {
            for (SentenceCompareInfo.ExceptionDetail detail : info.exception_string_list) {
                if (detail != null && detail.exception != null && detail.original != null
                        && (token.equalsIgnoreCase(detail.exception) || (key.length() > 0 && key.equalsIgnoreCase(cleanWord(detail.exception))))) {
                    token = detail.original;
                    key = cleanWord(token);
                    // Only the first matching exception is used, and its original then goes
                    // through the replacement list.
                    break;
                }
            }
        }
        if (info.replace_string_list != null) {
            for (SentenceCompareInfo.ReplaceDetail detail : info.replace_string_list) {
                if (detail != null && detail.original != null && detail.replace != null
                        && (token.equalsIgnoreCase(detail.original) || (key.length() > 0 && key.equalsIgnoreCase(cleanWord(detail.original))))) {
                    // The replacement is returned as written; normalize cleans and lower-cases it
                    // afterwards.
                    return detail.replace;
                }
            }
        }
        return token;
    }

    /** Lower case letters and digits; apostrophes only between them. */
    private static String cleanWord(String word) {
        String lower = word.toLowerCase(Locale.ROOT).replace('\u2019', '\'');
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lower.length(); i++) {
            char ch = lower.charAt(i);
            // An apostrophe survives only after some kept character and before a letter or digit:
            // "'tis" loses its leading one, "dogs'" its trailing one, and "i'm" keeps it.
            if (Character.isLetterOrDigit(ch)) {
                sb.append(ch);
            } else if (ch == '\'' && sb.length() > 0 && i + 1 < lower.length()
                    && Character.isLetterOrDigit(lower.charAt(i + 1))) {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}
