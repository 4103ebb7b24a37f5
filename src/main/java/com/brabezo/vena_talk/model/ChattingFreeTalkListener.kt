/*
 * Declares two callbacks, each taking a Boolean for the recording or retry block.
 */
package com.brabezo.vena_talk.model

class ChattingFreeTalkListener{
    interface Listener{
        fun onRecordingBlock(isRecordingBlock:Boolean)
        fun onRetryBlock(isRetryBlock:Boolean)
    }
}
