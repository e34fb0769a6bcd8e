// Stand-in for SVGAPlayer (not served): the frame drawable, here one placeholder solid colour.
package com.opensource.svgaplayer

import android.graphics.drawable.ColorDrawable

class SVGADrawable(val videoItem: SVGAVideoEntity) : ColorDrawable(0x66FFB300)
