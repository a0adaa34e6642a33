/*
 * Draggable floating player badge shown over an activity: a rotating icon plus a scrolling title
 * inside radio_info_view. The badge can be dragged, dropped onto the bottom bar to stop playback
 * and remove it, tapped on the icon to collapse or expand, or tapped elsewhere to open the player
 * screen. The static fields carry mode, collapsed size and last position from one instance to the
 * next, so a new badge comes back where and how the last one was left. Width changes are animated
 * by the handler, which reposts itself in 15 px steps until it reaches a target width.
 */
package com.android.jsbcmasterapp.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.radio.model.RadioViewUtils;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * 悬浮Icon
 *
 */
public class RadioPlayFloatView extends RelativeLayout {
	
	public final static int PLAYER_ICON_SIZE=40;
	private static final int hide_message=212;
	private static final int show_message=213;
	/**
	 * Read by init to choose the starting width and title visibility, flipped by an icon tap, and
	 * reset to 0 when the badge is dropped on the bottom bar.
	 */
	public static int type;//0：展开显示标题 1：收起只显示图标
	/**
	 * Collapsed width target for the handler's shrink loops; it is refreshed from Utils.getSize
	 * before each resize run and starts at 0.
	 */
	public static int height;
	/**
	 * Last dropped position; 0 counts as unset and init falls back to the default spot, so a badge
	 * dragged up to y 0 also comes back at the default height.
	 */
	public static float x;
	public static float y;
	
	
	/**
	 * Full expanded width of radio_info_view, the cap for the grow loop and the width used by the
	 * right-edge clamp on release.
	 */
	private int radioInfoViewWidth;
	private RadioPlayService playService;
	
