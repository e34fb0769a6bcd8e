package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.view.TextViewApp
import prilenix.hzy.app.R
import prilenix.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDelegate
import prilenix.hzy.app.common.AppTipDialogFragment
import prilenix.hzy.app.float_.FloatUtil

class ChatRoomFragment : BaseFragment(), TRTCVoiceRoomDelegate {

    companion object {

        fun newInstance(objectId: Int, entryType: Int): ChatRoomFragment {
            val args = Bundle()
            args.apply {
                putInt("entryType", entryType)
                putInt("objectId", objectId)
            }
            val fragment = ChatRoomFragment()
            fragment.arguments = args
            return fragment
        }

    }

    var chatRoomInfo: DataInfoBean? = null

    val mListCommentTemp = arrayListOf<JPushBean>()
    private var mAdapterComment: BaseRecyclerAdapter<JPushBean>? = null


    private fun initMainPersonRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {

        val mAdapter = ChatRoomTopPersonAdapter(
            list, R.layout.chatroom_item_guanzhong_top_person_list, list
        )

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val mOJBean = list[position]

                val newInstance = ChatRoomPersonListDialogFragment.newInstance(
                    objectId, 0, isOwner, isAdmin, ownerId, chatRoomInfo
                )
                newInstance.show(
                    mContext.supportFragmentManager, ChatRoomPersonListDialogFragment::class.java.name
                )
            }
        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        recyclerView.itemAnimator?.changeDuration = 0L

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }


    private fun notifyCommentData() {
        mAdapterComment?.notifyDataSetChanged()

        if (mView.findViewById<RecyclerView>(R.id.recycler_view_comment).isSlideBot()) {
            mListCommentTemp.clear()
            mView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout).visibility = View.GONE

            mView.findViewById<RecyclerView>(R.id.recycler_view_comment).post {
                cancelTimer()
                startTimer()
            }
        } else if (FloatUtil.commentList.isNotEmpty()) {
            mListCommentTemp.add(FloatUtil.commentList[FloatUtil.commentList.size - 1])
            mView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout).setVisibility(
                if (mListCommentTemp.isNotEmpty()) View.VISIBLE else View.GONE
            )
            mView.findViewById<TextViewApp>(R.id.xinxiao_num_tip_text).text =
                "${mListCommentTemp.size}条新消息"

            cancelTimer()

        } else {
            mListCommentTemp.clear()
            mView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout).visibility = View.GONE

            cancelTimer()
        }

    }

    var ownerId = 0;

    var objectId = 0;
    var isOwner = 0;
    var isAdmin = 0;

    /**
     * 倒计时退出房间
     */
    private var totalFinishTime = 0
    private var timerFinishUtilTime: TimerUtil? = null

    // Set at construction
    private val requestTimeFinishDelayDuration: Long
    private val requestTimeFinishPeriodDuration: Long

    private fun initTimeFinishUtil() {
        mView.findViewById<TextViewApp>(R.id.tuichu_tip_text).visibility = View.GONE

        timerFinishUtilTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                totalFinishTime--

                mView.findViewById<TextViewApp>(R.id.tuichu_tip_text).visibility = View.VISIBLE
                if (totalFinishTime <= 0) {
                    mView.findViewById<TextViewApp>(R.id.tuichu_tip_text).text =
                        "房主已退出，房间即将关闭"
                    tuichuTipDialog()
                    cancelTimeFinishUtil()
                } else {
                    val result = "房主已退出，房间即将关闭  ${totalFinishTime}s"
                    mView.findViewById<TextViewApp>(R.id.tuichu_tip_text).text =
                        AppUtil.putStrSearch(mContext, "${totalFinishTime}s", result, R.color.white)
                }
            }
        })
    }


    private fun tuichuTipDialog() {
        val newInstance =
            AppTipDialogFragment.newInstance("房间已关闭", "温馨提示", R.color.gray_3, true, false, "我知道了", "取消", R.color.gray_9, R.color.green_a8c593, 0, 0, true)

        newInstance.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.finish()
            }

        }

        newInstance.show(
            mContext.supportFragmentManager, AppTipDialogFragment::class.java.name
        )
    }

    private fun startTimeFinishUtil() {
        cancelTimeFinishUtil()
        totalFinishTime = 60
        mView.findViewById<TextViewApp>(R.id.tuichu_tip_text).visibility = View.VISIBLE

        val result = "房主已退出，房间即将关闭  ${totalFinishTime}s"
        mView.findViewById<TextViewApp>(R.id.tuichu_tip_text).text =
            AppUtil.putStrSearch(mContext, "${totalFinishTime}s", result, R.color.white)

        timerFinishUtilTime?.startTimer(
            mContext, requestTimeFinishDelayDuration, requestTimeFinishPeriodDuration
        )
    }

    private fun cancelTimeFinishUtil() {
        timerFinishUtilTime?.cancelTime()
    }


    /**
     * 自动滚动
     */
    private var timerUtilScroll: TimerUtil? = null

    // Set at construction
    private val requestScrollDelayDuration: Long
    private val requestScrollDuration: Long

    private fun startTimer() {
        timerUtilScroll?.startTimer(mContext, requestScrollDelayDuration, requestScrollDuration)
    }

    private fun cancelTimer() {
        timerUtilScroll?.cancelTime()
    }

    private fun RecyclerView.isSlideBot(): Boolean {
        return !this.canScrollVertically(1)
    }

    private fun RecyclerView.isSlideTop(): Boolean {
        return !this.canScrollVertically(-1)
    }

}
