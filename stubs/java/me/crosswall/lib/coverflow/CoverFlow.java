// Stand-in for me.crosswall.lib.coverflow.CoverFlow (CoverFlow library, not served). Written from the app's calls:
// the Builder puts a PageTransformer on the ViewPager that shrinks the side pages, pulls them closer by spaceSize and
// turns them by rotationY; pagerMargin becomes the ViewPager's page margin.
package me.crosswall.lib.coverflow;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CoverFlow {
    /** 未设置 scale 时两侧页面缩小的比例 */
    public static final float DEFAULT_SCALE = 0.2f;

    private final float scale;
    private final float spaceSize;
    private final float rotationY;

    private CoverFlow(Builder builder) {
        scale = builder.scale;
        spaceSize = builder.spaceSize;
        rotationY = builder.rotationY;
        ViewPager viewPager = builder.viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.setPageMargin((int) builder.pagerMargin);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                transform(page, position);
            }
        });
    }

    private void transform(View page, float position) {
        float p = Math.max(-1f, Math.min(1f, position));
        float s = 1f - Math.abs(p) * scale;
        page.setScaleX(s);
        page.setScaleY(s);
        page.setTranslationX(-p * spaceSize);
        page.setRotationY(p * rotationY);
    }

    public static class Builder {
        private ViewPager viewPager;
        private float scale = DEFAULT_SCALE;
        private float pagerMargin;
        private float spaceSize;
        private float rotationY;

        public Builder with(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public Builder rotationY(float rotationY) {
            this.rotationY = rotationY;
            return this;
        }

        public CoverFlow build() {
            return new CoverFlow(this);
        }
    }
}
