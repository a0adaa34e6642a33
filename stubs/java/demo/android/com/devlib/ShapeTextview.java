// Stand-in for demo.android.com.devlib.ShapeTextview (the app maker's own devlib, not served): a TextView whose
// background is a rounded rectangle set by setBgStyle.
package demo.android.com.devlib;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShapeTextview extends TextView {

    public ShapeTextview(Context context) {
        super(context);
    }

    public ShapeTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置背景：填充色、圆角半径（px）、描边宽度（px）、描边颜色
     */
    public void setBgStyle(int solidColor, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(solidColor);
        bg.setCornerRadius(radius);
        bg.setStroke(strokeWidth, strokeColor);
        setBackground(bg);
    }
}
