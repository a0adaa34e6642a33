// Stand-in for demo.android.com.devlib.view.subscaleview.SubsamplingScaleImageView (the app maker's own devlib, not
// served): the served subsampling-scale-image-view 3.10.0 view, taking the devlib ImageSource as well.
package demo.android.com.devlib.view.subscaleview;

import android.content.Context;
import android.util.AttributeSet;

public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(ImageSource imageSource) {
        setImage(imageSource.source);
    }
}
