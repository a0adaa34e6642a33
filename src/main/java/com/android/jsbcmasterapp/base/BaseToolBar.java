/*
 * Builds a three-section app bar (left, center, right) from an inflated layout, into which callers
 * place views by section constant. Each addition or replacement posts resetParentSize, which adds
 * up the section widths, including an estimate for the new view, and hands them to the
 * setSizeByLCR hook. The location field carries the target section from addBarViewIndex to that
 * posted pass. When standCenter is set, standCenterBody gives both sides the wider side's width so
 * the center content sits in the middle. Subclasses fill the bar in initBaseViewByRoot, and
 * SlideMenuCenterToolBar instances get their own rules for the right section.
 */
package com.android.jsbcmasterapp.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.SlideMenuCenterToolBar;
import com.android.jsbcmasterapp.utils.Utils;

public class BaseToolBar extends LinearLayout {
    /**
     * Section ids accepted by addBarViewIndex and repleaceTopView; any other value makes those
     * calls return without adding anything.
     */
    public static final int LOCATION_LEFT = 0;
    public static final int LOCATION_CENTER = 1;
    public static final int LOCATION_RIGHT = 2;
    public LinearLayout leftLayout;
    public LinearLayout centerBody;
    public LinearLayout centerLayout;
    public LinearLayout rightLayout;
    /**
     * Width used for centering: the bar's own width once laid out, or MyApplication.width while
     * getWidth() is still 0.
     */
    public int screenWidth;
    /**
     * Icon edge in dp, used for initTopIcon and as the fallback width of a WRAP_CONTENT view in
     * resetParentSize.
     */
    public int iocnSize =30;
    /**
     * Section of the latest addBarViewIndex call, read later by the posted resetParentSize as it
     * stands when that runnable runs.
     */
    public int location;
    private boolean standCenter;

    public BaseToolBar(Context context) {
        super(context);
        initBaseView(context);
    }

