/*
 * Animates a view's layout height from one integer value to another. setHeight builds the
 * animator, and startAnimator runs it.
 */
package cn.renvebex.salesman.utils;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 高度变化动画
 */
public class AnimatorHeightUtil {

    private ValueAnimator mAnimator;

    /**
     * This must run before startAnimator; each call replaces the previous animator and does not
     * start it.
     */
    public void setHeight(final View view, int from, int to) {
        mAnimator = ValueAnimator.ofInt(from, to);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Changing the height in place only takes effect because requestLayout follows.
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
    }

    public void startAnimator() {
        mAnimator.start();
    }
}
