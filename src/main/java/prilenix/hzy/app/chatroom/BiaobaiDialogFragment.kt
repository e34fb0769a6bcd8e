/*
 * Reuses the generic tip dialog layout: newInstance stores the nickname, target id and draft text
 * in arguments, initView hides the content text and shows an editable field filled with the draft,
 * and the confirm button sends it through sendChatContent with msgType "1". On success a toast
 * shows, the dismiss listener's onConfirmClick runs and the dialog closes; on error the shared
 * error handler runs and the dialog stays open.
 */
package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText
import prilenix.hzy.app.R

/** A confession to user objectId: the editable text goes to them as a private message. */
class BiaobaiDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Only the nickname is taken from info; keeping everything in arguments lets the dialog
         * rebuild its view after the fragment is re-created.
         */
        fun newInstance(info: PersonInfoBean, objectId: Int, text: String): BiaobaiDialogFragment {
            val fragment = BiaobaiDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("nickname", info.nickname)
                putInt("objectId", objectId)
                putString("text", text)
            }
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.dlg_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val args = requireArguments()
        // A missing nickname would be rendered by the string template as "null".
        mView.findViewById<TextView>(R.id.dlg_tip_title_text).text = "向“${args.getString("nickname")}”表白"
        mView.findViewById<TextView>(R.id.dlg_tip_content_text).visibility = View.GONE
        val edit = mView.findViewById<EditText>(R.id.dlg_tip_content_edit)
        edit.visibility = View.VISIBLE
        edit.setText(args.getString("text"))
        mView.findViewById<TextView>(R.id.dlg_tip_confirm_text).apply {
            text = "表白"
            setOnClickListener {
                // Rapid repeat taps and blank or whitespace-only text are dropped, so no empty
                // message is sent.
                if (AppUtil.isFastClick() || edit.text.isBlank()) return@setOnClickListener
                requestBiaobai(args.getInt("objectId"), edit.text.toString())
            }
        }
    }

    private fun requestBiaobai(objectId: Int, content: String) {
        // sendChatContent takes a DeleteChatInfo body here; only receiveUserId, msgType and
        // content are filled.
        val body = BaseRequestBody.DeleteChatInfo()
        // The receiver id goes to the API as a string.
        body.receiveUserId = objectId.toString()
        body.msgType = "1"
        body.content = content
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(body), mContext, this,
            object : HttpObserver<ChatInfoBean>(mContext) {
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BiaobaiDialogFragment, null, 1)
                    mContext.showToastCenterText("表白已发送")
                    // The caller is told before dismiss, while the dialog is still attached.
                    mOnDismissListener?.onConfirmClick()
                    dismiss()
                }

                override fun error(errorInfo: String?) {
                    // No dismiss on error: the dialog and the typed text stay for another try.
                    BaseRequestUtil.errorInfoCommon(mContext, this@BiaobaiDialogFragment, errorInfo, null, 1)
                }
            })
    }

    override fun onStart() {
        super.onStart()
        // Sized in onStart, once the dialog's window exists.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, AppUtil.dp2px(300f))
    }
}
