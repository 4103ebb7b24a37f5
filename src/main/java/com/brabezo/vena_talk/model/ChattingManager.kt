/*
 * Declares a chat callback interface with two overloads of onPlay, one for messages and one for
 * hints, and two of onHintButtonClick, one for a position and one for a show flag, plus step
 * constants.
 */
package com.brabezo.vena_talk.model

class ChattingManager {


    interface Listener {
        fun onPlay(itemChattingMessage: ItemChattingMessage)
        fun onPlay(itemHint : ItemHint)
        fun onStop()
        fun onNextStepButtonClick()
        fun onRetry(isRetry:Boolean)
        fun onHintButtonClick(position : Int)
        fun onHintButtonClick(isShowHint:Boolean)
	}

	companion object {
        const val MODE_STEP01 = 1
        const val MODE_STEP02 = 2
        const val MODE_STEP03 = 3
	}
}
