/*
 * Draws a horizontal row of page-indicator dots, one circle per page, with the current page in its
 * own colour. Count, current dot, colours, centering and dot width come from XML attributes, with
 * the width given in dp and converted to pixels using the display density. onDraw stores the start
 * offset it computes, so callers can read the row's position back through getStartPosition and
 * getDotWidth.
 */
package star.fragman;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import star.core.Utils;
import star.view.R;

public class Dots extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mStartPosition;
    private int mCurrentDot;
    private int mDotCount;
    private int mCurrentDotColor;
    private int mDotColor;
    private int mDotWidth;
    private boolean mIsCentered;

    public Dots(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                R.styleable.Dots);

        // Dots are numbered from 1, so the default highlights the first one, and a value outside
        // 1..count highlights none.
        mCurrentDot = attributes.getInt(R.styleable.Dots_currentDot, 1);

        mDotCount = attributes.getInt(R.styleable.Dots_dotCount, 10);

        mCurrentDotColor = attributes.getColor(R.styleable.Dots_currentDotColor, Color.CYAN);

        mDotColor = attributes.getColor(R.styleable.Dots_dotColor, Color.YELLOW);

        mIsCentered = attributes.getBoolean(R.styleable.Dots_isCentered, true);

        mDotWidth = Utils.ConvertToPixel(attributes.getInt(R.styleable.Dots_dotWidth, 20), getResources().getDisplayMetrics().density);
        attributes.recycle();
    }

    public void setDotCount(int count) {
        mDotCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsCentered) {
            int widthOfDots = canvas.getWidth();
            int lengthOfDots = (mDotCount * mDotWidth);
            // Example: a 400 px canvas with 10 dots of 20 px gives (400 - 200) / 2 = 100; when
            // centering is off the offset stays 0.
            mStartPosition = ((widthOfDots - lengthOfDots) / 2);
        }
        for (int i = 1; i < mDotCount + 1; i++) {
            if (i == mCurrentDot) {
                mPaint.setColor(mCurrentDotColor);
            } else {
                mPaint.setColor(mDotColor);
            }
            // Dot i is centered at start + width * i, so the example gives centers from 120 to
            // 300, at height width / 2 with radius width / 4.
            canvas.drawCircle(mStartPosition + (mDotWidth * i),
                    mDotWidth / 2, mDotWidth / 4, mPaint);
        }

    }

    public void setCurrentDot(int i) {
        mCurrentDot = i;
    }

    public int getCurrentDot() {
        return mCurrentDot;
    }

    public int getCurrentScreen() {
        // Zero-based index of the current dot, so dot 3 is screen 2.
        return mCurrentDot - 1;
    }

    public int getStartPosition() {
        return mStartPosition;
    }

    public int getDotWidth() {
        return mDotWidth;
    }
}
