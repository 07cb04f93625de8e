/*
 * A ScrollView used as a vertical picker wheel: its only child is a ViewGroup of equal-height
 * TextView rows, and the scroll offset maps to the index of the focused row. onLayout shifts the
 * content down so the focused row sits in the middle of the view. onOverScrolled updates itemFocus
 * and the row colors as the view scrolls. When a touch ends without a fling, or when a fling stops
 * (detected by polling every 100 ms), the change is reported to eventListener and setFocus snaps
 * to the row. dispatchTouchEvent adds a rubber-band drag at either end that animates back to
 * originalRect on release. contentView and the poller are only set in onFinishInflate, so the view
 * relies on being inflated with a child.
 */
package com.lordaVel.personalEdition.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;

public class ScrollSpinner extends ScrollView {
	
	public interface OnFlingListener {
		void onFlingStarted();

		void onFlingStopped();
	}
	
	public interface OnEventListener {
		/**
		 * oldItem is the previously committed index and newItem is the index now under the center;
		 * popRoot is passed through unchanged.
		 */
		void onSelectItem(View root, int oldItem, int newItem);
	}
	
	private OnFlingListener mFlingListener = new OnFlingListener() {
		@Override
		public void onFlingStarted() {}

		@Override
		public void onFlingStopped() {
			// itemFocusOut is the last committed index and itemFocus is the index tracked while
			// scrolling; the listener fires only when they differ.
			if (null != eventListener && itemFocusOut != itemFocus) {
				eventListener.onSelectItem(popRoot, itemFocusOut, itemFocus);
			}
			
			itemFocusOut = itemFocus;
			// setFocus sets both indices to the same value and smooth-scrolls to the row's exact
			// offset.
			setFocus(itemFocusOut);
		}
	};
	
	public OnEventListener eventListener;
	public View popRoot;
	/**
	 * When true, the next onLayout returns at once, skipping even super.onLayout, and clears the
	 * flag, so the current positions survive one layout pass.
	 */
	public boolean subListInChange = false;
	private View contentView;
    private Runnable mScrollChecker;
    /**
     * The fraction of the visible height used as the content's top offset; onLayout recomputes it.
     */
    private float LIST_MARGIN_FACTOR = 0.5f;
	private int mPreviousPosition;
	private static final int DELAY_MILLIS = 100;
	private int visiableHeight = 0;
	/**
	 * Taken from the first row; the index-to-offset mapping (index * itemHeight) presumes every
	 * row has this height.
	 */
	private int itemHeight = 0;
	private int itemCount = 0;
	public int itemFocus = 0;
	public int itemFocusOut = 0;
	private boolean isOnFling = false;
	public int initFocus = 0;

	private static final int ANIM_TIME = 300;
    /**
     * Halves the drag distance during the rubber-band pull: a 100px drag moves the content 50px.
     */
    private final float MOVE_FACTOR = 0.5f;
    /**
     * The content bounds after the onLayout offset; both the drag and the release animation are
     * measured from this rectangle.
     */
    private Rect originalRect = new Rect();
    private float startY;
    private boolean canPullDown = false;
    private boolean canPullUp = false;
    private boolean isMoved = false;

	public ScrollSpinner(Context context) {
		super(context);
	}
	
