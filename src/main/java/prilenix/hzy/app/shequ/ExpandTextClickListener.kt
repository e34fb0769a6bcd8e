package prilenix.hzy.app.shequ

import android.view.View

/** A tap on the text itself does nothing; the expand button is a span in it. */
object ExpandTextClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
