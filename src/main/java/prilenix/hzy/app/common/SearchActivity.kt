/*
 * Hosts a single user-search list under a "搜索" header, with the caller's hint in the search box.
 * Nothing is searched until the keyboard's search action: the trimmed text then becomes the list's
 * keyWord and a search is requested.
 */
package prilenix.hzy.app.common

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager
import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity
import prilenix.hzy.app.mine.FensiBangListFragment

/**
 * Search screen: the keyword typed in the box (hint from the caller) lists the users whose
 * nickname or ID matches.
 */
class SearchActivity : AppBaseActivity() {
    companion object {
        /** entryType and searchType: the home tab's values are 0 and 1, the user search. */
        fun newInstance(context: Context, entryType: Int, searchType: Int, hint: String) {
            context.startActivity(Intent(context, SearchActivity::class.java).putExtra("hint", hint))
        }
    }

    override fun getLayoutId(): Int = R.layout.home_activity_viewpager

    override fun initView() {
        findViewById<LayoutHeader>(R.id.home_layout_header).setTitle("搜索")
        val fragment = FensiBangListFragment.newInstance(FensiBangListFragment.ENTRY_TYPE_SEARCH_PERSON_LIST)
        // The pager holds just one page, the search list fragment.
        findViewById<NoSlideViewPager>(R.id.home_viewpager).adapter = FragmentAdapter(supportFragmentManager, listOf(fragment))
        findViewById<EditText>(R.id.home_search_edit).apply {
            visibility = View.VISIBLE
            hint = intent.getStringExtra("hint")
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
                // keyWord is set before requestSearchData(true) so that the request uses the new
                // text.
                fragment.keyWord = text.toString().trim()
                fragment.requestSearchData(true)
                true
            }
        }
    }
}
