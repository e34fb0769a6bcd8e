package prilenix.hzy.app.custom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import prilenix.hzy.app.R

/**
 * The new-message banner FloatMsgUtil puts at the top of the window: sender avatar, name and text.
 * floatLayout starts hidden; being clickable, the view receives the whole gesture.
 */
class FloatMsgViewLayout(context: Context) : FrameLayout(context) {
    val floatLayout: View
    val floatImageView: CircleImageView
    val floatNameText: TextViewApp
    val floatContentText: TextViewApp

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_float_msg_view, this, true)
        floatLayout = findViewById(R.id.chat_float_layout)
        floatImageView = findViewById(R.id.chat_float_image)
        floatNameText = findViewById(R.id.chat_float_name_text)
        floatContentText = findViewById(R.id.chat_float_content_text)
        isClickable = true
    }
}
