/*
 * Base for bottom dialogs that show a title above one child page. A subclass provides getTitle and
 * createPage. initView sets the title and adds the page into room_dialog_content only when that
 * container is still empty.
 */
package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import hzy.app.networklibrary.base.BaseDialogFragment
import prilenix.hzy.app.R

/**
 * A bottom dialog with a title over one page fragment (the room's list dialogs).
 */
abstract class RoomHostDialogFragment : BaseDialogFragment() {

    abstract fun getTitle(): String

    abstract fun createPage(): Fragment

    override fun getLayoutId(): Int = R.layout.room_dialog_fragment_host

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun onStart() {
        super.onStart()
        // Sized to its content and placed at the bottom of the screen.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.room_dialog_title).text = getTitle()
        // If the child fragment manager already has a fragment in the container, as after
        // recreation, no second page is added and createPage is not called.
        if (childFragmentManager.findFragmentById(R.id.room_dialog_content) == null) {
            childFragmentManager.beginTransaction().replace(R.id.room_dialog_content, createPage()).commit()
        }
    }
}
