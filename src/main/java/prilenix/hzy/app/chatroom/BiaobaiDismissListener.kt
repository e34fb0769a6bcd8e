package prilenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

/** The user card's confession dialog: nothing to do after it closes. */
class BiaobaiDismissListener : BaseDialogFragment.OnDismissListener
