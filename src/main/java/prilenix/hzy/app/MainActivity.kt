package prilenix.hzy.app

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import prilenix.hzy.app.float_.FloatUtil
import prilenix.hzy.app.main.MainFragment
import prilenix.hzy.app.mine.MineFragment
import prilenix.hzy.app.shequ.ShequListFragment
import prilenix.hzy.app.websocket.WebSocketChatRoomUtil

/**
 * The start: the home tab, the community feed and the mine tab in a pager (FragmentAdapter keeps
 * setUserVisibleHint, which builds each page when it is shown).
 */
class MainActivity : BaseActivity() {

    private lateinit var viewPager: ViewPager
    private val tabs = ArrayList<TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        AppUtil.setFullScreenImmersion(immersionBar(), mContext)
        val list = arrayListOf<Fragment>(MainFragment.newInstance(), ShequListFragment.newInstance(), MineFragment.newInstance())
        viewPager = findViewById(R.id.view_pager)
        viewPager.offscreenPageLimit = list.size
        viewPager.adapter = FragmentAdapter(supportFragmentManager, list)
        tabs.add(findViewById(R.id.tab_main_text))
        tabs.add(findViewById(R.id.tab_shequ_text))
        tabs.add(findViewById(R.id.tab_mine_text))
        tabs.forEachIndexed { i, tab -> tab.setOnClickListener { selectTab(i) } }
        findViewById<ImageView>(R.id.tab_mine_img).setOnClickListener { selectTab(2) }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabs.forEachIndexed { i, tab -> tab.isSelected = i == position }
            }
        })
        tabs[0].isSelected = true
        startWebSocketService()
    }

    override fun onResume() {
        super.onResume()
        // The entry back into a minimised room.
        FloatUtil.startFloatView(this)
    }

    private fun selectTab(position: Int) {
        viewPager.currentItem = position
    }

    /** Shows the signed-in user's avatar on the mine tab. */
    fun setTabMineImg() {
        val headIcon = getSharedPreferences("hzy_app_user", Context.MODE_PRIVATE).getString("headIcon", "")
        findViewById<ImageView>(R.id.tab_mine_img).setCircleImageUrl(headIcon)
    }

    /** Opens the global socket (world messages, gift broadcasts) for the signed-in user. */
    fun startWebSocketService() {
        WebSocketChatRoomUtil.startWebSocketGlobal()
    }
}
