/*
 * Shows an invite page with a header placed below the status bar, three share buttons, a copyable
 * invitation code and a vertical list of invited entries. Building the view is deferred until the
 * fragment is visible: either onCreateView or setUserVisibleHint calls the base class's
 * initRootLayout, and this class overrides the base hooks initView and initData. The list mList is
 * shared with the adapter, so requestUserInfo refills it in place, notifies the adapter, and then
 * switches between the list and the empty tip.
 */
package prilenix.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.shareContent
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import prilenix.hzy.app.R

/**
 * Invite-friends page: share buttons, invitation code and the list of invited users.
 */
class FenxiangFragment : BaseFragment() {

    companion object {
        /**
         * Puts entryType in the arguments bundle, so the value is still there when the system
         * recreates the fragment; onCreate reads it back.
         */
        fun newInstance(entryType: Int = 0): FenxiangFragment {
            val args = Bundle()
            args.putInt("entryType", entryType)
            val fragment = FenxiangFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set from the arguments in onCreate; stays 0 when no arguments were given.
     */
    private var entryType = 0
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * The adapter receives this same list instance, so it must be changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private val mList: ArrayList<DataInfoBean> = ArrayList()


    /**
     * Needs mView to be inflated already, because it looks up root_layout inside it.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root only if the fragment is visible now; otherwise setUserVisibleHint builds
        // it when the fragment becomes visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // The visibility hint can arrive before the view exists, so this returns early to avoid
        // looking up views that are not there yet.
        if (!isInitView()) {
            return
        }

        // The isInitRoot check stops a repeated visible hint from building the root a second time.
        if (isUserVisible() && !this.isInitRoot()) {
            initRootLayout()
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main_fenxiang
    }


    public override fun initView(mView: View) {
        // Sets the top margin to the status bar height, so the content below starts under the
        // system status bar.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById<View>(R.id.view_temp_tuig), 0,
            AppUtil.getStatusHeight(mContext), 0, 0
        )
        mView.findViewById<LayoutHeader>(R.id.layout_header)
            .setTitle("邀请好友")

        mAdapter = initMainRecyclerAdapter(mContext, mView.findViewById(R.id.recycler_view), mList)

        mView.findViewById<TextViewApp>(R.id.weixin_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Returns early on a quick repeated tap, so a burst of taps starts only one share.
                if (AppUtil.isFastClick()) return
                val appName = getString(R.string.app_name)
                mContext.shareContent(
                    SHARE_MEDIA.WEIXIN, "https://www.baidu.com",
                    appName, "兔友部落！", ""
                )

            }
        })
        mView.findViewById<TextViewApp>(R.id.pengyouquan_text)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    val appName = getString(R.string.app_name)
                    mContext.shareContent(
                        SHARE_MEDIA.WEIXIN_CIRCLE, "https://www.baidu.com",
                        "兔友部落！", appName, ""
                    )

                }
            })
        mView.findViewById<TextViewApp>(R.id.qq_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                val appName = getString(R.string.app_name)
                mContext.shareContent(
                    SHARE_MEDIA.QQ, "https://www.baidu.com", appName,
                    "兔友部落！", ""
                )

            }
        })

    }


    override fun initData() {
        requestData()
    }

    override fun onResume() {
        super.onResume()

        if (!isInitRoot()) {
        }
    }

    private fun requestData() {
        requestUserInfo()
    }

    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity, recyclerView: RecyclerView,
        list: java.util.ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // With clipToPadding off, rows scroll through the padding area instead of being cut off at
        // it.
        recyclerView.clipToPadding = false
        // With nested scrolling off, the list moves with the scrolling parent it sits in.
        recyclerView.isNestedScrollingEnabled = false
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.mine_item_fenxiang_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(
                        "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
                    )
                    itemView.findViewById<TextViewApp>(R.id.name_text).text = "欣颜"
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).text = "24"
                    // Even positions are marked selected and odd ones are not: rows 0, 2 and 4 are
                    // selected, rows 1, 3 and 5 are not.
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = position%2 == 0
                    itemView.findViewById<TextViewApp>(R.id.content_tip_text).text = "ID：2223244"
                    itemView.findViewById<TextViewApp>(R.id.jiangli_tip_text).text = "20"
                    // Sets only a left drawable at its intrinsic size; the zeros leave the top,
                    // right and bottom empty.
                    itemView.findViewById<TextViewApp>(R.id.jiangli_tip_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lw_zhuanshi,0,0,0)


                }

            }
        }
        val manager = ScrollLinearLayoutManager(baseActivity)
        manager.orientation = RecyclerView.VERTICAL

        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            // A change duration of 0 makes rows update at once on notifyDataSetChanged, with no
            // cross-fade.
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }

    private fun requestUserInfo() {

        mView.findViewById<TextViewApp>(R.id.yaoqingma_text).text = "4567RV"
        // The copy button hands the same code and a confirmation message to AppUtil.copy;
        // isFastClick ignores repeated taps.
        mView.findViewById<TextViewApp>(R.id.fuzhi_yaoqingma_text)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    val mText: String = "4567RV"
                    AppUtil.copy(mContext, mText, "已复制")
                }
            })


        mList.clear()
        // The range 0..5 is inclusive, so this adds six beans and the list ends up non-empty.
        for (i in 0..5) {
            mList.add(DataInfoBean())
        }
        mAdapter?.notifyDataSetChanged()

        // An empty list shows the no-invite tip and hides the RecyclerView; otherwise the tip is
        // hidden and the list is shown.
        if (mList.isEmpty()) {
            mView.findViewById<TextViewApp>(R.id.no_fenxiang_tip_text).visibility =
                View.VISIBLE
            mView.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
        } else {
            mView.findViewById<TextViewApp>(R.id.no_fenxiang_tip_text).visibility =
                View.GONE
            mView.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE

        }


    }


}
