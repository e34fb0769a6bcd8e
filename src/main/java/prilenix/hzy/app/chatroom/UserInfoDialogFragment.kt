/*
 * Shows one chat-room member's profile inside a parent ChatRoomUserInfoDialogFragment and lets the
 * viewer act on that member. The bundle ids from newInstance drive requestData, which starts the
 * profile call plus the skill, list and gift calls. Each response writes its own views or refills
 * a list whose adapter initView has already bound. Most actions share one shape: a request method
 * shows an AppTipDialogFragment, and a nested dismiss listener holding the fragment acts only on
 * confirm, some of them re-running requestData. Content stays INVISIBLE until the profile call
 * succeeds, and initViewData re-binds every click listener on each load so handlers see the newest
 * PersonInfoBean.
 */
package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.opensource.svgaplayer.SVGAImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean.GiftListBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.JinengInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prilenix.hzy.app.R
import prilenix.hzy.app.common.AppTipDialogFragment
import prilenix.hzy.app.common.ViewPagerListActivity
import prilenix.hzy.app.custom.SendGiftDialogFragment
import prilenix.hzy.app.mine.UserInfoActivity
import prilenix.hzy.app.mine.UserLiwuqiangFragment
import prilenix.hzy.app.mine.XindongTabDialogFragment
import prilenix.hzy.app.util.ModuleUtil

/**
 * Overrides BaseFragment's hooks (getLayoutId, getEmptyLayout, initView, initData, retry). View
 * setup is deferred: initRootLayout runs either from onCreateView, when the fragment is already
 * visible to the user, or later from setUserVisibleHint. The lifecycle callbacks and the refresh
 * subscriber below check isInitRoot() before doing anything, so nothing touches views or adapters
 * before that setup has run.
 */
class UserInfoDialogFragment : BaseFragment() {
    private var isFirstResume: Boolean = true

    /**
     * Each adapter is built once in initView around the list declared beside it. Refreshes clear
     * and refill that same ArrayList and then notify the adapter, so the list object the adapter
     * was given must remain the one that gets updated.
     */
    private var mAdapterFensi: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mListFensi: ArrayList<PersonInfoBean> = ArrayList()

    /**
     * Filled by requestZuoqiList from its zuoqiList response and shown in recycler_view_zuojia.
     */
    private var mAdapterZuojia: BaseRecyclerAdapter<GiftListBean>? = null
    private val mListZuojia: ArrayList<GiftListBean> = ArrayList()

    /**
     * Rebuilt by initViewData from info.photoAlbum, with one DataInfoBean per photo URL stored in
     * headIcon.
     */
    private var mAdapterXiangce: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mListXiangce: ArrayList<DataInfoBean> = ArrayList()

    /**
     * Filled by requestShoudaoLiwuList from its shoudaoGiftList response and shown in
     * recycler_view_liwu_shoudao.
     */
    private var mAdapterLiwu: BaseRecyclerAdapter<GiftListBean>? = null
    private val mListLiwu: ArrayList<GiftListBean> = ArrayList()

    /**
     * Copied from subjoinParameter on each profile load. isFriend == 0 makes jiahaoyou_text
     * visible when the profile is someone else's.
     */
    private var isFriend: Int = 0
    private var isCare: Int = 0

    /**
     * The member being shown. Every request targets this id. Comparing it with getUserId(mContext)
     * decides whether viewers are looking at their own profile, which hides the social actions and
     * turns the more_img tap into a no-op.
     */
    private var objectId: Int = 0
    /**
     * Read from the bundle and passed on only to TibanDialogFragment by
     * RequestTichuFangjianDismissListener.
     */
    private var ownerId: Int = 0
    /**
     * Part of the profile query. The mic and admin endpoints receive it as the int id, and the
     * posting-ban endpoints receive it as the string chatRoomId.
     */
    private var chatRoomId: Int = 0

    /**
     * Refreshed from info.isShield on each profile load. 0 makes the more_img tap go to
     * requestJiaruheimingdan, and any other value goes to requestJiechuheimingdan.
     */
    private var isShield: Int = 0

    /**
     * Flags about the viewer, taken from the bundle, where non-zero means set. When both are 0 the
     * management row never appears for other members. When the target is itself an admin, only a
     * viewer with isOwner set gets the row.
     */
    private var isAdmin: Int = 0
    private var isOwner: Int = 0
    /**
     * The last profile passed to initViewData, or null before the first success. The ate_ta
     * handler sends it in AteUserInfoEvent. Being internal, it is readable from elsewhere in the
     * module.
     */
    internal var chatRoomUserInfo: PersonInfoBean? = null
    /**
     * Written only by the sticky ChatRoomInfoEvent handler and forwarded to
     * SendGiftDialogFragment. It stays null if no such event reached this fragment.
     */
    private var chatRoomInfo: DataInfoBean? = null

    /**
     * Supplies root_layout to the base class through its getEmptyLayout hook.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    /**
     * The arguments are read before super.onCreate, so the ids are already set by the time the
     * base class's onCreate runs. Bundle.getInt returns 0 for a missing key. A fragment created
     * without newInstance therefore ends up with objectId 0, and every side request in requestData
     * returns early.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.run {
            chatRoomId = getInt("chatRoomId")
            objectId = getInt("objectId")
            ownerId = getInt("ownerId")
            isAdmin = getInt("isAdmin")
            isOwner = getInt("isOwner")
        }

        super.onCreate(savedInstanceState)
    }

    /**
     * Returns the mView the base class holds after super.onCreateView. When the fragment is not
     * yet visible to the user, root setup is left to setUserVisibleHint, so a page that is never
     * shown never runs initRootLayout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Called on every visibility change, and it can arrive before onCreateView has built any
     * views. The isInitView guard covers that case. initRootLayout is then called only while
     * isInitRoot() is still false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!isInitView()) {
            return
        }

        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * Closes the enclosing ChatRoomUserInfoDialogFragment. When the parent is of any other type,
     * or there is no parent, the call does nothing. The gift, @, admin and TibanDialogFragment
     * paths call this after doing their own work.
     */
    fun dismiss() {
        val parentFragment = parentFragment
        if (parentFragment is ChatRoomUserInfoDialogFragment) {
            parentFragment.dismiss()
        }
    }

    /**
     * Hides the content, the header frame and more_img with INVISIBLE, so the layout keeps its
     * size while loading. Only the profile request's success handler shows them again. It then
     * builds the four horizontal lists and binds each adapter to its field list.
     */
    override fun initView(mView: View) {
        mView.findViewById<LinearLayout>(R.id.content_layout_root).visibility = View.INVISIBLE

        mView.findViewById<FrameLayout>(R.id.header_icon_tip_layout).visibility = View.INVISIBLE
        mView.findViewById<ImageView>(R.id.more_img).visibility = View.INVISIBLE

        // A nested class that holds the fragment explicitly, the same pattern the confirm-dialog
        // dismiss listeners below use.
        mView.findViewById<ImageView>(R.id.more_img).setOnClickListener(MoreImgClickListener(this))

        mAdapterFensi = initMainFensiRecyclerAdapter(mView.findViewById(R.id.recycler_view_fensi), mListFensi)

        mAdapterZuojia = initMainZuojiaRecyclerAdapter(mView.findViewById(R.id.recycler_view_zuojia), mListZuojia)

        mAdapterLiwu = initMainLiwuRecyclerAdapter(mView.findViewById(R.id.recycler_view_liwu_shoudao), mListLiwu)

        // The album list and its title are set VISIBLE here regardless of how many photos the
        // profile later returns.
        mView.findViewById<RecyclerView>(R.id.recycler_view_xiangce).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.xiangce_tip_text).visibility = View.VISIBLE

