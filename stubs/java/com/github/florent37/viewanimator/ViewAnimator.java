// Stand-in for ViewAnimator (not served): plays the chained property animations with Android's AnimatorSet.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public class ViewAnimator {
    private final AnimationBuilder builder;
    private AnimatorSet animatorSet;

    private ViewAnimator(View... views) {
        builder = new AnimationBuilder(this, views);
    }

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator(views).builder;
    }

    public ViewAnimator start() {
        cancel();
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(builder.createAnimators());
        animatorSet.setDuration(builder.duration);
        if (builder.interpolator != null) animatorSet.setInterpolator(builder.interpolator);
        if (builder.stopListener != null) {
            final AnimationListener.Stop stop = builder.stopListener;
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    stop.onStop();
                }
            });
        }
        animatorSet.start();
        return this;
    }

    public void cancel() {
        if (animatorSet != null) animatorSet.cancel();
        animatorSet = null;
    }
}
