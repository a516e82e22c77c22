package com.qihoo360.newsvideoplayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

/**
 * 监听系统媒体音量（STREAM_MUSIC）的变化，回调当前音量。
 */
class VolumeChangeObserver(private val context: Context) {

    @JvmField
    var volumeChangeListener: VolumeChangeListener? = null

    private val audioManager: AudioManager? =
        context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            if (intent.action == VOLUME_CHANGED_ACTION &&
                intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC
            ) {
                val volume = getCurrentVolume()
                if (volume >= 0) {
                    volumeChangeListener?.onVolumeChanged(volume)
                }
            }
        }
    }

    fun getMaxVolume(): Int = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 15

    fun getCurrentVolume(): Int = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: -1

    fun register() {
        if (registered) return
        context.applicationContext.registerReceiver(receiver, IntentFilter(VOLUME_CHANGED_ACTION))
        registered = true
    }

    fun unregister() {
        if (!registered) return
        try {
            context.applicationContext.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
        }
        registered = false
    }

    companion object {
        private const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        private const val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"

        abstract class VolumeChangeListener {
            abstract fun onVolumeChanged(volume: Int)
        }
    }
}
