package com.android.jsbcmasterapp.view.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.jsbcmasterapp.view.SetChannelTextDialog;

/**
 * 可拖动排序的频道表格（SetChannelTextDialog 的“我的频道”）：
 * 点击回调 OnItemClickedListener；编辑模式下长按一项后拖动，松手时回调 DropListener.drop(from, to)，
 * 拖出表格下方则把该频道移到“更多频道”。高度随内容撑开，可放在 ScrollView 中。
 */
public class DragGridView extends GridView {

    private OnItemClickedListener onItemClickedListener;
    private DropListener dropListener;
    private SetChannelTextDialog setChannel;
    /** 不可移动的位置 */
    private int notMovePosition = -1;

    /** 拖动起点，-1 表示没有在拖动 */
    private int dragPosition = AdapterView.INVALID_POSITION;
    private View dragItemView;
    private Bitmap dragBitmap;
    private final Paint dragPaint = new Paint();
    private float touchX, touchY;
    private float offsetX, offsetY;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragPaint.setAlpha(200);
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickedListener != null) {
                    onItemClickedListener.onItemClick(position);
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.onItemClickedListener = listener;
    }

    public void setNotMovePosition(int position) {
        this.notMovePosition = position;
    }

    public void setSetChannel(SetChannelTextDialog setChannel) {
        this.setChannel = setChannel;
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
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

    /** 长按开始拖动：截取该项的图像跟随手指，原位置隐藏 */
    private boolean startDrag(View view, int position) {
        if (setChannel == null || !setChannel.edit_flag || position == notMovePosition
                || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        offsetX = touchX - view.getLeft();
        offsetY = touchY - view.getTop();
        dragPosition = position;
        dragItemView = view;
        view.setVisibility(View.INVISIBLE);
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
            case MotionEvent.ACTION_UP: {
                int from = dragPosition;
                int to = pointToPosition((int) touchX, (int) touchY);
                stopDrag(ev);
                if (to != AdapterView.INVALID_POSITION) {
                    if (to != from && to != notMovePosition && dropListener != null) {
                        dropListener.drop(from, to);
                    }
                } else if (touchY > getHeight() && setChannel != null && setChannel.checkNum()) {
                    //拖到表格下方：移到更多频道
                    setChannel.changeData(from);
                }
                if (dropListener != null) {
                    dropListener.refreashUI();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                stopDrag(ev);
                if (dropListener != null) {
                    dropListener.refreashUI();
                }
                break;
        }
        return true;
    }

    private void stopDrag(MotionEvent ev) {
        if (dragItemView != null) {
            dragItemView.setVisibility(View.VISIBLE);
        }
        dragItemView = null;
        dragBitmap = null;
        dragPosition = AdapterView.INVALID_POSITION;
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

    public interface OnItemClickedListener {
        void onItemClick(int fromPosition);
    }

    public interface DropListener {
        void refreashUI();

        void drop(int from, int to);
    }
}
