// Stand-in for heweather.com.weathernetsdk.view.SynopticNetworkCustomView (HeWeather plugin SDK, not served). The
// weather service cannot be reached here, so show() displays the location configured through HeWeatherConfig, with
// the gravity, orientation and text colour the app sets.
package heweather.com.weathernetsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SynopticNetworkCustomView extends LinearLayout {
    private final TextView mText;

    public SynopticNetworkCustomView(Context context) {
        this(context, null);
    }

    public SynopticNetworkCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(mText);
    }

    /** "left" / "right" / 其他为居中 */
    public void setViewGravity(String gravity) {
        int g = "left".equals(gravity) ? Gravity.START : "right".equals(gravity) ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        setGravity(g | Gravity.CENTER_VERTICAL);
    }

    /** "vertical" 竖排，其他横排 */
    public void setViewType(String type) {
        setOrientation("vertical".equals(type) ? VERTICAL : HORIZONTAL);
    }

    /** "white" 白字，其他黑字 */
    public void setViewStyle(String style) {
        mText.setTextColor("white".equals(style) ? Color.WHITE : Color.BLACK);
    }

    public void setViewTextColor(int color) {
        mText.setTextColor(color);
    }

    public void show() {
        mText.setText(HeWeatherConfig.sLocation == null ? "" : HeWeatherConfig.sLocation);
    }
}
