/*
 * Opens the "more" menu for the profile in a UserInfoFragment and carries out the chosen action.
 * The dialog is built from the fragment's current isShield and isCare values. On confirm, type 1
 * opens JubaoActivity with a report title, type 2 adds or removes the blacklist entry, and type 3
 * sends a care request. Any other type does nothing.
 */
package prilenix.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import prilenix.hzy.app.util.requestCareUser

class MoreDialogClickListener(private val  userInfoFragment: UserInfoFragment): View.OnClickListener {
    
    override fun onClick(v: View?) {

        if (AppUtil.isFastClick()){
            return
        }


        val dialogFragment = UserMoreDialogFragment.newInstance(userInfoFragment.isShield, userInfoFragment.isCare)
        dialogFragment.setMOnDismissListener(object :
                BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                when (type) {
                    1->{
                        JubaoActivity.newInstance(userInfoFragment.mContext, userInfoFragment.objectId, 0, "举报")
                    }
                    2->{//加入或解除黑名单
                        dialogFragment.setClearAlpha(false)
                        // Only 0 counts as not blacklisted; any nonzero isShield takes the remove
                        // path.
                        if (userInfoFragment.isShield == 0){
                            userInfoFragment.requestJiaruheimingdan()
                        } else {
                            userInfoFragment.requestJiechuheimingdan()
                        }

                    }
                    3->{//设置关心
                        // This is skipped when the profile hasn't loaded, since the care data is
                        // read through userInfo.
                        if (userInfoFragment.userInfo != null){
                            requestCareUser(userInfoFragment.mContext, userInfoFragment.mContext, userInfoFragment.userInfo!!.subjoinParameter, 0,
                                userInfoFragment.objectId, null, "", true)
                            // isCare is read back right after the call, so it changes only if
                            // subjoinParameter was updated by the time requestCareUser returned.
                            userInfoFragment.isCare = userInfoFragment.userInfo!!.subjoinParameter.isCare
                        }
                    }
                }
            }
        })
        dialogFragment.show(userInfoFragment.mContext.supportFragmentManager, UserMoreDialogFragment::class.java.name)
    

    }
}
