/*
 * Generates 50 sample sentence scores, averages the fluency, accuracy and relevance values, turns
 * each average into a star level, and logs the running total. Each average is worth 0 to 3 stars,
 * so the logged score falls between 0 and 9.
 */
package com.brabezo.vena_talk.activity

import android.os.Bundle
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.model.ItemSummarySentence
import app.coroutine.CommonActivity
import app.fileutil.AppLog

class SummaryActivity : CommonActivity() {

    var sentences = ArrayList<ItemSummarySentence>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_summary)

        // Each random score is a whole number from 0 to 9, because the value of Math.random() * 10
        // is truncated by toInt(). Each average therefore also lies in 0..9.
        for (i in 0..49) {
            sentences.add(ItemSummarySentence(
                "today",
                (Math.random() * 10).toInt() + 0,
                (Math.random() * 10).toInt() + 0,
                (Math.random() * 10).toInt() + 0
            ))
        }

        var averageFluency = 0
        if (sentences.isNotEmpty()) {
            var fluency = 0
            for (s in sentences) {
                fluency += s.fluency
            }
            // Integer division drops the fraction, so a sum of 249 over 50 sentences gives an
            // average of 4, not 4.98.
            averageFluency = fluency / sentences.size
        }
        val fluencyStar = 0 + toLevel(averageFluency)

        var averageAccuracy = 0
        if (sentences.isNotEmpty()) {
            var accuracy = 0
            for (s in sentences) {
                accuracy += s.accuracy
            }
            averageAccuracy = accuracy / sentences.size
        }
        // The stars build on each other: accuracyStar includes fluencyStar, and scoreStar includes
        // both, so averages of 4, 7 and 1 give 2 + 3 + 1 = 6.
        val accuracyStar = fluencyStar + toLevel(averageAccuracy)

        var averageRelevance = 0
        if (sentences.isNotEmpty()) {
            var relevance = 0
            for (s in sentences) {
                relevance += s.relevance
            }
            averageRelevance = relevance / sentences.size
        }
        val scoreStar = accuracyStar + toLevel(averageRelevance)

        AppLog.logInfo("get score : $scoreStar")
    }

    // Maps an average score to a star level from 0 to 3
    private fun toLevel(v: Int): Int {
        // starLevelUnit is 2.5, so an average of 1 or 2 gives level 1, 3 to 5 gives level 2 (5 <=
        // 5.0), and 6 or more gives level 3.
        val starLevelUnit = 10 / 4.0f
        if (v == 0)
            return 0
        if (v.toFloat() <= starLevelUnit)
            return 1
        if (v.toFloat() <= starLevelUnit * 2)
            return 2

        return 3
    }
}
