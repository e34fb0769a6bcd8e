// Stand-in for ViewAnimator (not served): its listener types.
package com.github.florent37.viewanimator;

public interface AnimationListener {
    interface Stop {
        void onStop();
    }
}
