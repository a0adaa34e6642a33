/*
 * Screen that inflates its layout and places an AskPoliticsFragment into the "content" container,
 * passing isShow as false and an empty title.
 */
package com.android.jsbcmasterapp.policy;

import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;

public class AskPoliticsActivity extends BaseCompatActivity {

    private AskPoliticsFragment askPoliticsFragment;

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("asppolitics_layout");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Each call builds a new fragment; replace swaps out whatever fragment the container
        // already holds.
        askPoliticsFragment = new AskPoliticsFragment();
        Bundle args = new Bundle();
        args.putBoolean("isShow", false);
        args.putString("title", "");
        askPoliticsFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), askPoliticsFragment).commit();
    }
}
