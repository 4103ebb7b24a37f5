/*
 * Groups four integer step mode codes; the step three retry mode is 4.
 */
package com.brabezo.vena_talk.model

open class StepManager {
    companion object {
        const val MODE_STEP01: Int = 1
        const val MODE_STEP02: Int = 2
        const val MODE_STEP03: Int = 3
        const val MODE_STEP03_RETRY: Int = 4
    }
}
