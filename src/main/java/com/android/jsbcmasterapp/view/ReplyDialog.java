/*
 * Bottom dialog for writing a reply: it widens its content to the screen, opens the keyboard,
 * optionally prefills a reply prefix, restyles the send button as text is typed, and posts the
 * text through HomBiz.comment. The caller sets replyName, globalId and commentId before the dialog
 * is first shown, because onCreate reads replyName and sending reads the ids. A successful post
 * notifies OnFinshListener and closes the dialog.
 */
package com.android.jsbcmasterapp.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * 回复dialog
 *
 */
public class ReplyDialog extends UpPopBottomDialog implements TextWatcher{

	private TextView tv_send;
	private EditText reply_edittext;
	public Context context;
	public View view_bg;
	/**
	 * Optional; called only after a post that returned state 200.
	 */
	public OnFinshListener onFinshListener;	
	
	public String replyName; //回复人的名字

	public String globalId;  //评论的帖子id
	public String commentId; //被评论的评论id
	
	public ReplyDialog(Context mContext,OnFinshListener onFinshListener) {
		super(mContext);
		this.context=mContext;
		this.onFinshListener=onFinshListener;
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	
		setContentView(Res.getLayoutID("reply_dialog_layout"));
		
		View mainView=findViewById(Res.getWidgetID("main_content"));
		
		ViewGroup.LayoutParams layoutParams=mainView.getLayoutParams();
		
		layoutParams.width=MyApplication.width;
		
		mainView.setLayoutParams(layoutParams);
		
		view_bg=findViewById(Res.getWidgetID("view_bg"));
		
		reply_edittext=(EditText) findViewById(Res.getWidgetID("reply_edittext"));
		
		tv_send=(TextView) findViewById(Res.getWidgetID("tv_send"));		
		
		//显示软键盘
		Utils.showSoftKeyBoard((Activity) context, reply_edittext);			
		
		reply_edittext.addTextChangedListener(this);
		
		tv_send.setBackgroundResource(Res.getDrawableID("send_shape"));		
		
		// The prefix is "回复", then the name, then ":", so its length is the name length + 3 and
		// the cursor lands at its end, e.g. a two-letter name gives 5.
		if(!TextUtils.isEmpty(replyName)){
			reply_edittext.setText("回复"+replyName+":");
			reply_edittext.setSelection(replyName.length()+3);	
		}
		
		initListener();
	}
	
	private void initListener() {
		
		// Tapping the backdrop around the content dismisses without sending.
		view_bg.setOnClickListener(new View.OnClickListener() {			
			
			@Override
			public void onClick(View v) {
				ReplyDialog.this.dismiss();				
			}
		});
		
		tv_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				comment();
			}
		});
		
	}
	
	/**
	 * 提交评论
	 */
	private void comment() {
		
		String content=reply_edittext.getText().toString();
		
		// Only a completely empty field is refused here; the text is not trimmed, so the prefilled
		// prefix alone passes this check.
		if(TextUtils.isEmpty(content)){
			ToastUtils.showToast(context, "请输入评论内容");
			return;
		}		
		
		HomBiz.getInstance().comment(context, globalId, content, commentId, new OnHttpRequestListener<BaseBean>() {
			
			@Override
			public void onResult(int state, String msg, BaseBean data) {
				
				// The server message is shown for every result; only state 200 closes the dialog,
				// so on any other state the typed text stays.
				ToastUtils.showToast(context, msg);
				
				if(state==200){
					
					if(onFinshListener!=null){
						onFinshListener.finish();
					}
					ReplyDialog.this.dismiss();
				}
			}
		});
	}
	
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Button style follows the trimmed text: grey while empty or only whitespace, highlighted
		// once there is visible content.
		if(TextUtils.isEmpty(reply_edittext.getText().toString().trim())){
			tv_send.setBackgroundResource(Res.getDrawableID("send_shape"));
			tv_send.setTextColor(Res.getColor("white_gray"));
		}else{
			tv_send.setBackgroundResource(Res.getDrawableID("circle_green_shape"));
			tv_send.setTextColor(Res.getColor("red"));
		}
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {		
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	
	
	public interface OnFinshListener{
		void finish();
	}
	
	
	
}
