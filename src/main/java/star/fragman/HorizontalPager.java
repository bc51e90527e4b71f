/*
 * Lays its children side by side, each exactly one pager wide, and scrolls so that one child fills
 * the view at a time. A drag moves the content with the finger; on release a fast fling or a drag
 * past half the width snaps to the neighbouring screen, and anything less snaps back.
 * setCurrentScreen is the single place that changes mCurrentScreen, both for callers and for touch
 * releases. An animated switch sets mSwitchPending, and computeScroll reports it once the Scroller
 * is done, so a listener hears onScreenSwitching before the scroll and onScreenSwitched after it.
 */
package star.fragman;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Fragmanlari yan yana gosterir, her ekranda bir tane; kaydirinca bir sonrakine
 * ya da bir oncekine oturur.
 */
public class HorizontalPager extends ViewGroup {
	/**
	 * Speed in pixels per second, since onTouchEvent computes velocity with units of 1000 ms. A
	 * release faster than this switches screens however short the drag was.
	 */
	private static final int SNAP_VELOCITY = 600;

	/**
	 * Neither callback fires when the clamped target equals the current screen. onScreenSwitching
	 * gets the old and new index before mCurrentScreen changes.
	 */
	public interface OnScreenSwitchListener {
		void onScreenSwitching(int currentScreen, int nextScreen);

		void onScreenSwitched(int screen);
	}

	private final Scroller mScroller;
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private OnScreenSwitchListener mOnScreenSwitchListener;
	private int mCurrentScreen;
	private float mLastMotionX;
	private float mDownX;
	private boolean mDragging;
	/**
	 * Set by an animated switch and cleared by computeScroll once the Scroller finishes, so
	 * onScreenSwitched fires once, at the end of the scroll. The |= keeps an earlier pending
	 * switch alive when a later call re-aims at the same screen.
	 */
	private boolean mSwitchPending;

	public HorizontalPager(Context context) {
		this(context, null);
	}

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener listener) {
		mOnScreenSwitchListener = listener;
	}

	public void setCurrentScreen(int screen, boolean animate) {
		// Clamps to the children: with 3 children, 7 becomes 2 and -1 becomes 0. With no children,
		// min gives -1 and max lifts it back to 0.
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		boolean switched = screen != mCurrentScreen;
		if (switched && mOnScreenSwitchListener != null) {
			mOnScreenSwitchListener.onScreenSwitching(mCurrentScreen, screen);
		}
		mCurrentScreen = screen;
		int target = screen * getWidth();
		// Before the first layout the width is 0, so nothing could animate and the pager jumps
		// instead.
		if (animate && getWidth() > 0) {
			mScroller.abortAnimation();
			// The duration is twice the distance in milliseconds, capped at 600: a 100 px move
			// takes 200 ms and a 400 px move takes 600 ms. The scroll starts from the view's
			// actual scrollX, not from where the aborted animation was heading.
			mScroller.startScroll(getScrollX(), 0, target - getScrollX(), 0,
					Math.min(Math.abs(target - getScrollX()) * 2, 600));
			mSwitchPending |= switched;
			invalidate();
		} else {
			scrollTo(target, 0);
			if (switched && mOnScreenSwitchListener != null) {
				mOnScreenSwitchListener.onScreenSwitched(mCurrentScreen);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		for (int i = 0; i < getChildCount(); i++) {
			// Each child is measured to exactly the pager's own size, so each one fills one
			// screen.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width. With width 400, child 1 sits at 400..800.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Re-aligns to the current screen after a size change, but only when no scroll is running,
		// so a relayout does not cut an animation short.
		if (mScroller.isFinished()) {
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			// Asks for another frame; the draw then calls computeScroll again until the Scroller
			// is finished.
			postInvalidate();
		} else if (mSwitchPending) {
			mSwitchPending = false;
			if (mOnScreenSwitchListener != null) {
				mOnScreenSwitchListener.onScreenSwitched(mCurrentScreen);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Takes the gesture from the children once the finger has moved more than the touch slop
		// sideways, or right at the down event if a scroll is still running. Up and cancel clear
		// the flag.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = event.getX();
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		default:
			mDragging = false;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker is obtained on the first event of a gesture and recycled at up or cancel.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stopping the animation lets a drag start from wherever the content currently is.
			mScroller.abortAnimation();
			mDownX = mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// The content moves opposite to the finger and is clamped between the first and last
			// screens. With 3 children of width 400, scrollX stays within 0..800.
			int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
			int scrollX = (int) (getScrollX() + mLastMotionX - x);
			scrollTo(Math.max(0, Math.min(scrollX, maxScroll)), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) mVelocityTracker.getXVelocity();
			int width = Math.max(getWidth(), 1);
			// Positive velocity means the finger moved right, which goes to the previous screen.
			// With width 400, a drag from 40 to 350 covers 310 px, more than 200, so the pager
			// goes back one screen; the mirrored case goes forward. Cancel is treated like up.
			if (velocity > SNAP_VELOCITY || (x - mDownX) > width / 2) {
				setCurrentScreen(mCurrentScreen - 1, true);
			} else if (velocity < -SNAP_VELOCITY || (mDownX - x) > width / 2) {
				setCurrentScreen(mCurrentScreen + 1, true);
			} else {
				setCurrentScreen(mCurrentScreen, true);
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		// Always consumes the event, so the pager keeps receiving the rest of the gesture.
		return true;
	}
}
