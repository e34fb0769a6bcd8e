/*
 * Confirms and performs kicking a user out of a voice room. Tapping the confirm text sends the
 * room and user ids to the kick endpoint behind a loading indicator. On success the common success
 * handler runs, the server message is toasted and the dialog closes. On error the common error
 * handler runs and the dialog stays open for another try. The ids travel in the arguments bundle,
 * so they survive the fragment being recreated.
 */
package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText
import prilenix.hzy.app.R

/** Kicks user objectId out of room chatRoomId for 20 minutes (tichuFangjian). */
class TibanDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(objectId: Int, ownerId: Int, chatRoomId: Int): TibanDialogFragment {
            val fragment = TibanDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt("objectId", objectId)
                putInt("ownerId", ownerId)
                putInt("chatRoomId", chatRoomId)
            }
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.dlg_tip

    /**
     * Returns mView rather than the view super produces, once initRootLayout has run.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.dlg_tip_title_text).text = "踢出房间"
        mView.findViewById<TextView>(R.id.dlg_tip_content_text).text = "踢出后20分钟内不能再进入房间"
        mView.findViewById<TextView>(R.id.dlg_tip_confirm_text).apply {
            text = "踢出"
            setOnClickListener {
                // A second tap in quick succession is ignored, so the kick request is not sent
                // twice.
                if (AppUtil.isFastClick()) return@setOnClickListener
                requestTichu()
            }
        }
    }

    private fun requestTichu() {
        val body = BaseRequestBody.ChatRoomInfo()
        // The endpoint body takes the room id as a string but the user id as an Int.
        body.chatRoomId = requireArguments().getInt("chatRoomId").toString()
        body.userId = requireArguments().getInt("objectId")
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().tichuFangjian(body), mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@TibanDialogFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                    dismiss()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@TibanDialogFragment, errorInfo, null, 1)
                }
            })
    }

    override fun onStart() {
        super.onStart()
        // Sizing happens in onStart because the dialog's window exists only from then on; the last
        // argument is 280 dp converted to pixels.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, AppUtil.dp2px(280f))
    }
}
