/*
 * Classifies a letter grade by its first character after trimming and upper-casing.
 */
package app.fileutil;

/**
 * Grade helpers used by the lesson's summary report.
 */
public class Utils {

    // A letter grade below B (C, D or F, with or without + or -) is shown as low.
    public static boolean isLowGrade(String letter) {
        if (letter == null) {
            return false;
        }
        // Example: " c- " becomes "C-" and counts as low; "b+" and an empty string do not.
        String grade = letter.trim().toUpperCase();
        return grade.startsWith("C") || grade.startsWith("D") || grade.startsWith("F");
    }
}
