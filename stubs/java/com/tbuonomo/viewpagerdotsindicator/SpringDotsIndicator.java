// Stand-in for the unserved dots indicator library (tbuonomo): one dot per page of a ViewPager, the current one marked.
// The state also shows in the content description, e.g. "2/4".
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one 20 dp cell per adapter page, a larger blue dot for the pager's current item and
 * smaller grey ones otherwise; each page selection refreshes the content description, size and
 * drawing.
 */
public class SpringDotsIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private ViewPager pager;

    public SpringDotsIndicator(Context context) {
        this(context, null);
    }

    public SpringDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                update();
            }
        });
        update();
    }

    private int count() {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private void update() {
        setContentDescription((pager.getCurrentItem() + 1) + "/" + count());
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(resolveSize((int) (count() * 20 * dp), widthSpec), resolveSize((int) (20 * dp), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        for (int i = 0; i < n; i++) {
            boolean selected = i == pager.getCurrentItem();
            paint.setColor(selected ? Color.rgb(33, 150, 243) : Color.LTGRAY);
            canvas.drawCircle((i + 0.5f) * 20 * dp, getHeight() / 2f, (selected ? 6 : 4) * dp, paint);
        }
    }
}
