/*
 * Opens one page picked by a type code. Types 6, 7, 11 and 12 map to a fragment, and the first two
 * receive userId. For those types the app header is hidden, the screen goes immersive, and the
 * fragment becomes the pager's only page. Types 8, 10 and 15 show just a fixed title; any other
 * type shows an empty title.
 */
package prilenix.hzy.app.common

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager
import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity
import prilenix.hzy.app.main.QiandaoListFragment
import prilenix.hzy.app.mine.FenxiangFragment
import prilenix.hzy.app.mine.JinengListFragment
import prilenix.hzy.app.mine.ShituListFragment

/**
 * One page chosen by a type code. A page fragment draws its own header under the status bar; a
 * type no fragment serves shows only its title.
 */
class ViewPagerActivity : AppBaseActivity() {
    companion object {
        const val TYPE_SHITU = 6
        const val TYPE_JINENG = 7
        const val TYPE_SHANGCHENG = 8
        const val TYPE_JUEWEI = 10
        const val TYPE_FENXIANG = 11
        const val TYPE_QIANDAO = 12
        const val TYPE_SHITU_GUANLI = 15

        fun newInstance(context: Context, type: Int, objectId: Int = 0, userId: Int = 0) {
            context.startActivity(Intent(context, ViewPagerActivity::class.java)
                .putExtra("type", type).putExtra("objectId", objectId).putExtra("userId", userId))
        }
    }

    override fun getLayoutId(): Int = R.layout.home_activity_viewpager

    override fun initView() {
        // A missing extra reads as 0, which matches no constant and gives an empty-title page.
        val type = intent.getIntExtra("type", 0)
        val userId = intent.getIntExtra("userId", 0)
        val fragment: Fragment? = when (type) {
            TYPE_SHITU -> ShituListFragment.newInstance(userId)
            TYPE_JINENG -> JinengListFragment.newInstance(userId)
            TYPE_FENXIANG -> FenxiangFragment.newInstance()
            TYPE_QIANDAO -> QiandaoListFragment.newInstance()
            else -> null
        }
        val header = findViewById<LayoutHeader>(R.id.home_layout_header)
        if (fragment == null) {
            // For example, type 10 sets the header to "我的爵位" and leaves the pager without an
            // adapter.
            header.setTitle(when (type) {
                TYPE_SHANGCHENG -> "商城"
                TYPE_JUEWEI -> "我的爵位"
                TYPE_SHITU_GUANLI -> "师徒管理"
                else -> ""
            })
            return
        }
        // For example, type 6 with userId 42 opens ShituListFragment for user 42, with this header
        // gone.
        header.visibility = View.GONE
        AppUtil.setFullScreenImmersion(immersionBar(), mContext)
        findViewById<NoSlideViewPager>(R.id.home_viewpager).adapter = FragmentAdapter(supportFragmentManager, listOf(fragment))
    }
}
