package prilenix.hzy.app.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The skill-grade star row of the app's layouts: the chat library's Star under the name the app
 * uses (setAllowTouch, setBackDrawRes, getMark/setMark).
 */
public class Star extends hzy.app.chatlibrary.view.Star {

    public Star(Context context) {
        super(context);
    }

    public Star(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
