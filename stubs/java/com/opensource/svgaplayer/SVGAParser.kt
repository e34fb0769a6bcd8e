// Stand-in for SVGAPlayer (not served): "decodes" any non-empty asset name or URL to a placeholder SVGAVideoEntity.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.net.URL

class SVGAParser(context: Context?) {

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    fun decodeFromAssets(name: String, callback: ParseCompletion?) = complete(name, callback)

    fun decodeFromURL(url: URL, callback: ParseCompletion?) = complete(url.toString(), callback)

    // Like the real parser, the result comes back later on the main thread.
    private fun complete(source: String, callback: ParseCompletion?) {
        Handler(Looper.getMainLooper()).post {
            if (source.isEmpty()) callback?.onError() else callback?.onComplete(SVGAVideoEntity(source))
        }
    }
}
