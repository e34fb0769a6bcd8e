package hzy.app.networklibrary.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager adapter over fixed pages. It keeps the setUserVisibleHint behaviour, which the pages'
 * lazy building relies on.
 */
class FragmentAdapter(fm: FragmentManager, private val list: List<Fragment>, private val titles: List<String>? = null) :
    FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getItem(position: Int): Fragment = list[position]

    override fun getCount(): Int = list.size

    override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
}
