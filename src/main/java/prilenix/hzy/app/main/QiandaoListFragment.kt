/*
 * Shows a monthly sign-in calendar made of a seven-column header of weekday labels and a
 * seven-column grid of day cells, each fed by a shared list. requestData rebuilds both lists and
 * pads the month grid with blank cells so that day one falls under its weekday. It then asks the
 * server for the month's entries and appends one cell per entry, while filling in the sign-in
 * summary views. Tapping the sign-in area posts a sign-in and, on success, runs requestData again
 * so the button state and counts refresh. The root layout is built lazily, either in onCreateView
 * when the page is already visible or later in setUserVisibleHint.
 */
package prilenix.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.DateUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import prilenix.hzy.app.R
import prilenix.hzy.app.util.isNoLoginToLogin

/**
 *  签到
 */
class QiandaoListFragment : BaseFragment() {

    /**
     * Read from the "entryType" argument in onCreate; stays 0 when the fragment has no arguments.
     */
    private var entryType: Int = 0
    var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    companion object {
        /**
         * Puts entryType into the arguments Bundle rather than a constructor, so the value is
         * still there when the system re-creates the fragment.
         */
        fun newInstance(entryType: Int = 0): QiandaoListFragment {
            val args = Bundle()
            args.putInt("entryType", entryType)
            val fragment = QiandaoListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    private var mAdapterWeek: BaseRecyclerAdapter<KindInfoBean>? = null
    private var isFirstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {

        }
    }

    /**
     * Part of the lazy load: returns early until the view exists, then builds the root layout when
     * the page turns visible and isInitRoot() still reports false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return

        //对用户可见时触发
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        super.onCreateView(inflater, container, savedInstanceState)
        //viewpager懒加载
        if (isUserVisible()) {
            // When the page is not yet visible, building is left to setUserVisibleHint; mView is
            // returned either way.
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {

        val view = mView.findViewById<View>(R.id.view_temp_xiaoxi)
        // Gives the spacer view a top margin equal to the status bar height, so the header below
        // it is not drawn under the status bar.
        viewSetLayoutParamsMarginLinear(view, 0, AppUtil.getStatusHeight(mContext), 0, 0)

        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("签到")

        // Each adapter holds the very list object that requestData clears and refills, so
        // notifyDataSetChanged alone is enough to redraw them.
        mAdapterWeek = initMainWeekRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view_week), mListWeek)
        mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)
    }

    override fun initData() {
        // Shows the loading state before the first calendar request goes out.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    override fun retry() {
        // Reloads only when mContext.isNoLoginToLogin() returns true; otherwise retry does
        // nothing.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }


    private fun requestQiandao() {
        // Posts a sign-in. On success the server's message is shown as a toast and requestData
        // reloads the calendar, which is what switches the button to its signed-in state.
        BaseRequestUtil.requestApiInt(BaseRequestUtil.getHttpApi().qiandao(), mContext, this, object : HttpObserver<Int>(mContext) {
            override fun next(t: BaseResponse<Int>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@QiandaoListFragment, null, 1)
                showToastCenterText(mContext, t.msg)
                requestData()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@QiandaoListFragment, errorInfo, null, 1)

            }

        })
    }

    /**
     * isFirst only resets the inherited pageNum to 1; the week header and the grid are rebuilt on
     * every call.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        // Labels run from 一 to 日 in seven entries, matching the seven grid columns.
        mListWeek.clear()
        val weekArray = arrayOf("一", "二", "三", "四", "五", "六", "日")
        for (i in weekArray.indices) {
            val bean = KindInfoBean()
            bean.name = weekArray[i]
            mListWeek.add(bean)
        }
        mAdapterWeek?.notifyDataSetChanged()


        mList.clear()
        val maxDays = DateUtil.getCurrentMonthLastDay()//获取当前月最大天数
        LogUtil.show("maxDays:$maxDays", "maxDays")
        //获取本月第一天是星期几
        val firstDayWeek = DateUtil.getFirstDayWeekOfMonth()
        LogUtil.show("firstDayWeek:$firstDayWeek", "maxDays")
        // Blank count from firstDayWeek: 1 gives six blanks, and any other value n gives n − 2
        // through the range 0..n−3. With the labels starting at 一, n = 2 gives no blank and n = 4
        // gives two, so day one lands in column 1 or 3. A value of 1 puts day one in the seventh
        // column, under 日.
        if (firstDayWeek == 1) {
            for (i in 0..5) {
                val bean = KindInfoBean()
                bean.name = ""
                mList.add(bean)
            }
        } else {
            for (i in 0..firstDayWeek - 3) {
                val bean = KindInfoBean()
                bean.name = ""
                mList.add(bean)
            }
        }
        // Each answer puts its days after these blanks, so a late answer of an earlier load adds
        // no day twice.
        val blanks = mList.size
        // The blanks appear at once; the day cells follow when the server answers.
        mAdapter?.notifyDataSetChanged()
        // Formatted as yyyy-MM-dd because each entry's time string is compared with it below; a
        // time in any other form never matches.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis())
        // The listener is replaced on every load; a tap is dropped when AppUtil.isFastClick()
        // returns true, before any sign-in is posted.
        mView.findViewById<LinearLayout>(R.id.biqian_tip_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick())
                    return

                requestQiandao()
            }
        })
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().qiandaoRili(), mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@QiandaoListFragment, null)
                val data = t.data
                // A null body leaves only the blanks in the grid and the summary views unchanged.
                if (data == null) {
                    return
                }

                mView.findViewById<TextViewApp>(R.id.qiandao_person_num_text).text = "${data.todaySignInSumCount}人"

                mView.findViewById<TextViewApp>(R.id.yuefen_tip_text).text =
                        "${Calendar.getInstance().timeInMillis.toCustomFormat(getSimpleDateFormat("M月"))}签到"

                mList.subList(blanks, mList.size).clear()
                var isContextDay: Boolean = false
                var qiandaoTianshu = 0
                // An entry counts as signed when isSignIn is not 0, and isContextDay becomes true
                // only when a signed entry's time equals today. Example: five entries with days 2
                // and 5 signed, and today being day 5, give qiandaoTianshu 2 and the 已签到 state.
                for (i in data.items.indices) {
                    val bean = data.items[i]
                    if (bean.isSignIn != 0) {
                        if (today == bean.time) {
                            isContextDay = true
                        }
                        qiandaoTianshu++
                    }

                    // The label comes from the entry's index, not its time, so entry 0 reads "1"
                    // and the labels follow the server's order of items.
                    bean.name = "${i + 1}"
                    mList.add(bean)
                }

                // When today is signed, the sign-in area is dimmed to half opacity and labelled
                // 已签到; its click listener stays attached.
                if (isContextDay) {
                    mView.findViewById<LinearLayout>(R.id.biqian_tip_layout).alpha = 0.5f
                    mView.findViewById<TextViewApp>(R.id.qiandao_tip_text_top).text = "已签到"
                } else {
                    mView.findViewById<LinearLayout>(R.id.biqian_tip_layout).alpha = 1f
                    mView.findViewById<TextViewApp>(R.id.qiandao_tip_text_top).text = "签到"
                }

                mView.findViewById<TextViewApp>(R.id.qianado_tianshu_tip_text).text = "$qiandaoTianshu"
                mView.findViewById<TextViewApp>(R.id.biquan_tianshu_tip_text).text = "需补签20天"
                mView.findViewById<TextViewApp>(R.id.lianxi_qiandao_tip_text).text = "已连续签到 7 天"

                // Disabled so the bar only displays progress; its max is the number of days in the
                // current month.
                mView.findViewById<SeekBar>(R.id.progress_qiandao).isEnabled = false
                val maxDays = DateUtil.getCurrentMonthLastDay()//获取当前月最大天数
                mView.findViewById<SeekBar>(R.id.progress_qiandao).max = maxDays
                mView.findViewById<SeekBar>(R.id.progress_qiandao).progress = 7

                mView.findViewById<LinearLayout>(R.id.qiandao_3tian_tip_layout).isSelected = true
                mView.findViewById<LinearLayout>(R.id.qiandao_7tian_tip_layout).isSelected = true
                mView.findViewById<LinearLayout>(R.id.qiandao_14tian_tip_layout).isSelected = false
                mView.findViewById<LinearLayout>(R.id.qiandao_21tian_tip_layout).isSelected = false
                mView.findViewById<LinearLayout>(R.id.qiandao_30tian_tip_layout).isSelected = 7 >= maxDays

                // Redraws the grid with the day cells that were just appended.
                mAdapter?.notifyDataSetChanged()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@QiandaoListFragment, errorInfo, null)
            }
        })

    }


    /**
     * Seven weekday labels for the header grid, refilled by every requestData call.
     */
    private val mListWeek = ArrayList<KindInfoBean>()
    /**
     *  初始化列表
     */
    private fun initMainWeekRecyclerAdapter(mRecyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        mRecyclerView.setClipToPadding(false)
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.main_item_qiandao_riqi_week_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView

                    val bean = list[position]
                    itemView.findViewById<TextViewApp>(R.id.week_tip_text).text = bean.name
                }
            }
        }

        // Seven columns, one per weekday. A zero change duration makes rebinding after
        // notifyDataSetChanged appear without a fade.
        val mLayoutManager = GridLayoutManager(mContext, 7)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        val mItemAnimator = mRecyclerView.itemAnimator
        mItemAnimator?.changeDuration = 0
        mRecyclerView.layoutManager = mLayoutManager

        mRecyclerView.adapter = mAdapter

        return mAdapter
    }

    /**
     * Grid cells, with the blanks first and then one entry per day; shared with mAdapter.
     */
    val mList = ArrayList<KindInfoBean>()
    /**
     *  初始化日期列表
     */
    private fun initMainRecyclerAdapter(mRecyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {

        mRecyclerView.setClipToPadding(false)
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.main_item_qiandao_riqi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // INVISIBLE rather than GONE keeps the space of an empty or "0" cell in the
                    // grid, so the padding blanks still push day one into its column.
                    itemView.findViewById<LinearLayout>(R.id.qiandao_riqi_root_layout).visibility = if (bean.name.isNullOrEmpty() || bean.name == "0") View.INVISIBLE else View.VISIBLE

                    // Parity is taken from the grid position, blanks included, so which days get
                    // the first style shifts with the month's offset. Both branches set the same
                    // top icon and differ only in background and text colour.
                    if (position % 2 == 0) {
                        itemView.findViewById<LinearLayout>(R.id.qiandao_tip_layout).setBackgroundResource(R.drawable.qianbao_zuanshi_tip_bg)
                        itemView.findViewById<TextViewApp>(R.id.qiandao_tip_text).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shitou_shuliang, 0, 0)
                        itemView.findViewById<TextViewApp>(R.id.qiandao_tip_text).setTextColor(itemView.resources.getColor(R.color.orange_f5f28))

                    } else {
                        itemView.findViewById<LinearLayout>(R.id.qiandao_tip_layout).setBackgroundResource(R.drawable.qianbao_jinbi_tip_bg)
                        itemView.findViewById<TextViewApp>(R.id.qiandao_tip_text).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shitou_shuliang, 0, 0)
                        itemView.findViewById<TextViewApp>(R.id.qiandao_tip_text).setTextColor(itemView.resources.getColor(R.color.color_e39218))

                    }
                    itemView.findViewById<TextViewApp>(R.id.qiandao_tip_text).text = "x${AppUtil.formatPrice(bean.rockNum)}"
                    itemView.findViewById<TextViewApp>(R.id.qiandao_riqi_text).text = bean.name
                    // Signed days are drawn at full opacity and the others at a quarter.
                    itemView.findViewById<LinearLayout>(R.id.qiandao_riqi_root_layout).alpha = if (bean.isSignIn != 0) 1f else 0.25f
                }
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }

        })
        // Same seven-column vertical grid and zero change duration as the week header, so each day
        // cell lines up under its label.
        val mLayoutManager = GridLayoutManager(mContext, 7)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        val mItemAnimator = mRecyclerView.itemAnimator
        mItemAnimator?.changeDuration = 0
        mRecyclerView.layoutManager = mLayoutManager

        mRecyclerView.adapter = mAdapter

        return mAdapter
    }


    override fun getLayoutId(): Int {
        return R.layout.main_fragment_qiandao_list
    }
}
