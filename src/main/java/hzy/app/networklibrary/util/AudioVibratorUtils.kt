/*
 * Plays the system default sound of a ringtone type, vibrates for 300 ms, or both, each part
 * chosen by its own flag.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.media.RingtoneManager
import android.os.Build
import android.os.Vibrator

object AudioVibratorUtils {
    /** Plays the system sound of ringtoneType (a RingtoneManager.TYPE_*) and/or vibrates. */
    fun playVoice(context: Context, isVoice: Boolean, ringtoneType: Int, isVibrate: Boolean, isLoop: Boolean) {
        if (isVoice) {
            RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(ringtoneType))?.apply {
                // Looping is only set on API 28 and up, so older devices play the sound once.
                if (Build.VERSION.SDK_INT >= 28) isLooping = isLoop
                play()
            }
        }
        if (isVibrate) (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(300)
    }
}
