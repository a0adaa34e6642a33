/*
 * Lays out a requested number of TextViews, inflated from a layout resource, as wrapped rows
 * inside a RelativeLayout, placing each one by left and top margins. The constructor reads text
 * style attributes and works out the pixel width available for a row. setTextViews then inflates,
 * fills, measures and positions each view, groups them by row in lineMap, and finally adds them as
 * children. Clicks report the view's tag index, and changeItemStyle recolours children by child
 * index, which matches that tag because children are added in creation order.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleTextView extends RelativeLayout {
	/**
	 * Keys are row indices starting at 0; a new row always uses lineMap.size() as its key, so the
	 * keys stay contiguous and the last row is at size minus one.
	 */
	private Map<Integer, List<TextView>> lineMap;
	private int maxLength;
	private OnMultipleTVItemClickListener listener;
	/**
	 * Pixel width a row may fill before the next view wraps to a new row.
	 */
	private int layout_width;
	public OnSetTextValueListener setTextValueListener;
//view的样式，背景和文字的颜色
	private Context context;
	private int textColor;
	private float textSize;
	private int wordMargin;
	private int lineMargin;
	private int textPaddingLeft;
	private int textPaddingRight;
	private int textPaddingTop;
	private int textPaddingBottom;
	
	
	private boolean news_detail = false;

	public MultipleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyView);
		// The colour comes from a global filter flag, not from the XML attributes.
		textColor = ColorFilterImageView.isFilter ? context.getResources().getColor(R.color.grey) :  Color.rgb(163, 163, 163);
		textSize = ta.getDimension(R.styleable.MyView_textSize, 24);
		// For example, 48px with a scaledDensity of 2 becomes 24.
		textSize = px2sp(context, textSize);
		wordMargin = ta.getDimensionPixelSize(R.styleable.MyView_textWordMargin, 0);
		lineMargin = ta.getDimensionPixelSize(R.styleable.MyView_textLineMargin, 0);
		textPaddingLeft = ta.getDimensionPixelSize(R.styleable.MyView_textPaddingLeft, 0);
		textPaddingRight = ta.getDimensionPixelSize(R.styleable.MyView_textPaddingRight, 0);
		textPaddingTop = ta.getDimensionPixelSize(R.styleable.MyView_textPaddingTop, 0);
		textPaddingBottom = ta.getDimensionPixelSize(R.styleable.MyView_textPaddingBottom, 0);
		ta.recycle();
		
		lineMap = new HashMap<Integer, List<TextView>>();
		TypedArray arr=context.obtainStyledAttributes(attrs,
                new int[]{
                android.R.attr.id,//0
                android.R.attr.background,//1
                android.R.attr.layout_width,//2
                android.R.attr.layout_height,//3
                android.R.attr.layout_marginLeft,//4
                android.R.attr.layout_marginRight,//5
        });
		try {
			// A missing attribute yields -1, and a non-dimension value such as match_parent
			// throws, so the screen width is used instead.
			layout_width = arr.getDimensionPixelSize(2, -1);
		} catch (Exception e) {
			layout_width = getResources().getDisplayMetrics().widthPixels;
		}
		// For example, a 1080px screen with 30px left and right margins leaves 1020px per row.
		layout_width = layout_width - arr.getDimensionPixelSize(4, 0) - arr.getDimensionPixelSize(5, 0);
		Log.e("aa", "ddd_"+textSize);
		arr.recycle();
	}
	
	public OnMultipleTVItemClickListener getOnMultipleTVItemClickListener() {
		return listener;
	}
	public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener listener) {
		this.listener = listener;
	}
	
	public void isNewsDetail(boolean news_detail) {
		this.news_detail = news_detail;
	}

//根据个数加载view，一行放不下时换行
	public void setTextViews(int size,OnSetTextValueListener setTextListener) {
		// A non-positive size returns early and keeps the previous views.
		if(size <= 0) {
			return;
		}
		// Old views are hidden before the map is cleared and the children are removed.
		for (List<TextView> list : lineMap.values()) {
			for (int j = 0; j < list.size(); j++) {
				list.get(j).setVisibility(View.GONE);
			}
		}
		lineMap.clear();
		this.removeAllViews();

		List<TextView> line = new ArrayList<TextView>();
		// Row 0 exists up front so the first view always has a list to join.
		lineMap.put(0, line);
		int top = 0;
		int left = 0;
		int k = 0;
		
		for (int i = 0; i < size; i++) {
			TextView tv = (TextView) View.inflate(context, Res.getLayoutID("search_textview"), null);
			tv.setMaxEms(10);
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(textColor);
			tv.getPaint().setFakeBoldText(true);
			tv.setTag(i);

			if (setTextListener!=null) {
				setTextListener.onSetTextValue(i, tv);
			}
			
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener!=null) {
						listener.onMultipleTVItemClick(v, (Integer) v.getTag());
					}
				}
			});
			// An unspecified measure gives the natural single-line width, capped at 10 ems, which
			// is needed before deciding whether to wrap.
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = tv.getMeasuredHeight();
			int width = getMeasuredWidth(tv);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// With a 1020px width, a wordMargin of 20 and widths 400, 400 and 300, the views
				// land at 0 and 420, then 840 + 300 exceeds 1020, so the third starts a new row.
				// The k > 0 test places an overlong view alone on its row.
				if (k > 0 && k+width > layout_width) {//字体够长的时候换行
					top += (height+lineMargin);
					line = new ArrayList<TextView>();
					k = 0;
					lineMap.put(lineMap.size(), line);
				}
			lp.leftMargin = k;
			lp.topMargin = top;
			k = k + wordMargin + width;
			tv.setLayoutParams(lp);
			lineMap.get(lineMap.size() - 1).add(tv);
		}
		// Adds the rows in order, and each row's views in order, so the child index equals the tag
		// index.
		for (int i = 0; i <= (lineMap.size() - 1); i++) {
			int size1 = lineMap.get(i).size();
			TextView tv = lineMap.get(i).get(size1 - 1);
			int leftmargin = ((LayoutParams)tv.getLayoutParams()).leftMargin;
			int l = leftmargin + getMeasuredWidth(tv);
			int betw = (layout_width - l) / (2 * size1);
			for (int j = 0; j < lineMap.get(i).size(); j++) {
				this.addView(lineMap.get(i).get(j));
			}
		}
	}

	/**
	 * Position is a child index; the child at that index gets the pressed colour and background,
	 * and every other child gets the normal ones.
	 */
	public void changeItemStyle(int position,int normalTextColor,int pressedTextColor,int normalBackgroundResource,int pressedBackgroundResource) {
		int childCount = this.getChildCount();
		
		try {
			for (int i = 0; i < childCount; i++) {
				TextView tv = (TextView) this.getChildAt(i);
				if (i == position) {
					tv.setTextColor(pressedTextColor);
					tv.setBackgroundResource(pressedBackgroundResource);
				}else {
					tv.setTextColor(normalTextColor);
					tv.setBackgroundResource(normalBackgroundResource);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	public int getMeasuredWidth(View v) {
		
		return v.getMeasuredWidth();
	}

	// 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
	/**
	 * Called once per index during setTextViews, before measuring, so that the text set here
	 * decides the width.
	 */
	public interface OnSetTextValueListener{
		public void onSetTextValue(int postion,TextView textView);
	}
	/**
	 * The position is the index stored in the view's tag.
	 */
	public interface OnMultipleTVItemClickListener{
		public void onMultipleTVItemClick(View v,int position);
	}
}
