/*
 * A draggable floating play button for news read-aloud: a spinning news image with a play/pause
 * icon, plus a bottom bar shown while dragging. Each constructor inflates the layout and calls
 * init, which places the button, loads readNewsBgImg into it and starts the rotation. A tap
 * toggles playStatus, swaps the icon and reports the new status. A drag released below the bottom
 * bar calls stopPlay, which removes the view from its Activity's content root and reports -1.
 * newsReadStatusListener must be set before the user taps or drops the button, since both paths
 * call it without a null check.
 */
package com.android.jsbcmasterapp.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsReadFloatView extends LinearLayout {

	Context context;
	private View play_view;
	private ImageView play_btn,news_img;

	private View bottombar;
	private int width;
	
	/**
	 * Only the two-argument constructor sets this before init loads it; the other constructors
	 * pass null to the loader.
	 */
	public String readNewsBgImg;
	
	public NewsReadFloatView(Context context,String readNewsBgImg) {
		super(context);
		this.readNewsBgImg = readNewsBgImg;
		init(context);
	}

	public NewsReadFloatView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NewsReadFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	
	private void init(Context context){
		this.context = context;
		View root = View.inflate(context,Res.getLayoutID("news_read_play_floatview"),null);
		addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		bottombar = root.findViewById(Res.getWidgetID("bottombar"));
		
		play_view = root.findViewById(Res.getWidgetID("play_view"));
		play_btn = (ImageView) root.findViewById(Res.getWidgetID("play_btn"));
		news_img = (ImageView) root.findViewById(Res.getWidgetID("news_img"));
		
		width = Utils.getSize(play_view, 1);
		
		// The button starts 190 dp above MyApplication.height and 10 dp from the left, as a 40 dp
		// square.
		play_view.setY(MyApplication.height - Utils.dip2px(context, 190));
		play_view.setX(Utils.dip2px(context, 10));
		ViewGroup.LayoutParams layoutParams = play_view.getLayoutParams();
			layoutParams.height = layoutParams.width = Utils.dip2px(context, 40);
			play_view.setLayoutParams(layoutParams);
			
			
		ImageLoader.getInstance().displayImage(readNewsBgImg, news_img, MyApplication.initDisplayImageOptions(context));
		
		play_view.setOnTouchListener(new OnTouchListener() {
			// These live in the listener object, so they carry over from DOWN to the later events
			// of the same gesture.
			float viewX,viewY,startX,startY;
			boolean isMove;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isMove = false;
					viewX = v.getX();
					viewY = v.getY();
					startX = event.getX();
					startY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					// Movement over 10 pixels from the touch-down point marks a drag and shows the
					// bottom bar; smaller moves still reposition the button, but the release is
					// then treated as a tap.
					if (Math.abs(startX - event.getX())>10 ||Math.abs(startY - event.getY())>10 ) {
						isMove = true;
						showBottombar(true);
					}
					viewX = (viewX + event.getX()) - startX;
					v.setX(viewX);
					viewY = (viewY + event.getY()) - startY;
					// Clamped so the button cannot pass the top edge.
					viewY = viewY<0?0:viewY;
					v.setY(viewY);
					break;
				case MotionEvent.ACTION_CANCEL:
					showBottombar(false);
					break;
				case MotionEvent.ACTION_UP:
					showBottombar(false);
					viewX = (viewX + event.getX()) - startX;
					// A release past the left edge snaps to 10 dp from it; a release past
					// MyApplication.width minus the measured width snaps to 10 dp inside the right
					// edge.
					if (viewX<0) {
						viewX = Utils.dip2px(context, 10);
					}else if (viewX>MyApplication.width-width) {
						viewX = MyApplication.width-width - Utils.dip2px(context, 10);
					}
					v.setX(viewX);
					if (isMove) {// 当移动的位置位于阅读条下方时，移除悬浮阅读
						// Compares the top of the button with the top of the bottom bar.
						if (viewY>bottombar.getY()) {
							stopPlay();
						}
					}
					if (! isMove) {// 当移动距离未超过10时，点击播放并切换音乐播放样式
						switch (playStatus) {
						// From 0 a tap reports 1 and shows the play icon; from 1 a tap reports 0,
						// shows the pause icon and resumes the rotation.
						case 0:
							newsReadStatusListener.onNewsReadStatus(1);
							changePlayBtn(false);
							playStatus = 1;
							if (rotate != null) {
								rotate.cancel();
							}
							break;
						case 1:
							newsReadStatusListener.onNewsReadStatus(0);
							changePlayBtn(true);
							playStatus = 0;
							startAnim();
							break;
						default:
							break;
						}
					}
					break;
				}
				
				// Consuming every event keeps the following MOVE and UP events coming to this
				// listener.
				return true;
			}
		});
		startAnim();
	}
	
	Animation rotate;
	ObjectAnimator objectAnimator;
	public void startAnim(){
		// The first call builds a 10 second linear full turn that repeats forever; later calls
		// resume the same animator.
		if (objectAnimator==null) {
			objectAnimator = ObjectAnimator.ofFloat(news_img, "rotation", 0,360);
			objectAnimator.setDuration(10000);
			objectAnimator.setInterpolator(new LinearInterpolator());
			objectAnimator.setRepeatCount(Animation.INFINITE);
			objectAnimator.setRepeatMode(Animation.RESTART);
			objectAnimator.start();
		}else {
			objectAnimator.resume();
		}
	}
	
	public void pauseAnim(){
		if (objectAnimator != null) {
			objectAnimator.pause();
		}
	}
	
	public void changePlayBtn(boolean isPlay){
		// true shows the pause icon, false the play icon.
		play_btn.setBackgroundResource(Res.getMipMapID(isPlay?"btn_pause":"btn_play"));
	}
	
/**
 * 从页面中移除悬浮视图，并通知监听器结束语音播放
 */
	public void stopPlay(){
	
	
			// Nulling the animator makes a later startAnim build a new one.
			if (objectAnimator != null) {
				objectAnimator.cancel();
				objectAnimator = null;
			}
			((ViewGroup)((Activity)context).findViewById(android.R.id.content)).removeView(this);
			newsReadStatusListener.onNewsReadStatus(-1);
	}
	
	private void showBottombar(boolean show){
		if (show) {
			// The isShown checks avoid setting the same visibility again.
			if (!bottombar.isShown()) {
				bottombar.setVisibility(VISIBLE);
			}
		}else {
			if (bottombar.isShown()) {
				bottombar.setVisibility(GONE);
			}
		}
	}
	
	public interface OnNewsReadStatusListener{
		/**
		 *
		 * @param status 播放状态，-1:销毁
		 */
		public void onNewsReadStatus(int status);
	}
	
	public OnNewsReadStatusListener newsReadStatusListener;
	
	/**
	 * Starts at 0; each tap flips it between 0 and 1 and reports the new value.
	 */
	public int playStatus;
}
