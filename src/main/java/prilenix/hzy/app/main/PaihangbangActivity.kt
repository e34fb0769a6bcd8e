/*
 * Opens a full-screen activity that shows a single PaihangbangTabFragment inside a
 * NoSlideViewPager. The companion newInstance only starts the activity and returns nothing, and
 * initView applies status-bar immersion before building the pager.
 */
package prilenix.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.NoSlideViewPager

import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity

class PaihangbangActivity  : AppBaseActivity() {
    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, PaihangbangActivity::class.java))
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    private lateinit var mAdapter: FragmentAdapter

    private val mList = ArrayList<PaihangbangTabFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        // Immersion is applied before the pager is built, so the hosted fragment's layout already
        // draws under the status bar.
        AppUtil.setFullScreenImmersion(immersionBar(), mContext)
        initData()
        initViewpager()
    }

    private fun initData() {

    }

    private lateinit var mFragment: PaihangbangTabFragment

    private fun initViewpager() {
        // Clearing the list first keeps it at one fragment if initViewpager runs again.
        mList.clear()

        mFragment = PaihangbangTabFragment.newInstance()
        mList.add(mFragment)

        // The page limit is set to the list size, here 1, so the only page is never dropped from
        // memory.
        findViewById<NoSlideViewPager>(R.id.viewpager).setOffscreenPageLimit(mList.size)
        // supportFragmentManager makes the activity the owner of the page fragment.
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).setAdapter(mAdapter)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager_notitle
    }
}
