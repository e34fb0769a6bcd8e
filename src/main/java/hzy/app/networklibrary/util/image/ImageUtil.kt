package hzy.app.networklibrary.util.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.security.MessageDigest

// Glide loads into ImageViews. model is a url (String?) or a drawable id (Int); a placeholder id
// of 0 means none. Functions called both plainly and as extensions have a delegating twin whose
// JVM name differs.

/** Image loading callback; the default does nothing. */
interface PhotoPathCallBack {
    fun photoPathCallback(imagePath: String?) {}
}

/** True for an activity that is neither finishing nor destroyed. */
fun contextIsActAndNoFinish(context: Context?): Boolean =
    context is Activity && !context.isFinishing && !context.isDestroyed

private fun ImageView.glide(): com.bumptech.glide.RequestManager? =
    if (context is Activity && !contextIsActAndNoFinish(context)) null else Glide.with(this)

private fun ImageView.load(model: Any?, placeholderResId: Int, vararg transforms: Transformation<Bitmap>) {
    var rb: RequestBuilder<Drawable> = glide()?.load(model) ?: return
    if (placeholderResId != 0) rb = rb.placeholder(placeholderResId).error(placeholderResId)
    if (transforms.isNotEmpty()) rb = rb.transform(*transforms)
    rb.into(this)
}

fun ImageView.setImageURL(url: String?, placeholderResId: Int = 0) = load(url, placeholderResId)
fun ImageView.setImageURL(resId: Int, placeholderResId: Int = 0) = load(resId, placeholderResId)
@JvmName("setImageURLOf") fun setImageURL(view: ImageView, url: String?, placeholderResId: Int = 0) = view.setImageURL(url, placeholderResId)
@JvmName("setImageURLOf") fun setImageURL(view: ImageView, resId: Int, placeholderResId: Int = 0) = view.setImageURL(resId, placeholderResId)

fun ImageView.setCircleImageUrl(url: String?, placeholderResId: Int = 0) = circle(url, placeholderResId)
fun ImageView.setCircleImageUrl(resId: Int, placeholderResId: Int = 0) = circle(resId, placeholderResId)
@JvmName("setCircleImageUrlOf") fun setCircleImageUrl(view: ImageView, url: String?, placeholderResId: Int = 0) = view.circle(url, placeholderResId)
@JvmName("setCircleImageUrlOf") fun setCircleImageUrl(view: ImageView, resId: Int, placeholderResId: Int = 0) = view.circle(resId, placeholderResId)

private fun ImageView.circle(model: Any?, placeholderResId: Int) {
    var rb = glide()?.load(model)?.circleCrop() ?: return
    if (placeholderResId != 0) rb = rb.placeholder(placeholderResId).error(placeholderResId)
    rb.into(this)
}

private fun ImageView.round(model: Any?, radius: Int, isCenterCrop: Boolean, width: Int, height: Int, placeholderResId: Int) {
    val t = listOfNotNull(if (isCenterCrop) CenterCrop() else null, if (radius > 0) RoundedCorners(radius) else null)
    if (width > 0 && height > 0) {
        var rb = glide()?.load(model)?.override(width, height) ?: return
        if (placeholderResId != 0) rb = rb.placeholder(placeholderResId).error(placeholderResId)
        if (t.isNotEmpty()) rb = rb.transform(*t.toTypedArray())
        rb.into(this)
    } else load(model, placeholderResId, *t.toTypedArray())
}

/** Rounded corners of radius px; centre-cropped if isCenterCrop; sized width x height if given. */
fun ImageView.setImageURLRound(url: String?, radius: Int, isCenterCrop: Boolean = false, width: Int = 0, height: Int = 0, placeholderResId: Int = 0) =
    round(url, radius, isCenterCrop, width, height, placeholderResId)
fun ImageView.setImageURLRound(resId: Int, radius: Int, isCenterCrop: Boolean = false, width: Int = 0, height: Int = 0, placeholderResId: Int = 0) =
    round(resId, radius, isCenterCrop, width, height, placeholderResId)

/** A gif or still image (Glide plays gifs by itself). */
fun ImageView.setImageURLGif(url: String?, isCenterCrop: Boolean = false, placeholderResId: Int = 0) =
    if (isCenterCrop) load(url, placeholderResId, CenterCrop()) else load(url, placeholderResId)

/** A gif resource played loopCount times; a still resource is shown as is. */
fun ImageView.setImageURLGifLoopCount(resId: Int, loopCount: Int) {
    val rm = glide() ?: return
    rm.asGif().load(resId).error(resId).into(object : CustomTarget<GifDrawable>() {
        override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
            resource.setLoopCount(loopCount)
            setImageDrawable(resource)
            resource.start()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) = setImageDrawable(errorDrawable)
        override fun onLoadCleared(placeholder: Drawable?) = setImageDrawable(placeholder)
    })
}

/** A blurred image (blurRadius px), with rounded corners and centre crop as in setImageURLRound. */
fun ImageView.setImageURLGs(url: String?, radius: Int, isCenterCrop: Boolean, placeholderResId: Int, blurRadius: Int) {
    val t = listOfNotNull(if (isCenterCrop) CenterCrop() else null, BlurTransformation(blurRadius), if (radius > 0) RoundedCorners(radius) else null)
    load(url, placeholderResId, *t.toTypedArray())
}

/** Blurs by scaling down by blurRadius and back up with filtering. */
private class BlurTransformation(private val blurRadius: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val f = blurRadius.coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(toTransform, (toTransform.width / f).coerceAtLeast(1), (toTransform.height / f).coerceAtLeast(1), true)
        return Bitmap.createScaledBitmap(small, toTransform.width, toTransform.height, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update("util_blur_$blurRadius".toByteArray())
    override fun equals(other: Any?) = other is BlurTransformation && other.blurRadius == blurRadius
    override fun hashCode() = blurRadius
}

/** Downloads url to Glide's cache and passes its file path (null on failure) to callBack. */
fun getPhotoPathByUrl(context: Context, url: String?, callBack: PhotoPathCallBack) {
    if (url.isNullOrEmpty() || (context is Activity && !contextIsActAndNoFinish(context))) return callBack.photoPathCallback(null)
    Glide.with(context).asFile().load(url).into(object : CustomTarget<File>() {
        override fun onResourceReady(resource: File, transition: Transition<in File>?) = callBack.photoPathCallback(resource.absolutePath)
        override fun onLoadFailed(errorDrawable: Drawable?) = callBack.photoPathCallback(null)
        override fun onLoadCleared(placeholder: Drawable?) {}
    })
}
