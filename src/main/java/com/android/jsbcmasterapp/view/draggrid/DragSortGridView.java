package com.android.jsbcmasterapp.view.draggrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的频道表格（SetChannelDialogDefault）：编辑模式（edit_flag）下长按一项后拖动，
 * 松手在本表格内时调用适配器 reorderItems 排序；松手在另一个表格（setOtherGrdiView）上时
 * 调用 crossAddItem / crossRemoveItem 把该项移过去。点击仍走 GridView 的 OnItemClickListener。
 * 适配器须实现 DragGridBaseAdapter。高度随内容撑开，可放在 ScrollView 中。
 */
public class DragSortGridView extends GridView {

    /** 第一项是否可拖动（固定频道为 false） */
    public boolean isFirstAble = true;
    /** 是否处于编辑模式，只有编辑模式可拖动 */
    public boolean edit_flag = false;

    private DragSortGridView otherGridView;

    /** 拖动起点，-1 表示没有在拖动 */
    private int dragPosition = AdapterView.INVALID_POSITION;
    private Bitmap dragBitmap;
    private final Paint dragPaint = new Paint();
    private float touchX, touchY;
    private float offsetX, offsetY;

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragPaint.setAlpha(200);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    /** 设置可互相拖入的另一个表格 */
    public void setOtherGrdiView(DragSortGridView gridView) {
        this.otherGridView = gridView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //放在 ScrollView 中时全部展开
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = ev.getX();
            touchY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isFixed(int position) {
        return position == 0 && !isFirstAble;
    }

    /** 长按开始拖动：截取该项的图像跟随手指，原位置由适配器隐藏 */
    private boolean startDrag(View view, int position) {
        if (!edit_flag || isFixed(position) || !(getAdapter() instanceof DragGridBaseAdapter)
                || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        offsetX = touchX - view.getLeft();
        offsetY = touchY - view.getTop();
        dragPosition = position;
        ((DragGridBaseAdapter) getAdapter()).setHideItem(position);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragBitmap == null) {
            return super.onTouchEvent(ev);
        }
        touchX = ev.getX();
        touchY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                drop(ev);
                stopDrag(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag(ev);
                break;
        }
        return true;
    }

    /** 松手：本表格内排序，或移到另一个表格 */
    private void drop(MotionEvent ev) {
        DragGridBaseAdapter adapter = (DragGridBaseAdapter) getAdapter();
        int from = dragPosition;
        if (touchX >= 0 && touchX < getWidth() && touchY >= 0 && touchY < getHeight()) {
            int to = pointToPosition((int) touchX, (int) touchY);
            if (to == AdapterView.INVALID_POSITION) {
                to = getCount() - 1;//落在空白处：放到最后
            }
            if (to != from && !isFixed(to)) {
                adapter.reorderItems(from, to);
            }
            return;
        }
        if (otherGridView == null || !(otherGridView.getAdapter() instanceof DragGridBaseAdapter)) {
            return;
        }
        int[] other = new int[2];
        otherGridView.getLocationOnScreen(other);
        float x = ev.getRawX() - other[0];
        float y = ev.getRawY() - other[1];
        if (x < 0 || x >= otherGridView.getWidth() || y < 0 || y >= otherGridView.getHeight()) {
            return;
        }
        int to = otherGridView.pointToPosition((int) x, (int) y);
        if (otherGridView.isFixed(to)) {
            to = 1;
        }
        DragGridBaseAdapter otherAdapter = (DragGridBaseAdapter) otherGridView.getAdapter();
        otherAdapter.crossAddItem(otherAdapter, from, to);
        adapter.crossRemoveItem(adapter, from, to);
    }

    private void stopDrag(MotionEvent ev) {
        dragBitmap = null;
        dragPosition = AdapterView.INVALID_POSITION;
        ((DragGridBaseAdapter) getAdapter()).setHideItem(-1);
        //让 GridView 自身的触摸状态复位
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, dragPaint);
        }
    }
}
