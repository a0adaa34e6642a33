/*
 * Hosts DepartmentFragment as the whole screen. onCreate sets the isImageTranslucentTheme flag
 * ahead of super.onCreate, and initData places the fragment into the content container of
 * fragment_layout.
 */
package com.android.jsbcmasterapp.policy;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;

public class DepartmentActivity extends BaseCompatActivity {
    private DepartmentFragment departmentFragment;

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
    protected void initData() {
        departmentFragment = new DepartmentFragment();
        // replace leaves this single fragment in the container; commit applies the transaction
        // asynchronously.
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), departmentFragment).commit();
    }

    @Override
    protected void initListener() {

    }
}
