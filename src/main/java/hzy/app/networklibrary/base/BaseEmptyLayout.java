package hzy.app.networklibrary.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import prilenix.hzy.app.R;

/**
 * The loading / no-data / error view laid over a page's content view (getEmptyLayout()).
 * Gone while the content shows.
 */
public class BaseEmptyLayout extends FrameLayout {

    private final View content;
    private final View progress;
    private final TextView text;
    private boolean loading;

    public BaseEmptyLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.base_layout_empty, this);
        content = findViewById(R.id.base_empty_content);
        progress = findViewById(R.id.base_empty_progress);
        text = findViewById(R.id.base_empty_text);
        // The layer takes the touches meant for the content below it.
        setClickable(true);
        setVisibility(GONE);
    }

    /**
     * Lays a new empty layout over target: inside it when it has no parent yet or is pageRoot (a
     * fragment's view, which must stay in its container), else in a frame that takes target's
     * place in its parent. Inside a LinearLayout it goes first and fills it, so that while it
     * shows it pushes the content out of sight. It has the page's background.
     */
    static BaseEmptyLayout attach(View target, View pageRoot) {
        BaseEmptyLayout layout = new BaseEmptyLayout(target.getContext());
        layout.setBackgroundColor(Color.WHITE);
        for (View v = target; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            Drawable.ConstantState background = v.getBackground() == null ? null : v.getBackground().getConstantState();
            if (background != null) {
                layout.setBackground(background.newDrawable());
                break;
            }
        }
        ViewGroup.LayoutParams match = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null || target == pageRoot) {
            if (target instanceof ViewGroup) {
                ((ViewGroup) target).addView(layout, target instanceof LinearLayout ? 0 : -1, match);
            }
        } else {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeViewAt(index);
            FrameLayout frame = new FrameLayout(target.getContext());
            frame.addView(target, match);
            frame.addView(layout, match);
            parent.addView(frame, index, params);
        }
        return layout;
    }

    /** Moves the loading text and spinner to the top, top px down. */
    public void setLoadingContentLayoutMargin(int top) {
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = top;
        content.setLayoutParams(params);
    }

    public boolean isLoading() {
        return loading && getVisibility() == VISIBLE;
    }

    void showLoading() {
        show(true, getContext().getString(R.string.base_loading), null);
    }

    void showNoData() {
        show(false, getContext().getString(R.string.base_no_data), null);
    }

    /** A page whose first load failed shows the error; a page already shown only gets a toast. */
    void showError(String errorInfo, final Runnable retry) {
        if (isLoading()) {
            String info = errorInfo == null ? "" : errorInfo + "\n";
            show(false, info + getContext().getString(R.string.base_retry), retry);
        } else {
            toast(getContext(), errorInfo);
        }
    }

    void hide() {
        loading = false;
        setVisibility(GONE);
    }

    private void show(boolean isLoading, String info, final Runnable retry) {
        loading = isLoading;
        progress.setVisibility(isLoading ? VISIBLE : GONE);
        text.setText(info);
        setOnClickListener(retry == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry.run();
            }
        });
        setClickable(true);
        setVisibility(VISIBLE);
    }

    static void toast(Context context, String info) {
        if (context == null || info == null || info.isEmpty()) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), info, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
