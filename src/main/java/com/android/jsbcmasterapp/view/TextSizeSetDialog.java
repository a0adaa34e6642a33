/*
 * Shows a bottom dialog for choosing a text size with a TextSeekBar that always snaps to 0, 33, 66
 * or 100. The stored `textprogress` value (default 33) is snapped on open, and every user drag is
 * snapped on release. Each snap resizes the preview text to 14, 16, 18 or 20 sp and records the
 * matching label. Only the `image_cancle` button stores the progress and passes the label to
 * `onTextSizeChangeListener`; the other close paths dismiss without saving.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.android.jsbcmasterapp.utils.Utils;

//字号设置弹窗
public class TextSizeSetDialog extends Dialog {

	public TextSizeSetDialog(@NonNull Context context) {
		super(context,Res.getStyleID("MyDialogStyleBottom"));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		final Window window = getWindow();
		setContentView(Res.getLayoutID("textsizeset_layout"));
		// Outside taps are handled by the `mainview` touch listener below instead of the dialog's
		// own cancel-on-outside behaviour.
		setCanceledOnTouchOutside(false);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		final View pop_layout = findViewById(Res.getWidgetID("pop_layout"));
		// The empty listener makes `pop_layout` clickable, so it consumes its own taps.
		pop_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		findViewById(Res.getWidgetID("mainview")).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = pop_layout.getTop();
				int eventY = (int) event.getY();
				// Dismisses only on the up event of a touch that ends above the top of
				// `pop_layout`. Returning true consumes every event, so the listener keeps
				// receiving the gesture until the up event arrives.
				if (event.getAction() == MotionEvent.ACTION_UP && eventY<top){
					dismiss();
				}
				return true;
			}
		});
		textView = (TextView) findViewById(Res.getWidgetID("textView"));
		findViewById(Res.getWidgetID("image_cancle")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The progress saved here has already been snapped, so it is always one of the
				// four stops.
				Utils.saveIntData(getContext(),"textprogress",textsize_seekbar.getProgress());
				if (onTextSizeChangeListener != null) {
					// `textSize` was set by the resetProgress call in onCreate, so it holds a
					// label by the time this runs.
					onTextSizeChangeListener.onTextSizeChange(textSize);
				}
				dismiss();
			}
		});
		findViewById(Res.getWidgetID("emptyview")).setOnClickListener(onClickListener);
		textsize_seekbar = (TextSeekBar) findViewById(Res.getWidgetID("textsize_seekbar"));
		// A grey thumb is used while ColorFilterImageView.isFilter is set.
		if(ColorFilterImageView.isFilter){
			textsize_seekbar.setThumb(getContext().getResources().getDrawable(Res.getMipMapID("btn_font_grey")));
		}
		// With no stored value, 33 falls in the second band, so the dialog opens at 16 sp with
		// label index 1.
		int progress = Utils.obtainIntData(getContext(),"textprogress",33);
		resetProgress(textsize_seekbar, progress);
		// Keeps the last progress and whether the user caused it, then snaps only on release after
		// a user change. For example, releasing at 57 snaps to 66 and 18 sp.
		textsize_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progress;
			boolean fromUser;
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				this.progress = progress;
				this.fromUser = fromUser;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (fromUser) {
					resetProgress(seekBar, progress);
				}
			}
		});

	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			dismiss();
		}
	};

	private TextView textView;
	private TextSeekBar textsize_seekbar;
	public interface OnTextSizeChangeListener {
		void onTextSizeChange(String textSize);
	}
	/**
	 * May stay null; the cancel button checks it before calling.
	 */
	public OnTextSizeChangeListener onTextSizeChangeListener;

	private String textSize = "";
	/**
	 * Snaps the seek bar and the preview size to the band that `progress` falls in: 40 becomes 33
	 * at 16 sp with label index 1, and 90 becomes 100 at 20 sp with label index 3. The `textsize`
	 * array needs four entries.
	 */
	private void resetProgress(SeekBar seekBar, int progress) {
		String[] textSizes = Res.getStringArray("textsize");
		if (progress < 16) {
			seekBar.setProgress(0);
			Utils.setTextSizeSP(textView, 14f);
			textSize = textSizes[0];
		} else if (progress >= 16 && progress < 50) {
			seekBar.setProgress(33);
			Utils.setTextSizeSP(textView, 16f);
			textSize = textSizes[1];
		} else if (progress >= 50 && progress < 88) {
			seekBar.setProgress(66);
			Utils.setTextSizeSP(textView, 18f);
			textSize = textSizes[2];
		} else {
			seekBar.setProgress(100);
			Utils.setTextSizeSP(textView, 20f);
			textSize = textSizes[3];
		}
	}


}
