package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 带可点击片段的文本（隐私协议弹窗、登录页协议）：
 * 按顺序拼接各段文字，ClickSpanModel 段可点击，点击时回调其在列表中的位置。
 */
public class SpanTextView extends TextView {

    /** 可点击文字的颜色 */
    private static final int CLICK_COLOR = Color.parseColor("#2B7DE1");

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置分段文字
     *
     * @param spans    各段文字
     * @param listener 点击 ClickSpanModel 时回调其在 spans 中的下标
     */
    public void setText(List<BaseSpanModel> spans, final SpanClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (spans != null) {
            for (int i = 0; i < spans.size(); i++) {
                BaseSpanModel model = spans.get(i);
                String content = model.getContent() == null ? "" : model.getContent();
                int start = builder.length();
                builder.append(content);
                if (model instanceof ClickSpanModel) {
                    final int index = i;
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.OnClickListener(index);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(CLICK_COLOR);
                            ds.setUnderlineText(false);
                        }
                    }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        setHighlightColor(Color.TRANSPARENT);
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(builder);
    }

    /** 一段文字 */
    public static class BaseSpanModel {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /** 普通文字 */
    public static class TextSpanModel extends BaseSpanModel {
    }

    /** 可点击的文字 */
    public static class ClickSpanModel extends BaseSpanModel {
    }

    public interface SpanClickListener {
        void OnClickListener(int index);
    }
}
