/*
 * Detail screen that reads a global id and a status from its intent and hands them to an
 * AskPoliticsDetailFragment shown in the "content" container. Back presses go to that fragment.
 */
package com.android.jsbcmasterapp.policy;

import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;

public class AskPoliticsDetailActivity extends BaseCompatActivity {

    private AskPoliticsDetailFragment askPoliticsDetailFragment;

    private int status = 0;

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
        // getStringExtra gives null when the extra is absent, so the fragment may receive a null
        // globalId.
        String globalid = getIntent().getStringExtra("globalId_string");

        // The status defaults to 0 when the intent does not carry it.
        status = getIntent().getIntExtra("status", 0);

        askPoliticsDetailFragment = new AskPoliticsDetailFragment();
        Bundle args = new Bundle();
        args.putString("globalId", globalid);
        args.putInt("status", status);
        askPoliticsDetailFragment.setArguments(args);

        // The fragment is stored in the inherited baseFragment field so that onBackPressed can
        // delegate to it.
        baseFragment = askPoliticsDetailFragment;
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), askPoliticsDetailFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen depends on the fragment's onBackPress. Before
        // initData has run, a back press does nothing.
        if(baseFragment != null){
            baseFragment.onBackPress();
        }
    }
}
