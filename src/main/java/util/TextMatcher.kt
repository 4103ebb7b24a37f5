/*
 * Gives a 0 to 100 score for how many target words appear in a spoken text, ignoring order.
 */
package util

import java.util.Locale

/**
 * Word-level match of a spoken text against a target sentence. The score is the share of the
 * target's words (0-100) that also occur in the spoken text, each spoken word counted once.
 */
object TextMatcher {

    class Result(val score: Int)

    @JvmStatic
    fun match(target: String, spoken: String): Result {
        val targetWords = words(target)
        val spokenWords = words(spoken).toMutableList()
        if (targetWords.isEmpty() || spokenWords.isEmpty()) return Result(0)
        var hits = 0
        for (word in targetWords) {
            // remove takes one occurrence, so target "the the" against spoken "the" scores 50.
            if (spokenWords.remove(word)) hits++
        }
        /**
         * Integer division truncates, so 2 of 3 words scores 66.
         */
        return Result(hits * 100 / targetWords.size)
    }

    /**
     * Any character outside ASCII letters, digits, apostrophe and space becomes a space, so
     * accented letters split words.
     */
    private fun words(text: String): List<String> =
        text.lowercase(Locale.ROOT).replace(Regex("[^a-z0-9' ]"), " ").split(' ').filter { it.isNotBlank() }
}
