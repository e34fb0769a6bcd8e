package prilenix.hzy.app.chatroom

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.trtc.TRTCCloudDef
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.setImageURL
import prilenix.hzy.app.R
import prilenix.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDef
import prilenix.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDelegate
import prilenix.hzy.app.float_.FloatUtil

class ChatRoomFragment: BaseFragment() , TRTCVoiceRoomDelegate {

    /**
     * 消息滚动定时器，触摸时不自动滚动
     */
    private var timerUtilScroll: TimerUtil?= null
    /**
     * 标记是否触摸
     */
    private var isTouch = false

    @SuppressLint("ClickableViewAccessibility")
    private fun initTimer(recyclerView: RecyclerView) {
        // Reset so a touch flag left over from an earlier list does not hold back auto-scrolling
        // from the start.
        isTouch = false
        //处理定时滚动
        timerUtilScroll = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if (FloatUtil.commentList.isNotEmpty()) {
                    if (!isSlideBot(recyclerView)) {
                        if (!isTouch) {
                            // Runs on each timer tick and moves 2 px at a time, but only when
                            // there are comments, the list is not yet at the bottom by isSlideBot,
                            // and the user is not touching or flinging it.
                            recyclerView.scrollBy(0, 2)
                        }
                    }
                }
            }
        })
        //监听滚动，包括惯性滑动
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                LogUtil.show("onScrollStateChanged:$newState", "RecyclerView触摸")
                // Every scroll state change, including IDLE, calls cancelTimer, and nothing in
                // this listener starts the timer again.
                cancelTimer()
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> isTouch = false
                    RecyclerView.SCROLL_STATE_DRAGGING -> isTouch = true
                    // SETTLING counts as touching, so the timer does not push against a fling
                    // while it slows down. Only IDLE clears the flag.
                    RecyclerView.SCROLL_STATE_SETTLING -> isTouch = true
                }
            }
        })
        //按下时的Y坐标
        var downY = 0f
        //监听触摸事件，解决嵌套滚动问题
        recyclerView!!.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(
                rv: RecyclerView,
                e: MotionEvent
            ): Boolean {
                cancelTimer()
                LogUtil.show("onInterceptTouchEvent:${e.action}===${MotionEvent.actionToString(e.action)}", "RecyclerView触摸")
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isTouch = true
                        downY = e.rawY
                        // Stops the parent from taking over a vertical drag once the finger is
                        // down inside the list. UP and CANCEL hand this back.
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        isTouch = true
                    }
                    MotionEvent.ACTION_UP -> {
                        isTouch = false
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false)
                    }
                    // CANCEL releases the parent but leaves isTouch as it is. It is cleared later
                    // when the scroll state turns IDLE.
                    MotionEvent.ACTION_CANCEL -> {
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false)
                    }
                }
                // Returning false keeps the gesture with the RecyclerView, so its own dragging and
                // flinging still work. This listener only watches the events.
                return false
            }

            override fun onTouchEvent(
                rv: RecyclerView,
                e: MotionEvent
            ) {
                LogUtil.show("onTouchEvent:${e.action}===${MotionEvent.actionToString(e.action)}", "RecyclerView触摸")
                cancelTimer()
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(true)
                        isTouch = true
                    }
                    MotionEvent.ACTION_MOVE -> isTouch = true
                    MotionEvent.ACTION_UP -> {
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false)
                        isTouch = false
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false)
                    }
                }
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                LogUtil.show("onRequestDisallowInterceptTouchEvent", "RecyclerView触摸")
            }
        })
        // Returns false so it consumes nothing and normal touch handling goes on.
        recyclerView.setOnTouchListener { _, _ -> false }
    }

    private fun initMainCommentRecyclerAdapter(recyclerView: RecyclerView,list: ArrayList<JPushBean>): BaseRecyclerAdapter<JPushBean> {
        val leftMenuWidth = AppUtil.dp2px(6f)
        val leftMenuHeight = AppUtil.dp2px(56f)
        val horizontalMargin = AppUtil.dp2px(4f)
        val _mAdapter = MainCommentAdapter(
            this,
            list,
            horizontalMargin,
            leftMenuWidth,
            leftMenuHeight,
            R.layout.chatroom_item_room_comment_list,
            list
        )
        _mAdapter.setOnItemClickListener(MainCommentItemClickListener())
        val manager = LinearLayoutManager(mContext)
        // The list fills from the bottom up, so a short comment list sits next to the input area
        // and the newest item stays in view.
        manager.stackFromEnd = true
        manager.orientation = RecyclerView.VERTICAL
        val animator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        // Zero change duration makes item updates redraw at once instead of cross-fading.
        if (animator != null)   animator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = _mAdapter
        return _mAdapter
    }
    
    /**
     * 选择列表，切换对应的动图
     */
    private fun initMainShenmaoRecyclerAdapter(recyclerView: RecyclerView,list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        val _mAdapter = ShenmaoAdapter(
            list,
            R.layout.chatroom_item_shenmao_select_list,
            list
        )
        _mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(
                i: Int,
                holder: RecyclerView.ViewHolder
            ) {
                super.onItemLongClickListener(i, holder)
            }

            override fun onItemClickListener(
                position: Int,
                holder: RecyclerView.ViewHolder
            ) {
                val info = list[position]
                // Clicking the item that is already selected does nothing, so the list is not
                // redrawn and the image is not loaded again.
                if (info.isSelectBase) {
                    return
                }
                // Clearing every flag before setting one keeps exactly one item selected.
                list.forEach {
                    it.isSelectBase = false
                }
                info.isSelectBase = true
                //切换图片
                val index: Int = if (info.name.contains("银")) {
                    0
                } else if (info.name.contains("金")) {
                    1
                } else {
                    2
                }
                // The whole list is refreshed because the old selection may sit on any row.
                _mAdapter.notifyDataSetChanged()
                //更新图片
                when (index) {
                    // Needs the fragment view to exist, since mView!! throws when it is null.
                    0 -> setImageURL(mView!!.findViewById<ImageView>(R.id.shenmao_gif_img), R.drawable.yinmao_gif, 0)
                    1 -> setImageURL(mView!!.findViewById<ImageView>(R.id.shenmao_gif_img), R.drawable.jinmao_gif, 0)
                    2 -> setImageURL(mView!!.findViewById<ImageView>(R.id.shenmao_gif_img), R.drawable.zuanshimao_gif, 0)
                    else -> setImageURL(mView!!.findViewById<ImageView>(R.id.shenmao_gif_img), R.drawable.yinmao_gif, 0)
                }
            }
        })
        // Three items per row.
        val manager = GridLayoutManager(mContext,3)
        manager.orientation = RecyclerView.VERTICAL
        val animator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        if (animator != null)   animator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = _mAdapter
        return _mAdapter
    }

    /**
     * Holds one user for an event; userInfo stays null until it is set.
     */
    class AteUserInfoEvent {
        var userInfo: PersonInfoBean?=null
    }


    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chatroom_info
    }

    /**
     * These TRTCVoiceRoomDelegate callbacks only log under one tag and change no room state or UI.
     */
    override fun onError(code: Int, message: String?) {
        LogUtil.show(
            "onError code:${code}  message:${message}",
            "请求腾讯云"
        )
    }

    override fun onWarning(code: Int, message: String?) {
        LogUtil.show(
            "onWarning code:${code}  message:${message}",
            "请求腾讯云"
        )
    }

    override fun onDebugLog(message: String?) {
        LogUtil.show(
            "onDebugLog  message:${message}",
            "请求腾讯云"
        )
    }

    override fun onRoomDestroy(roomId: String?) {
        LogUtil.show(
            "onRoomDestroy  roomId:${roomId}",
            "请求腾讯云"
        )
    }

    override fun onRoomInfoChange(roomInfo: TRTCVoiceRoomDef.RoomInfo?) {
        LogUtil.show(
            "onRoomInfoChange  roomInfo:${roomInfo}",
            "请求腾讯云"
        )
    }

    override fun onSeatListChange(seatInfoList: MutableList<TRTCVoiceRoomDef.SeatInfo>?) {
        LogUtil.show(
            "onSeatListChange  seatInfoList:${seatInfoList}",
            "请求腾讯云"
        )
    }

    override fun onAnchorEnterSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo?) {
        LogUtil.show(
            "onAnchorEnterSeat  index:${index}  user:${user}",
            "请求腾讯云"
        )
    }

    override fun onAnchorLeaveSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo?) {
        LogUtil.show(
            "onAnchorLeaveSeat  index:${index}  user:${user}",
            "请求腾讯云"
        )
    }

    override fun onSeatMute(index: Int, isMute: Boolean) {
        LogUtil.show(
            "onSeatMute  index:${index}  isMute:${isMute}",
            "请求腾讯云"
        )
    }

    override fun onSeatClose(index: Int, isClose: Boolean) {
        LogUtil.show(
            "onSeatClose  index:${index}  isClose:${isClose}",
            "请求腾讯云"
        )
    }

    override fun onAudienceEnter(userInfo: TRTCVoiceRoomDef.UserInfo?) {
        LogUtil.show(
            "onAudienceEnter  userInfo:${userInfo}",
            "请求腾讯云"
        )
    }

    override fun onAudienceExit(userInfo: TRTCVoiceRoomDef.UserInfo?) {
        LogUtil.show(
            "onAudienceExit  userInfo:${userInfo}",
            "请求腾讯云"
        )
    }

    override fun onRecvRoomTextMsg(message: String?, userInfo: TRTCVoiceRoomDef.UserInfo?) {
        LogUtil.show(
            "onRecvRoomTextMsg  message:${message}  userInfo:${userInfo}",
            "请求腾讯云"
        )
    }

    override fun onRecvRoomCustomMsg(cmd: String?, message: String?, userInfo: TRTCVoiceRoomDef.UserInfo?) {
        LogUtil.show(
            "onRecvRoomCustomMsg  cmd:${cmd}  message:${message}  userInfo:${userInfo}",
            "请求腾讯云"
        )
    }

    override fun onReceiveNewInvitation(
        id: String?,
        inviter: String?,
        cmd: String?,
        content: String?
    ) {
        LogUtil.show(
            "onReceiveNewInvitation  id:${id}  inviter:${inviter}  cmd:${cmd}  content:${content} isAttach:${isAttach}",
            "请求腾讯云"
        )
    }

    override fun onInviteeAccepted(id: String?, invitee: String?) {
        LogUtil.show(
            "onInviteeAccepted  id:${id}  invitee:${invitee} ",
            "请求腾讯云"
        )
    }

    override fun onInviteeRejected(id: String?, invitee: String?) {
        LogUtil.show(
            "onInviteeRejected  id:${id}  invitee:${invitee} ",
            "请求腾讯云"
        )
    }

    override fun onInvitationCancelled(id: String?, inviter: String?) {
        LogUtil.show(
            "onInvitationCancelled  id:${id}  inviter:${inviter} ",
            "请求腾讯云"
        )
    }

    /**
     * Left empty, so volume updates are not logged.
     */
    override fun onUserVolumeUpdate(
        userVolumes: List<TRTCCloudDef.TRTCVolumeInfo?>,
        totalVolume: Int
    ) {

    }

    override fun onUserMicrophoneMute(userId: String?, mute: Boolean) {
        LogUtil.show(
            "onUserMicrophoneMute  userId:${userId}  mute:${mute}",
            "请求腾讯云"
        )
    }


    /**
     * 房间的类型
     */
    private var entryType = 0

    companion object {
        /**
         * Arguments go under the keys "entryType" and "objectId". Whoever reads them must use the
         * same strings, or they get the Bundle default.
         */
        fun newInstance(objectId: Int, entryType: Int): ChatRoomFragment{
            val fragment = ChatRoomFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    var objectId = 0




}
