// Stand-in for the unserved StateProgressBar library (kofigyan): numbered steps with their descriptions, the current one marked.
// The state also shows in the content description, e.g. "2/5 Approved".
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one numbered circle per description across the width, earlier steps green, the current one
 * blue and enlarged, later ones grey, with each description below; both setters store their value,
 * update the content description and redraw.
 */
public class StateProgressBar extends View {
    public enum StateNumber { ONE, TWO, THREE, FOUR, FIVE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private String[] descriptions = new String[0];
    private int current = 1;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * dp);
    }

    public void setStateDescriptionData(String[] descriptions) {
        this.descriptions = descriptions.clone();
        update();
    }

    public void setCurrentStateNumber(StateNumber number) {
        current = number.ordinal() + 1;
        update();
    }

    private void update() {
        String text = current <= descriptions.length ? descriptions[current - 1] : "";
        setContentDescription(current + "/" + descriptions.length + " " + text);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize((int) (56 * dp), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = descriptions.length;
        float r = 11 * dp;
        float cy = 4 * dp + r;
        for (int i = 0; i < n; i++) {
            float cx = getWidth() * (2 * i + 1) / (2f * n);
            int step = i + 1;
            paint.setColor(step < current ? Color.rgb(76, 175, 80) : step == current ? Color.rgb(33, 150, 243) : Color.LTGRAY);
            canvas.drawCircle(cx, cy, step == current ? r * 1.2f : r, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(step), cx, cy + 4 * dp, paint);
            paint.setColor(step == current ? Color.BLACK : Color.GRAY);
            canvas.drawText(descriptions[i], cx, cy + r + 20 * dp, paint);
        }
    }
}
