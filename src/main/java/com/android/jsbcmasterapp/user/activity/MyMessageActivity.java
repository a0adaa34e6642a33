/*
 * Hosts the message list. initData reads the boolean "isPush" extra, which is false when absent,
 * passes it to a new MyMessageFragment through its arguments, and attaches that fragment to the
 * "content" container.
 */
package com.android.jsbcmasterapp.user.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.user.fragment.MyMessageFragment;

public class MyMessageActivity extends BaseCompatActivity {

    private MyMessageFragment myMessageFragment;
    /**
     * Kept only long enough to copy into the fragment's arguments.
     */
    private boolean isPush = false;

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

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        // Defaults to false, so launches without the extra are treated as non-push.
        isPush =getIntent().getBooleanExtra("isPush",false);

        myMessageFragment = new MyMessageFragment();
        Bundle args = new Bundle();
        args.putBoolean("isPush",isPush);
        // Set before the commit so the fragment sees the flag when it is created.
        myMessageFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), myMessageFragment).commit();

    }
}
