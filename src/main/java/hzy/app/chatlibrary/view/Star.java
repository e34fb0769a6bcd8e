package hzy.app.chatlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five marks: the first {@code mark} drawn with the full drawable, the rest with the
 * empty one. With touch allowed, a tap sets the mark.
 */
public class Star extends View {
    private static final int COUNT = 5;
    private Drawable emptyDrawable;
    private Drawable fullDrawable;
    private float mark;
    private boolean allowTouch = true;

    public Star(Context context) {
        super(context);
    }

    public Star(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowTouch(boolean allowTouch) {
        this.allowTouch = allowTouch;
    }

    public void setBackDrawRes(int emptyRes, int fullRes) {
        emptyDrawable = getContext().getResources().getDrawable(emptyRes, null);
        fullDrawable = getContext().getResources().getDrawable(fullRes, null);
        invalidate();
    }

    public float getMark() {
        return mark;
    }

    public void setMark(float mark) {
        this.mark = Math.max(0f, Math.min(COUNT, mark));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!allowTouch || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setMark((float) Math.ceil(event.getX() * COUNT / getWidth()));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (emptyDrawable == null || fullDrawable == null) {
            return;
        }
        int size = Math.min(getHeight(), getWidth() / COUNT);
        for (int i = 0; i < COUNT; i++) {
            Drawable d = i < Math.round(mark) ? fullDrawable : emptyDrawable;
            d.setBounds(i * getWidth() / COUNT, 0, i * getWidth() / COUNT + size, size);
            d.draw(canvas);
        }
    }
}
