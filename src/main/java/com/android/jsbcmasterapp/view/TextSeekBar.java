/*
 * Extends SeekBar with custom attributes for text size, text colour and an image resource, and
 * decodes that image to learn its size. The image size sets the bar's horizontal padding. The
 * progress is mapped to one of four labels from the `textsize` string array, and the bar is
 * invalidated on every touch so it redraws.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;

public class TextSeekBar extends SeekBar {
	private Rect rect_seek;
	private String mTitleText;
	private int mTitleTextColor;
	Paint paint;
	private float mTitleTextSize;
	private float img_width, img_height;
	private Bitmap map;
	private float numTextWidth;
	private float textBaselineY;

	private Paint.FontMetrics fm;

	private int img;

	Context context;

	private String[] textSizes;

	public TextSeekBar(Context context) {
		this(context, null);
	}

	public TextSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// The array needs at least four entries, because changeTextByProgress reads indices 0 to
		// 3.
		textSizes = Res.getStringArray("textsize");

		TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.TextSeekBar, defStyle, 0);

		// Only attributes actually set are visited. Any attribute that is absent keeps its Java
		// default of 0, and the getter defaults apply only to listed attributes.
		int indexCount = typeArray.getIndexCount();
		for (int i = 0; i < indexCount; i++) {
			int index = typeArray.getIndex(i);
			if (index == R.styleable.TextSeekBar_textsize) {
				mTitleTextSize = typeArray.getDimension(index, 15);
			} else if (index == R.styleable.TextSeekBar_textcolor) {
				mTitleTextColor = typeArray.getColor(index, 0XFFFFFFFF);
			} else if (index == R.styleable.TextSeekBar_img) {
				img = typeArray.getResourceId(index, R.mipmap.ic_launcher);
			}
		}
		// The TypedArray is recycled once its values are copied into fields.
		typeArray.recycle();

		getImgWH();

		// Left padding is half the image width and right padding is half the image height, each
		// rounded up before halving. A 30×41 bitmap gives 15 and 20.
		setPadding(((int) Math.ceil(img_width)) / 2, 0,
				((int) Math.ceil(img_height)) / 2, 0);
	}

	/**
	 * @Description: 获取图片大小
	 */
	private void getImgWH() {
		map = BitmapFactory.decodeResource(getResources(), img);
		img_width = map.getWidth();
		img_height = map.getHeight();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// The progress drawable's bounds are read before super.onDraw draws the track.
		rect_seek = getProgressDrawable().getBounds();
		super.onDraw(canvas);
		// Integer position of the thumb along the track: a width of 300 at progress 33 of 100
		// gives 99.
		int leftX = rect_seek.width() * getProgress() / getMax();
		rect_seek.height();
		int rightX = rect_seek.width() * getProgress() / getMax();
		float sum = img_width + numTextWidth;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Forces a redraw on every touch event before normal SeekBar handling.
		invalidate();
		return super.onTouchEvent(event);
	}

	/**
	 * @Description: 计算textsize文本位置
	 */
	private void setTextLocation() {
		fm = paint.getFontMetrics();
		mTitleText = changeTextByProgress(getProgress());
		numTextWidth = paint.measureText(mTitleText);
		// Centers the text vertically within the image height: with an image height of 40, ascent
		// -12 and descent 4, the baseline is 20 - 4 + 8 = 24.
		textBaselineY = img_height / 2.0f - fm.descent + (fm.descent - fm.ascent)
				/ 2.0f;
	}

	/**
	 * @Description: progress不同范围时提示对应的textsize文本
	 */
	private String changeTextByProgress(int progress) {
		// Progress below 16 maps to index 0, 16 to 49 to index 1, 50 to 87 to index 2, and 88 or
		// more to index 3, the same bands TextSizeSetDialog.resetProgress snaps to.
		return progress < 16 ? textSizes[0]
				: (progress >= 16 && progress < 50) ? textSizes[1]
				: ((progress >= 50 && progress < 88) ? textSizes[2]
				: textSizes[3]);
	}
}
