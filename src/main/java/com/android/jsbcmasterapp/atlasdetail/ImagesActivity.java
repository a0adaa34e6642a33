/*
 * Shows ImagesFragment as the screen's only content. The "globalId_string" intent extra is passed
 * to the fragment as its "id" argument.
 */
package com.android.jsbcmasterapp.atlasdetail;

import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;

public class ImagesActivity extends BaseCompatActivity{
    private ImagesFragment imagesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViews() {

        return Res.getLayoutID("fragment_layout");
    }

    @Override
    protected void initData() {
        String globalId_string = getIntent().getStringExtra("globalId_string");
        imagesFragment = new ImagesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", globalId_string);
        imagesFragment.setArguments(bundle);
        // Kept in baseFragment so onDestroy can check whether the fragment was ever attached.
        baseFragment = imagesFragment;
        getSupportFragmentManager().beginTransaction()
                .replace(Res.getWidgetID("content"), imagesFragment).commit();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onDestroy() {
        // A fragment that was never added is not destroyed by the fragment manager, so its
        // onDestroy is called here by hand.
        if (baseFragment != null && !baseFragment.isAdded())
            baseFragment.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initListener() {

    }
}
