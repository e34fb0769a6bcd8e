// Stand-in for SVGAPlayer (not served): a decoded animation; the stand-in keeps only its source and a fixed length.
package com.opensource.svgaplayer

class SVGAVideoEntity(val source: String) {
    val FPS = 20
    val frames = 20

    /** Length of one loop in ms (frames / FPS). */
    val loopMillis: Long get() = frames * 1000L / FPS
}
