/*
 * Shows a list of image URLs either as one large picture or as a grid of square thumbnails, loaded
 * through Universal Image Loader, and reports taps with the tapped index. setList copies the URLs
 * and sizes the cells from a column width, then initView rebuilds all children. Until a width is
 * known, a blank placeholder is shown instead. The static MAX_WIDTH is shared by every instance:
 * the first measure pass with a usable width stores it and rebuilds, and later lists reuse it.
 * Callers set the public click and load listeners, which are read at tap and load time.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.ColorFilterImageView;

import java.util.ArrayList;
import java.util.List;

public class LzxwMultiImageView extends LinearLayout{
//	可用的最大宽度，测量后赋值
	public static int MAX_WIDTH=0;
//	单图的宽高
	private int pxOneWidth = dip2px(getContext(),115);
	private int pxOneHeight = dip2px(getContext(), 150);
//	表示多图片
	private int pxMoreWandH = 0;
//	图片间的间距，单位为像素
	private int pxImagePadding = dip2px(getContext(), 3);
	

    /**
     * Reassigned on each grid build by initView: 2 for exactly four images, otherwise 3.
     */
    private int MAX_PER_ROW_COUNT = 3;// 每行显示最大数

    /**
     * All three are built by initVariable only when a positive width arrives; while MAX_WIDTH is 0
     * they stay null, and initView returns early with a placeholder before using them.
     */
    private LinearLayout.LayoutParams onePicPara;
    private LinearLayout.LayoutParams morePara;
    private LinearLayout.LayoutParams rowPara;

    private ArrayList<String> images = new ArrayList<String>();

	/**
	 * When false, a single image is laid out as a one-cell grid instead of the large
	 * single-picture form.
	 */
	private boolean isAutoSize = true;
    
	public LzxwMultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
    }

    public LzxwMultiImageView(Context context) {
		super(context);
	}

	/**
	 * Rounds to the nearest pixel, e.g. 115 dp at density 2.75 gives 316.25 + 0.5, truncated to
	 * 316.
	 */
	public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

	public void setList(ArrayList<String> ll,boolean z) {
		// Stored before delegating so the rebuild below already uses the new flag.
		isAutoSize = z;
		setList(ll,MAX_WIDTH);
	}

    public void setList(List<String> lists) {
    	setList(lists, MAX_WIDTH);
    }

    public void setList(List<String> lists, int columnWidth)
            throws IllegalArgumentException {
        // Null or empty input returns early, leaving the previous images and children untouched.
        if (lists == null || lists.isEmpty()) {
            return;
        }

        images.clear();
        images.addAll(lists);

        if (columnWidth > 0) {
            // Example with width 900 and 9 px padding: cells are 300 - 9 = 291 px, and the single
            // picture is 450 by 600.
            pxMoreWandH = (columnWidth / 3) - pxImagePadding;
            pxOneWidth = columnWidth / 2;
            pxOneHeight = columnWidth * 2 / 3;
            initVariable();
        }

        // The rebuild checks the static MAX_WIDTH, not columnWidth, so a width passed here while
        // MAX_WIDTH is still 0 still yields the placeholder.
        initView();
    }

    
   @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs only until the shared width is learned; an UNSPECIFIED spec measures as 0 and
        // leaves it unset.
        if (MAX_WIDTH == 0) {
            int width = measureWidth(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                if (images != null && images.size() > 0) {
                    // Passes a copy because setList clears images before adding the argument back,
                    // which would empty the list if images itself were passed.
                    setList(new ArrayList<String>(images), MAX_WIDTH);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns the spec size for AT_MOST and EXACTLY, and 0 for UNSPECIFIED.
     */
    private int measureWidth(int widthMeasureSpec) {
    	int result = 0;
        int specModel = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        switch (specModel) {
        case MeasureSpec.UNSPECIFIED:
            break;
        case MeasureSpec.AT_MOST:
        	
            result = specSize;
            break;
        case MeasureSpec.EXACTLY:
        default:
            result = specSize;
            break;
        }
        return result;
    }

    private void initVariable() {
        onePicPara = new LinearLayout.LayoutParams(pxOneWidth, pxOneHeight);
        morePara = new LinearLayout.LayoutParams(pxMoreWandH, pxMoreWandH);
        // The right margin makes the gap between cells in a row; rowPara's bottom margin makes the
        // same gap between rows.
        morePara.setMargins(0, 0, pxImagePadding, 0);

        rowPara = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rowPara.setMargins(0, 0, 0, pxImagePadding);
    }

    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        // Every call discards all previous children, including the placeholder.
        this.removeAllViews();
        if (MAX_WIDTH == 0) {
            //宽度未知时先放一个空的占位视图
            View view = new View(getContext());
            addView(view);
            return;
        }
        if (images == null || images.size() == 0) {
            return;
        }

        if (images.size() == 1 && isAutoSize) {
            //只有一张图片时按单图尺寸显示
            for (String imagePath : images) {
            	ColorFilterImageView imageView = new ColorFilterImageView(getContext());
                // Ids come from the path's hash, so two equal paths share an id.
                imageView.setId(imagePath.hashCode());
                imageView.setLayoutParams(onePicPara);
                imageView.setMinimumWidth(pxMoreWandH);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(imagePath, imageView, MyApplication.initDisplayImageOptions(getContext()), new ImageLoadingListenerAdapter(){
                	@Override
                	public void onLoadingComplete(String imageUri, View view,Bitmap bitmap) {
                		// Once the bitmap arrives, the view is resized to a square half of
                		// BaseApplication.width wide, then the load listener, if set, is notified.
                		if (bitmap!=null) {
                			int w = bitmap.getWidth();
                			int h = bitmap.getHeight();
                			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
  							layoutParams.height = BaseApplication.width/2;
							layoutParams.width  = BaseApplication.width/2;
							view.setLayoutParams(layoutParams);
							if (imageLoadListener!=null) {
								imageLoadListener.onImageLoad();
							}
                		}
                		
                	}
                });
                // The tag holds the position reported on tap; a single picture is always position
                // 0.
                imageView.setTag(0);
                imageView.setOnClickListener(ImageViewOnClickListener);
                addView(imageView);
            }
        } else {
            int i = 0;
            int imageViewCount = 0;
            int rowCount = 0;

            imageViewCount = images.size();
            if (imageViewCount == 4) {
                MAX_PER_ROW_COUNT = 2;
            } else {
                MAX_PER_ROW_COUNT = 3;
            }

            // Ceiling division: 5 images at 3 per row give 1 + 1 = 2 rows, and 4 images at 2 per
            // row give 2 rows.
            rowCount = imageViewCount / MAX_PER_ROW_COUNT
                    + (imageViewCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0);

            for (i = 0; i < rowCount; i++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowPara);
                if (i == 0) {
                    // Only the first row gets top padding, so the grid also has a gap above it.
                    rowLayout.setPadding(0, pxImagePadding, 0, 0);
                }

                // Only the last row may be short: with 5 images it holds 5 % 3 = 2, and every
                // earlier row holds the full count.
                int columnCount = (imageViewCount % MAX_PER_ROW_COUNT == 0 ? MAX_PER_ROW_COUNT
                        : imageViewCount % MAX_PER_ROW_COUNT); // 每行显示的个数
                if (i != rowCount - 1) {
                    columnCount = MAX_PER_ROW_COUNT;
                }

                addView(rowLayout);

                int j = 0;
                int imageIndex = 0;
                // Row i starts at image i times the per-row count, so tags run from 0 to n-1 in
                // reading order.
                int rowOffset = i * MAX_PER_ROW_COUNT;
                for (j = 0; j < columnCount; j++) {
                    imageIndex = rowOffset + j;
                    String imagePath = images.get(imageIndex);

                    ColorFilterImageView imageView = new ColorFilterImageView(getContext());
                    imageView.setId(imagePath.hashCode());
                    imageView.setLayoutParams(morePara);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.getInstance().displayImage(imagePath, imageView, MyApplication.initDisplayImageOptions(getContext()));
                    imageView.setTag(imageIndex);
                    imageView.setOnClickListener(ImageViewOnClickListener);
                    rowLayout.addView(imageView);
                }
            }
        }
    }

    private OnClickListener ImageViewOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Relies on every image view having an Integer tag, which initView sets.
            int index = (Integer) v.getTag();
            if (onImageItemClickListener != null) {
            	onImageItemClickListener.onImageItemClick(images, index);
            }
        }
    };

    public static interface OnImageItemClickListener {
    	public void onImageItemClick(List<String> images,int position);
	}

	/**
	 * Public and read on every tap; when null, taps are ignored.
	 */
	public OnImageItemClickListener onImageItemClickListener;

	public static interface OnImageLoadListener {
	    void onImageLoad();
	}

	/**
	 * Called only for the single-picture form, after its bitmap loads.
	 */
	public OnImageLoadListener imageLoadListener;

	
}
