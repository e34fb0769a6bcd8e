/*
 * Shows one group's details screen for the int id passed in the launching intent. Setup loads the
 * group details and its member list through two separate API requests and fills the header,
 * counts, greeting, ID row and a horizontal member list. The confirm button's label depends on
 * whether the current user owns or has joined the group, and that label later decides whether a
 * click sends a join request or opens the group chat. An UpdateUserInfoEvent repeats both
 * requests. The member adapter reads the same list that the list request clears and refills.
 */
package prilenix.hzy.app.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.familyId
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLGs
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.mine_activity_jiazu_info_mine.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity
import prilenix.hzy.app.common.ViewPagerListActivity
import prilenix.hzy.app.custom.ChatGroupActivityCustom
import prilenix.hzy.app.util.ModuleUtil

class JiazuInfoMineActivity : AppBaseActivity() {

    companion object {
        /**
         * The id is stored under the "objectId" key, which onCreate reads back.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int) {
            val intent = Intent(mContext, JiazuInfoMineActivity::class.java)
            intent.putExtra("objectId", objectId)
            mContext.startActivity(intent)
        }
    }

    /**
     * The same id is sent with every request here and passed on to the settings, chat and member
     * list screens.
     */
    private var objectId: Int = 0//家族id
    /**
     * Stays null until the first details response that carries data, so the chat launch reads
     * familyName through a null-safe call.
     */
    private var jiazuInfo: DataInfoBean? = null
    /**
     * True when the group's userId equals the current user's id. The leave or disband handler
     * reads it to decide whether to reset the stored familyId.
     */
    private var isMine: Boolean = false
    /**
     * The adapter keeps a reference to this same list, so updates must change its contents in
     * place.
     */
    private val mListJiazuPerson: ArrayList<PersonInfoBean> = ArrayList()
    private var mAdapterJiazuPerson: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the id is already set for anything the base onCreate
        // triggers. A missing extra leaves it at 0.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    private var isFirstResume: Boolean = true
    override fun onResume() {
        super.onResume()
        // Becomes false at the end of the first onResume and stays false afterwards.
        isFirstResume = false
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            layout_header,
            true,
            false
        )

        layout_header.setTitle("家族")

        layout_header.moreImg.setImageResource(R.drawable.jiazu_shezhi)
        layout_header.moreImg.setOnClickListener {
            // Repeated taps within the fast-click window are dropped, so only one settings screen
            // opens.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            JiazuInfoSettingActivity.newInstance(mContext, objectId)
        }

        //家族成员列表
        mAdapterJiazuPerson =
            initMainJiazuPersonRecyclerAdapter(
                recycler_view_chengyuan,
                mListJiazuPerson
            )
        //申请 || 进入聊天
        confirm_text.setOnClickListener {
            // Returns early on a fast repeat tap, so one press sends at most one join request or
            // opens one chat.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The branch is chosen from the label that initViewData set. For example, a non-owner
            // with isJoin 0 sees "申请加入", so the click sends a join request. Every other label
            // opens the chat with the group name and the id as a string.
            if (confirm_text.text.toString().contains("申请")) {
                //申请加入
                requestJiarujiazu(objectId)
            } else {
                //进入聊天
                ChatGroupActivityCustom.newInstance(
                    this.mContext,
                    jiazuInfo?.familyName,
                    objectId.toString()
                )
            }
        }

        initData()
    }

