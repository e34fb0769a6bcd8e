/*
 * Shared listener with an empty handler, usable as a placeholder on any view.
 */
package prilenix.hzy.app.mine

import android.view.View

object HeaderIconTipNoOpClick : View.OnClickListener {
    override fun onClick(v: View?) {
        // 初始化时的空点击监听器，不执行任何操作
    }
}
