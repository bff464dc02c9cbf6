/*
 * setRadius fills an eight-value radius array and requests a redraw. onDraw clips the canvas to a
 * rounded rectangle the size of the view before the image is drawn. The radii start at zero, so
 * the corners stay square until setRadius is called.
 */
package com.telsarel.TelsaRel.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose corners are clipped to a radius in pixels: all four, or the chosen ones
 * (top left, top right, bottom left, bottom right).
 */
public class RoundedCornerImageView extends AppCompatImageView {

    /**
     * An x and y radius pair per corner, in the order Path.addRoundRect reads them: top left, top
     * right, bottom right, bottom left.
     */
    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        setRadius(radius, true, true, true, true);
    }

    public void setRadius(float radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        radii[0] = radii[1] = topLeft ? radius : 0;
        radii[2] = radii[3] = topRight ? radius : 0;
        // bottomRight fills slots 4 and 5 before bottomLeft in 6 and 7, because the array goes
        // round the rectangle clockwise.
        radii[4] = radii[5] = bottomRight ? radius : 0;
        radii[6] = radii[7] = bottomLeft ? radius : 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw so it follows size changes. The clip must come before
        // super.onDraw, or the image would draw unclipped.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
