package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 展开全部行、格子之间画分割线的 GridView（个人中心功能格）
 */
public class MyDividerGridView extends MyGridView {
    private final Paint paint = new Paint();

    public MyDividerGridView(Context context) {
        this(context, null);
    }

    public MyDividerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE5E5E5);
        paint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density * 0.5f));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int childCount = getChildCount();
        int columns = getNumColumns();
        if (childCount == 0 || columns <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // 不是最后一列：右边竖线
            if ((i + 1) % columns != 0) {
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
            }
            // 不是最后一行：下边横线
            if (i / columns < (childCount - 1) / columns) {
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            }
        }
    }
}
