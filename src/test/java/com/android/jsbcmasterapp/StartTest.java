package com.android.jsbcmasterapp;

import com.android.jsbcmasterapp.moduleconfig.GuideActivity;
import com.android.jsbcmasterapp.moduleconfig.MainActivity;
import com.android.jsbcmasterapp.moduleconfig.Welcome;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    /** Job 1: the splash counts down from the STARTUP loading time, then the guide pages, then the home tab. */
    @Test
    public void splashThenGuideThenMain() {
        assertTrue(top() instanceof Welcome);
        assertEquals("3s", text("passtime_tv"));
        host.waitFor(5000);
        assertTrue(top() instanceof GuideActivity);
        home();
        assertTrue(top() instanceof MainActivity);
        assertEquals("推荐", text("推荐"));
    }
}
