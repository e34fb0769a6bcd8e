// Stand-in for the design library's CoordinatorLayout (not served), which the kernel names (see stubs/jetify); never in a layout.
package com.scwang.smartrefresh.layout.design;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
