/*
 * Hosts the collection list. It reads an integer "type" from the launching intent, passes it to a
 * new CollectFragment in an arguments bundle, and places that fragment in the layout's "content"
 * container. The other init hooks do nothing.
 */
package com.android.jsbcmasterapp.user.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.user.fragment.CollectFragment;

/**
 * 我的收藏
 */

public class CollectActivity extends BaseCompatActivity {

    private CollectFragment collectFragment;

    /**
     * Copied from the intent and forwarded to the fragment; it is not read again here.
     */
    private int type;


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("fragment_layout");
    }

    @Override
    protected void initViews() {
        // Falls back to 3 when the intent has no "type" extra, so the fragment always receives a
        // value.
        type = getIntent().getIntExtra("type",3);
        collectFragment  = new CollectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        collectFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), collectFragment).commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
