package prilenix.hzy.app.util

import android.app.Activity
import android.view.ViewGroup
import com.opensource.svgaplayer.SVGAImageView
import hzy.app.networklibrary.util.AppUtil

object ModuleUtil {
    /**
     * Plays the SVGA animation at url, or else the asset assetName, in view. With a container
     * (the screen a gift or mount plays over) the view is brought above its siblings first.
     */
    fun loadGiftAnimation(activity: Activity?, url: String?, assetName: String, view: SVGAImageView?, container: ViewGroup? = null) {
        if (container != null) view?.bringToFront()
        AppUtil.loadGiftAnimation(activity, url, assetName, view)
    }
}
