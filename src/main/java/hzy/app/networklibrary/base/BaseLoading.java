package hzy.app.networklibrary.base;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import prilenix.hzy.app.R;

/**
 * The loading dialog of an activity or a dialog fragment: a PopupWindow over its window.
 */
final class BaseLoading {

    private PopupWindow popup;
    private TextView text;
    private View content;
    private int[] margin;

    PopupWindow getPopup() {
        return popup;
    }

    /**
     * @param isProgress shows progress% instead of the loading text
     * @param isCancel   a touch outside the box or the back key closes it
     */
    void show(View window, boolean show, boolean isProgress, boolean isCancel, int progress) {
        if (!show) {
            dismiss();
            return;
        }
        if (popup == null) {
            View view = LayoutInflater.from(window.getContext()).inflate(R.layout.base_layout_loading, null);
            text = view.findViewById(R.id.base_loading_text);
            content = view.findViewById(R.id.base_loading_content);
            popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            applyMargin();
        }
        popup.setFocusable(isCancel);
        popup.setOutsideTouchable(isCancel);
        text.setText(isProgress ? progress + "%" : window.getContext().getString(R.string.base_loading));
        // A window not attached yet has no token to show on.
        if (!popup.isShowing() && window.getWindowToken() != null) {
            popup.showAtLocation(window, Gravity.CENTER, 0, 0);
        } else if (popup.isShowing()) {
            popup.update();
        }
    }

    void setMargin(int left, int top, int right, int bottom) {
        margin = new int[]{left, top, right, bottom};
        applyMargin();
    }

    private void applyMargin() {
        if (content == null || margin == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.setMargins(margin[0], margin[1], margin[2], margin[3]);
        content.setLayoutParams(params);
    }

    void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
