/*
 * An image view that clips its drawing to a rectangle with rounded top corners and square bottom
 * corners. onLayout keeps roundRect equal to the view bounds. draw paints a white mask shape into
 * an offscreen layer, then draws the image through a second layer whose SRC_IN paint keeps only
 * the pixels over that shape.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import demo.android.com.devlib.ColorFilterImageView;

public class PosterBorderImager extends ColorFilterImageView {

    private final RectF roundRect = new RectF();
    /**
     * Corner radius: the 6 dp default is scaled to pixels in init (18 px at density 3), while
     * setRectAdius takes pixels directly.
     */
    private float rect_adius = 6;
    private final Paint maskPaint = new Paint();
    private final Paint zonePaint = new Paint();

    public PosterBorderImager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PosterBorderImager(Context context) {
        super(context);
        init();
    }

    private void init() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskPaint.setFilterBitmap(true);

        zonePaint.setAntiAlias(true);
        zonePaint.setColor(Color.WHITE);
        zonePaint.setFilterBitmap(true);
        
        float density = getResources().getDisplayMetrics().density;
        rect_adius *= density;
        
        setImgColorFilter();

    }
    public void setRectAdius(float radius) {
    	rect_adius = radius;
    	invalidate();
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final int w = getWidth();
        final int h = getHeight();

        // Kept at the full view size so the mask follows any resize.
        roundRect.set(0, 0, w, h);
        
        
    }

    @Override
    public void draw(android.graphics.Canvas canvas) {
    	canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(roundRect, rect_adius, rect_adius, zonePaint);
        // These two squares refill the bottom corners, so only the top two stay rounded; the
        // second square uses rect_adius as its right edge, which spans one radius because left is
        // always 0.
        canvas.drawRect(roundRect.right-rect_adius, roundRect.bottom-rect_adius, roundRect.right, roundRect.bottom, zonePaint);
        canvas.drawRect(roundRect.left, roundRect.bottom-rect_adius, rect_adius, roundRect.bottom, zonePaint);
        // SRC_IN keeps image pixels only where the white shape below has coverage.
        canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

}
