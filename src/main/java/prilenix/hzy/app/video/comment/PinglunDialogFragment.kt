/*
 * A bottom sheet for writing a comment. newInstance packs every option into the arguments,
 * onCreateView builds the root at once, onStart pins the sheet to the bottom at its content's
 * height, and initView reads the arguments back to set up the "世界" tick, the text and the send
 * button. Sending trims the text, refuses an empty one, puts the mention in front when needed,
 * calls both onConfirmClick forms of mOnDismissListener and then closes.
 */
package prilenix.hzy.app.video.comment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.showToastCenterText
import prilenix.hzy.app.R

/**
 * Comment input at the bottom. 发送 reports onConfirmClick(content) and then
 * onConfirmClick(objectId, replyId, content, ateId, objectType, ateUserInfo), objectType 1 when
 * "世界" is ticked (a world message), else 0.
 */
class PinglunDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * isShowShijie: offer the "世界" tick; isEmoji: emoji panel (none in this build); isAte:
         * show the @-mentioned user and lead the content with "@nickname"; isCancel: a tap outside closes the dialog.
         */
        fun newInstance(
            entryType: Int, objectId: Int, replyId: Int, content: String, contentHint: String, isShowShijie: Boolean,
            ateUserInfo: PersonInfoBean?, isEmoji: Boolean, isAte: Boolean, isCancel: Boolean
        ): PinglunDialogFragment {
            val fragment = PinglunDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt("entryType", entryType)
                putInt("objectId", objectId)
                putInt("replyId", replyId)
                putString("content", content)
                putString("contentHint", contentHint)
                putBoolean("isShowShijie", isShowShijie)
                // ateUserInfo may be null; it travels as a Serializable and is cast back in
                // initView.
                putSerializable("ateUserInfo", ateUserInfo)
                putBoolean("isEmoji", isEmoji)
                putBoolean("isAte", isAte)
                putBoolean("isCancel", isCancel)
            }
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.room_dialog_pinglun

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
    }

    override fun initView(mView: View) {
        val args = requireArguments()
        // With isCancel false, neither back nor a tap outside closes the dialog; sending still
        // closes it through dismiss.
        isCancelable = args.getBoolean("isCancel")
        val ateUserInfo = args.getSerializable("ateUserInfo") as PersonInfoBean?
        val shijie = mView.findViewById<CheckBox>(R.id.room_shijie_check)
        shijie.text = "世界"
        shijie.visibility = if (args.getBoolean("isShowShijie")) View.VISIBLE else View.GONE
        val edit = mView.findViewById<EditText>(R.id.room_pinglun_edit)
        edit.setText(args.getString("content"))
        // The hint shows the mention only when a user is given and isAte is set; otherwise it
        // shows contentHint.
        edit.hint = if (ateUserInfo != null && args.getBoolean("isAte")) "@${ateUserInfo.nickname}" else args.getString("contentHint")
        val send = mView.findViewById<TextView>(R.id.room_send_text)
        send.text = "发送"
        send.setOnClickListener {
            var content = edit.text.toString().trim()
            if (content.isEmpty()) {
                mContext.showToastCenterText("请输入内容")
                return@setOnClickListener
            }
            // The @-mentioned user's "@nickname" leads the content once; the rows colour it there.
            val ate = if (ateUserInfo != null && args.getBoolean("isAte")) "@${ateUserInfo.nickname}" else ""
            // Example: mention "@x" and input "hi" give "@x hi", while input that already starts
            // with "@x" stays as it is. Without a mention, ate is empty, every text starts with
            // it, and the content is unchanged.
            if (!content.startsWith(ate)) content = "$ate $content"
            // The mentioned user's id is sent whenever a user was passed, even with isAte false,
            // and is empty otherwise.
            val ateId = ateUserInfo?.userId?.toString() ?: ""
            // The short form is called first, then the full form; objectType is 1 only while the
            // world box is ticked.
            mOnDismissListener?.onConfirmClick(content)
            mOnDismissListener?.onConfirmClick(args.getInt("objectId"), args.getInt("replyId"), content, ateId, if (shijie.isChecked) 1 else 0, ateUserInfo)
            dismiss()
        }
    }
}
