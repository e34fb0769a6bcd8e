/*
 * Handles the confirm action of a chat room dialog by sending a red-packet claim request for the
 * fragment's current redPacketId. Every overload of the dismiss listener except the no-argument
 * onConfirmClick only forwards to the interface's own implementation, so the request starts only
 * from that one callback. The request goes to BaseRequestUtil along with the fragment and a new
 * LingquHongbaoObserver. That observer gets this listener and the fragment's context so it can
 * handle the response after the dialog closes.
 */
package prilenix.hzy.app.chatroom

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import java.util.ArrayList

/**
 * The listener keeps the fragment and reads redPacketId from it only when confirm is pressed, not
 * when the listener is built. The id must therefore be set on the fragment before the user
 * confirms.
 */
class LingquHongbaoDismissListener(val fragment: ChatRoomFragment) :
    BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(code: Int) {
        super.onConfirmClick(code)
    }

    override fun onConfirmClick(code: Int, index: Int, count: Int) {
        super.onConfirmClick(code, index, count)
    }

    override fun onConfirmClick(
        code: Int,
        index: Int,
        content: String,
        ateId: String,
        count: Int,
        bean: PersonInfoBean?
    ) {
        super.onConfirmClick(code, index, content, ateId, count, bean)
    }

    override fun onConfirmClick(code: Int, info: BaseDataBean) {
        super.onConfirmClick(code, info)
    }

    override fun onConfirmClick(code: Int, objectData: Any) {
        super.onConfirmClick(code, objectData)
    }

    override fun onConfirmClick(code: Int, content: String) {
        super.onConfirmClick(code, content)
    }

    override fun onConfirmClick(code: Int, content: String, contentYouhui: String) {
        super.onConfirmClick(code, content, contentYouhui)
    }

    override fun onConfirmClick(
        code: Int,
        goodsAttrId: String,
        goodsAttrName: String,
        goodsSpecId: String,
        goodsSpecName: String,
        goodsSpecPrice: String
    ) {
        super.onConfirmClick(
            code,
            goodsAttrId,
            goodsAttrName,
            goodsSpecId,
            goodsSpecName,
            goodsSpecPrice
        )
    }

    override fun onConfirmClick(id: Long) {
        super.onConfirmClick(id)
    }

    override fun onConfirmClick(info: BaseDataBean) {
        super.onConfirmClick(info)
    }

    override fun onConfirmClick(info: BaseDataBean, info2: BaseDataBean, content: String) {
        super.onConfirmClick(info, info2, content)
    }

    override fun onConfirmClick(info: BaseDataBean, content: String) {
        super.onConfirmClick(info, content)
    }

    override fun onConfirmClick(content: String) {
        super.onConfirmClick(content)
    }

    override fun onConfirmClick(content: String, code: Int) {
        super.onConfirmClick(content, code)
    }

    override fun onConfirmClick(content: String, contentNumber: String) {
        super.onConfirmClick(content, contentNumber)
    }

    override fun onConfirmClick(list: ArrayList<KindInfoBean>) {
        super.onConfirmClick(list)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDismissClick() {
        super.onDismissClick()
    }

    override fun onConfirmClick() {
        // The loading dialog is shown before the request goes out; LingquHongbaoObserver closes it.
        fragment.mContext.showDialogLoading(true)
        // The body carries only the red-packet id, as a string. No other field of ChatRoomInfo is
        // filled here.
        val info= BaseRequestBody.ChatRoomInfo()
        info.redPacketId=fragment.redPacketId.toString()
        // Each click builds a new body and a new observer, so two confirms send two separate claim
        // requests, each with its own observer.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.lingquHongbaoChatRoom(info),fragment.mContext,fragment, LingquHongbaoObserver(this, fragment.mContext))
    }

}
