/*
 * Opens one titled list picked by a type code and, when a hint is given, wires a search box to it.
 * The title is set first, so even an unknown type shows it; such a type returns before any pager
 * setup. Nine type codes reach five fragments, each given the entryType, userId or objectId it
 * needs. FENSI, YAOQING_LIAOTIAN, BAISHI, SHOUTU and QIUHUN all use FensiBangListFragment.
 */
package prilenix.hzy.app.common

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager
import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity
import prilenix.hzy.app.mine.BeibaoListFragment
import prilenix.hzy.app.mine.FensiBangListFragment
import prilenix.hzy.app.mine.JiazuPersonListFragment
import prilenix.hzy.app.mine.QinmiGuanxiListFragment
import prilenix.hzy.app.mine.UserLiwuqiangFragment

/**
 * A titled list chosen by a type code, with a search box when a hint is given: a search hands the
 * keyword to the list (keyWord, requestSearchData). A type no fragment serves shows only its title.
 */
class ViewPagerListActivity : AppBaseActivity() {
    companion object {
        const val TYPE_FENSI = 2
        const val TYPE_LIWUQIANG = 4
        const val TYPE_BAISHI = 6
        const val TYPE_SHOUTU = 7
        const val TYPE_QINMIGUANXI = 8
        const val TYPE_JIAZU_CHENGYUAN = 11
        const val TYPE_BEIBAO = 13
        const val TYPE_YAOQING_LIAOTIAN = 20
        const val TYPE_QIUHUN = 22

        fun newInstance(context: Context, type: Int, title: String, entryType: Int = 0, objectId: Int = 0, userId: Int = 0, hint: String = "") {
            context.startActivity(Intent(context, ViewPagerListActivity::class.java)
                .putExtra("type", type).putExtra("title", title).putExtra("entryType", entryType)
                .putExtra("objectId", objectId).putExtra("userId", userId).putExtra("hint", hint))
        }
    }

    override fun getLayoutId(): Int = R.layout.home_activity_viewpager

    override fun initView() {
        // Missing extras read as 0.
        val entryType = intent.getIntExtra("entryType", 0)
        val objectId = intent.getIntExtra("objectId", 0)
        val userId = intent.getIntExtra("userId", 0)
        findViewById<LayoutHeader>(R.id.home_layout_header).setTitle(intent.getStringExtra("title"))
        // Typed as BaseFragment so the search wiring below can set keyWord and call
        // requestSearchData on whichever list was chosen.
        val fragment: BaseFragment = when (intent.getIntExtra("type", 0)) {
            // These two codes differ only in the entryType and userId the caller passes.
            TYPE_FENSI, TYPE_YAOQING_LIAOTIAN -> FensiBangListFragment.newInstance(entryType, userId)
            // A fixed entry type chooses what the shared list shows, and no id is passed.
            TYPE_BAISHI -> FensiBangListFragment.newInstance(FensiBangListFragment.ENTRY_TYPE_BAISHI_LIST)
            TYPE_SHOUTU -> FensiBangListFragment.newInstance(FensiBangListFragment.ENTRY_TYPE_SHOUTU_LIST)
            TYPE_QIUHUN -> FensiBangListFragment.newInstance(FensiBangListFragment.ENTRY_TYPE_QIUHUN_LIST)
            TYPE_LIWUQIANG -> UserLiwuqiangFragment.newInstance(objectId)
            TYPE_QINMIGUANXI -> QinmiGuanxiListFragment.newInstance(entryType, userId)
            TYPE_BEIBAO -> BeibaoListFragment.newInstance(entryType, objectId)
            TYPE_JIAZU_CHENGYUAN -> JiazuPersonListFragment.newInstance(objectId)
            else -> return
        }
        findViewById<NoSlideViewPager>(R.id.home_viewpager).adapter = FragmentAdapter(supportFragmentManager, listOf(fragment))
        val hint = intent.getStringExtra("hint")
        // newInstance defaults hint to "", so a caller that passes no hint gets no search box.
        if (hint.isNullOrEmpty()) return
        findViewById<EditText>(R.id.home_search_edit).apply {
            visibility = View.VISIBLE
            this.hint = hint
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
                // For example, typing " abc " and pressing search sets keyWord to "abc" before the
                // request is made.
                fragment.keyWord = text.toString().trim()
                fragment.requestSearchData(true)
                true
            }
        }
    }
}
