/*
 * Switches the chat input back to text mode. It hides the tip and the recorder, shows chat_edit,
 * resets the panel height and opens the keyboard, then updates the send button.
 */
package prilenix.hzy.app.custom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import prilenix.hzy.app.R

internal class TextModeClickListener(val chat: ChatActivityCustom) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Repeated taps inside the isFastClick window are ignored.
        if (AppUtil.isFastClick()) {
            return
        }
        chat.apply {
            findViewById<TextViewApp>(R.id.lianxi_kefu_tip_text).visibility = View.GONE
            findViewById<LinearLayout>(R.id.pinglun_text_layout).visibility = View.VISIBLE
            // Deselected, so the next tap on yuyin_img asks for voice mode again.
            findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
            findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.GONE
            findViewById<MsgEditText>(R.id.chat_edit).visibility = View.VISIBLE
            // The panel gets its fixed height before it turns INVISIBLE.
            setHeightEmoji()
            // flAction becomes INVISIBLE only 300 ms after the keyboard is requested below. Unlike
            // GONE, INVISIBLE still takes layout space.
            findViewById<FrameLayout>(R.id.flAction).postDelayed({ findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE }, 300)
            EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.chat_edit))
            // Runs after chat_edit is VISIBLE, so text already in the field brings back the send
            // button.
            isShowFasongText()
        }
    }
}
