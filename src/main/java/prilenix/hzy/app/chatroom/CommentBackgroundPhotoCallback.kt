/*
 * Takes an image path from a PhotoPathCallBack and sets it as the background of the
 * putongliaotian_layout frame inside rootView. The decoded bitmap goes through
 * AppUtilJava.getNinePatchDrawable with the adapter fragment's context, and if that returns null a
 * fixed drawable resource is used instead.
 */
package prilenix.hzy.app.chatroom

import android.graphics.BitmapFactory
import android.view.View
import android.widget.FrameLayout
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.image.PhotoPathCallBack
import prilenix.hzy.app.R

class CommentBackgroundPhotoCallback(private val rootView: View, private val adapter: MainCommentAdapter, private val info: JPushBean) : PhotoPathCallBack {

    override fun photoPathCallback(imagePath: String?) {
        super.photoPathCallback(imagePath)
        // A null or empty path leaves the background as it is, so nothing is decoded or looked up.
        if (!imagePath.isNullOrEmpty()) {
            val bitmap = BitmapFactory.decodeFile(imagePath)
            val npd = AppUtilJava.getNinePatchDrawable(bitmap, adapter.fragment.mContext)
            if (npd != null) {
                val putongliaotianLayout = rootView.findViewById<FrameLayout>(R.id.putongliaotian_layout)
                putongliaotianLayout.background = npd
            } else {
                val putongliaotianLayout = rootView.findViewById<FrameLayout>(R.id.putongliaotian_layout)
                putongliaotianLayout.setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
            }
        }
    }
}
