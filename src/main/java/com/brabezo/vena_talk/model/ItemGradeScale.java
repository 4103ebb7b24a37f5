/*
 * Looks up grading rules from a configuration held in grade_scale. The configuration has targets
 * chosen by level and period, each listing codes. Detail entries are keyed by code and carry
 * numeric ranges, and total entries map an average onto a letter grade. getRangeList and
 * getFreeTalkMaxTurn chain the lookups: getGradeTarget resolves the target, getGradeDetail
 * resolves each of its codes, and getRange places a value. getTotalAverage reads the totals alone.
 * grade_scale is private and never assigned in this class, so it can only be filled reflectively,
 * for instance by Gson. While it is null, every public method returns null, an empty list, "" or
 * its default.
 */
package com.brabezo.vena_talk.model;

import com.brabezo.vena_talk.gateway.response.ResponseAnalysis;

import java.util.ArrayList;
import java.util.List;

import app.fileutil.AppLog;

public class ItemGradeScale {

    public class GradeScale {

        public GradeTarget[] target_list;
        public GradeTotal[] total_list;
        public GradeDetail[] detail_list;
        public String ver;

        public class GradeTarget {

            public String level;
            public String period;
            public GradeCode[] code_list;

            /**
             * code is compared against GradeDetail.target_code by getGradeDetail.
             */
            public class GradeCode {
                public String code;
            }
        }

        public class GradeDetail {
            public String target_code;
            public String code;
            public String name;
            public String display_name;

            public String display_name_kor;
            public String is_use;
            public String is_display;
            public String cd_code;

            public Range[] range_list;

            public class Range {

                public String type;
                public int order;
                public String letter;
                public int star;
                public int score;
                public int start_value;
                public int end_value;

                /**
                 * getFreeTalkMaxTurn and getRangeList compare type against the literal "count",
                 * ignoring case, rather than against these constants.
                 */
                public static final String TYPE_SCORE = "score";
                public static final String TYPE_COUNT = "count";
            }

            /**
             * The value is rounded half up with Math.round before testing. The first range whose
             * inclusive start_value..end_value holds it wins. For example, 79.5 becomes 80, so
             * with ranges 0–79 and 80–100 the second is returned. The method returns null when
             * range_list is null, empty or has no covering range.
             */
            public Range getRange(float score_float) {
                float scoreFloat = Math.round(score_float);
                if (range_list != null
                        && range_list.length > 0) {
                    for (Range range : range_list) {
                        // Logs every candidate range tested, not only the match.
                        AppLog.logInfo("점수값. : " + scoreFloat + "range.start_value : " + range.start_value + "range.end_value : " + range.end_value);
                        if (scoreFloat >= range.start_value
                                && scoreFloat <= range.end_value) {
                            return range;
                        }
                    }
                }
                AppLog.logInfo("Null이된 점수값. : " + scoreFloat);
                return null;
            }
        }

        public class GradeTotal {

            private String letter;
            public String getLetter(){if(letter == null) letter = "";return letter;}

            private String order;
            public String getOrder(){if(order == null) order = "";return order;}

            private int end_value;
            public int getEnd_value(){return end_value;}

            private int start_value;
            public int getStart_value(){return start_value;}
        }

        /**
         * Lookup runs in three tiers. The first is an exact trimmed, case-insensitive match on
         * both level and period. The second lets a requested "SEEDBED" match a target "SEEDBED1",
         * and "SEED" match "SEED1", with the same period. The last falls back to the first target
         * in the list. For example, level "seedbed" with no "SEEDBED" target picks the "SEEDBED1"
         * entry for that period. The result is null only when target_list is null or empty, or
         * when the second tier throws, since that exception is discarded.
         */
        public GradeTarget getGradeTarget(String level, String period) {
            if (target_list != null
                    && target_list.length > 0) {
                for (GradeTarget target : target_list) {
                    if (target.level.toUpperCase().trim().equalsIgnoreCase(level.toUpperCase().trim())
                            && target.period.toUpperCase().trim().equalsIgnoreCase(period.toUpperCase().trim())) {
                        return target;
                    }
                }
                try {
                    for (GradeTarget target : target_list) {
                        if (target.level.equalsIgnoreCase("SEEDBED1")
                                && level.equalsIgnoreCase("SEEDBED")
                                && target.period.toUpperCase().trim().equalsIgnoreCase(period.toUpperCase().trim())) {
                            return target;
                        }
                        if (target.level.equalsIgnoreCase("SEED1")
                                && level.equalsIgnoreCase("SEED")
                                && target.period.toUpperCase().trim().equalsIgnoreCase(period.toUpperCase().trim())) {
                            return target;
                        }
                    }

                    // no match: fall back to the first target
                    if (target_list.length > 0) {
                        return target_list[0];
                    }
                } catch (Exception e) {
                }
            }
            return null;
        }