    /**
     * Sends the id as a string. On success it shows the server message but does not reload the
     * details, so the button keeps its join label until an event or retry refreshes it.
     */
    private fun requestJiarujiazu(familyId: Int) {
        val requestInfo = BaseRequestBody.JiazuInfo()
        requestInfo.familyId = familyId.toString()

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.jiaruJiazu(requestInfo),
            this.mContext,
            this, object :
                HttpObserver<DataInfoBean>(this.mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    // Passes the extra argument 1, as the leave or disband handler does. The
                    // details request leaves it out.
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@JiazuInfoMineActivity,
                        null,
                        1
                    )
                    mContext.showToastCenterText(t.msg)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@JiazuInfoMineActivity,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    private fun requestTuichuJiesanJiazu() {
        // The loading dialog is shown before the request is built, and the common next and error
        // handlers then receive 1.
        mContext.showDialogLoading(true)

        val requestInfo = BaseRequestBody.JiazuInfo()
        requestInfo.familyId = objectId.toString()

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.tuichuJiesanJiazu(requestInfo),
            this.mContext,
            this, object :
                HttpObserver<DataInfoBean>(this.mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@JiazuInfoMineActivity,
                        null,
                        1
                    )
                    mContext.showToastCenterText(t.msg)

                    // The stored familyId is cleared only for the owner. A member who leaves keeps
                    // whatever value was stored.
                    if (isMine) {
                        mContext.familyId = 0
                    }

                    // The screen closes only after a successful response. On an error the screen
                    // stays open.
                    finish()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@JiazuInfoMineActivity,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {
        // Shows the empty-state loading view before the first load, and retry repeats the same two
        // steps.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    @SuppressLint("SetTextI18n")
    private fun initViewData(dataInfo: DataInfoBean) {
        jiazuInfo = dataInfo

        //如果未加入，只显示申请加入按钮，更多按钮不显示
        isMine = (dataInfo.userId == getUserId(mContext))
        // Owner: visible. Non-owner with isJoin 0: gone. Any other isJoin value: visible.
        layout_header.moreImg.visibility =
            if (isMine)
                View.VISIBLE
            else if (dataInfo.isJoin == 0)
                View.GONE
            else
                View.VISIBLE

        confirm_text.visibility = View.VISIBLE
        // Follows the same order as the more button. Only a non-owner with isJoin 0 gets the join
        // label, and the click handler checks that label.
        confirm_text.text = if (isMine)
            "进入聊天"
        else if (dataInfo.isJoin == 0)
            "申请加入"
        else
            "进入聊天"

        // The blurred background and the rounded title image both use headIcon.
        jiazu_bg_img.setImageURLGs(dataInfo.headIcon, 0, true, 0, 24)

        jiazu_title_img.setImageURLRound(dataInfo.headIcon, AppUtil.dp2px(10f))

        title_tip_text_jiazu.text = dataInfo.familyName

        // Current count over capacity, for example peopleNum 12 and maxPeopleNum 50 give "12/50".
        renshu_text_jiazu.text = dataInfo.peopleNum.toString() + "/" + dataInfo.maxPeopleNum

        //性别生多
        xingbie_tip_text_jiazu.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.jiazu_xingbie_nv_1,
            0,
            0,
            0
        )
        xingbie_tip_text_jiazu.text = "女生多"

        //家族欢迎语
        content_tip_text_jiazu.text =
            if (dataInfo.greetingText.isNullOrEmpty()) "暂无欢迎语" else dataInfo.greetingText

        //等级以及经验值
        jingyan_tip_layout.visibility = View.VISIBLE
        jiazu_dengji_tip_img.setImageURL(R.drawable.qingtong)

        jingyan_tip_text.text = "经验值：44451"

        //ID
        id_tip_layout.visibility = View.VISIBLE
        // groupNumber is shown after the "ID:" prefix, not objectId.
        id_tip_text.text = "ID:" + dataInfo.groupNumber

        // The member count text is passed to putStrSearch as the text to find inside the full
        // label, together with R.color.main_color. For example, 8 of 30 gives the label
        // "家族成员（8/30）" with "8" as the search text.
        val searchName = dataInfo.peopleNum.toString()
        val name = "家族成员（" + searchName + "/" + dataInfo.maxPeopleNum + "）"
        jiazuchengyuan_text.text =
            AppUtil.putStrSearch(
                mContext,
                searchName,
                name,
                R.color.main_color,
                false,
                true
            )
        jiazu_chengyuan_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens the shared list screen with type 11 and this group's id, titled "家族成员" and
            // with the search hint text.
            ViewPagerListActivity.newInstance(
                this.mContext,
                11,
                "家族成员",
                0,
                objectId,
                0,
                "输入用户昵称/ID进行搜索"
            )
        }

        //累计拆盲盒
        chaimanghe_tip_img.visibility = View.VISIBLE
        chaimanghe_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The dialog's confirm callback is empty, so closing it has no effect on this screen.
            JiazuBaoxiangTipDialogFragment.newInstance().apply {
                setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                    }
                })
            }.show(
                mContext.supportFragmentManager,
                JiazuBaoxiangTipDialogFragment::class.java.name
            )
        }
    }

    /**
     * Runs on the main thread, so the view updates in initViewData happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // Reloads both the member list and the details without showing the empty-state loading
        // view.
        requestData()
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        // The member list request is sent first and on its own, so the two responses may arrive in
        // either order.
        requestJiazuPersonList()

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.jiazuInfo(objectId),
            this.mContext,
            this, object : HttpObserver<DataInfoBean>(this.mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    // Uses the three-argument form, unlike the join and leave or disband handlers,
                    // which add 1.
                    BaseRequestUtil.nextInfoCommon(mContext, this@JiazuInfoMineActivity, null)
                    // A response with null data leaves every view unchanged.
                    t.data?.apply {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@JiazuInfoMineActivity,
                        errorInfo,
                        null
                    )
                }
            }
        )
    }

    //获取家族成员
    private fun requestJiazuPersonList() {
        // The second query argument is sent as null.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.jiazuPersonList(objectId, null),
            this.mContext,
            this,
            object :
                HttpObserver<ArrayList<PersonInfoBean>>(this.mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    // Null data keeps the old rows. Otherwise the list is cleared and refilled,
                    // and then the adapter is notified once.
                    t.data?.apply {
                        mListJiazuPerson.clear()
                        mListJiazuPerson.addAll(this)

                        mAdapterJiazuPerson?.notifyDataSetChanged()
                    }
                }

                // Errors are ignored, so the rows shown before stay on screen.
                override fun error(errorInfo: String) {

                }
            })
    }

    private fun requestUpdateData() {
        // Only closes the screen and makes no request.
        finish()
    }

    /**
     * 主页家族成员列表
     */
    private fun initMainJiazuPersonRecyclerAdapter(
        view: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {

        // The horizontal padding is 10dp on each side, and with clipToPadding off the items can
        // scroll into it. Nested scrolling is turned off for this list.
        view.apply {
            setClipToPadding(false)
            setNestedScrollingEnabled(false)
            setPadding(AppUtil.dp2px(10f), 0, AppUtil.dp2px(10f), 0)
        }

        // Worked out once and shared by every row's avatar.
        val radius = AppUtil.dp2px(8f)

        val mAdapter = object :
            BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_jiazu_chengyuan_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Sets the avatar frame again whenever a row reattaches. The position check skips
            // holders whose adapterPosition is -1 or outside the current list.
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val item = holder.itemView
                    val position = holder.adapterPosition

                    LogUtil.show("holder.adapterPosition:$position", "onViewAttachedToWindow")
                    if (position >= 0 && position < list.size) {
                        //绑定数据
                        val infoBean = list[position]

                        //头像框
                        if (infoBean.avatarFrameInfo != null) {
                            ModuleUtil.loadGiftAnimation(
                                mContext,
                                infoBean.avatarFrameInfo.gifUrl,
                                "",
                                item.findViewById(R.id.header_icon_img_txk_person)
                            )
                            item.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person)
                                .visibility = View.VISIBLE
                        } else {
                            // Stopping with clear set to true drops any animation left from a
                            // reused row before the view is hidden.
                            item.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person)
                                .stopAnimation(true)
                            item.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person)
                                .visibility = View.INVISIBLE
                        }
                    }
                }
            }

            // Binds a row by indexing the shared list directly, with no bounds check.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val item = holder.itemView

                    //绑定数据
                    val infoBean = list[position]

                    // Loads a rounded avatar with the shared radius and falls back to the default
                    // avatar drawable.
                    item.findViewById<CircleImageView>(R.id.header_icon_img_fensi)
                        .setImageURLRound(
                            infoBean.headIcon,
                            radius,
                            true,
                            0,
                            0,
                            R.drawable.morentouxiang_update
                        )

                    //头像框
                    if (infoBean.avatarFrameInfo != null) {
                        ModuleUtil.loadGiftAnimation(
                            mContext,
                            infoBean.avatarFrameInfo.gifUrl,
                            "",
                            item.findViewById(R.id.header_icon_img_txk_person)
                        )
                        item.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility =
                            View.VISIBLE
                    } else {
                        item.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person)
                            .stopAnimation(true)
                        item.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility =
                            View.INVISIBLE
                    }
                    item.findViewById<TextViewApp>(R.id.name_text_fensi).text =
                        infoBean.nickname

                    // The type tag is hidden, so its text is not visible.
                    item.findViewById<TextViewApp>(R.id.type_text_chengyuan).visibility =
                        View.GONE
                    item.findViewById<TextViewApp>(R.id.type_text_chengyuan).text =
                        "三足鼎立"

                }
            }
        }

        //点击
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                //防止重复点击
                if (AppUtil.isFastClick()) {
                    return
                }
                // Reads the row's bean from the shared list and opens that user's profile by
                // userId.
                val bean = list[position]


                UserInfoActivity.newInstance(mContext, bean.userId)
            }

        })

        val layoutManager = LinearLayoutManager(mContext)
        // Members scroll side by side.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        view.layoutManager = layoutManager

        //关闭刷新动画
        val animator = view.itemAnimator
        animator?.apply {
            // A zero change duration removes the cross-fade when rows update.
            changeDuration = 0
        }

        view.adapter = mAdapter

        // Returned so that initView can keep it for notifyDataSetChanged after the member list
        // loads.
        return mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_jiazu_info_mine
    }


}
