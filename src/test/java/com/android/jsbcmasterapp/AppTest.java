package com.android.jsbcmasterapp;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.host.AppHost;
import com.android.jsbcmasterapp.host.HostRun;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

/**
 * Base of the job tests: the backend stand-in serving, the app launched from the manifest's launcher as
 * the README's start does it, and the steps a person takes to reach the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppHost host;

    @Before
    public void launch() throws Exception {
        AppHost.backend(HostRun.configuredPort());
        host = new AppHost().launch();
    }

    /** Splash countdown, the two guide pages, then the privacy dialog agreed: the home tab shows. */
    protected AppHost home() {
        host.waitFor(4000).swipe("guide_viewpager", "left").swipe("guide_viewpager", "left");
        return host.tap("tv_sure");
    }

    protected Activity top() {
        return host.top();
    }

    protected String text(String key) {
        View v = host.find(key);
        assertNotNull("no view " + key + " on screen:\n" + host.screen(), v);
        return String.valueOf(((TextView) v).getText());
    }
}
