/*
 * Draws a row of star images for a rating. It paints `count` empty stars first, then full stars up
 * to the integer part of the score, then one half star when the fractional part is at least 0.5.
 * onMeasure fixes the square size of each star from the measured width and height, and
 * getAngleRect turns a star index into bounds. onDraw paints the empty layer before the filled
 * layer so filled stars cover empty ones. setSelectCnt stores a new score and redraws, while
 * touches are consumed without changing it.
 */
package com.ellaza.zbhui.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.util.ScreenUtil;

/** * 自定义控件 星级评分控件 */
public class GradeView extends View {
    private int width = 0, height = 0;// view的宽高

    /** * 第一次布局时，确定控件的宽高 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        height = getDefaultSize(
                this.getSuggestedMinimumHeight(), heightMeasureSpec);
        width = getDefaultSize(
                this.getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
        // The margin must be set before the star size below, because that size is computed from
        // it. oneW and oneH stay 0 until onMeasure runs, and until then getAngleRect yields empty
        // rects.
        margin = ScreenUtil.getPixel(getContext(), 2);
        // This fits `count` stars and `count - 1` gaps into the width. For example, with width 500
        // and margin 4: (500 + 4) / 5 - 4 = 96, and 5 × 96 + 4 × 4 = 496 ≤ 500. Integer division
        // can leave a few pixels unused.
        oneW = oneH = (width + margin) / count - margin;
        // Stars are capped at the view height so they stay square. In that case the row ends up
        // narrower than the view.
        if (oneW > height) {
            oneW = oneH = height;
        }
    }

    public GradeView(Context context) {
        this(context, null);
    }

    private int margin;
    // 每一个角的开始位置要向右移动0；向下移动0
    private int translateX = 0;
    private int translateY = 0;

    // 每颗星的宽度和高度
    private int oneW;
    private int oneH;

    private Drawable fullStar = null;
    private Drawable emptyStar = null;
    private Drawable halfStar = null;

    public GradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        fullStar = getResources().getDrawable(R.drawable.star_full);
        emptyStar = getResources().getDrawable(R.drawable.star_empty);
        halfStar = getResources().getDrawable(R.drawable.star_half);
    }

    @SuppressLint("NewApi")
    private void init() {
        // Build.VERSION.SDK is the API level as a string. Above level 13 the view is switched to a
        // software layer.
        if (Integer.parseInt(Build.VERSION.SDK) > 13) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 坐标原点向内部移动一部分
        canvas.translate(translateX, translateY);
        drawUnSelectAngles(canvas);
        drawSelectAngles(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every branch is empty, so the action does not matter. Each event leads to invalidate and
        // returns true, which keeps the whole gesture here without changing the score.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        this.invalidate();
        return true;// 结束事件分发
    }

    private int count = 5;

    private void drawUnSelectAngles(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            canvas.save();
            emptyStar.setBounds(getAngleRect(i));
            emptyStar.draw(canvas);
            canvas.restore();
        }
    }

    private float score = 0f;

    private void drawSelectAngles(Canvas canvas) {
        // Example: a score of 3.7 gives (int) 3 and a fraction of 0.7 ≥ 0.5, so full stars go at
        // indices 0 to 2 and a half star at index 3. A score of 3.4 draws three full stars and no
        // half.
        boolean hasHalf = score - (int) score >= 0.5f ? true : false;
        for (int i = 0; i < (int) score; i++) {
            canvas.save();
            fullStar.setBounds(getAngleRect(i));
            fullStar.draw(canvas);
            canvas.restore();
        }
        if (hasHalf) {
            canvas.save();
            // The half star takes the first slot after the full ones, which is the slot index
            // equal to the integer part of the score.
            halfStar.setBounds(getAngleRect((int) score));
            halfStar.draw(canvas);
            canvas.restore();
        }
    }

    private Rect getAngleRect(int i) {
        Rect rect = new Rect();
        rect.left = (oneW + margin) * i;
        rect.top = 0;
        rect.bottom = oneH;
        // This equals left + oneW, so every rect is oneW wide with a margin gap before the next.
        // For example, i = 2, oneW = 96 and margin = 4 give left 200 and right 296.
        rect.right = oneW * (i + 1) + margin * i;
        return rect;
    }

    public void setSelectCnt(float score) {
        this.score = score;
        this.invalidate();
    }
}
