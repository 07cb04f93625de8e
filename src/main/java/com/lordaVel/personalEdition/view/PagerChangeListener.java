package com.lordaVel.personalEdition.view;

import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.lordaVel.personalEdition.LogUtil;

/** Slides the root away and dismisses the popup when dragging past the last page. */
class PagerChangeListener implements ViewPager.OnPageChangeListener {
    private final int[] pages;
    private final View root;
    private final PopupWindow pop;
    /**
     * The last selected page and the last scroll state reported by the pager.
     */
    int pos;
    int currentState;

    PagerChangeListener(int pages[], View root, PopupWindow pop) {
        this.pages = pages; this.root = root; this.pop = pop;
        this.pos = 0; this.currentState = 0;
    }

    public void onPageSelected(int position) {
        pos = position;
        LogUtil.info("pos:" + pos);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // True while dragging on the last page with zero pixel offset, which is an
        // attempt to scroll past the end.
        if (pos == pages.length - 1 && positionOffsetPixels == 0 && currentState == ViewPager.SCROLL_STATE_DRAGGING) {
            // Slides the root 1400 px left over 300 ms, after which the listener dismisses the
            // popup.
            ObjectAnimator mover = ObjectAnimator.ofFloat(root, "translationX", -1400);
            mover.setDuration(300);
            mover.start();
            mover.addListener(new PopDismissListener(pop));
        }
    }

    public void onPageScrollStateChanged(int state) {
        this.currentState = state;
        LogUtil.info("currentState:" + currentState);
    }

}
