/*
 * Draws an image view's content clipped to a circle. The circle is rebuilt into clipPath whenever
 * the size changes, and onDraw clips the canvas to it, fills it with the background colour if one
 * is set, then lets the image draw on top.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view shown as a circle: its image is clipped to the largest circle that fits the view,
 * over an optional circle background colour.
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Anti-aliasing keeps the background circle's edge smooth.
     */
    private final Paint circleBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across draws and rebuilt only on a size change, so drawing allocates no new path.
     */
    private final Path clipPath = new Path();
    /**
     * TRANSPARENT means the background fill is skipped altogether.
     */
    @ColorInt
    private int circleBackgroundColor = Color.TRANSPARENT;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        circleBackgroundPaint.setStyle(Paint.Style.FILL);
        circleBackgroundPaint.setColor(circleBackgroundColor);
    }

    public void setCircleBackgroundColor(@ColorInt int color) {
        // Setting the same colour again does not trigger a redraw.
        if (color != circleBackgroundColor) {
            circleBackgroundColor = color;
            circleBackgroundPaint.setColor(color);
            invalidate();
        }
    }

    @ColorInt
    public int getCircleBackgroundColor() {
        return circleBackgroundColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipPath(w, h);
    }

    private void updateClipPath(int w, int h) {
        clipPath.reset();
        float availableWidth = w - getPaddingLeft() - getPaddingRight();
        float availableHeight = h - getPaddingTop() - getPaddingBottom();
        // Padding shrinks the circle. For example, a 100x80 view with 10 padding on each side
        // leaves 80x60, which gives radius 30 centred at (50, 40). Padding larger than the view
        // would give a negative radius, so it is clamped to 0.
        float radius = Math.max(0f, Math.min(availableWidth, availableHeight) / 2f);
        float cx = getPaddingLeft() + availableWidth / 2f;
        float cy = getPaddingTop() + availableHeight / 2f;
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first onSizeChanged the path is empty, so it is built here from the current
        // size.
        if (clipPath.isEmpty()) {
            updateClipPath(getWidth(), getHeight());
        }
        // The clip is undone after the image is drawn, so it does not reach anything drawn later
        // on the same canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        // The fill goes before super.onDraw so it sits under the image.
        if (circleBackgroundColor != Color.TRANSPARENT) {
            canvas.drawPath(clipPath, circleBackgroundPaint);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