        /**
         * Matches the argument against target_code, not code, trimmed and ignoring case. The first
         * match wins, and null is returned when nothing matches.
         */
        public GradeDetail getGradeDetail(String code) {
            if (detail_list.length > 0) {
                for (GradeDetail detail : detail_list) {
                    if (detail.target_code.toUpperCase().trim().equalsIgnoreCase(
                            code.toUpperCase().trim())) {
                        return detail;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Flattened result of getRangeList, combining a detail's descriptive fields with the star and
     * score taken from its matched range.
     */
    public class GradeRange {

        public String code;
        public String name;
        public String display_name;
        public String display_name_kor;
        public String is_use;
        public String is_display;
        public String cd_code;

        public int star;
        public int score;
    }

    private GradeScale grade_scale;

    /**
     * Looks up by cd_code, untrimmed, ignoring case, whereas getGradeDetail keys on target_code.
     */
    public GradeScale.GradeDetail getCodeToGradeDetail(String cdCode) {
        if (grade_scale != null && grade_scale.detail_list != null) {
            for (GradeScale.GradeDetail detail : grade_scale.detail_list) {
                if (detail.cd_code.equalsIgnoreCase(cdCode)) {
                    return detail;
                }
            }
        }
        return null;
    }

    public GradeScale.GradeTotal[] getGradeTotaList(){
        if(grade_scale != null){
            // Returns the configuration's own array, not a copy.
            return grade_scale.total_list;
        }
        return null;
    }
    /**
     * Returns the largest start_value among "count"-type ranges of details reached from the
     * target's codes that contain "SS", never less than defaultTurn. For example, start values 5
     * and 8 with defaultTurn 6 give 8, and a largest start value of 4 gives 6. An exception ends
     * the scan but keeps the maximum found so far.
     */
    public int getFreeTalkMaxTurn(String level, String period, int defaultTurn){
        int turn = 0;
        try{
            if(grade_scale != null){
                ItemGradeScale.GradeScale.GradeTarget gradeTarget = grade_scale.getGradeTarget(level, period);
                if (gradeTarget != null) {
                    for (ItemGradeScale.GradeScale.GradeTarget.GradeCode code : gradeTarget.code_list) {
                        if (code != null) {
                            if(code.code.contains("SS")){
                                ItemGradeScale.GradeScale.GradeDetail matchDetail = this.grade_scale.getGradeDetail(code.code);
                                if (matchDetail != null && matchDetail.range_list.length > 0) {
                                    for(ItemGradeScale.GradeScale.GradeDetail.Range r : matchDetail.range_list){
                                        if(r.type.equalsIgnoreCase("count")){
                                            if(turn < r.start_value){
                                                turn = r.start_value;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){}
        // When no count range was found, turn is still 0, and this applies the default; the same
        // check floors any smaller result at defaultTurn.
        if(turn == 0 || turn < defaultTurn){
            turn = defaultTurn;
        }

        return turn;
    }
    /**
     * The output follows the target's code_list order and, within a code, the order of scores.
     * Every score whose code equals the detail's code, trimmed and ignoring case, adds an entry,
     * so repeated score codes give repeated entries. A score is left out when it falls in no
     * range.
     */
    public ArrayList<GradeRange> getRangeList(String level, String period, List<ResponseAnalysis.Score> scores) {
        ArrayList<GradeRange> ranges = new ArrayList<>();
        if (grade_scale != null) {
            ItemGradeScale.GradeScale.GradeTarget gradeTarget = grade_scale.getGradeTarget(level, period);
            if (gradeTarget != null) {
                for (ItemGradeScale.GradeScale.GradeTarget.GradeCode code : gradeTarget.code_list) {
                    if (code != null) {
                        // The detail is found through target_code, but scores are then matched
                        // against the detail's code field, so the two keys may differ.
                        ItemGradeScale.GradeScale.GradeDetail matchDetail = this.grade_scale.getGradeDetail(code.code);
                        for (ResponseAnalysis.Score score : scores) {
                            if (matchDetail != null && matchDetail.code.toUpperCase().trim().equalsIgnoreCase(score.getCode().trim().toUpperCase())) {
                                ItemGradeScale.GradeScale.GradeDetail.Range range = matchDetail.getRange(score.getValue());
                                if (range != null) {
                                    GradeRange gradeRange = new GradeRange();
                                    gradeRange.code = matchDetail.code;
                                    gradeRange.name = matchDetail.name;
                                    gradeRange.display_name = matchDetail.display_name;
                                    gradeRange.display_name_kor = matchDetail.display_name_kor;
                                    gradeRange.is_use = matchDetail.is_use;
                                    gradeRange.is_display = matchDetail.is_display;
                                    gradeRange.cd_code = matchDetail.cd_code;
                                    gradeRange.star = range.star;
                                    // Count-type ranges report their fixed configured score, while
                                    // other types report the raw value rounded half up; for
                                    // example, 72.6 gives 73.
                                    if(range.type.equalsIgnoreCase("count")){
                                        gradeRange.score = range.score;
                                    }else{
                                        gradeRange.score = Math.round(score.getValue());
                                    }
                                    // Only details whose is_use is "Y", ignoring case and spaces,
                                    // are kept, after the range has already been resolved.
                                    if(gradeRange.is_use.trim().toUpperCase().equalsIgnoreCase("Y")) {
                                        ranges.add(gradeRange);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return ranges;
    }

    public String getVersion(){
        if (grade_scale != null) {
            // Can still return null when the configuration has no ver value.
            return grade_scale.ver;
        }
        return "";
    }

    /**
     * First returns the total whose inclusive start_value..end_value holds the average. Failing
     * that, it returns "A+" when the average is at or above that entry's end_value, and "F" when
     * the average is 0 or below. For example, with A+ at 95–100, an average of 103 yields A+.
     * Exceptions in either pass are logged, and processing moves on to the next step.
     */
    public GradeScale.GradeTotal getTotalAverage(int averageValue) {
        if (grade_scale != null) {
            try {
                GradeScale.GradeTotal[] total_list = grade_scale.total_list;
                for (GradeScale.GradeTotal total : total_list) {
                    if (averageValue >= total.start_value && averageValue <= total.end_value) {
                        return total;
                    }
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }

            try {

                GradeScale.GradeTotal[] total_list = grade_scale.total_list;
                for (GradeScale.GradeTotal total : total_list) {
                    if(total.getLetter().equalsIgnoreCase("A+") && averageValue >= total.end_value){
                        return total;
                    }
                    if(total.getLetter().equalsIgnoreCase("F") && averageValue <= 0){
                        return total;
                    }
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
        return null;
    }

}
