/*
 * Stand-in, written for this project, for ScratchImageView of the scratch-view library, which
 * can't be had here. An ImageView whose image starts hidden under an opaque silver layer;
 * dragging a finger clears (PorterDuff CLEAR) a thick stroke of that layer. After each stroke
 * the wiped share of the layer, in percent (0 to 100), goes to the IRevealListener; once it
 * reaches REVEAL_PERCENT the rest of the layer is cleared and onRevealed is called once.
 */
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class ScratchImageView extends AppCompatImageView {

    public interface IRevealListener {

        void onRevealed(ScratchImageView iv);

        void onRevealPercentChangedListener(ScratchImageView siv, float percent);
    }

    private static final float REVEAL_PERCENT = 70f;
    private static final int SCRATCH_COLOR = 0xFFC0C0C0;
    private static final int SAMPLE_STEP = 4;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap layer;
    private Canvas layerCanvas;
    private float lastX;
    private float lastY;
    private float percent;
    private boolean revealed;
    private IRevealListener revealListener;

    public ScratchImageView(Context context) {
        this(context, null);
    }

    public ScratchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(24 * context.getResources().getDisplayMetrics().density);
    }

    public void setRevealListener(IRevealListener listener) {
        revealListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        layer.eraseColor(revealed ? Color.TRANSPARENT : SCRATCH_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer != null && !revealed) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layer == null || revealed) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                path.reset();
                path.moveTo(x, y);
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                layerCanvas.drawPath(path, erasePaint);
                path.reset();
                performClick();
                updatePercent();
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                path.reset();
                updatePercent();
                return true;
            default:
                return true;
        }
        layerCanvas.drawPath(path, erasePaint);
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Samples the layer to find the wiped share and reports it and, once, the reveal. */
    private void updatePercent() {
        int width = layer.getWidth();
        int height = layer.getHeight();
        int[] row = new int[width];
        int samples = 0;
        int cleared = 0;
        for (int y = 0; y < height; y += SAMPLE_STEP) {
            layer.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x += SAMPLE_STEP) {
                samples++;
                if (Color.alpha(row[x]) == 0) {
                    cleared++;
                }
            }
        }
        float newPercent = samples == 0 ? 0f : cleared * 100f / samples;
        if (newPercent != percent) {
            percent = newPercent;
            if (revealListener != null) {
                revealListener.onRevealPercentChangedListener(this, percent);
            }
        }
        if (percent >= REVEAL_PERCENT) {
            revealed = true;
            layer.eraseColor(Color.TRANSPARENT);
            invalidate();
            if (revealListener != null) {
                revealListener.onRevealed(this);
            }
        }
    }
}
