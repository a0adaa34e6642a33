package com.android.jsbcmasterapp.view.draggrid;

/**
 * DragSortGridView 拖动排序时回调适配器的接口
 */
public interface DragGridBaseAdapter {

    /** 把 oldPosition 的数据移到 newPosition */
    void reorderItems(int oldPosition, int newPosition);

    /** 隐藏正在拖动的那一项（-1 表示都显示） */
    void setHideItem(int hidePosition);

    /** 删除一项 */
    void removeItem(int position);

    /** 从另一个列表拖入：把对方列表 oldPosition 的数据加到本列表 currentPosition（-1 为末尾） */
    void crossAddItem(DragGridBaseAdapter adapter, int oldPosition, int currentPosition);

    /** 拖到另一个列表后，从本列表删除 position 的数据 */
    void crossRemoveItem(DragGridBaseAdapter adapter, int position, int currentPosition);
}
