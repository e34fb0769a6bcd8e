/*
 * Serves as the confirm handler of a dialog: on confirmation it shows a loading dialog and sends a
 * block request for the user whose profile the fragment shows.
 */
package prilenix.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil

class BlacklistJoinListener(val fragment: UserInfoFragment) : BaseDialogFragment.OnDismissListener
{

    override fun onConfirmClick() {
        // 请求接口，拉黑成员
        fragment.mContext.showDialogLoading( true )
        val params = BaseRequestBody.ChatRoomInfo()
        params.toUserId = fragment.objectId.toString()
        val observable = BaseRequestUtil.getHttpApi().laheiPerson(params)
        // Passing this listener lets the observer reach the fragment and mark it on success.
        BaseRequestUtil.requestApiEntity( observable , fragment.mContext , fragment,BlacklistJoinObserver(this, fragment.mContext))
    }


}
