/*
 * Switches the chat input area to voice mode when the voice button is tapped. It stops if
 * verification is required, then asks for the microphone permission and, once it is granted,
 * replaces the text field, emoji panel and action panel with the recording button.
 */
package prilenix.hzy.app.custom

import android.Manifest
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.MsgEditText
import prilenix.hzy.app.R

internal class VoiceModeClickListener(val chat: ChatActivityCustom) : View.OnClickListener {
    override fun onClick(view: View) {
        // If isNeedRenzheng() returns true, no permission is requested and nothing on screen
        // changes.
        if(chat.isNeedRenzheng()){
            return
        }
        // Voice mode is entered only after RECORD_AUDIO is granted;
        // a denial leaves the view unchanged.
        StringUtil.requestPermissions(chat.mContext, object : BasePermission() {
            override fun onSuccess() {
                chat.apply {

                    // Only the voice button stays selected, so the emoji and add buttons show as
                    // off.
                    findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
                    findViewById<ImageButton>(R.id.add_img).isSelected = false
                    findViewById<ImageButton>(R.id.yuyin_img).isSelected = true
                    findViewById<LinearLayout>(R.id.pinglun_text_layout).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.biaoqing_layout).visibility = View.GONE
                    findViewById<MsgEditText>(R.id.chat_edit).visibility = View.GONE
                    findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.VISIBLE
                    // The keyboard is hidden through the text field even though that field has
                    // just been set to GONE.
                    AppUtil.hideInput(findViewById<MsgEditText>(R.id.chat_edit))
                    // Runs last, after every view is already in its voice-mode state.
                    isShowFasongText()
                }
            }
        }, Manifest.permission.RECORD_AUDIO)

    }
}
