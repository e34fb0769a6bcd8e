package prilenix.hzy.app.custom

import android.content.Context
import android.view.View
import hzy.app.networklibrary.basbean.ChatInfoBean
import kotlinx.android.synthetic.main.chat_activity_custom.*

/**
 * Family group chat: the chat screen on the family's history, with senders' names shown;
 * conversationId is the family id.
 */
class ChatGroupActivityCustom : ChatActivityCustom() {
    companion object {
        /** Family of the group chat last shown; FloatMsgUtil shows no banner for it. */
        var conversationId: String = ""

        fun newInstance(mContext: Context, name: String?, familyId: String) {
            start(mContext, ChatGroupActivityCustom::class.java, name, familyId)
        }
    }

    override val isGroup = true

    override fun onResume() {
        super.onResume()
        ChatGroupActivityCustom.conversationId = conversationId
    }

    override fun initView() {
        super.initView()
        chat_more_img.visibility = View.GONE
    }

    /** The header keeps the family name it was opened with. */
    override fun requestConversationInfo(isFromChatList: Boolean) {
    }

    override fun isThisChat(info: ChatInfoBean): Boolean {
        return info.isFamily != 0 && info.familyId.toString() == conversationId
    }
}
