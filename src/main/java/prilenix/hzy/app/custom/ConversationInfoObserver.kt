/*
 * Applies the other party's profile to the chat screen once the conversation-info request returns.
 * It stores the friend and blacklist flags, name and avatar on the activity and shows the name and
 * avatar in the header. When the screen was opened from the chat list with no messages and the
 * peer is the customer-service account, it adds a local greeting message.
 */
package prilenix.hzy.app.custom

import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import prilenix.hzy.app.R

class ConversationInfoObserver(private val chat: ChatActivityCustom, private val isFromChatList: Boolean, activity: BaseActivity) : HttpObserver<PersonInfoBean>(activity) {
    override fun next(t: BaseResponse<PersonInfoBean>) {
        // The loading dialog is dismissed on both success and error.
        mContext.showDialogLoading(false)
        t.data?.also {
            chat.apply {
                isFriend = it.subjoinParameter.isFriend
                isShield = it.isShield
                // A null name or avatar becomes an empty string, so these activity fields never
                // hold null.
                toUserName = it.nickname ?: ""
                toUserHeadIcon = it.headIcon ?: ""
                findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(toUserHeadIcon)
                findViewById<TextViewApp>(R.id.name_text).text = toUserName

                if (isFromChatList && mList.isEmpty()) {
                    if (chat.isKefu()) {
                        // The greeting uses FROM_KEFU_ID as sender with the peer's avatar and
                        // name, and is only added to the local list here.
                        ChatInfoBean().apply {
                            sendUserId = ChatRecyclerDataCustom.FROM_KEFU_ID.toInt()
                            sendUserHeadIcon = toUserHeadIcon
                            sendUserNickname = toUserName
                            content = "您好，欢迎来到兔友部落，有什么问题我能帮到您？"
                            sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                            mList.add(this)
                            mAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * On failure the activity keeps its earlier flags, name and avatar.
     */
    override fun error(errorInfo: String?) {
        mContext.showDialogLoading(false)
    }
}
