/*
 * Opens the gift-sending dialog for the profile in a UserInfoFragment and plays the chosen gift's
 * animation over the given layout. After a fast-click check, onClick builds the dialog, registers
 * a dismiss listener and then shows it. When the dialog confirms with a gift item, the listener
 * sets the layout's SVGA view to play once, makes it visible and passes it to
 * ModuleUtil.loadGiftAnimation. The finish callback hides the view again.
 */
package prilenix.hzy.app.mine

import android.view.View
import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import prilenix.hzy.app.R
import prilenix.hzy.app.custom.SendGiftDialogFragment
import prilenix.hzy.app.util.ModuleUtil

class GiftSendClickListener (private val layout: FrameLayout,
    private val fragment: UserInfoFragment,
    private val bean: PersonInfoBean): View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()){
            return
        }

        // The dialog opens in chat entry mode, with 0 as the second argument and the profile id
        // from fragment.objectId.
        val dialogFragment = SendGiftDialogFragment.newInstance(SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT, 0, fragment.objectId)

        dialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(info: BaseDataBean) {
                // Any other confirm payload type is ignored, so no animation plays.
                if (info is GiftListInfoBean.GiftListBean) {
                    // With a single loop, onFinished fires after one playback and hides the view.
                    layout.findViewById<SVGAImageView>(R.id.gift_gif_img).loops = 1
                    layout.findViewById<SVGAImageView>(R.id.gift_gif_img).callback = object :
                        SVGACallback {
                        override fun onFinished() {
                            LogUtil.show("onFinished", "SVGAImageView")
                            layout.findViewById<SVGAImageView>(R.id.gift_gif_img).visibility = View.GONE

                        }

                        override fun onPause() {
                            LogUtil.show("onPause", "SVGAImageView")
                        }

                        override fun onRepeat() {
                            LogUtil.show("onRepeat", "SVGAImageView")
                        }

                        override fun onStep(frame: Int, percentage: Double) {
                            LogUtil.show("onStep frame:" + frame + "  percentage:" + percentage, "SVGAImageView")
                        }
                    }
                    
                    
                    // The view must be visible before loading starts, because the finish callback
                    // is the only place that hides it.
                    layout.findViewById<SVGAImageView>(R.id.gift_gif_img).visibility = View.VISIBLE
                    ModuleUtil.loadGiftAnimation(fragment.mContext, info.gifUrl, "", layout.findViewById(R.id.gift_gif_img), layout.findViewById(R.id.root_layout_parent))
                }
            }
        })
        // The dialog's class name is used as its fragment tag.
        dialogFragment.show(fragment.mContext.supportFragmentManager, SendGiftDialogFragment::class.java.name)

    

    }
    
 
}
