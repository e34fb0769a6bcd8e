package prilenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

/** The user card's gift dialog: nothing to do after a send. */
class SendGiftDismissListener : BaseDialogFragment.OnDismissListener
