/*
 * Turns the speakerphone on or off when one of two hook broadcast actions arrives, using the
 * AudioManager from the receiving context; a null context does nothing.
 */
package com.sky.kotlin.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

/**
 * 根据免提开关广播切换扬声器状态
 */
class HookStateReceiver : BroadcastReceiver() {

    companion object {
        // 免提开关广播
        const val HOOK_OFF = "com.android.PhoneWinowManager.HOOK_OFF"
        const val HOOK_ON = "com.android.PhoneWinowManager.HOOK_ON"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        context?.run {
            try {
                // If getSystemService returns null this cast throws, and the catch below absorbs
                // it.
                val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // A null intent or any other action falls through with no audio change.
                when (intent?.action) {
                    HOOK_OFF -> {
                        // Acting only when the state differs makes repeated identical broadcasts
                        // do nothing.
                        if (audioManager.isSpeakerphoneOn) {
                            //如果扬声器开着，就关闭（如果没打开可能是听筒状态，设置扬声器会把听筒也打开）
                            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                            audioManager.isSpeakerphoneOn = false
                        }
                    }
                    HOOK_ON -> {
                        if (!audioManager.isSpeakerphoneOn) {
                            //如果扬声器没开，就开启
                            audioManager.mode = AudioManager.MODE_NORMAL
                            audioManager.isSpeakerphoneOn = true
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure from the cast or the AudioManager calls is printed and otherwise
                // ignored.
                e.printStackTrace()
            }
        }
    }
}
