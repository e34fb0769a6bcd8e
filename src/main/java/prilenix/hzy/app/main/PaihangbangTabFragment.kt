/*
 * Shows three PaihangbangListFragment pages in a ViewPager whose tabs come from an XTabLayout,
 * under a titled header. Root layout setup is deferred: onCreateView runs initRootLayout only when
 * the fragment is visible to the user, and setUserVisibleHint and onHiddenChanged run it later,
 * once the view exists but the root has not yet been set up. initView offsets a spacer by the
 * status-bar height and sets the header title, and initData builds the pager.
 */
package prilenix.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import prilenix.hzy.app.R

class PaihangbangTabFragment : BaseFragment() {
    companion object {
        /**
         * The defaults are 0 and false; the values go into the Bundle so they come back when the
         * system recreates the fragment.
         */
        fun newInstance(entryType: Int = 0, categoryId: Int = 0, objectId: Int = 0, isSearch: Boolean = false): PaihangbangTabFragment {
            val fragment = PaihangbangTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    private var entryType = 0
    private var categoryId: Int = 0
    private var objectId: Int = 0
    private var isSearch: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            categoryId = it.getInt("categoryId")
            objectId = it.getInt("objectId")
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Only a fragment that is visible sets up its root here; the others wait for
        // setUserVisibleHint or onHiddenChanged.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before onCreateView, when there is no view to set up yet, so the
        // call returns early.
        if (!isInitView())
            return
        if (isUserVisible()) {
            // The isInitRoot check keeps initRootLayout to a single run, even though both
            // visibility callbacks can fire many times.
            if (!isInitRoot())
                initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView())
            return
        if (isUserVisible()) {
            if (!isInitRoot())
                initRootLayout()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_paihangbang_tab
    }

    override fun initView(mView: View) {
        // The spacer's top margin equals the status-bar height, which pushes the header below the
        // status bar instead of under it.
        mView.findViewById<View>(R.id.view_temp_renwu)
                .viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("排行榜")
    }

    private lateinit var mAdapter: FragmentAdapter

    override fun initData() {
        initViewpager()
    }

    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        // onResume returns early until the root layout has been set up; after that it only clears
        // isFirstResume the first time.
        if (!isInitRoot())
            return
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    private lateinit var fuhaoFragment: PaihangbangListFragment
    private lateinit var kuangtuFragment: PaihangbangListFragment
    private lateinit var meiliFragment: PaihangbangListFragment
    private val mList = ArrayList<BaseFragment>()

    private fun initViewpager() {
        mList.clear()

        // Titles are matched to pages by position: index 0 labels fuhaoFragment, 1 labels
        // kuangtuFragment and 2 labels meiliFragment.
        val titleList = ArrayList<String>()
        titleList.add("富豪榜")
        titleList.add("狂徒榜")
        titleList.add("魅力榜")

        fuhaoFragment = PaihangbangListFragment.newInstance(PaihangbangListFragment.ENTRY_TYPE_FUHAO)
        mList.add(fuhaoFragment)

        kuangtuFragment = PaihangbangListFragment.newInstance(PaihangbangListFragment.ENTRY_TYPE_KUANGTU)
        mList.add(kuangtuFragment)

        meiliFragment = PaihangbangListFragment.newInstance(PaihangbangListFragment.ENTRY_TYPE_MEILI)
        mList.add(meiliFragment)

        // A limit of 3, the list size, keeps all three pages alive while the user switches tabs.
        mView.findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(mList.size)
        // childFragmentManager makes the pages children of this fragment, so they go away with it.
        mAdapter = FragmentAdapter(childFragmentManager, mList, titleList)
        mView.findViewById<ViewPager>(R.id.viewpager).setAdapter(mAdapter)
        // This runs after setAdapter so the tab layout can build its tabs from the adapter's page
        // titles.
        mView.findViewById<XTabLayout>(R.id.tab_layout_duobao).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager))
    }
}
