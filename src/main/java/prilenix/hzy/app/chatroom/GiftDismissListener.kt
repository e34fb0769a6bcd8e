package prilenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * Gift dialog of the room: the room learns of a sent gift by its push (type 16), so nothing is done here.
 */
class GiftDismissListener : BaseDialogFragment.OnDismissListener