	Context context;
	View radio_info_view,bottombar,arrow_img,bg_view;
	TextView radio_title_tv;
	ImageView radio_float_img;
	private ObjectAnimator objectAnimator;
	public RadioPlayFloatView(Context context) {
		super(context);
		init(context);
	}
	public RadioPlayFloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RadioPlayFloatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(final Context context) {	
		
		// Read once here; when it is null, a drop on the bottom bar does not stop playback and is
		// treated as a normal drop.
		playService=((MyApplication)context.getApplicationContext()).playService;
		
		View view = View.inflate(context, Res.getLayoutID("radio_play_floatview"), null);
		this.context = context;
		
		radio_info_view=view.findViewById(Res.getWidgetID("radio_info_view"));
		
		LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Half the screen minus 30 dp, e.g. a 1080 px wide screen at density 3 gives 540 - 90 =
		// 450 px.
		radioInfoViewWidth=MyApplication.width/2-Utils.dip2px(context, 30);
		
		if(type==0){
			params.width=radioInfoViewWidth;
		}else{
			params.width=height;
		}
		radio_info_view.setLayoutParams(params);
		
		addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		
		radio_float_img=(ImageView) view.findViewById(Res.getWidgetID("radio_float_img"));
		radio_title_tv=(TextView) view.findViewById(Res.getWidgetID("radio_title_tv"));
		radio_title_tv.setVisibility(type==0?VISIBLE:GONE);
		radio_title_tv.setSelected(true);
		bottombar=view.findViewById(Res.getWidgetID("bottombar"));
		
		ViewGroup.LayoutParams layoutParams=radio_float_img.getLayoutParams();
		layoutParams.width= layoutParams.height = Utils.dip2px(context, PLAYER_ICON_SIZE);
		
		
		radio_float_img.setLayoutParams(layoutParams);
		
		arrow_img=view.findViewById(Res.getWidgetID("arrow_img"));
		bg_view=view.findViewById(Res.getWidgetID("bg_view"));
		// First-run guide: the overlay, arrow and bottom bar show only while the stored flag is 0,
		// and the flag is saved as 1 right away, so later instances skip the guide even if it was
		// never dismissed.
		int isshow=Utils.obtainIntData(context, "isshow_audio_guide", 0);
		
		arrow_img.setVisibility(isshow==0?VISIBLE:GONE);
		bottombar.setVisibility(isshow==0?VISIBLE:GONE);
		bg_view.setVisibility(isshow==0?VISIBLE:GONE);		
		
		Utils.saveIntData(context, "isshow_audio_guide", 1);
		
		bg_view.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				hideGuide();				
			}
		});
		
		// Restores the saved position, or defaults to 10 dp from the left and 190 dp above the
		// bottom of the screen.
		radio_info_view.setY(y>0?y:( MyApplication.height-Utils.dip2px(context, 190)));
		radio_info_view.setX(x>0?x:Utils.dip2px(context, 10));	
		
		arrow_img.setY(radio_info_view.getY()+Utils.getSize(radio_info_view, 1));
		
		// Returns true for every event so the badge handles drag, tap and drop itself; per-gesture
		// state lives in this listener's fields.
		radio_info_view.setOnTouchListener(new OnTouchListener() {
			
			float startX,startY,viewX,viewY;
			boolean isMove;
			
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				
				case MotionEvent.ACTION_DOWN:
					hideGuide();
					isMove=false;
					viewX=radio_info_view.getX();
					viewY=radio_info_view.getY();
					startX=event.getX();
					startY=event.getY();				
					break;
				case MotionEvent.ACTION_MOVE:
					// A move of more than 10 px on either axis from the down point makes the
					// gesture a drag, which suppresses the tap action on release and shows the
					// bottom bar as the drop target.
					if(Math.abs(startX-event.getX())>10||Math.abs(startY-event.getY())>10){
						isMove=true;
						showBottombar(true);
					}
					
					
					// Event coordinates are relative to the badge, which has already moved with
					// the finger, so each offset from the grab point is the remaining step and is
					// added to the running position; Y is floored at 0.
					viewX=viewX+event.getX()-startX;					
					radio_info_view.setX(viewX);
					
					float toViewY=viewY+event.getY()-startY;
					viewY=toViewY<0?0:toViewY;
					
					radio_info_view.setY(viewY);					
					
					break;
					
				case MotionEvent.ACTION_UP:
					
					showBottombar(false);
					
					// Horizontal clamp on release, e.g. screen 1080 px, expanded width 450 px, 10
					// dp = 30 px: a drop at 700 exceeds 630 and snaps to 600, and a negative X
					// snaps to 30. In collapsed mode the first bound uses height instead of the
					// expanded width.
					float toX=viewX+event.getX()-startX;
					
					if(toX<0){
						toX=Utils.dip2px(context, 10);
					}else if(type==1&&toX>MyApplication.width-height){
						toX=MyApplication.width-height-Utils.dip2px(context, 10);
					}else if(toX>MyApplication.width-radioInfoViewWidth){						
						toX=MyApplication.width-radioInfoViewWidth-Utils.dip2px(context, 10);
					}					
					
					radio_info_view.setX(toX);
					
					
					// A drag released with the badge's Y more than 20 dp above the bottom bar's Y
					// or lower stops playback, resets the saved state and removes the badge;
					// context must be an Activity for this cast.
					if(isMove&&playService!=null&&(viewY>(bottombar.getY()-Utils.dip2px(context, 20)))){
						x=0;
						y=0;
						type=0;
						playService.stopPlay();						
						RadioViewUtils.getInstance().removePlayView((Activity)context);						
					}else{
						// Otherwise the clamped X and floored Y become the start position for the
						// next instance.
						x=toX;
						y=viewY;
					}					
							
										
					if(!isMove){
						
						float imgViewX=radio_float_img.getX();
						float imgViewY=radio_float_img.getY();
						
						float imgWidth=Utils.dip2px(context, PLAYER_ICON_SIZE);
						float imgHeight=Utils.dip2px(context, PLAYER_ICON_SIZE);						
						
						// Tap without drag: the down point is tested against the icon's 40 dp
						// square at its getX/getY; a hit toggles collapsed mode, a miss opens the
						// player activity by class name.
						if((startX>imgViewX&&startX<(imgViewX+imgWidth))&&(startY>imgViewY&&startY<(imgViewY+imgHeight))){
												
							height=Utils.getSize(radio_info_view, 1);
							
							if(type==0){
								radio_title_tv.setVisibility(GONE);
								type=1;
							}else{
								type=0;
							}
							
							// arg1 carries the new mode: 1 runs the shrink loop, 0 the grow loop
							// that shows the title again at full width.
							handler.obtainMessage(show_message, type, type).sendToTarget();
							
						}else{					
							context.startActivity(new Intent().setClassName(context.getPackageName(), "com.android.jsbcmasterapp.audio.RadioPlayerActivity"));
						}
						
					}
					
					
					break;
				case MotionEvent.ACTION_CANCEL:
					showBottombar(false);
					break;

				default:
					break;
				}
				return true;
			}
			
		});
		
		startAnim();
	}
	
	/**
	 * Spins the icon one full turn every 10 s at constant speed, forever; the first call builds
	 * and starts the animator, later calls resume one paused by pauseAnim.
	 */
	public void startAnim() {
		if (objectAnimator == null) {
			objectAnimator = ObjectAnimator.ofFloat(radio_float_img, "rotation", 0,360f);// 作用于那个view和属性
			objectAnimator.setDuration(10000);// 时长
			objectAnimator.setInterpolator(new LinearInterpolator());
			objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
			objectAnimator.setRepeatMode(ValueAnimator.RESTART);
			objectAnimator.start();
		} else {
			objectAnimator.resume();
		}
	}
	
	public void pauseAnim() {
		if (objectAnimator != null) {
			objectAnimator.pause();
		}
	}
	
	
	/**
	 * Each message applies one 15 px width step and reposts itself until the bound is reached.
	 */
	private Handler handler =new Handler(){		
		
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			
			switch (msg.what) {
			case hide_message:				
				
				ViewGroup.LayoutParams layoutParams=radio_info_view.getLayoutParams();
				
				// Shrink step before hiding, e.g. width 300 and height 120: 285, 270 and so on
				// down to 120 after 12 steps, one message per millisecond.
				int width=layoutParams.width-15;
				
				if(width<height){
					width=height;
				}
				layoutParams.width=width;						
				
				radio_info_view.setLayoutParams(layoutParams);
				
				if(width>height){
					handler.sendEmptyMessageDelayed(hide_message, 1);
				}else{
					
					// At collapsed size it waits 300 ms, hides the whole badge and restores the
					// expanded width for the next showing.
					postDelayed(new Runnable() {
						
						@Override
						public void run() {
							setVisibility(GONE);
							setplayLayoutSize();
						}
					}, 300);					
				}
				
				break;
			case show_message:
				
				int action=msg.arg1;
				
				// Collapse: shrinks by 15 px per message and stops reposting once the width equals
				// height.
				if(1==action){					
					
					ViewGroup.LayoutParams toLayoutParams=radio_info_view.getLayoutParams();
					
					int toWidth=toLayoutParams.width-15;
					
					if(toWidth<height){
						toWidth=height;
					}
					
					if(toWidth<height){
						return;
					}else{
						toLayoutParams.width=toWidth;						
						
						radio_info_view.setLayoutParams(toLayoutParams);
						
						if(toWidth>height){
							handler.obtainMessage(show_message, action, action).sendToTarget();
						}
					}
				}else{
					
					ViewGroup.LayoutParams toLayoutParams=radio_info_view.getLayoutParams();
					
					// Expand: grows by 15 px per message, capped at radioInfoViewWidth; the title
					// becomes visible only once the cap is reached.
					int toWidth=toLayoutParams.width+15;
					
					if(toWidth>radioInfoViewWidth){
						toWidth=radioInfoViewWidth;
					}
					
					if(toWidth<radioInfoViewWidth){
						toLayoutParams.width=toWidth;						
						
						radio_info_view.setLayoutParams(toLayoutParams);
						
						handler.obtainMessage(show_message, action, action).sendToTarget();
					}else{
						radio_title_tv.setVisibility(VISIBLE);
					}
					
				}				
				
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Measures this whole view as the collapse target, then starts the shrink-and-hide sequence.
	 */
	public void delayHideView() {
		height=Utils.getSize(this, 1);
		handler.sendEmptyMessage(hide_message);
	}
	
	/**
	 * An empty message has arg1 0, so this runs the grow loop back to full width.
	 */
	public void delayShowView() {
		height=Utils.getSize(this, 1);
		handler.sendEmptyMessage(show_message);
	}
	
	/**
	 * Resets only the width; type and the title's visibility stay as they are.
	 */
	private void setplayLayoutSize() {
		
		ViewGroup.LayoutParams layoutParams=radio_info_view.getLayoutParams();
		layoutParams.width=radioInfoViewWidth;		
		radio_info_view.setLayoutParams(layoutParams);
		
	}
	
	/**
	 * Also called on every touch down, so any touch on the badge ends the guide.
	 */
	private void hideGuide() {
		
		if(bg_view.isShown()){
			bg_view.setVisibility(GONE);
			arrow_img.setVisibility(GONE);
			bottombar.setVisibility(GONE);
		}				
		
	}
	/**
	 * Changes visibility only when it differs from the requested state.
	 */
	private void showBottombar(boolean isShow) {
		if(isShow){
			if(!bottombar.isShown()){
				bottombar.setVisibility(VISIBLE);
			}
		}else{
			if(bottombar.isShown()){
				bottombar.setVisibility(GONE);
			}
		}
	}
	
}
