/*
 * Animator listener that dismisses the given PopupWindow when an animation ends; its start, repeat
 * and cancel callbacks are empty.
 */
package com.lordaVel.personalEdition.view;

import android.animation.Animator;
import android.widget.PopupWindow;

class PopDismissListener implements Animator.AnimatorListener {
    private final PopupWindow pop;
    PopDismissListener(PopupWindow pop) { this.pop = pop; }
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so a cancelled animation still
        // dismisses the popup.
        pop.dismiss();
    }

    @Override
    public void onAnimationCancel(Animator animation) {}
}