    public BaseToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBaseView(context);
    }

    public BaseToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBaseView(context);
    }

    /**
     * The four section fields must be assigned before initBaseViewByRoot runs, since subclasses
     * add views to them there.
     */
    private void initBaseView(Context context) {
        LayoutInflater.from(context).inflate(Res.getLayoutID("layout_base_appbar"), this);
        leftLayout = (LinearLayout) findViewById(Res.getWidgetID("linear_left"));
        centerLayout = (LinearLayout) findViewById(Res.getWidgetID("linear_center"));
        rightLayout = (LinearLayout) findViewById(Res.getWidgetID("linear_right"));
        centerBody = (LinearLayout) findViewById(Res.getWidgetID("linear_center_body"));
        initBaseViewByRoot();
    }

    /**
     * Hook run at the end of construction and after clearTopBar; because it runs inside the super
     * constructor, subclass field initializers have not yet run when it is first called.
     */
    public void initBaseViewByRoot() {

    }

    /**
     * 重置topbar 布局
     */
    public void clearTopBar() {
        // centerBody itself is left in place; only the three sections are emptied before the
        // subclass hook rebuilds its defaults.
        leftLayout.removeAllViews();
        centerLayout.removeAllViews();
        rightLayout.removeAllViews();
        initBaseViewByRoot();
    }

    /**
     * 设置title 先清空中间的 然后创建一个textview
     * @param title
     */
    public void setTitle(String title) {
        // title must not be null, as title.length() is read below.
        centerLayout.removeAllViews();
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(18f);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is estimated as text size in pixels times character count, e.g. 54 px × 5
        // characters = 270 px, replacing the MATCH_PARENT given above.
        layoutParams.width = (int) (titleView.getTextSize() * title.length());
        titleView.setLayoutParams(layoutParams);
        addBarView(LOCATION_CENTER, titleView);
    }

    /**
     * 添加view
     * @param alignIndex
     * @param views
     */
    public void addBarView(int alignIndex, View... views) {
        if (views == null || views.length <= 0) {
            return;
        }
        for (View view : views) {
            // Index -1 appends each view in turn, so the views keep the order they were passed in.
            addBarViewIndex(alignIndex, view, -1);
        }
    }

    /**
     * 添加view 到指定的布局中,并且在对应的index下
     * @param location  0 ,1,2，分别是left,center,right
     * @param view
     * @param index     小于0时添加到末尾
     */
    public void addBarViewIndex(int location, final View view, int index) {
        this.location = location;
        LinearLayout targetLayout = null; // 默认的布局位置
        if (location == LOCATION_LEFT) {
            targetLayout = leftLayout;
        } else if (location == LOCATION_CENTER) {
            targetLayout = centerLayout;
        } else if (location == LOCATION_RIGHT) {
            targetLayout = rightLayout;
        }

        if (targetLayout == null) {
            return;
        }
        if (index < 0) {
            // For SlideMenuCenterToolBar, appending on the right inserts before the last child, so
            // the existing last child stays at the end; e.g. with 2 children the new view goes to
            // index 1.
            if (this instanceof SlideMenuCenterToolBar) {
                if (location == LOCATION_RIGHT) {
                    if (targetLayout.getChildCount() == 0) {
                        targetLayout.addView(view);
                    } else {
                        targetLayout.addView(view, targetLayout.getChildCount() - 1);
                    }
                } else {
                    targetLayout.addView(view);
                }
            } else {
                targetLayout.addView(view);
            }
        } else {
            if (this instanceof SlideMenuCenterToolBar) {

                if (location == LOCATION_LEFT) {
                    targetLayout.addView(view, index);
                } else if (location == LOCATION_RIGHT) {
                    // Same rule for an explicit index: an index at or past the child count is
                    // pulled back to just before the last child.
                    if (targetLayout.getChildCount() == 0) {
                        targetLayout.addView(view);
                    } else if (index >= targetLayout.getChildCount()) {
                        targetLayout.addView(view, targetLayout.getChildCount() - 1);
                    } else {
                        targetLayout.addView(view, index);
                    }
                } else {
                    targetLayout.addView(view, index);
                }
            } else {
                targetLayout.addView(view, index);
            }
        }

        // 设置完成之后 判断是否需要重新测量刷新
        final LinearLayout finalTargetLayout = targetLayout;
        // The size pass is posted rather than called, so it runs on the UI thread after this
        // method returns.
        finalTargetLayout.post(new Runnable() {
            @Override
            public void run() {
                resetParentSize(view);
            }
        });
    }

    /**
     * Empties the section at once; the new view is added in a posted runnable through addBarView,
     * which posts its own size pass, and a null view only re-runs the size pass.
     */
    public void repleaceTopView(int location, final View view) {
        LinearLayout targetLayout = null; // 默认的布局位置
        if (location == LOCATION_LEFT) {
            targetLayout = leftLayout;
        } else if (location == LOCATION_CENTER) {
            targetLayout = centerLayout;
        } else if (location == LOCATION_RIGHT) {
            targetLayout = rightLayout;
        }

        if (targetLayout == null) {
            return;
        }
        targetLayout.removeAllViews();
        final int finalLocation = location;
        targetLayout.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    addBarView(finalLocation, view);
                } else {
                    resetParentSize(null);
                }
            }
        });
    }

    /**
     *  计算左中右的宽度(包含新添加的view)，交给setSizeByLCR处理
     */
    private void resetParentSize(View addView) {
        int left = 0;
        int center = 0;
        int right = 0;
        int width = getWidth();
        // Reads the width again instead of using the local, with the same result.
        screenWidth = width == 0 ? MyApplication.width : getWidth();
        left = getLinearWidth(leftLayout);
        center = getLinearWidth(centerLayout);
        right = getLinearWidth(rightLayout);

        if (addView != null) {
            // The new view's width is added on top of the section sums, since it may not have been
            // laid out yet.
            int addViewWidth = getAddViewWidth(addView);
            // Only WRAP_CONTENT is swapped for iocnSize dp run through Utils.dip2px; any other
            // layout width is added as it is.
            if (addViewWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                addViewWidth = Utils.dip2px(getContext(), iocnSize);
            }
            if (location == LOCATION_LEFT) {
                left += addViewWidth;
            } else if (location == LOCATION_CENTER) {
                center += addViewWidth;
            } else if (location == LOCATION_RIGHT) {
                right += addViewWidth;
            }
        }
        setSizeByLCR(left, center, right);
    }

    /**
     * Empty hook given the left, center and right widths in pixels by resetParentSize; subclasses
     * override it to resize the sections.
     */
    public void setSizeByLCR(int left, int center, int right) {
    }


    /**
     * 用getWidth()累加子view的宽度
     * @param linearLayout
     */
    public int getLinearWidth(LinearLayout linearLayout) {
        int width = 0;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            width += view.getWidth();
        }
        return width;
    }

    /**
     * 获取要添加的view的宽度，优先使用LayoutParams中的宽度
     * @param addView
     * @return
     */
    public int getAddViewWidth(View addView) {
        ViewGroup.LayoutParams layoutParams = addView.getLayoutParams();
        if (layoutParams != null) {
            return layoutParams.width;
        } else {
            if (addView.getWidth() == 0) {
                if (addView instanceof ViewGroup) {
                    int width = 0;
                    int linearChild = 0;
                    ViewGroup viewGroup = (ViewGroup) addView;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        View view = viewGroup.getChildAt(i);
                        // Each child must have layout params here, as their width is read without
                        // a null check.
                        width = view.getLayoutParams().width;
                        // Estimates: ImageView 30 dp, non-empty TextView text size × length (e.g.
                        // 40 px × 4 = 160 px); other child kinds add their own layout width
                        // unchanged.
                        if (width <= 0) { // 非固定宽度，估算宽度
                            if (view instanceof ImageView) {
                                width = Utils.dip2px(getContext(), 30);
                            } else if (view instanceof TextView) {
                                TextView textView = (TextView) view;
                                String text = textView.getText().toString();
                                if (!TextUtils.isEmpty(text)) {
                                    width = (int) (textView.getTextSize() * text.length());
                                }
                            }
                        }
                        linearChild += width;
                    }
                    return linearChild;
                } else {
                    // A plain view with no params and no width yet is counted as 30 dp.
                    return Utils.dip2px(getContext(), 30);

                }

            } else {
                return addView.getWidth();
            }
        }
    }

    /**
     * 设置宽度 不能为0
     * @param linearLayout
     * @param width
     */
    public void setParamsWidth(LinearLayout linearLayout, int width) {
        // Casting to LinearLayout.LayoutParams requires the section's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) linearLayout.getLayoutParams();
        // Zero or negative widths fall back to WRAP_CONTENT so a section is never fixed at 0 px.
        layoutParams.width = width <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width;
        linearLayout.setLayoutParams(layoutParams);
    }

    public void resetLinearParam(LinearLayout linearLayout) {
        // Fresh params drop any weight or margins the section had.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
    }

    public ImageView initTopIcon(int icon) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(icon);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Height and width are both set to iocnSize dp, overwriting the MATCH_PARENT height above.
        layoutParams.height = Utils.dip2px(getContext(), iocnSize);
        layoutParams.width = Utils.dip2px(getContext(), iocnSize);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    public void showBack(OnClickListener onClickListener) {
        leftLayout.removeAllViews();
        // Inflating with a null root drops the root's layout_ attributes, so the view gets default
        // params when added.
        View view = LayoutInflater.from(getContext()).inflate(Res.getLayoutID("back_layout"), null);
        view.setOnClickListener(onClickListener);
        leftLayout.addView(view);
        /**
         * 删除slideMenuCenterToolbar，本地的操作界面
         */
        if (this instanceof SlideMenuCenterToolBar) {
            rightLayout.removeAllViews();
        }
    }

    /**
     * 居中显示中间内容
     */
    public void standCenterBody() {
        // Does nothing unless setStandCenter(true) was called first.
        if (!standCenter) {
            return;
        }
        int left = getLinearWidth(leftLayout);
        int center = getLinearWidth(centerLayout);
        int right = getLinearWidth(rightLayout);
        // Both sides take the wider side's width so the center stays in the middle, e.g. left 120
        // and right 200 both become 200.
        left = left > right ? left : right;
        int width = getWidth();
        screenWidth = width == 0 ? MyApplication.width : getWidth();
        // With screen 1080, sides 200 and center 500: 400 + 500 < 1080, so the center gets 1080 −
        // 400 = 680.
        if ((left * 2) + center < screenWidth) {
            // 居中显示, title不会被遮住
            setParamsWidth(leftLayout, left);
            setParamsWidth(rightLayout, left);
            setParamsWidth(centerLayout, screenWidth - (left * 2));
        } else {
            // 并排显示 避免title被遮住
            center = (left * 2) < screenWidth ? screenWidth - (left * 2) : center;
            setParamsWidth(leftLayout, left);
            setParamsWidth(centerLayout, center);
            setParamsWidth(rightLayout, left);
        }
        leftLayout.setGravity(Gravity.LEFT);
        centerLayout.setGravity(Gravity.CENTER);
    }

    public void setStandCenter(boolean standCenter) {
        this.standCenter = standCenter;
    }
}
