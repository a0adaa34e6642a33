/*
 * Hosts the user page. During setup it notifies local receivers with action code 118 and places a
 * UserFragment built with true into the "content" container. On back it finishes with slide
 * animations.
 */
package com.android.jsbcmasterapp.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;

public class UserActivity extends BaseCompatActivity {
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the flag is already in place while the base class's
        // onCreate runs.
        isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("item_user_activity");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // A local broadcast reaches only receivers registered with LocalBroadcastManager in this
        // process; the "action" extra carries 118.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 118));
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), new UserFragment(true)).commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish() so that these exit animations replace the default
        // transition.
        overridePendingTransition(Res.getAnimID("slide_in_from_right"), Res.getAnimID("slide_out_from_left"));
    }
}
