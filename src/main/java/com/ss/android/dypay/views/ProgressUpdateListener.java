package com.ss.android.dypay.views;

import android.animation.ValueAnimator;

/** Moves the logo view to the animator's progress and redraws it. */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final DyPayStdLogoLoadingView view;

    public ProgressUpdateListener(DyPayStdLogoLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.progress = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
