/*
 * Subclasses supply the layout id and view setup; the base's startMinePage request is turned into
 * opening UserInfoActivity for the target user, ignoring currentUserId.
 */
package prilenix.hzy.app.base

import android.os.Bundle
import hzy.app.networklibrary.base.BaseActivity
import prilenix.hzy.app.mine.UserInfoActivity

/**
 * Base of the app's activities: onCreate shows getLayoutId() and then runs initView().
 */
abstract class AppBaseActivity : BaseActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
    }

    override fun startMinePage(currentUserId: String, targetUserId: String) {
        // targetUserId must be a decimal integer string; anything else makes toInt() throw
        // NumberFormatException.
        UserInfoActivity.newInstance(this, targetUserId.toInt())
    }
}
