/*
 * Plays one audio file at a time through a single MediaPlayer that is created with the object.
 * Play stops any clip that is sounding and, when asked, resets the player and loads the file.
 * Starting playback is left to the prepared listener, which sets mPlayerPrepare and calls doPlay.
 * mPlayerPrepare gates playFromBeginnig and is cleared on every reload, so a half-loaded player
 * never starts.
 */
package com.brabezo.vena_talk.model

import android.media.MediaPlayer

import java.io.FileInputStream
import java.io.IOException

import app.fileutil.AppLog

class AudioManager {

    private var mPlayer: MediaPlayer = MediaPlayer()

    private var mPlayerPrepare = false

    init {
        mPlayer.setOnCompletionListener(MediaPlayer.OnCompletionListener {
            AppLog.logInfo("재생 종료")
            mPlayer?.let {
                // Rewinding on completion lets the next start replay the clip from its beginning.
                mPlayer!!.seekTo(0)
            }
        })
        mPlayer.setOnPreparedListener(MediaPlayer.OnPreparedListener {
            mPlayerPrepare = true
            doPlay()
        })
        mPlayer.setOnErrorListener(MediaPlayer.OnErrorListener { _, what, extra ->
            AppLog.logError("Player error what :" + what + " extra:" + extra)
            // Returning true marks the error as handled, so the completion listener is not run
            // after it.
            true
        })
    }

    /**
     * Returns false when reset, loading or prepare throws IllegalStateException or IOException;
     * otherwise returns whether the prepared duration is non-negative.
     */
    private fun InitPlayer(path: String): Boolean {
        try {
            mPlayer?.let {
                mPlayer!!.reset()
                mPlayerPrepare = false

                val fis = FileInputStream(path)
                mPlayer.setDataSource(fis.fd)
                mPlayer!!.prepare()
                fis!!.close()
            }
        } catch (e: IllegalStateException) {
            return false
        } catch (e: IOException) {
            return false
        }
        return if (mPlayer != null) {
            mPlayer!!.duration >= 0;
        }else{
            false
        }

    }

    private fun playFromBeginnig(): Boolean {
        if (mPlayerPrepare) {
            mPlayer?.let {
                // For a 5000 ms clip left at position 5000 after finishing, this rewinds to 0
                // before starting.
                if (!mPlayer!!.isPlaying() && mPlayer!!.getCurrentPosition() >= mPlayer!!.getDuration()) {
                    mPlayer!!.seekTo(0);
                }
                mPlayer.start()
            }
            return true
        } else {
            return false
        }
    }

    fun Play(audio: String, initPlayer: Boolean) {
        Stop()
        if (initPlayer) {
            AppLog.logInfo("audio : " + audio)
            InitPlayer(audio)
        }
    }

    fun Stop() {
        if (IsPlay()) {
            mPlayer.pause()
            mPlayer.seekTo(0)
        }
    }

    private fun doPlay(): Boolean {
        return playFromBeginnig()
    }

    fun IsPlay(): Boolean {
        return mPlayer.isPlaying
    }

}
