/*
 * Bottom sheet offering take photo, pick photo and cancel, shown full width at the bottom of a
 * parent's window over a translucent dark backdrop. Photo button taps go to the
 * PhotoChooseListener given through setPhotoChooseListener, which has to be set before either
 * photo button is pressed. Cancel and releases above the panel only dismiss the window. A photo
 * choice does not dismiss it, so the listener decides when to close.
 */
package com.android.jsbcmasterapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.jsbcmasterapp.Res;

/**
 * 自定义底部弹窗
 */
public class SelectPicPopupWindow extends PopupWindow {
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private View mMenuView;

	public SelectPicPopupWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(Res.getLayoutID("mmalert_dialog"), null);
		btn_take_photo = (Button) mMenuView.findViewById(Res.getWidgetID("btn_take_photo"));
		btn_pick_photo = (Button) mMenuView.findViewById(Res.getWidgetID("btn_pick_photo"));
		btn_cancel = (Button) mMenuView.findViewById(Res.getWidgetID("btn_cancel"));

		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectPicPopupWindow.this.dismiss();
			}
		});

		// 设置按钮监听
		btn_pick_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				photoChooseListener.pickPhoto();

			}
		});

		btn_take_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				photoChooseListener.takePhoto();

			}
		});
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(Res.getStyleID("AnimBottom"));
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The panel's top edge, in the inflated root's coordinates, is the boundary: a
				// release above it, in the dimmed area, closes the window. For example, with the
				// panel top at 1200 px, lifting a finger at y 800 dismisses while y 1300 leaves it
				// open.
				int height = mMenuView.findViewById(Res.getWidgetID("pop_layout")).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						SelectPicPopupWindow.this.dismiss();
					}
				}
				// Every touch is consumed, so backdrop taps never reach views below, and the check
				// above acts only on ACTION_UP.
				return true;
			}
		});

	}

	public void showPopupWindow(View parent) {
		// Anchored at the bottom centre of parent's window with no offset. parent only supplies
		// the window, so any attached view of the screen works.
		this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public interface PhotoChooseListener {
		void takePhoto();

		void pickPhoto();

	}

	public PhotoChooseListener photoChooseListener;

	public void setPhotoChooseListener(PhotoChooseListener photoChooseListener) {
		this.photoChooseListener = photoChooseListener;
	}
}
