// Stand-in for demo.android.com.devlib.utils.TextFontUtils (the app maker's own devlib, not served; its font file
// is not available). Titles get the platform serif family in bold (Noto Serif CJK for Chinese text).
package demo.android.com.devlib.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class TextFontUtils {

    public static void setFonts(Context context, TextView textView) {
        textView.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
    }
}