	public ScrollSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
            contentView = getChildAt(0);
            // Compares the scroll position with the previous sample every DELAY_MILLIS; an
            // unchanged position counts as the end of the fling.
            mScrollChecker = new Runnable() {
                @Override
                public void run() {
                    int position=getScrollY();
                    if(mPreviousPosition-position==0) {//has stopped
                    	isOnFling = false;
                    	mFlingListener.onFlingStopped();
                        removeCallbacks(mScrollChecker);
                    } else {
                    	mPreviousPosition=getScrollY();
                        ScrollSpinner.this.postDelayed(mScrollChecker, DELAY_MILLIS);
                        //check if it has stopped after DELAY_MILLIS interval
                    }
                }
            };
        }		
	}
	
	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (subListInChange) {
			subListInChange = false;
			return;
		}
		
		super.onLayout(changed, left, top, right, bottom);
		visiableHeight = bottom - top;
		
		if (contentView != null) {
			View item = ((ViewGroup) contentView).getChildAt(0);
			
			if (null != item) {
				itemHeight = item.getHeight();
				itemCount = ((ViewGroup) contentView).getChildCount();
				// Centers the first row. For example, with a visible height of 300 and a row
				// height of 60, the factor is (300-60)/2/300 = 0.4, giving a 120px top offset, and
				// 120 + 60 + 120 = 300.
				LIST_MARGIN_FACTOR = ((float) visiableHeight - (float) itemHeight) / 2.0f / (float) visiableHeight;
				
				// The content's bottom is pushed down by three times the offset (360px in the
				// example above), or, when the content is shorter than the view, set to top +
				// visible height + that amount, leaving scroll room past the last row.
				if (visiableHeight < contentView.getBottom() - contentView.getTop()) {
					originalRect.set(contentView.getLeft(), contentView.getTop() + (int) (visiableHeight * LIST_MARGIN_FACTOR),
						contentView.getRight(), contentView.getBottom() + (int) (visiableHeight * 3 * LIST_MARGIN_FACTOR));
				} else {
					originalRect.set(contentView.getLeft(), contentView.getTop() + (int) (visiableHeight * LIST_MARGIN_FACTOR),
							contentView.getRight(), contentView.getTop() + visiableHeight + (int) (visiableHeight * 3 * LIST_MARGIN_FACTOR));
				}
				
				// Overrides the child position that ScrollView just laid out.
				contentView.layout(originalRect.left, originalRect.top, originalRect.right,
						originalRect.bottom);
				// Each layout pass that isn't skipped resets the selection to initFocus, so a
				// caller keeps a selection across relayouts by updating initFocus.
				setFocus(initFocus);
			}
		}
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = super.onTouchEvent(ev);
		
		// A release without a fling commits at once; during a fling the poller commits when
		// scrolling stops.
		if (MotionEvent.ACTION_UP == ev.getAction() && false == isOnFling) {
			if (null != eventListener && itemFocusOut != itemFocus) {
				eventListener.onSelectItem(popRoot, itemFocusOut, itemFocus);
			}
			
			itemFocusOut = itemFocus;
			setFocus(itemFocusOut);
		}
		
		return result;
	}
	
	@Override
	public void fling(int velocityY) {
        super.fling(velocityY);
        if(mFlingListener != null) {
        	// Marks the fling so the ACTION_UP handling in onTouchEvent defers to the poller,
        	// which is posted to run on the next message loop pass.
        	isOnFling = true;
        	mFlingListener.onFlingStarted();
            this.post(mScrollChecker);
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Records at touch-down whether the content is at its top or bottom edge, and the
                // starting Y used for the drag offset.
                canPullDown = isCanPullDown();
                canPullUp = isCanPullUp();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only a rubber-band drag triggers the release animation: the top moves back to
                // originalRect.top over ANIM_TIME while the bottom stays at originalRect.bottom.
                if (true == isMoved) {
                	LogUtil.info(String.format("Y from %d to %d", contentView.getTop(), originalRect.top));
                	final int initTop = contentView.getTop();
                	final ValueAnimator anim = ValueAnimator.ofInt(0, 100);
                	anim.setInterpolator(new AccelerateDecelerateInterpolator());
                	anim.setDuration(ANIM_TIME);
					anim.start();
					anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							int frameValue = ((Integer)animation.getAnimatedValue()).intValue();
							// For example, with initTop 180 and originalRect.top 120, frame 50
							// gives 180 + (-60)*50/100 = 150.
							int top = initTop + (originalRect.top - initTop) * frameValue / 100;
							contentView.layout(originalRect.left, top, originalRect.right, originalRect.bottom);
							// The last frame lays out the exact original bounds once more.
							if (100 == frameValue) {
								contentView.layout(originalRect.left, originalRect.top,
				                        originalRect.right, originalRect.bottom);
							}
						}
					});
                    
                    canPullDown = false;
                    canPullUp = false;
                    isMoved = false;
                }
                
                break;
            case MotionEvent.ACTION_MOVE:
                // If the drag began away from an edge, each move rechecks the edges and resets
                // startY, so the offset counts only from the point where an edge was reached.
                if (!canPullDown && !canPullUp) {
                    startY = ev.getY();
                    canPullDown = isCanPullDown();
                    canPullUp = isCanPullUp();
                    break;
                }

                float nowY = ev.getY();
                int deltaY = (int) (nowY - startY);
                // Moves for a downward pull at the top, an upward pull at the bottom, or any pull
                // when both hold, which happens when the content fits.
                boolean shouldMove = (canPullDown && deltaY > 0) || (canPullUp && deltaY < 0) || (canPullUp && canPullDown);

                if (shouldMove) {
                    int offset = (int) (deltaY * MOVE_FACTOR);
                    contentView.layout(originalRect.left, originalRect.top + offset, originalRect.right,
                            originalRect.bottom + offset);
                    isMoved = true;
                }

                break;
            default:
                break;
        }
        
        return super.dispatchTouchEvent(ev);
    }

    private boolean isCanPullDown() {
        // True when scrolled to the top or when the content is shorter than the scroll position
        // plus the view height.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    private boolean isCanPullUp() {
        // True when the visible bottom has reached or passed the content height.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }
	
	public void setFocus(int index) {
        // Row index times row height gives the scroll offset, for example 3 * 60 = 180; the
        // onLayout top offset then puts that row at the center.
        int scrollY = index * itemHeight;
        smoothScrollTo(0, scrollY);
        itemFocus = index;
        itemFocusOut = index;
        showFocusItem(index);
    }
	
	@Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Adding half a row before dividing rounds to the nearest row. For example, with
        // itemHeight 60 and scrollY 100, (30 + 100) / 60 = 2.16, which gives row 2.
        int index = (int) ((float) (itemHeight / 2 + scrollY) / itemHeight);
        
        // Clamps the index to the range of existing rows, for positions past either end.
        if (0 > index) {
        	index = 0;
        } else if (index > ((ViewGroup) contentView).getChildCount() - 1) {
        	index = ((ViewGroup) contentView).getChildCount() - 1;
        }
        
        // Only on a change of index are all rows reset to light gray at scale 1 before the new row
        // is highlighted orange.
        if (itemFocus != index) {
            TextView item;
        	for (int i = 0; i < ((ViewGroup) contentView).getChildCount(); i++) {
        		item = (TextView) ((ViewGroup) contentView).getChildAt(i);
            	item.setTextColor(getResources().getColor(R.color.lightGray));
        		item.setScaleX(1.0f);
        		item.setScaleY(1.0f);
            }
        	
            showFocusItem(index);
            
            // Rows up to three away on either side, bounded by 0 and itemCount - 1, are set light
            // gray.
            for (int i = 1; i < 4; i++) {
            	if (index - i >= 0) {
            		item = (TextView) ((ViewGroup) contentView).getChildAt(index - i);
                	item.setTextColor(getResources().getColor(R.color.lightGray));
            	}
            	
            	if (index + i <= itemCount - 1) {
            		item = (TextView) ((ViewGroup) contentView).getChildAt(index + i);
                	item.setTextColor(getResources().getColor(R.color.lightGray));
            	}
            }
        }
        // Runs on every callback, so itemFocus always holds the row that onFlingStopped and
        // onTouchEvent compare with itemFocusOut.
        itemFocus = index;
        
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
	
	@Override
	public boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				maxOverScrollY, isTouchEvent);
	}
	
	private void showFocusItem(int index) {
		// getChildAt returns null for an index out of range, so such an index changes nothing; the
		// cast requires each row to be a TextView.
		TextView item = (TextView) ((ViewGroup) contentView).getChildAt(index);
		
		if (null != item) {
			item.setTextColor(getResources().getColor(R.color.orange));
		}
	}
}