        mAdapterXiangce = initMainRecyclerXiangceAdapter(mView.findViewById(R.id.recycler_view_xiangce), mListXiangce)
    }

    /**
     * Toggles the shield state of another member: isShield 0 leads to requestJiaruheimingdan, and
     * any other value leads to requestJiechuheimingdan. A tap on one's own profile does nothing.
     * Because more_img stays INVISIBLE until the profile loads, the isShield read here normally
     * comes from initViewData rather than from the field's 0 default.
     */
    class MoreImgClickListener(private val mFragment: UserInfoDialogFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            // AppUtil.isFastClick filters out taps it judges too quick. The same check opens every
            // click handler written in this class.
            if (AppUtil.isFastClick()) {
                return
            }

            // The viewer's own id never reaches either endpoint through this button.
            if (getUserId(mFragment.mContext) != mFragment.objectId) {
                if (mFragment.isShield == 0) {
                    mFragment.requestJiaruheimingdan()
                } else {
                    mFragment.requestJiechuheimingdan()
                }
            }
        }
    }

    /**
     * Only asks for confirmation; the request itself lives in
     * RequestJiaruheimingdanDismissListener. The dialog is shown on the activity's
     * supportFragmentManager rather than on a child manager, so it is not a child of the parent
     * dialog fragment.
     */
    fun requestJiaruheimingdan() {
        val finishTaskDialogFragment = AppTipDialogFragment.newInstance("确定加入黑名单吗？", "黑名单", R.color.gray_3, true, true, "确定", "取消")

        finishTaskDialogFragment.setMOnDismissListener(RequestJiaruheimingdanDismissListener(this))

        finishTaskDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * On confirm, it shows the loading dialog and sends laheiPerson with only userId set to
     * objectId. On success it toasts the server's message and re-runs requestData, so isShield and
     * the panel follow the server. On failure it hands the error to errorInfoCommon. When isOk is
     * false nothing is sent.
     */
    class RequestJiaruheimingdanDismissListener(private val mFragment: UserInfoDialogFragment) : BaseDialogFragment.OnDismissListener {
        override fun onDismiss(isOk: Boolean, selectPosition: Int) {
            if (isOk) {
                val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
                chatRoomInfo.userId = mFragment.objectId

                mFragment.mContext.showDialogLoading(true)
                BaseRequestUtil.requestApiEntity(
                        BaseRequestUtil.getHttpApi().laheiPerson(chatRoomInfo),
                        mFragment.mContext,
                        mFragment,
                        object : HttpObserver<JPushBean>(mFragment.mContext) {
                            override fun next(t: BaseResponse<JPushBean>) {
                                // Every action that first calls showDialogLoading(true) passes 1
                                // as the last argument here and to errorInfoCommon. requestData's
                                // profile call relies on showEmptyLoading instead and leaves the
                                // argument out.
                                BaseRequestUtil.nextInfoCommon(mFragment.mContext, mFragment, null, 1)
                                showToastCenterText(mFragment.mContext, t.msg)
                                // The re-fetch is what updates isShield. Without it, the next tap
                                // on more_img would offer the same call again.
                                mFragment.requestData()
                            }

                            override fun error(errorInfo: String?) {
                                BaseRequestUtil.errorInfoCommon(mFragment.mContext, mFragment, errorInfo, null, 1)
                            }
                        }
                )
            }
        }
    }

    /**
     * The mirror of requestJiaruheimingdan, ending in jiechuLahei. After a success, requestData
     * sets isShield from the server again, so consecutive taps alternate between the two
     * endpoints.
     */
    fun requestJiechuheimingdan() {
        val finishTaskDialogFragment = AppTipDialogFragment.newInstance("确定解除黑名单吗？", "黑名单", R.color.gray_3, true, true, "确定", "取消")

        finishTaskDialogFragment.setMOnDismissListener(RequestJiechuheimingdanDismissListener(this))

        finishTaskDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * The same body as RequestJiaruheimingdanDismissListener, except that it calls the jiechuLahei
     * endpoint.
     */
    class RequestJiechuheimingdanDismissListener(private val mFragment: UserInfoDialogFragment) : BaseDialogFragment.OnDismissListener {
        override fun onDismiss(isOk: Boolean, selectPosition: Int) {
            if (isOk) {
                val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
                chatRoomInfo.userId = mFragment.objectId

                mFragment.mContext.showDialogLoading(true)
                BaseRequestUtil.requestApiEntity(
                        BaseRequestUtil.getHttpApi().jiechuLahei(chatRoomInfo),
                        mFragment.mContext,
                        mFragment,
                        object : HttpObserver<JPushBean>(mFragment.mContext) {
                            override fun next(t: BaseResponse<JPushBean>) {
                                BaseRequestUtil.nextInfoCommon(mFragment.mContext, mFragment, null, 1)
                                showToastCenterText(mFragment.mContext, t.msg)
                                mFragment.requestData()
                            }

                            override fun error(errorInfo: String?) {
                                BaseRequestUtil.errorInfoCommon(mFragment.mContext, mFragment, errorInfo, null, 1)
                            }
                        }
                )
            }
        }
    }

    /**
     * First load: it covers root_layout with the empty-state loading from the base class, then
     * requestData starts every request at once.
     */
    override
    fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Follows the same path as initData. The list and skill requests run again too, and each one
     * replaces its list only when the response carries non-null data.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Before root setup it returns without touching isFirstResume, so the flag stays true until
     * the first resume after the views exist.
     */
    override fun onResume() {
        super.onResume()

        if (!isInitRoot()) {
            return
        }

        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()

        if (!isInitRoot()) {
            return
        }

    }

    override fun onDestroy() {
        super.onDestroy()

        if (!isInitRoot()) {
            return
        }
    }

    /**
     * A payload-free signal to reload this profile. The admin add and remove listeners below post
     * it after a success.
     */
    class RefreshChatRoomUserInfoEvent

    /**
     * Runs on the main thread. It ignores the signal until root setup has happened, because
     * requestData writes into views and adapters that initView creates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshChatRoomUserInfoEvent) {
        if (!isInitRoot()) {
            return
        }

        requestData()
    }

    /**
     * Carries the room's DataInfoBean. This fragment only stores it for the gift dialog.
     */
    class ChatRoomInfoEvent {
        var chatRoomInfo: DataInfoBean? = null
    }

    /**
     * With sticky = true, EventBus also delivers the most recent ChatRoomInfoEvent posted before
     * this subscriber registered. There is no isInitRoot check, because storing the value needs no
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    override fun onStart() {
        super.onStart()

        EventBusUtil.removeAllSticky()
    }

    /**
     * Starts six calls without waiting on any of them: two from requestJinengInfo, one each from
     * requestFensiList, requestZuoqiList and requestShoudaoLiwuList, and then the profile call.
     * Responses can land in any order. Each one writes only its own views, and only the profile
     * response reveals the hidden content and goes through nextInfoCommon or errorInfoCommon. The
     * side helpers skip when objectId <= 0, but the profile call does not.
     */
    private fun requestData() {
        requestJinengInfo()

        requestFensiList()

        requestZuoqiList()

        requestShoudaoLiwuList()

        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().userInfoByChatRoom(chatRoomId, objectId),
                mContext,
                this,
                object : HttpObserver<PersonInfoBean>(mContext) {
                    override fun next(t: BaseResponse<PersonInfoBean>) {

                        // Reveals the three views initView hid. This happens before data is
                        // checked, so a success with null data still shows the panel with whatever
                        // it held before.
                        mView.findViewById<LinearLayout>(R.id.content_layout_root).visibility = View.VISIBLE
                        mView.findViewById<FrameLayout>(R.id.header_icon_tip_layout).visibility = View.VISIBLE
                        mView.findViewById<ImageView>(R.id.more_img).visibility = View.VISIBLE

                        BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoDialogFragment, null)

                        // A null data field leaves every profile view and all the listeners from
                        // the previous load in place.
                        t.data?.run {
                            initViewData(this)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoDialogFragment, errorInfo, null)
                    }
                }
        )
    }

    /**
     * Errors are ignored here, so a failed refresh leaves the previously shown gifts on screen.
     * The objectId guard matches the other side helpers.
     */
    private fun requestShoudaoLiwuList() {
        if (objectId <= 0) {
            return
        }

        BaseRequestUtil.requestApiList(
                BaseRequestUtil.getHttpApi().shoudaoGiftList(objectId, 1),
                mContext,
                this,
                object : HttpObserver<java.util.ArrayList<GiftListBean>>(mContext) {
                    override fun next(t: BaseResponse<java.util.ArrayList<GiftListBean>>) {
                        // Replaces the contents in place, because the adapter holds this same
                        // ArrayList. Null data keeps the old items, while an empty list clears the
                        // row.
                        t.data?.let { list ->
                            mListLiwu.clear()
                            mListLiwu.addAll(list)
                            mAdapterLiwu?.notifyDataSetChanged()
                        }
                    }

                    override fun error(errorInfo: String?) {}
                }
        )
    }

    /**
     * The same pattern as requestShoudaoLiwuList, applied to zuoqiList and mListZuojia. Failures
     * are ignored and the old items stay.
     */
    private fun requestZuoqiList() {
        if (objectId <= 0) {
            return
        }

        BaseRequestUtil.requestApiList(
                BaseRequestUtil.getHttpApi().zuoqiList(objectId, 1),
                mContext,
                this,
                object : HttpObserver<java.util.ArrayList<GiftListBean>>(mContext) {
                    override fun next(t: BaseResponse<java.util.ArrayList<GiftListBean>>) {
                        // The list is refilled in place and the adapter notified, so the row shows
                        // the new items.
                        t.data?.let { list ->
                            mListZuojia.clear()
                            mListZuojia.addAll(list)
                            mAdapterZuojia?.notifyDataSetChanged()
                        }
                    }

                    override fun error(errorInfo: String?) {}
                }
        )
    }

    /**
     * Calls jinengInfo twice, with 1 and then 2 as the first argument. Each response drives its
     * own row of five SVGAImageViews: type 1 fills the ids without a suffix, and type 2 fills the
     * ids ending in 2. The two calls are independent and may finish in either order, and a failure
     * in one leaves its row as it was.
     */
    private fun requestJinengInfo() {
        if (objectId <= 0) {
            return
        }

        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().jinengInfo(1, objectId),
                mContext,
                this,
                object : HttpObserver<JinengInfoBean>(mContext) {
                    override fun next(t: BaseResponse<JinengInfoBean>) {

                        t.data?.let { jinengInfoBean ->
                            mView.run {
                                // A gradeSize of zero or below stops any running animation on all
                                // five views and shows the static jineng1_zihuangguan_2 drawable
                                // on each, so a level drop after a refresh also clears the
                                // animations.
                                if (jinengInfoBean.currentSkillGradeInfo.gradeSize <= 0) {
                                    mView.findViewById<SVGAImageView>(R.id.dunpai_img).stopAnimation(true)
                                    mView.findViewById<SVGAImageView>(R.id.dunpai_img).setImageResource(R.drawable.jineng1_zihuangguan_2)

                                    mView.findViewById<SVGAImageView>(R.id.zihuangguan_img).stopAnimation(true)
                                    mView.findViewById<SVGAImageView>(R.id.zihuangguan_img).setImageResource(R.drawable.jineng1_zihuangguan_2)

                                    mView.findViewById<SVGAImageView>(R.id.anhuangguan_img).stopAnimation(true)
                                    mView.findViewById<SVGAImageView>(R.id.anhuangguan_img).setImageResource(R.drawable.jineng1_zihuangguan_2)

                                    mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img).stopAnimation(true)
                                    mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img).setImageResource(R.drawable.jineng1_zihuangguan_2)

                                    mView.findViewById<SVGAImageView>(R.id.baitianshi_img).stopAnimation(true)
                                    mView.findViewById<SVGAImageView>(R.id.baitianshi_img).setImageResource(R.drawable.jineng1_zihuangguan_2)
                                } else {
                                    // Number of animated icons within the current tier (1..5)
                                    var index = jinengInfoBean.currentSkillGradeInfo.gradeSize % 5
                                    // The modulo yields 0 on multiples of five, which is raised to
                                    // 5 so that a full tier lights all five icons. For example,
                                    // gradeSize 13 gives 3, 10 gives 5, and 31 gives 1.
                                    if (index == 0) {
                                        index = 5
                                    }

                                    var animName = ""
                                    var animImg = 0
                                    // Tiers step every five levels: 1-5 use jineng1, 6-10 jineng2,
                                    // 11-15 jineng3, 16-20 jineng4, 21-25 jineng5, and anything
                                    // above 25 uses jineng6. Above 25 the tier stays fixed while
                                    // index keeps cycling, so 26 animates one view and 30 animates
                                    // five. For example, 13 picks jineng3_anhuangguan.svga with
                                    // index 3.
                                    if (jinengInfoBean.currentSkillGradeInfo.gradeSize > 25) {
                                        animName = "jineng6_antianshi.svga"
                                        animImg = R.drawable.jineng6_antianshi_2
                                    } else if (jinengInfoBean.currentSkillGradeInfo.gradeSize > 20) {
                                        animName = "jineng5_baitianshi.svga"
                                        animImg = R.drawable.jineng5_baitianshi_2
                                    } else if (jinengInfoBean.currentSkillGradeInfo.gradeSize > 15) {
                                        animName = "jineng4_dunpai.svga"
                                        animImg = R.drawable.jineng4_dunpai_2
                                    } else if (jinengInfoBean.currentSkillGradeInfo.gradeSize > 10) {
                                        animName = "jineng3_anhuangguan.svga"
                                        animImg = R.drawable.jineng3_anhuangguan_2
                                    } else if (jinengInfoBean.currentSkillGradeInfo.gradeSize > 5) {
                                        animName = "jineng2_huanghuangguan.svga"
                                        animImg = R.drawable.jineng2_huanghuangguan_2
                                    } else {
                                        animName = "jineng1_zihuangguan.svga"
                                        animImg = R.drawable.jineng1_zihuangguan_2
                                    }

                                    if (index >= 1) {
                                        // The URL argument is empty and the name argument holds
                                        // the .svga asset name, the reverse of the avatar frame
                                        // call in initViewData, which fills the URL and leaves the
                                        // name empty.
                                        ModuleUtil.loadGiftAnimation(mContext, "", animName, mView.findViewById<SVGAImageView>(R.id.dunpai_img))
                                    } else {
                                        mView.findViewById<SVGAImageView>(R.id.dunpai_img).stopAnimation(true)
                                        mView.findViewById<SVGAImageView>(R.id.dunpai_img).setImageResource(animImg)
                                    }

                                    // Each later view animates only once index reaches its
                                    // position, and the rest show the tier's static drawable. With
                                    // gradeSize 13, the first three views animate and
                                    // huanghuangguan_img and baitianshi_img show
                                    // jineng3_anhuangguan_2.
                                    if (index >= 2) {
                                        ModuleUtil.loadGiftAnimation(mContext, "", animName, mView.findViewById<SVGAImageView>(R.id.zihuangguan_img))
                                    } else {
                                        mView.findViewById<SVGAImageView>(R.id.zihuangguan_img).stopAnimation(true)
                                        mView.findViewById<SVGAImageView>(R.id.zihuangguan_img).setImageResource(animImg)
                                    }

                                    if (index >= 3) {
                                        ModuleUtil.loadGiftAnimation(mContext, "", animName, mView.findViewById<SVGAImageView>(R.id.anhuangguan_img))
                                    } else {
                                        mView.findViewById<SVGAImageView>(R.id.anhuangguan_img).stopAnimation(true)
                                        mView.findViewById<SVGAImageView>(R.id.anhuangguan_img).setImageResource(animImg)
                                    }

                                    if (index >= 4) {
                                        ModuleUtil.loadGiftAnimation(mContext, "", animName, mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img))
                                    } else {
                                        mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img).stopAnimation(true)
                                        mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img).setImageResource(animImg)
                                    }

                                    if (index >= 5) {
                                        ModuleUtil.loadGiftAnimation(mContext, "", animName, mView.findViewById<SVGAImageView>(R.id.baitianshi_img))
                                    } else {
                                        mView.findViewById<SVGAImageView>(R.id.baitianshi_img).stopAnimation(true)
                                        mView.findViewById<SVGAImageView>(R.id.baitianshi_img).setImageResource(animImg)
                                    }
                                }
                            }
                        }
                    }

                    override fun error(errorInfo: String?) {}
                }
        )

        // The same rules as the type 1 response, applied to the five views whose ids end in 2. A
        // change to the tier table or the thresholds must be made in both copies to keep the rows
        // consistent.
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().jinengInfo(2, objectId),
                mContext,
                this,
                object : HttpObserver<JinengInfoBean>(mContext) {
                    override fun next(t: BaseResponse<JinengInfoBean>) {

                        t.data?.let { jinengInfoBean ->
                            mView.run {
                                if (jinengInfoBean.currentSkillGradeInfo.gradeSize <= 0) {
                                    mView.findViewById<SVGAImageView>(R.id.dunpai_img2).stopAnimation(true)
                                    mView.findViewById<SVGAImageView>(R.id.dunpai_img2).setImageResource(R.drawable.jineng1_zihuangguan_2)

                                    mView.findViewById<SVGAImageView>(R.id.zihuangguan_img2).stopAnimation(true)
                                    mView.findViewById<SVGAImageView>(R.id.zihuangguan_img2).setImageResource(R.drawable.jineng1_zihuangguan_2)

                                    mView.findViewById<SVGAImageView>(R.id.anhuangguan_img2).stopAnimation(true)
                                    mView.findViewById<SVGAImageView>(R.id.anhuangguan_img2).setImageResource(R.drawable.jineng1_zihuangguan_2)

                                    mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img2).stopAnimation(true)
                                    mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img2).setImageResource(R.drawable.jineng1_zihuangguan_2)

                                    mView.findViewById<SVGAImageView>(R.id.baitianshi_img2).stopAnimation(true)
                                    mView.findViewById<SVGAImageView>(R.id.baitianshi_img2).setImageResource(R.drawable.jineng1_zihuangguan_2)
                                } else {
                                    // Number of animated icons within the current tier (1..5)
                                    var index = jinengInfoBean.currentSkillGradeInfo.gradeSize % 5
                                    if (index == 0) {
                                        index = 5
                                    }

                                    var animName = ""
                                    var animImg = 0
                                    if (jinengInfoBean.currentSkillGradeInfo.gradeSize > 25) {
                                        animName = "jineng6_antianshi.svga"
                                        animImg = R.drawable.jineng6_antianshi_2
                                    } else if (jinengInfoBean.currentSkillGradeInfo.gradeSize > 20) {
                                        animName = "jineng5_baitianshi.svga"
                                        animImg = R.drawable.jineng5_baitianshi_2
                                    } else if (jinengInfoBean.currentSkillGradeInfo.gradeSize > 15) {
                                        animName = "jineng4_dunpai.svga"
                                        animImg = R.drawable.jineng4_dunpai_2
                                    } else if (jinengInfoBean.currentSkillGradeInfo.gradeSize > 10) {
                                        animName = "jineng3_anhuangguan.svga"
                                        animImg = R.drawable.jineng3_anhuangguan_2
                                    } else if (jinengInfoBean.currentSkillGradeInfo.gradeSize > 5) {
                                        animName = "jineng2_huanghuangguan.svga"
                                        animImg = R.drawable.jineng2_huanghuangguan_2
                                    } else {
                                        animName = "jineng1_zihuangguan.svga"
                                        animImg = R.drawable.jineng1_zihuangguan_2
                                    }

                                    if (index >= 1) {
                                        ModuleUtil.loadGiftAnimation(mContext, "", animName, mView.findViewById<SVGAImageView>(R.id.dunpai_img2))
                                    } else {
                                        mView.findViewById<SVGAImageView>(R.id.dunpai_img2).stopAnimation(true)
                                        mView.findViewById<SVGAImageView>(R.id.dunpai_img2).setImageResource(animImg)
                                    }

                                    if (index >= 2) {
                                        ModuleUtil.loadGiftAnimation(mContext, "", animName, mView.findViewById<SVGAImageView>(R.id.zihuangguan_img2))
                                    } else {
                                        mView.findViewById<SVGAImageView>(R.id.zihuangguan_img2).stopAnimation(true)
                                        mView.findViewById<SVGAImageView>(R.id.zihuangguan_img2).setImageResource(animImg)
                                    }

                                    if (index >= 3) {
                                        ModuleUtil.loadGiftAnimation(mContext, "", animName, mView.findViewById<SVGAImageView>(R.id.anhuangguan_img2))
                                    } else {
                                        mView.findViewById<SVGAImageView>(R.id.anhuangguan_img2).stopAnimation(true)
                                        mView.findViewById<SVGAImageView>(R.id.anhuangguan_img2).setImageResource(animImg)
                                    }

                                    if (index >= 4) {
                                        ModuleUtil.loadGiftAnimation(mContext, "", animName, mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img2))
                                    } else {
                                        mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img2).stopAnimation(true)
                                        mView.findViewById<SVGAImageView>(R.id.huanghuangguan_img2).setImageResource(animImg)
                                    }

                                    if (index >= 5) {
                                        ModuleUtil.loadGiftAnimation(mContext, "", animName, mView.findViewById<SVGAImageView>(R.id.baitianshi_img2))
                                    } else {
                                        mView.findViewById<SVGAImageView>(R.id.baitianshi_img2).stopAnimation(true)
                                        mView.findViewById<SVGAImageView>(R.id.baitianshi_img2).setImageResource(animImg)
                                    }
                                }
                            }
                        }
                    }

                    override fun error(errorInfo: String?) {}
                }
        )
    }

    /**
     * Besides refilling the list, it hides fensi_info_layout when the server returns an empty list
     * and shows it otherwise. A failed request or null data leaves both the list and that layout's
     * visibility unchanged.
     */
    private fun requestFensiList() {
        if (objectId <= 0) {
            return
        }

        BaseRequestUtil.requestApiList(
                BaseRequestUtil.getHttpApi().fensiList(objectId, 1),
                mContext,
                this,
                object : HttpObserver<java.util.ArrayList<PersonInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<java.util.ArrayList<PersonInfoBean>>) {
                        t.data?.let { list ->
                            mListFensi.clear()
                            mListFensi.addAll(list)
                            mAdapterFensi?.notifyDataSetChanged()

                            // For example, a user with no followers gets fensi_info_layout set to
                            // GONE, which also removes the space it would take.
                            if (mListFensi.isEmpty()) {
                                mView.findViewById<LinearLayout>(R.id.fensi_info_layout).visibility = View.GONE
                            } else {
                                mView.findViewById<LinearLayout>(R.id.fensi_info_layout).visibility = View.VISIBLE
                            }
                        }
                    }

                    override fun error(errorInfo: String?) {}
                }
        )
    }

    /**
     * Applies one PersonInfoBean to the profile views and re-binds every click listener. The
     * listeners close over this call's info, so after a refresh they decide on the new state (mic,
     * blanking, posting ban) rather than on the first load's. Nothing is reset up front; each
     * section sets its own visibility.
     */
    private fun initViewData(info: PersonInfoBean) {
        chatRoomUserInfo = info

        mView.run {
            // These three fields outlive the call. isShield feeds MoreImgClickListener, and
            // isFriend decides the jiahaoyou_text visibility further down.
            isShield = info.isShield
            isFriend = info.subjoinParameter.isFriend
            isCare = info.subjoinParameter.isCare

            findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.headIcon)
            // Opens the member's UserInfoActivity and then closes the parent dialog, the same as
            // the zhuye_text handler below.
            findViewById<CircleImageView>(R.id.header_icon_img).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    UserInfoActivity.newInstance(mContext, objectId)

                    val parentFragment = parentFragment
                    if (parentFragment is ChatRoomUserInfoDialogFragment) {
                        parentFragment.dismiss()
                    }
                }
            })

            // With a frame present, it loads the frame's gifUrl into header_icon_img_txk and shows
            // the view. Without one, it stops the animation and uses INVISIBLE, keeping the
            // frame's space in the layout.
            if (info.avatarFrameInfo != null) {
                ModuleUtil.loadGiftAnimation(mContext, info.avatarFrameInfo.gifUrl, "", mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk))
                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).visibility = View.VISIBLE
            } else {
                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).stopAnimation(true)
                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).visibility = View.INVISIBLE
            }

            findViewById<TextViewApp>(R.id.name_text).text = info.nickname
            findViewById<TextViewApp>(R.id.id_text).text = "ID：" + info.recodeCode

            findViewById<TextViewApp>(R.id.sex_age_text).text = info.age.toString()
            // isSelected is true only when sex is 1. Any other value, 0 included, leaves the view
            // unselected.
            findViewById<TextViewApp>(R.id.sex_age_text).isSelected = info.sex == 1

            // dengji_text and vip_tip_img are set to GONE on every load, whatever info contains.
            findViewById<TextViewApp>(R.id.dengji_text).visibility = View.GONE
            findViewById<TextViewApp>(R.id.dengji_text).text = "LV.55"

            findViewById<ImageView>(R.id.vip_tip_img).visibility = View.GONE
            // Each badge shows only when its info object is non-null and its icon URL is
            // non-empty; otherwise the badge is hidden. A badge the server stops sending therefore
            // disappears on the next refresh.
            if (info.titleNobilityIcoInfo != null) {
                if (info.titleNobilityIcoInfo?.currentIcoUrl.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.juewei_tip_img_user).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.juewei_tip_img_user).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.juewei_tip_img_user).setImageURL(info.titleNobilityIcoInfo?.currentIcoUrl)
                }
            } else {
                findViewById<ImageView>(R.id.juewei_tip_img_user).visibility = View.GONE
            }

            if (info.vipInfo != null) {
                if (info.vipInfo?.icoUrl.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.huiyuan_tip_img_user).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.huiyuan_tip_img_user).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.huiyuan_tip_img_user).setImageURL(info.vipInfo?.icoUrl)
                }
            } else {
                findViewById<ImageView>(R.id.huiyuan_tip_img_user).visibility = View.GONE
            }

            // Decides the management row (guanli_tip_text plus guanli_tip_layout). On one's own
            // profile the row shows only when isHouse is false, and then only the mic button is
            // usable. A viewer who is neither owner nor admin never sees it for others. Otherwise
            // the row is hidden for an isHouse target, and for an admin target unless the viewer
            // is the owner.
            if (getUserId(mContext) == objectId) {
                findViewById<TextViewApp>(R.id.guanli_tip_text).visibility = View.GONE
                findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE

                // When isHouse is true the row stays GONE from the two lines above, and the
                // blanking and ban buttons keep whatever visibility they had.
                if (!info.subjoinParameter.isHouse) {
                    findViewById<TextViewApp>(R.id.guanli_tip_text).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.VISIBLE

                    findViewById<LinearLayout>(R.id.shangmai_xiamai_layout).visibility = View.VISIBLE

                    findViewById<LinearLayout>(R.id.bimai_kaimai_layout).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.jinyan_layout).visibility = View.INVISIBLE
                }
            } else if (isOwner == 0 && isAdmin == 0) {
                findViewById<TextViewApp>(R.id.guanli_tip_text).visibility = View.GONE
                findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE
            } else {
                // The viewer is owner or admin and looking at someone else. For example, an admin
                // viewer (isAdmin 1, isOwner 0) opening another admin gets the row hidden, while
                // the owner opening that admin sees it.
                if (info.subjoinParameter.isHouse) {
                    findViewById<TextViewApp>(R.id.guanli_tip_text).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE
                } else {
                    // isAdmin here is the target's flag from chatRoomUserCurrentRecordsInfo, not
                    // the viewer's flag from the bundle.
                    if (info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isAdmin != 0) {
                        if (isOwner != 0) {
                            findViewById<TextViewApp>(R.id.guanli_tip_text).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.VISIBLE
                        } else {
                            findViewById<TextViewApp>(R.id.guanli_tip_text).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE
                        }
                    } else {
                        findViewById<TextViewApp>(R.id.guanli_tip_text).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.VISIBLE
                    }
                }

                // The blanking and ban labels and handlers are set in every owner or admin case,
                // even when the row was hidden by isHouse or by the admin rule above.
                val isBlanking = if (info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isBlanking != 0) "闭麦" else "开麦"
                findViewById<TextViewApp>(R.id.bimai_kaimai_text).text = AppUtil.putStrSearch(mContext, isBlanking, "闭麦/开麦", R.color.white_alpha_70)

                val isBannedToPost = if (info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isBannedToPost != 0) "禁言" else "解禁"
                findViewById<TextViewApp>(R.id.jinyan_text).text = AppUtil.putStrSearch(mContext, isBannedToPost, "解禁/禁言", R.color.white_alpha_70)

                // The blanking button appears only for a target who is currently on the mic
                // (isWheatServing != 0).
                findViewById<LinearLayout>(R.id.bimai_kaimai_layout).visibility = if (info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isWheatServing != 0) View.VISIBLE else View.GONE

                findViewById<LinearLayout>(R.id.bimai_kaimai_layout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        // The current state picks the opposite action. A non-zero isBlanking
                        // passes isKaimai = true, which leads to cancelBlanking, and 0 passes
                        // false, which leads to blanking.
                        if (info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isBlanking != 0) {
                            requestBimaikaimai("确定把“${info.nickname}”开麦吗？", "开麦", info, true)
                        } else {
                            requestBimaikaimai("确定把“${info.nickname}”闭麦吗？", "闭麦", info, false)
                        }
                    }
                })

                findViewById<LinearLayout>(R.id.jinyan_layout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        // A non-zero isBannedToPost leads to requestJiechujinyan to lift the ban,
                        // and 0 leads to requestJinyan.
                        if (info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isBannedToPost != 0) {
                            requestJiechujinyan(info)
                        } else {
                            requestJinyan(info)
                        }
                    }
                })
            }

            // Applied after every branch: a target whose isJoin is 0 never gets the management
            // row, whatever the roles. For example, when the owner views a plain member with
            // isJoin 0, the else branch shows the row and this check hides it again.
            if (findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility == View.VISIBLE) {
                if (info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isJoin == 0) {
                    findViewById<TextViewApp>(R.id.guanli_tip_text).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE
                }
            }

            // The mic label and handler are set for every viewer, independent of the role checks
            // above.
            val isWheatServing = if (info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isWheatServing != 0) "上麦" else "下麦"
            findViewById<TextViewApp>(R.id.shangmai_xiamai_text).text = AppUtil.putStrSearch(mContext, isWheatServing, "下麦/上麦", R.color.white_alpha_70)
            findViewById<LinearLayout>(R.id.shangmai_xiamai_layout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }

                    // A four-way choice by the target's mic state and whether this is the viewer's
                    // own profile. On the mic and self goes to requestXiamaiMine(objectId); on the
                    // mic and someone else goes to requestXiamai. Off the mic and self goes to
                    // requestShenqingShangmaiMine; off the mic and someone else goes to
                    // requestYaoqingShangmai.
                    if (info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isWheatServing != 0) {
                        if (getUserId(mContext) == objectId) {
                            requestXiamaiMine(objectId)
                        } else {
                            requestXiamai(info)
                        }

                    } else {
                        if (getUserId(mContext) == objectId) {
                            requestShenqingShangmaiMine()
                        } else {
                            requestYaoqingShangmai(info)
                        }
                    }
                }
            })

            // From here down to dianliangtujian_num the values come from literals rather than from
            // info, so a refresh leaves them as they are. jineng_shiyong_tip_layout stays hidden.
            findViewById<LinearLayout>(R.id.jineng_shiyong_tip_layout).visibility = View.GONE
            findViewById<TextViewApp>(R.id.jineng_miaoshu_tip_text).text = AppUtil.putStrSearch(mContext, "九妹", "被 九妹 使用了拳打脚踢", R.color.main_color, true)

            findViewById<TextViewApp>(R.id.fuhaobang_text).text = "上榜 12 次"

            findViewById<TextViewApp>(R.id.kuangtubang_text).text = "未上榜"

            findViewById<TextViewApp>(R.id.meilibang_text).text = "未上榜"

            findViewById<TextViewApp>(R.id.zuojia_num).text = "0"

            findViewById<TextViewApp>(R.id.toushi_num).text = "0"

            findViewById<TextViewApp>(R.id.manghe_num).text = "0"

            findViewById<TextViewApp>(R.id.daoju_num).text = "0"

            findViewById<TextViewApp>(R.id.dianliangtujian_num).text = "0"

            // Rebuilt from scratch on each load, so photos removed on the server also leave the
            // row. Each URL becomes a DataInfoBean with only headIcon set, the field the preview
            // code in initMainRecyclerXiangceAdapter reads.
            mListXiangce.clear()
            for (index in info.photoAlbum.indices) {
                val data = DataInfoBean()
                data.headIcon = info.photoAlbum[index]
                mListXiangce.add(data)
            }
            mAdapterXiangce?.notifyDataSetChanged()

            findViewById<TextViewApp>(R.id.fensi_tip_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // The three ViewPagerListActivity calls in this method pass 2, 21 and 4 as the
                    // second argument, each with its own title, and objectId fills both trailing
                    // id arguments.
                    ViewPagerListActivity.newInstance(mContext, 2, "Ta的粉丝", 1, objectId, objectId)
                }
            })

            findViewById<TextViewApp>(R.id.zuojia_tip_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    ViewPagerListActivity.newInstance(mContext, 21, "Ta的座驾", 0, objectId, objectId)
                }
            })

            findViewById<TextViewApp>(R.id.liwuqiang_tip_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }

                    // Posts info as a sticky UserInfoEvent before starting the activity. Per
                    // EventBus sticky delivery, a subscriber that registers afterwards still
                    // receives it.
                    UserLiwuqiangFragment.UserInfoEvent().apply {
                        this.info = info
                        EventBusUtil.postSticky(this)
                    }

                    ViewPagerListActivity.newInstance(mContext, 4, "礼物墙", 0, objectId, objectId)
                }
            })

            // Repeats the liwuqiang_tip_text handler exactly, so the two must be changed together.
            findViewById<LinearLayout>(R.id.liwuqiang_tip_layout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }

                    UserLiwuqiangFragment.UserInfoEvent().apply {
                        this.info = info
                        EventBusUtil.postSticky(this)
                    }

                    ViewPagerListActivity.newInstance(mContext, 4, "礼物墙", 0, objectId, objectId)
                }
            })

            // The social actions (action_tip_layout, songliwu_layout, xindong_layout,
            // biaobai_layout) are hidden on one's own profile.
            findViewById<LinearLayout>(R.id.action_tip_layout).visibility = if (getUserId(mContext) == objectId) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.songliwu_layout).visibility = if (getUserId(mContext) == objectId) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.songliwu_layout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }

                    // Passes chatRoomInfo from the sticky event, which may be null. The gift
                    // dialog goes onto the activity's fragment manager, so the dismiss() call
                    // right after it closes only the parent dialog and leaves the gift dialog on
                    // screen.
                    val sendGiftDialogFragment = SendGiftDialogFragment.newInstance(SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT_ROOM, chatRoomId, objectId, chatRoomInfo, info)
                    sendGiftDialogFragment.setMOnDismissListener(SendGiftDismissListener())
                    sendGiftDialogFragment.show(mContext.supportFragmentManager, SendGiftDialogFragment::class.java.name)
                    dismiss()
                }
            })

            findViewById<LinearLayout>(R.id.xindong_layout).visibility = if (getUserId(mContext) == objectId) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.xindong_layout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // Unlike the gift action, this leaves the profile panel open beneath the new
                    // dialog.
                    val xindongDialogFragment = XindongTabDialogFragment.newInstance(objectId)
                    xindongDialogFragment.show(mContext.supportFragmentManager, XindongTabDialogFragment::class.java.name)
                }
            })

            findViewById<LinearLayout>(R.id.biaobai_layout).visibility = if (getUserId(mContext) == objectId) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.biaobai_layout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }

                    // Passes info, objectId and a fixed preset string. The profile panel is not
                    // dismissed afterwards.
                    val biaobaiDialogFragment = BiaobaiDialogFragment.newInstance(info, objectId, "我最爱你与我这生一起，哪怕明天风高路斜。")
                    biaobaiDialogFragment.setMOnDismissListener(BiaobaiDismissListener())
                    biaobaiDialogFragment.show(mContext.supportFragmentManager, BiaobaiDialogFragment::class.java.name)
                }
            })

            findViewById<TextViewApp>(R.id.zhuye_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    UserInfoActivity.newInstance(mContext, objectId)

                    val parentFragment = parentFragment
                    if (parentFragment is ChatRoomUserInfoDialogFragment) {
                        parentFragment.dismiss()
                    }
                }
            })

            // Shown only when the two users are not friends and the profile is not one's own. A
            // successful requestTianjiaHaoyou does not refresh the profile, so the button stays
            // until the next load.
            findViewById<TextViewApp>(R.id.jiahaoyou_text).visibility = if (isFriend == 0 && getUserId(mContext) != objectId) View.VISIBLE else View.GONE
            findViewById<TextViewApp>(R.id.jiahaoyou_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    requestTianjiaHaoyou()
                }
            })

            findViewById<TextViewApp>(R.id.ate_ta_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // Sends chatRoomUserInfo, which initViewData set to this same info, and then
                    // closes the parent dialog.
                    ChatRoomFragment.AteUserInfoEvent().apply {
                        userInfo = chatRoomUserInfo
                        EventBusUtil.post(this)
                    }

                    dismiss()
                }
            })
        }
    }

    /**
     * Sends addHaoyou directly with no confirm dialog, putting objectId as a string in toUserId. A
     * success only toasts the server's message; isFriend is not read again until requestData next
     * runs.
     */
    private fun requestTianjiaHaoyou() {
        val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
        chatRoomInfo.toUserId = objectId.toString()

        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().addHaoyou(chatRoomInfo),
                mContext,
                this,
                object : HttpObserver<JPushBean>(mContext) {
                    override fun next(t: BaseResponse<JPushBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoDialogFragment, null, 1)
                        showToastCenterText(mContext, t.msg)
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoDialogFragment, errorInfo, null, 1)
                    }
                }
        )
    }

    /**
     * Builds the confirm dialog from the caller's text and title. The endpoint choice travels to
     * the listener as isKaimai.
     */
    private fun requestBimaikaimai(contentStr: String, titleStr: String, info: PersonInfoBean, isKaimai: Boolean) {
        val finishTaskDialogFragment = AppTipDialogFragment.newInstance(contentStr, titleStr, R.color.gray_3, true, true, "确定", "取消")

        finishTaskDialogFragment.setMOnDismissListener(RequestBimaikaimaiDismissListener(this, isKaimai))

        finishTaskDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * isKaimai true sends cancelBlanking and false sends blanking. Both set id to chatRoomId and
     * userId to objectId, and both re-run requestData on success so the label and the next tap
     * flip to the other action.
     */
    class RequestBimaikaimaiDismissListener(private val mFragment: UserInfoDialogFragment, private val isKaimai: Boolean) : BaseDialogFragment.OnDismissListener {
        override fun onDismiss(isOk: Boolean, selectPosition: Int) {
            if (isOk) {
                if (isKaimai) {
                    val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
                    chatRoomInfo.id = mFragment.chatRoomId
                    chatRoomInfo.userId = mFragment.objectId

                    mFragment.mContext.showDialogLoading(true)
                    BaseRequestUtil.requestApiEntity(
                            BaseRequestUtil.getHttpApi().cancelBlanking(chatRoomInfo),
                            mFragment.mContext,
                            mFragment,
                            object : HttpObserver<JPushBean>(mFragment.mContext) {
                                override fun next(t: BaseResponse<JPushBean>) {
                                    BaseRequestUtil.nextInfoCommon(mFragment.mContext, mFragment, null, 1)
                                    showToastCenterText(mFragment.mContext, t.msg)
                                    mFragment.requestData()
                                }

                                override fun error(errorInfo: String?) {
                                    BaseRequestUtil.errorInfoCommon(mFragment.mContext, mFragment, errorInfo, null, 1)
                                }
                            }
                    )
                } else {
                    val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
                    chatRoomInfo.id = mFragment.chatRoomId
                    chatRoomInfo.userId = mFragment.objectId

                    mFragment.mContext.showDialogLoading(true)
                    BaseRequestUtil.requestApiEntity(
                            BaseRequestUtil.getHttpApi().blanking(chatRoomInfo),
                            mFragment.mContext,
                            mFragment,
                            object : HttpObserver<JPushBean>(mFragment.mContext) {
                                override fun next(t: BaseResponse<JPushBean>) {
                                    BaseRequestUtil.nextInfoCommon(mFragment.mContext, mFragment, null, 1)
                                    showToastCenterText(mFragment.mContext, t.msg)
                                    mFragment.requestData()
                                }

                                override fun error(errorInfo: String?) {
                                    BaseRequestUtil.errorInfoCommon(mFragment.mContext, mFragment, errorInfo, null, 1)
                                }
                            }
                    )
                }
            }
        }
    }

    /**
     * Reached only from one's own profile while off the mic.
     */
    private fun requestShenqingShangmaiMine() {
        val finishTaskDialogFragment = AppTipDialogFragment.newInstance("确定申请上麦吗？", "申请上麦", R.color.gray_3, true, true, "确定", "取消")

        finishTaskDialogFragment.setMOnDismissListener(RequestShenqingShangmaiMineDismissListener(this))

        finishTaskDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Sends shenqingShangmai with only id set. It does not call requestData afterwards, so the mic
     * label changes only on a later refresh.
     */
    class RequestShenqingShangmaiMineDismissListener(private val mFragment: UserInfoDialogFragment) : BaseDialogFragment.OnDismissListener {
        override fun onDismiss(isOk: Boolean, selectPosition: Int) {
            if (isOk) {
                val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
                chatRoomInfo.id = mFragment.chatRoomId

                mFragment.mContext.showDialogLoading(true)
                BaseRequestUtil.requestApiEntity(
                        BaseRequestUtil.getHttpApi().shenqingShangmai(chatRoomInfo),
                        mFragment.mContext,
                        mFragment,
                        object : HttpObserver<JPushBean>(mFragment.mContext) {
                            override fun next(t: BaseResponse<JPushBean>) {
                                BaseRequestUtil.nextInfoCommon(mFragment.mContext, mFragment, null, 1)
                                showToastCenterText(mFragment.mContext, t.msg)
                            }

                            override fun error(errorInfo: String?) {
                                BaseRequestUtil.errorInfoCommon(mFragment.mContext, mFragment, errorInfo, null, 1)
                            }
                        }
                )
            }
        }
    }

    /**
     * In the only shown caller, userId is objectId and the call happens when objectId matches the
     * current user.
     */
    private fun requestXiamaiMine(userId: Int) {
        val finishTaskDialogFragment = AppTipDialogFragment.newInstance("确定下麦吗？", "下麦", R.color.gray_3, true, true, "确定", "取消")

        finishTaskDialogFragment.setMOnDismissListener(RequestXiamaiMineDismissListener(this, userId))

        finishTaskDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Compares userId with getUserId when the dialog is confirmed. A match sends xiamai with only
     * id set. Otherwise it sends downMicrophoneByAdmin with id and objectId, the same call
     * RequestXiamaiDismissListener makes. Neither branch re-runs requestData.
     */
    class RequestXiamaiMineDismissListener(private val mFragment: UserInfoDialogFragment, private val userId: Int) : BaseDialogFragment.OnDismissListener {
        override fun onDismiss(isOk: Boolean, selectPosition: Int) {
            if (isOk) {
                if (userId == getUserId(mFragment.mContext)) {
                    val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
                    chatRoomInfo.id = mFragment.chatRoomId

                    mFragment.mContext.showDialogLoading(true)
                    BaseRequestUtil.requestApiEntity(
                            BaseRequestUtil.getHttpApi().xiamai(chatRoomInfo),
                            mFragment.mContext,
                            mFragment,
                            object : HttpObserver<JPushBean>(mFragment.mContext) {
                                override fun next(t: BaseResponse<JPushBean>) {
                                    BaseRequestUtil.nextInfoCommon(mFragment.mContext, mFragment, null, 1)
                                    showToastCenterText(mFragment.mContext, t.msg)
                                }

                                override fun error(errorInfo: String?) {
                                    BaseRequestUtil.errorInfoCommon(mFragment.mContext, mFragment, errorInfo, null, 1)
                                }
                            }
                    )
                } else {
                    val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
                    chatRoomInfo.id = mFragment.chatRoomId
                    chatRoomInfo.userId = mFragment.objectId

                    mFragment.mContext.showDialogLoading(true)
                    BaseRequestUtil.requestApiEntity(
                            BaseRequestUtil.getHttpApi().downMicrophoneByAdmin(chatRoomInfo),
                            mFragment.mContext,
                            mFragment,
                            object : HttpObserver<JPushBean>(mFragment.mContext) {
                                override fun next(t: BaseResponse<JPushBean>) {
                                    BaseRequestUtil.nextInfoCommon(mFragment.mContext, mFragment, null, 1)
                                    showToastCenterText(mFragment.mContext, t.msg)
                                }

                                override fun error(errorInfo: String?) {
                                    BaseRequestUtil.errorInfoCommon(mFragment.mContext, mFragment, errorInfo, null, 1)
                                }
                            }
                    )
                }
            }
        }
    }

    /**
     * Used when the viewer opens another member who is off the mic.
     */
    private fun requestYaoqingShangmai(info: PersonInfoBean) {
        val finishTaskDialogFragment = AppTipDialogFragment.newInstance("确定邀请“${info.nickname}”上麦吗？", "邀请上麦", R.color.gray_3, true, true, "确定", "取消")

        finishTaskDialogFragment.setMOnDismissListener(RequestYaoqingShangmaiDismissListener(this))

        finishTaskDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Sends yaoqingShangmai with id set to chatRoomId and userId set to objectId. It does not
     * refresh afterwards, so the panel keeps the off-mic state until a later load.
     */
    class RequestYaoqingShangmaiDismissListener(private val mFragment: UserInfoDialogFragment) : BaseDialogFragment.OnDismissListener {
        override fun onDismiss(isOk: Boolean, selectPosition: Int) {
            if (isOk) {
                val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
                chatRoomInfo.id = mFragment.chatRoomId
                chatRoomInfo.userId = mFragment.objectId

                mFragment.mContext.showDialogLoading(true)
                BaseRequestUtil.requestApiEntity(
                        BaseRequestUtil.getHttpApi().yaoqingShangmai(chatRoomInfo),
                        mFragment.mContext,
                        mFragment,
                        object : HttpObserver<JPushBean>(mFragment.mContext) {
                            override fun next(t: BaseResponse<JPushBean>) {
                                BaseRequestUtil.nextInfoCommon(mFragment.mContext, mFragment, null, 1)
                                showToastCenterText(mFragment.mContext, t.msg)
                            }

                            override fun error(errorInfo: String?) {
                                BaseRequestUtil.errorInfoCommon(mFragment.mContext, mFragment, errorInfo, null, 1)
                            }
                        }
                )
            }
        }
    }

    /**
     * Used for another member who is on the mic. A confirm goes through downMicrophoneByAdmin.
     */
    private fun requestXiamai(info: PersonInfoBean) {
        val finishTaskDialogFragment = AppTipDialogFragment.newInstance("确定把“${info.nickname}”下麦吗？", "下麦", R.color.gray_3, true, true, "确定", "取消")

        finishTaskDialogFragment.setMOnDismissListener(RequestXiamaiDismissListener(this))

        finishTaskDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Sends downMicrophoneByAdmin with id and userId set. A success only toasts; isWheatServing
     * and the mic label update on the next requestData.
     */
    class RequestXiamaiDismissListener(private val mFragment: UserInfoDialogFragment) : BaseDialogFragment.OnDismissListener {
        override fun onDismiss(isOk: Boolean, selectPosition: Int) {
            if (isOk) {
                val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
                chatRoomInfo.id = mFragment.chatRoomId
                chatRoomInfo.userId = mFragment.objectId

                mFragment.mContext.showDialogLoading(true)
                BaseRequestUtil.requestApiEntity(
                        BaseRequestUtil.getHttpApi().downMicrophoneByAdmin(chatRoomInfo),
                        mFragment.mContext,
                        mFragment,
                        object : HttpObserver<JPushBean>(mFragment.mContext) {
                            override fun next(t: BaseResponse<JPushBean>) {
                                BaseRequestUtil.nextInfoCommon(mFragment.mContext, mFragment, null, 1)
                                showToastCenterText(mFragment.mContext, t.msg)
                            }

                            override fun error(errorInfo: String?) {
                                BaseRequestUtil.errorInfoCommon(mFragment.mContext, mFragment, errorInfo, null, 1)
                            }
                        }
                )
            }
        }
    }

    /**
     * Reached from jinyan_layout while the target's isBannedToPost is 0.
     */
    private fun requestJinyan(info: PersonInfoBean) {
        val finishTaskDialogFragment = AppTipDialogFragment.newInstance("确定把“${info.nickname}”禁言吗？", "禁言", R.color.gray_3, true, true, "确定", "取消")

        finishTaskDialogFragment.setMOnDismissListener(RequestJinyanDismissListener(this))

        finishTaskDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Sends jinyanYonghu. A success only toasts, so jinyan_text and its handler keep the pre-ban
     * state until requestData runs again, and another tap before then would ask to ban again.
     */
    class RequestJinyanDismissListener(private val mFragment: UserInfoDialogFragment) : BaseDialogFragment.OnDismissListener {
        override fun onDismiss(isOk: Boolean, selectPosition: Int) {
            if (isOk) {
                val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
                // jinyanYonghu and jiechuyinyan take the room in chatRoomId, while the
                // mic and admin calls put it in id. Keep each field as it is per endpoint.
                chatRoomInfo.chatRoomId = mFragment.chatRoomId.toString()
                chatRoomInfo.userId = mFragment.objectId

                mFragment.mContext.showDialogLoading(true)
                BaseRequestUtil.requestApiEntity(
                        BaseRequestUtil.getHttpApi().jinyanYonghu(chatRoomInfo),
                        mFragment.mContext,
                        mFragment,
                        object : HttpObserver<JPushBean>(mFragment.mContext) {
                            override fun next(t: BaseResponse<JPushBean>) {
                                BaseRequestUtil.nextInfoCommon(mFragment.mContext, mFragment, null, 1)
                                showToastCenterText(mFragment.mContext, t.msg)
                            }

                            override fun error(errorInfo: String?) {
                                BaseRequestUtil.errorInfoCommon(mFragment.mContext, mFragment, errorInfo, null, 1)
                            }
                        }
                )
            }
        }
    }

    /**
     * Reached from jinyan_layout while the target's isBannedToPost is non-zero.
     */
    private fun requestJiechujinyan(info: PersonInfoBean) {
        val finishTaskDialogFragment = AppTipDialogFragment.newInstance("确定把“${info.nickname}”解除禁言吗？", "解禁", R.color.gray_3, true, true, "确定", "取消")

        finishTaskDialogFragment.setMOnDismissListener(RequestJiechujinyanDismissListener(this))

        finishTaskDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Sends jiechuyinyan with the string chatRoomId and userId. A success only toasts and does not
     * reload the profile.
     */
    class RequestJiechujinyanDismissListener(private val mFragment: UserInfoDialogFragment) : BaseDialogFragment.OnDismissListener {
        override fun onDismiss(isOk: Boolean, selectPosition: Int) {
            if (isOk) {
                val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
                chatRoomInfo.chatRoomId = mFragment.chatRoomId.toString()
                chatRoomInfo.userId = mFragment.objectId

                mFragment.mContext.showDialogLoading(true)
                BaseRequestUtil.requestApiEntity(
                        BaseRequestUtil.getHttpApi().jiechuyinyan(chatRoomInfo),
                        mFragment.mContext,
                        mFragment,
                        object : HttpObserver<JPushBean>(mFragment.mContext) {
                            override fun next(t: BaseResponse<JPushBean>) {
                                BaseRequestUtil.nextInfoCommon(mFragment.mContext, mFragment, null, 1)
                                showToastCenterText(mFragment.mContext, t.msg)
                            }

                            override fun error(errorInfo: String?) {
                                BaseRequestUtil.errorInfoCommon(mFragment.mContext, mFragment, errorInfo, null, 1)
                            }
                        }
                )
            }
        }
    }

    /**
     * Public entry for making objectId an admin. info supplies the nickname in the prompt and is
     * carried into the list-refresh event.
     */
    fun requestAddGuanliyuan(info: PersonInfoBean) {
        val finishTaskDialogFragment = AppTipDialogFragment.newInstance("确定把“${info.nickname}”设置为管理员吗？", "权限设置", R.color.gray_3, true, true, "确定", "取消")

        finishTaskDialogFragment.setMOnDismissListener(RequestAddGuanliyuanDismissListener(this, info))

        finishTaskDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Sends addGuanliyuan with id, userId and operationTypes 1. On success it posts three events
     * in order: RefreshChatRoomUserListEvent with info and isAdmin 1, then
     * RefreshChatRoomUserInfoEvent, then RefreshChatLayoutEvent with isManager 1. It then re-runs
     * requestData and closes the parent dialog.
     */
    class RequestAddGuanliyuanDismissListener(private val mFragment: UserInfoDialogFragment, private val info: PersonInfoBean) : BaseDialogFragment.OnDismissListener {
        override fun onDismiss(isOk: Boolean, selectPosition: Int) {
            if (isOk) {
                val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
                chatRoomInfo.id = mFragment.chatRoomId
                chatRoomInfo.userId = mFragment.objectId
                chatRoomInfo.operationTypes = 1

                mFragment.mContext.showDialogLoading(true)
                BaseRequestUtil.requestApiEntity(
                        BaseRequestUtil.getHttpApi().addGuanliyuan(chatRoomInfo),
                        mFragment.mContext,
                        mFragment,
                        object : HttpObserver<JPushBean>(mFragment.mContext) {
                            override fun next(t: BaseResponse<JPushBean>) {
                                BaseRequestUtil.nextInfoCommon(mFragment.mContext, mFragment, null, 1)
                                showToastCenterText(mFragment.mContext, t.msg)

                                RefreshChatRoomUserListEvent().apply {
                                    userInfo = info
                                    isAdmin = 1
                                    EventBusUtil.post(this)
                                }

                                // This fragment subscribes to this same event type, so while it is
                                // registered and set up, eventInfo calls requestData as well.
                                RefreshChatRoomUserInfoEvent().apply {
                                    EventBusUtil.post(this)
                                }

                                RefreshChatLayoutEvent().apply {
                                    isManager = 1
                                    EventBusUtil.post(this)
                                }

                                mFragment.requestData()

                                mFragment.dismiss()
                            }

                            override fun error(errorInfo: String?) {
                                BaseRequestUtil.errorInfoCommon(mFragment.mContext, mFragment, errorInfo, null, 1)
                            }
                        }
                )
            }
        }
    }

    /**
     * Public entry for removing objectId's admin role, with the same prompt shape and title as
     * requestAddGuanliyuan.
     */
    fun requestRemoveGuanliyuan(info: PersonInfoBean) {
        val finishTaskDialogFragment = AppTipDialogFragment.newInstance("确定把“${info.nickname}”移除管理员吗？", "权限设置", R.color.gray_3, true, true, "确定", "取消")

        finishTaskDialogFragment.setMOnDismissListener(RequestRemoveGuanliyuanDismissListener(this, info))

        finishTaskDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * The same body as the add listener, operationTypes 1 included. Only the removeGuanliyuan
     * endpoint and the 0 values for isAdmin and isManager in the two flag events differ.
     */
    class RequestRemoveGuanliyuanDismissListener(private val mFragment: UserInfoDialogFragment, private val info: PersonInfoBean) : BaseDialogFragment.OnDismissListener {
        override fun onDismiss(isOk: Boolean, selectPosition: Int) {
            if (isOk) {
                val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
                chatRoomInfo.id = mFragment.chatRoomId
                chatRoomInfo.userId = mFragment.objectId
                chatRoomInfo.operationTypes = 1

                mFragment.mContext.showDialogLoading(true)
                BaseRequestUtil.requestApiEntity(
                        BaseRequestUtil.getHttpApi().removeGuanliyuan(chatRoomInfo),
                        mFragment.mContext,
                        mFragment,
                        object : HttpObserver<JPushBean>(mFragment.mContext) {
                            override fun next(t: BaseResponse<JPushBean>) {
                                BaseRequestUtil.nextInfoCommon(mFragment.mContext, mFragment, null, 1)
                                showToastCenterText(mFragment.mContext, t.msg)

                                RefreshChatRoomUserListEvent().apply {
                                    userInfo = info
                                    isAdmin = 0
                                    EventBusUtil.post(this)
                                }

                                RefreshChatRoomUserInfoEvent().apply {
                                    EventBusUtil.post(this)
                                }

                                RefreshChatLayoutEvent().apply {
                                    isManager = 0
                                    EventBusUtil.post(this)
                                }

                                mFragment.requestData()

                                mFragment.dismiss()
                            }

                            override fun error(errorInfo: String?) {
                                BaseRequestUtil.errorInfoCommon(mFragment.mContext, mFragment, errorInfo, null, 1)
                            }
                        }
                )
            }
        }
    }

    /**
     * Only confirms; no network call is made on this path.
     */
    fun requestTichuFangjian(info: PersonInfoBean) {
        val finishTaskDialogFragment = AppTipDialogFragment.newInstance("确定把“${info.nickname}”踢出房间20分钟吗？", "权限设置", R.color.gray_3, true, true, "确定", "取消")

        finishTaskDialogFragment.setMOnDismissListener(RequestTichuFangjianDismissListener(this))

        finishTaskDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * On confirm, it opens TibanDialogFragment with objectId, ownerId and chatRoomId on the
     * activity's manager, then closes the parent dialog. A cancel does nothing.
     */
    class RequestTichuFangjianDismissListener(private val mFragment: UserInfoDialogFragment) : BaseDialogFragment.OnDismissListener {
        override fun onDismiss(isOk: Boolean, selectPosition: Int) {
            if (isOk) {
                val tibanDialogFragment = TibanDialogFragment.newInstance(mFragment.objectId, mFragment.ownerId, mFragment.chatRoomId)
                tibanDialogFragment.show(mFragment.mContext.supportFragmentManager, TibanDialogFragment::class.java.name)

                mFragment.dismiss()
            }
        }
    }

    /**
     * Sets up a horizontal row with 6 dp side padding and clipToPadding off, so items scroll
     * through the padding instead of being clipped at its edge. Nested scrolling is disabled. A
     * changeDuration of 0 turns off the cross-fade that RecyclerView's default item animator runs
     * on item changes.
     */
    private fun initMainFensiRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.setClipToPadding(false)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPadding(AppUtil.dp2px(6f), 0, AppUtil.dp2px(6f), 0)

        val mainFensiAdapter: BaseRecyclerAdapter<PersonInfoBean> = FensiRecyclerAdapter(this, list, R.layout.mine_item_user_fensi_list, list)

        mainFensiAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // position indexes the same list the adapter displays, so the tapped item's userId
                // opens its profile.
                list[position].let {
                    UserInfoActivity.newInstance(mContext, it.userId)
                }
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        if (recyclerView.itemAnimator != null) {
            recyclerView.itemAnimator?.changeDuration = 0
        }
        recyclerView.adapter = mainFensiAdapter

        return mainFensiAdapter
    }

    /**
     * The same row setup as the fensi row. Item clicks go to ZuojiaItemClickListener instead of an
     * inline handler.
     */
    private fun initMainZuojiaRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListBean>): BaseRecyclerAdapter<GiftListBean> {
        recyclerView.setClipToPadding(false)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPadding(AppUtil.dp2px(6f), 0, AppUtil.dp2px(6f), 0)

        val mainAdapter: BaseRecyclerAdapter<GiftListBean> = ZuojiaRecyclerAdapter(list, R.layout.mine_item_user_zuojia_list, list)

        mainAdapter.setOnItemClickListener(ZuojiaItemClickListener())

        recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        if (recyclerView.itemAnimator != null) {
            recyclerView.itemAnimator?.changeDuration = 0
        }
        recyclerView.adapter = mainAdapter

        return mainAdapter
    }

    /**
     * The padding is asymmetric: 12 dp left, 8 dp right, 12 dp bottom and none on top. The 6 dp
     * leftAndRight value goes to the adapter rather than to the padding.
     */
    private fun initMainRecyclerXiangceAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.isNestedScrollingEnabled = false

        val itemLeft = AppUtil.dp2px(12f)
        val itemRight = AppUtil.dp2px(8f)

        val topAndBottom = AppUtil.dp2px(12f)
        val leftAndRight = AppUtil.dp2px(6f)

        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(itemLeft, 0, itemRight, topAndBottom)

        val mainAdapter: BaseRecyclerAdapter<DataInfoBean> = XiangceRecyclerAdapter(list, leftAndRight, R.layout.mine_item_xiangce_list, list)

        mainAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Adds every photo to the preview list, each paired with the tapped item's
                // photo_mine view, and opens the preview at position. For example, tapping the
                // third of five photos passes five entries and start index 2.
                val itemView = holder.itemView
                val previewImageList: ArrayList<Any> = arrayListOf()

                list.forEachIndexed { _, bean ->
                    previewImageList.add(getImageInfo(mContext, bean.headIcon, itemView.findViewById<ImageView>(R.id.photo_mine)))
                }

                startPreviewImageActivity(mContext, previewImageList, position)
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
            this.orientation = LinearLayoutManager.HORIZONTAL
        }

        if (recyclerView.itemAnimator != null) {
            recyclerView.itemAnimator?.changeDuration = 0
        }
        recyclerView.adapter = mainAdapter

        return mainAdapter
    }

    /**
     * The gift row uses 8 dp padding on all four sides, unlike the other rows, which have no
     * vertical top padding. Item clicks go to LiwuItemClickListener.
     */
    private fun initMainLiwuRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListBean>): BaseRecyclerAdapter<GiftListBean> {
        recyclerView.setClipToPadding(false)
        recyclerView.isNestedScrollingEnabled = false
        val padding8 = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding8, padding8, padding8, padding8)

        val mainAdapter: BaseRecyclerAdapter<GiftListBean> = LiwuRecyclerAdapter(list, R.layout.mine_item_user_liwu_list, list)

        mainAdapter.setOnItemClickListener(LiwuItemClickListener())

        recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        if (recyclerView.itemAnimator != null) {
            recyclerView.itemAnimator?.changeDuration = 0
        }
        recyclerView.adapter = mainAdapter

        return mainAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_user_info_dialog
    }

    companion object {

        /**
         * The parameter order is isOwner, isAdmin, objectId, chatRoomId, ownerId. The keys must
         * stay the exact strings onCreate reads, or the value reads back as 0.
         */
        fun newInstance(isOwner: Int, isAdmin: Int, objectId: Int, chatRoomId: Int, ownerId: Int): UserInfoDialogFragment {
            val args = Bundle()
            args.putInt("isOwner", isOwner)
            args.putInt("isAdmin", isAdmin)
            args.putInt("objectId", objectId)
            args.putInt("ownerId", ownerId)
            args.putInt("chatRoomId", chatRoomId)
            val fragment = UserInfoDialogFragment()
            fragment.arguments = args
            return fragment
        }

    }
}
