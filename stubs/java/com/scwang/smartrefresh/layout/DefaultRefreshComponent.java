// Stand-in for SmartRefreshLayout 1.0.x (not served): its default header/footer, a small spinner on the kernel's SimpleComponent.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/** The kernel finishes a refresh (load-more) only when a header (footer) is there; set as its default creators. */
class DefaultRefreshComponent extends SimpleComponent implements RefreshHeader, RefreshFooter {

    DefaultRefreshComponent(Context context) {
        super(context, null, 0);
        LayoutParams lp = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(new ProgressBar(context), lp);
    }
}
