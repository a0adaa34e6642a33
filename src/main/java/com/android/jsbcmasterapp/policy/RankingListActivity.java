/*
 * Hosts RankingListFragment: the activity supplies the translucent-image flag and a container
 * layout, and the fragment does all toolbar, loading and list work.
 */
package com.android.jsbcmasterapp.policy;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;

/*
 * 功	能：问政投诉榜详情
 */
public class RankingListActivity extends BaseCompatActivity {
    private RankingListFragment rankingListFragment;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag already holds when the base class's creation code
        // runs.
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
        rankingListFragment = new RankingListFragment();
        // replace rather than add, so the "content" container holds only this one fragment.
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), rankingListFragment).commit();
    }

    @Override
    protected void initListener() {

    }
}
