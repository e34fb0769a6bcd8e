/*
 * Sends a request to take a mic seat in the chat room when the dialog's no-argument confirm
 * callback fires. All other overloads only forward to the interface's own implementation. The seat
 * number comes from the constructor and the room id from the fragment's objectId, and both are
 * sent as strings through shenqingShangmai. An anonymous HttpObserver then runs the shared success
 * or error handling with the fragment and chooses a toast from the returned JPushBean.
 */
package prilenix.hzy.app.chatroom

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText
import java.util.ArrayList

/**
 * wheatBit is fixed for each listener, so each seat needs its own instance. The fragment is read
 * at click time for the room id and the context.
 */
class ShenqingShangmaiDismissListener(val fragment: ChatRoomFragment,private val wheatBit:Int) :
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
        fragment.mContext.showDialogLoading(true)
        val info= BaseRequestBody.ChatRoomInfo()
        // The room id and the seat both go as strings. For example, seat 3 is sent as "3".
        info.chatRoomId=fragment.objectId.toString()
        info.wheatBit=wheatBit.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.shenqingShangmai(info), fragment.mContext, fragment,object :HttpObserver<JPushBean>(fragment.mContext){
            override fun next(t: BaseResponse<JPushBean>) {
                // Shared success handling runs first, whatever data came back.
                BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
                // With data present, type 1 shows the fixed success text, and any other type, such
                // as 0, shows the server's msg instead.
                t.data?.run {
                    if(type==1)
                        mContext.showToastCenterText("上麦成功")
                    else
                        mContext.showToastCenterText(t.msg)
                }
                // When data is null, the elvis operator falls through to showing msg. Together
                // with the run block above, exactly one toast appears per successful response: run
                // covers non-null data and this line covers null.
                t.data ?: mContext.showToastCenterText(t.msg)
            }

            // A failure shows none of the toasts above and goes only to the common error handler
            // with the fragment.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
            }

        })
    }

}
