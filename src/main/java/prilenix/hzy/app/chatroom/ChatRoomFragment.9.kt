package prilenix.hzy.app.chatroom

import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText
import prilenix.hzy.app.R
import prilenix.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDelegate
import prilenix.hzy.app.common.AppTipDialogFragment

class ChatRoomFragment : BaseFragment(), TRTCVoiceRoomDelegate {

    internal val mListShenmao = ArrayList<KindInfoBean>()
    private var mAdapterShenmao: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * This is the room id sent as chatRoomId in every request below. It stays 0 until it is set.
     */
    internal var objectId = 0
    private var redPacketInfo: KindInfoBean? = null

    private fun requestShenmaoKindList() {
        // The list is fetched only once per fragment: any non-empty cache skips the request, while
        // an empty server list leaves it empty so the next call fetches again.
        if (mListShenmao.isNotEmpty()) return
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().zhaocaimaoKindList(), mContext, this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                    // When the response has no data, the cached list is left as it was, not
                    // cleared.
                    t.data?.apply {
                        mListShenmao.clear()
                        val imgLeft = arrayOf(R.drawable.yinmao_1, R.drawable.jinmao_1, R.drawable.zhuanshimao_1)
                        val img = arrayOf(R.drawable.yinmao, R.drawable.jinmao, R.drawable.zhuanshimao)
                        for (i in indices) {
                            this[i].apply {
                                // Names containing 银 are preselected and take the first image.
                                // Names containing 金 take the second, and all other names fall
                                // back to the third, so a new kind still gets an image.
                                selectBase = name.contains("银")
                                imgResources = if (name.contains("银")) img[0] else (if (name.contains("金")) img[1] else img[2])
                                imgResourcesLeft = if (name.contains("银")) imgLeft[0] else (if (name.contains("金")) imgLeft[1] else imgLeft[2])
                                // The formatted price is followed by a fixed suffix, giving
                                // "<price>钻石/次".
                                nameTitle = "${AppUtil.formatPrice(price)}钻石/次"
                            }
                            mListShenmao.add(this[i])
                        }
                        mAdapterShenmao?.notifyDataSetChanged()
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                }
            }
        )
    }

    internal fun requestUserInfoMine() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfoMine(),
            mContext,
            this,
            UserInfoMineObserver(this, mContext)
        )
    }

    private fun initMainRecyclerAdapter(mRecyclerMain: RecyclerView, mList: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // Turning off clipping lets rows scroll through the padding area.
        mRecyclerMain.clipToPadding = false
        val mAdapter = PersonListAdapter(
            this, mList, R.layout.chatroom_item_room_person_list, mList
        )
        // Seats are laid out four per row.
        val mLayoutManager = GridLayoutManager(mContext, 4)
        mLayoutManager.orientation = GridLayoutManager.VERTICAL
        // A zero change duration stops seat updates from cross-fading when items are refreshed.
        mRecyclerMain.itemAnimator?.changeDuration = 0
        mRecyclerMain.layoutManager = mLayoutManager
        mRecyclerMain.adapter = mAdapter
        return mAdapter
    }

    private fun requestBimaiKaimai(userId: Int) {
        val params = BaseRequestBody.ChatRoomInfo()
        // The request body carries every id as a string.
        params.chatRoomId = objectId.toString()
        params.toUserId = userId.toString()
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().kaimaibimai(params),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun error(errorInfo: String?) {
                }

                override fun next(t: BaseResponse<String>) {
                }
            }
        )
    }

    private fun requestShangmaiShenhe(isAgree: Int, applyUserId: Int) {
        // The loading dialog appears before the request so the user can't act again while the
        // review is in flight.
        mContext.showDialogLoading(true)
        val params = BaseRequestBody.ChatRoomInfo()
        params.chatRoomId = objectId.toString()
        params.isAgree = isAgree.toString()
        params.applyUserId = applyUserId.toString()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().shangmaiShenhe(params),
            mContext,
            this,
            ShangmaiShenheObserver(this, isAgree, mContext)
        )
    }

    private fun requestShangmaiTongyiJujue(isAgree: Int) {
        mContext.showDialogLoading(true)
        val params = BaseRequestBody.ChatRoomInfo()
        params.chatRoomId = objectId.toString()
        params.isAgree = isAgree.toString()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().shangmaiTongyiJujue(params),
            mContext,
            this,
            ShangmaiTongyiJujueObserver(this, isAgree, mContext)
        )
    }

    internal var redPacketId = 0
    private var viewAnimatorRedPacket: ViewAnimator? = null
    private fun requestHongbaoInfo() {
        // An id of 0 or below means the room has no red packet, so nothing is requested.
        if (redPacketId <= 0) return
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getHongbaoInfo(redPacketId),
            mContext,
            this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    redPacketInfo = t.data
                    // The envelope pulses only while it can be claimed and has not been claimed
                    // yet. Any other state stops it.
                    if (redPacketInfo != null && redPacketInfo!!.isCanDrawDown == 1 && redPacketInfo!!.isDrawDown == 0) {
                        // The animator is built only once, so repeated info responses don't start
                        // stacked animations on the same image.
                        if (viewAnimatorRedPacket == null) {
                            // A repeat count of -1 makes the 600 ms scale-and-wobble loop run with
                            // no end, so every path that hides the envelope must cancel it.
                            viewAnimatorRedPacket = ViewAnimator.animate(mView.findViewById<ImageView>(R.id.hongbao_img))
                                .scale(1f, 1.2f, 1f)
                                .rotation(0f, -6f, 0f, 6f, 0f)
                                .repeatCount(-1)
                                .duration(600).interpolator(LinearInterpolator()).start()
                        }
                    } else {
                        // Setting the field to null after cancelling lets a later claimable
                        // response start a fresh animator.
                        viewAnimatorRedPacket?.cancel()
                        viewAnimatorRedPacket = null
                    }
                }

                override fun error(errorInfo: String?) {
                    // On failure the cached info is dropped as well, so no stale state stays
                    // behind after the animation stops.
                    viewAnimatorRedPacket?.cancel()
                    viewAnimatorRedPacket = null
                    redPacketInfo = null
                }
            }
        )
    }

    private fun requestLingquHongbao() {
        // The same guard as the info request, so the dialog never opens without a packet.
        if (redPacketId <= 0) return
        val dialog = AppTipDialogFragment.newInstance("确定领取房间内红包吗？", "领取红包", R.color.gray_3, true, true, "确定", "取消")
        // The listener holds this fragment so it can act once the confirmation dialog is
        // dismissed.
        dialog.mOnDismissListener = LingquHongbaoDismissListener(this)
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    internal fun requestQiehuanMaiwei(wheatBit: Int) {
        val params = BaseRequestBody.ChatRoomInfo()
        params.chatRoomId = objectId.toString()
        params.wheatBit = wheatBit.toString()
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().qiehuanmaiwei(params),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    mContext.showToastCenterText("上麦成功")
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                }
            }
        )
    }

    internal fun requestShenqingShangmai(wheatBit: Int) {
        val dialog = AppTipDialogFragment.newInstance("确定申请上麦吗？", "申请上麦", R.color.gray_3, true, true, "确定", "取消")
        // The seat index is held by the listener, so the request made after confirmation targets
        // the seat chosen here.
        dialog.mOnDismissListener = ShenqingShangmaiDismissListener(this, wheatBit)
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestXiamai(userId: Int) {
        val dialog = AppTipDialogFragment.newInstance("确定下麦吗？", "下麦", R.color.gray_3, true, true, "确定", "取消")
        dialog.mOnDismissListener = XiamaiDismissListener(this, userId)
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    internal fun requestUpdateGonggao(content: String) {
        mContext.showDialogLoading(true)
        val params = BaseRequestBody.ChatRoomInfo()
        params.chatRoomId = objectId.toString()
        params.noticeText = content
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().updateRoomGonggao(params),
            mContext,
            this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    // The shared success handling runs first, then the server's own message is
                    // shown.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                }
            }
        )
    }

    internal fun requestUpdateShangmaiMoshi(type: Int) {
        mContext.showDialogLoading(true)
        val params = BaseRequestBody.ChatRoomInfo()
        params.chatRoomId = objectId.toString()
        params.wheatServingType = type.toString()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().updateShangmaiMoshi(params),
            mContext,
            this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
                }
            }
        )
    }

}
