package com.android.jsbcmasterapp.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.jsbcmasterapp.server.Main;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.BindException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric (what the Android system would do, and no app logic):
 * it launches the manifest's launcher activity, starts the activities and services the app asks for, hands
 * results back, idles the main looper while the app's network work completes, plays the device's parts (permission
 * dialog, keyboard, camera, notifications, push, the browser engine's script calls) and offers a person's actions
 * (tap, type, back, wait) and a view of the screen. Used by {@link HostRun} and by the tests.
 */
public class AppHost {

    /** An activity the host has started, with the request code it was started for (-1 for none). */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /** The system's permission dialog (PackageManager.ACTION_REQUEST_PERMISSIONS, hidden from apps). */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    private final List<Entry> stack = new ArrayList<>();
    private final List<IBinder> binders = new ArrayList<>();
    private final Set<ServiceConnection> connected = new HashSet<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<WebView, Object[]> pages = new WeakHashMap<>();
    private final Set<SurfaceView> surfaces = new HashSet<>();
    private File picture;
    private int toasts;
    private final Set<Notification> notes = new HashSet<>();
    private final Set<String> shortcuts = new HashSet<>();
    private int pushes = 1 << 20; // 推送通知的 id，与应用自己的本地通知分开

    /** The display's frames (Choreographer vsyncs) come only as the app's clock runs, which the host runs; WeChat is installed. */
    public AppHost() {
        ShadowChoreographer.setPaused(true);
        PackageInfo wechat = new PackageInfo(); // 设备上装有微信客户端（只是个包，分享走分享替身）
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** Starts the backend stand-in on the port, unless an earlier run in this JVM already did. */
    public static void backend(int port) throws Exception {
        try {
            Main.main(new String[]{String.valueOf(port)});
        } catch (BindException e) {
            System.out.println("(backend stand-in already running on " + port + ")");
        }
    }

    /** Launches the activity that the manifest names as launcher, and lets the app go on until it settles. */
    public AppHost launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app.getPackageName(), info.activityInfo.name);
        start(main, -1);
        settle();
        return this;
    }

    /** The device's gallery and camera: from now on they hand back this picture when the app asks for one. */
    public AppHost picture(File file) {
        picture = file;
        HostCamera.picture = file; // 相机预览的画面
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        return this;
    }

    /** The device's position: from now on the network and GPS providers report it (an update to whoever waits for one). */
    public AppHost location(double latitude, double longitude) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location at = new Location(provider);
            at.setLatitude(latitude);
            at.setLongitude(longitude);
            at.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).simulateLocation(at);
        }
        return settle();
    }

    /** The gallery's or the camera's answer: the picture picked, or written where the camera was told to. */
    private boolean answer(Intent intent, int requestCode) {
        String action = String.valueOf(intent.getAction());
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent result = new Intent();
        if (action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT)) {
            result.setData(Uri.fromFile(picture));
        } else if (!action.equals(MediaStore.ACTION_IMAGE_CAPTURE) || output == null) {
            return false;
        } else {
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                Files.copy(picture.toPath(), out);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        deliver(top(), null, requestCode, Activity.RESULT_OK, result);
        return true;
    }

    /**
     * The system's permission dialog, with a person allowing: the activity that asked is paused under the dialog,
     * what was asked is granted, the answer goes back to that activity (its onRequestPermissionsResult, which hands
     * it on to its fragments) and it resumes.
     */
    private void allow(Intent request, int requestCode) {
        ActivityController<? extends Activity> asker = stack.get(stack.size() - 1).controller;
        asker.pause();
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(app).grantPermissions(names);
        int[] granted = new int[names.length]; // 全为 PERMISSION_GRANTED（0）
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted);
        deliver(asker.get(), "@android:requestPermissions:", requestCode, Activity.RESULT_OK, answer);
        asker.resume();
    }

    /** Hands an activity the result of the one it started for that request code (who: null, or the system's permission request). */
    private static void deliver(Activity to, String who, int requestCode, int resultCode, Intent data) {
        ReflectionHelpers.callInstanceMethod(Activity.class, to, "dispatchActivityResult",
                ClassParameter.from(String.class, who), ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data),
                ClassParameter.from(String.class, "host"));
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        if (REQUEST_PERMISSIONS.equals(intent.getAction())) {
            allow(intent, requestCode);
            return;
        }
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                if (picture != null && answer(intent, requestCode)) {
                    return;
                }
                System.out.println("(no activity of the app for " + intent + ")");
                return;
            }
            cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("activity class missing: " + cn.getClassName(), e);
        }
        Activity below = top();
        if (below != null) {
            stack.get(stack.size() - 1).controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(new Entry(controller, intent, requestCode));
        controller.setup();
        if (below != null && !below.isFinishing()) {
            stack.get(stack.size() - 2).controller.stop();
        }
    }

    /**
     * Idles the main looper, doing the system's part, until nothing new comes for a while (network included).
     * While the display has a frame to show (a scroll or an animation going on), its clock runs on to that frame
     * and it is drawn, for a second at the most (what never stops, such as a spinning disc, goes on at the next wait).
     */
    public AppHost settle() {
        long end = System.currentTimeMillis() + 15000;
        long until = SystemClock.uptimeMillis() + 1000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 4) {
            shadowOf(Looper.getMainLooper()).idle();
            if (systemWork()) {
                quiet = 0;
                continue;
            }
            long now = SystemClock.uptimeMillis(), vsync = ShadowChoreographer.getNextVsyncTime();
            if (vsync > now && now < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(vsync - now));
                frame();
                quiet = 0;
                continue;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
        return this;
    }

    /**
     * Lets time pass on the app's clock (countdowns, delayed posts), a frame each 100 ms, settling on the way. Past
     * the first ten seconds (network answers have come by then) the clock goes straight on to the next thing due
     * (a reminder hours away).
     */
    public AppHost waitFor(long millis) {
        long start = SystemClock.uptimeMillis(), end = start + millis;
        for (long now = start; now < end; now = SystemClock.uptimeMillis()) {
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            // 队首是同步屏障（布局等下一帧）时后面到期的消息看不见：先走到下一帧
            boolean barred = next == 0 && ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages") != null;
            long step = now < start + 10000 || barred ? 100 : next == 0 ? end - now : Math.max(next - now, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(step, end - now)));
            frame();
            systemWork();
        }
        return settle();
    }

    /** What the display does each frame: draws the windows, so that scrolls in progress (computeScroll) move on. */
    private void frame() {
        for (View root : roots()) { // 记录而不落到像素上（截屏另画），裁剪区是整个窗口，子视图都画到
            Picture picture = new Picture();
            root.draw(picture.beginRecording(Math.max(1, root.getWidth()), Math.max(1, root.getHeight())));
            picture.endRecording();
        }
    }

    /** Starts requested activities and services, finishes finished activities; true when it did something. */
    private boolean systemWork() {
        boolean did = false;
        ShadowApplication ins = shadowOf(app);
        Intent service;
        while ((service = ins.getNextStartedService()) != null) {
            startService(service);
            did = true;
        }
        for (ServiceConnection c : ins.getBoundServiceConnections()) {
            if (!connected.contains(c) && !binders.isEmpty()) {
                connected.add(c);
                c.onServiceConnected(null, binders.get(binders.size() - 1));
                did = true;
            }
        }
        ShadowActivity.IntentForResult next;
        while ((next = ins.getNextStartedActivityForResult()) != null) {
            start(next.intent, next.requestCode);
            did = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity a = e.controller.get();
            if (a.isFinishing() || a.isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (!a.isDestroyed()) {
                    e.controller.pause().stop().destroy();
                }
                Activity below = i > 0 ? stack.get(i - 1).controller.get() : null;
                if (e.requestCode >= 0 && below != null) {
                    deliver(below, null, e.requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                if (wasTop && below != null) {
                    stack.get(i - 1).controller.restart().resume();
                }
                did = true;
            }
        }
        for (View root : roots()) {
            did |= pageLoads(root);
        }
        return did | surfaces();
    }

    /**
     * The display's part for surface views: a surface is made for each one on screen (its holder's callbacks hear
     * surfaceCreated and surfaceChanged) and destroyed when it leaves the screen (surfaceDestroyed).
     */
    private boolean surfaces() {
        Set<SurfaceView> now = new HashSet<>();
        for (View root : roots()) {
            shown(root, SurfaceView.class, now);
        }
        boolean did = false;
        for (SurfaceView v : now) {
            if (surfaces.add(v)) {
                for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(v).getFakeSurfaceHolder().getCallbacks())) {
                    c.surfaceCreated(v.getHolder());
                    c.surfaceChanged(v.getHolder(), PixelFormat.OPAQUE, v.getWidth(), v.getHeight());
                }
                did = true;
            }
        }
        for (SurfaceView v : new ArrayList<>(surfaces)) {
            if (!now.contains(v)) {
                surfaces.remove(v);
                for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(v).getFakeSurfaceHolder().getCallbacks())) {
                    c.surfaceDestroyed(v.getHolder());
                }
                did = true;
            }
        }
        return did;
    }

    /** Collects the views of that type shown under the view. */
    private static <T> void shown(View v, Class<T> type, Collection<T> into) {
        if (!v.isShown()) {
            return;
        }
        if (type.isInstance(v)) {
            into.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shown(((ViewGroup) v).getChildAt(i), type, into);
            }
        }
    }

    /** The web view on screen, in the top-most window that has one. */
    public WebView webView() {
        List<WebView> webs = new ArrayList<>();
        for (View root : roots()) {
            shown(root, WebView.class, webs);
        }
        if (webs.isEmpty()) {
            throw new IllegalStateException("no web view on screen:\n" + screen());
        }
        return webs.get(0);
    }

    /**
     * The browser engine's part of a page's script calling the app: the page in the web view on screen calls the
     * method NAME of an object the app gave it (addJavascriptInterface, @JavascriptInterface methods only), with the
     * arguments: the words of ARGS, the last one taking the rest (one argument: all of ARGS, e.g. a JSON object).
     */
    public AppHost js(String name, String args) {
        Map<String, Object> bridges = ReflectionHelpers.getField(shadowOf(webView()), "javascriptInterfaces");
        for (Object bridge : bridges.values()) {
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class)) {
                    Object[] a = m.getParameterCount() == 0 ? new Object[0] : args.trim().split("\\s+", m.getParameterCount());
                    try {
                        m.invoke(bridge, a);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("the page's call " + name + " failed", e);
                    }
                    return settle();
                }
            }
        }
        throw new IllegalStateException("the page's app objects have no method " + name);
    }

    /** A tap on the posted notification whose title or text holds that text: its content intent is sent. */
    public AppHost notification(String text) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : nm.getActiveNotifications()) {
            Notification n = posted.getNotification();
            if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).contains(text)
                    || String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)) {
                if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    nm.cancel(posted.getTag(), posted.getId());
                }
                try {
                    n.contentIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                return settle();
            }
        }
        throw new IllegalStateException("no notification with \"" + text + "\"");
    }

    /** The launcher: a tap on the home-screen shortcut with that name, pinned by the app, starts its intent. */
    public AppHost shortcut(String name) {
        for (ShortcutInfo s : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            if (name.equals(String.valueOf(s.getShortLabel()))) {
                app.startActivity(new Intent(s.getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return settle();
            }
        }
        throw new IllegalStateException("no shortcut \"" + name + "\"");
    }

    /**
     * The push service (JPush) delivering a message whose extra is that JSON: its notification is posted (titled
     * with the app's name, the JSON as its text; a tap on it tells the app it was opened) and the app's receiver
     * hears that it was received.
     */
    public AppHost push(String json) {
        JPushLocalNotification n = new JPushLocalNotification();
        n.setNotificationId(++pushes);
        n.setTitle(String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager())));
        n.setContent(json);
        n.setExtras(json);
        n.setBroadcastTime(System.currentTimeMillis());
        JPushInterface.addLocalNotification(app, n);
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, json));
        return settle();
    }

    /** The browser engine's part: a new page (url or data, not a javascript: call) loads, its clients hear it. */
    private boolean pageLoads(View v) {
        boolean did = false;
        if (v instanceof WebView) {
            ShadowWebView s = shadowOf((WebView) v);
            Object[] now = {s.getLastLoadedUrl(), s.getLastLoadData(), s.getLastLoadDataWithBaseURL()};
            Object[] was = pages.put((WebView) v, now);
            boolean url = now[0] != null && (was == null || was[0] != now[0]) && !now[0].toString().startsWith("javascript:");
            if (url || (was == null ? now[1] != null || now[2] != null : was[1] != now[1] || was[2] != now[2])) {
                WebView w = (WebView) v;
                String at = url ? (String) now[0] : w.getUrl() == null ? "about:blank" : w.getUrl();
                if (s.getWebViewClient() != null) {
                    s.getWebViewClient().onPageStarted(w, at, null);
                }
                if (s.getWebChromeClient() != null) {
                    s.getWebChromeClient().onProgressChanged(w, 100);
                }
                if (s.getWebViewClient() != null) {
                    s.getWebViewClient().onPageFinished(w, at);
                }
                did = true;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                did |= pageLoads(((ViewGroup) v).getChildAt(i));
            }
        }
        return did;
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Service s = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
            IBinder binder = s.onBind(intent);
            if (binder != null) {
                binders.add(binder);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
            }
        } catch (ClassNotFoundException e) {
            System.out.println("(no service for " + intent + ")");
        }
    }

    /** The windows on screen, top-most first: shown dialogs, then the top activity's. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<View> windows = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance"), "mViews");
        for (int i = windows.size() - 1; i >= 0; i--) { // 弹出窗（PopupWindow）在最上面
            if (windows.get(i).getClass().getName().endsWith("PopupDecorView") && windows.get(i).isShown()) {
                roots.add(windows.get(i));
            }
        }
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** The visible view whose id name or text is the given one, in the top-most window that has it. */
    public View find(String key) {
        for (View root : roots()) {
            View v = find(root, key);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The visible view with that id name or text inside the given view. */
    public View find(View v, String key) {
        if (!v.isShown()) {
            return null;
        }
        if (key.equals(idName(v)) || key.equals(text(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** What a person reads on the view: its text, or for an image its word (content description), as a screen reader says it. */
    private static String text(View v) {
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        return text == null ? "" : text.toString();
    }

    public View need(String key) {
        View v = find(key);
        if (v == null) {
            throw new IllegalStateException("no visible view \"" + key + "\" on screen:\n" + screen());
        }
        return v;
    }

    /** A finger's tap at the middle of the view's part in the window (a click where the view has no size yet). */
    public AppHost tap(String key) {
        return tap(need(key));
    }

    /** The part of the view inside its window, in the window's coordinates; null (and said) when none of it is. */
    private static Rect inWindow(View v) {
        Rect r = new Rect();
        if (v.getGlobalVisibleRect(r) && !r.isEmpty()) {
            return r;
        }
        System.out.println("(no part of " + idName(v) + " " + v.getClass().getSimpleName() + " is in the window: a finger can't reach it)");
        return null;
    }

    /** A finger's tap at the middle of the given view's part in the window (one that a key alone does not single out). */
    public AppHost tap(View v) {
        View root = v.getRootView();
        if (v.getWidth() > 0 && v.getHeight() > 0) {
            Rect r = inWindow(v);
            if (r == null) {
                return settle();
            }
            float x = r.exactCenterX(), y = r.exactCenterY();
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
            MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
            root.dispatchTouchEvent(down);
            root.dispatchTouchEvent(up);
            down.recycle();
            up.recycle();
        } else {
            v.performClick();
        }
        // 手指抬起后系统时钟照常走：列表（AbsListView）在按下态显示 getPressedStateDuration 之后才执行点击
        return waitFor(ViewConfiguration.getPressedStateDuration());
    }

    /** A finger held on the first view past the long-press time, moved onto the second (a drag) and lifted. */
    public AppHost hold(View v, View onto) {
        View root = v.getRootView();
        int[] a = new int[2], b = new int[2];
        v.getLocationInWindow(a);
        onto.getLocationInWindow(b);
        float x0 = a[0] + v.getWidth() / 2f, y0 = a[1] + v.getHeight() / 2f;
        float dx = b[0] + onto.getWidth() / 2f - x0, dy = b[1] + onto.getHeight() / 2f - y0;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        waitFor(1000); // 长于系统的长按时间（有的控件自己按 600 ms 算）
        if (v instanceof WebView) { // 网页里的长按由浏览器引擎认出，交给视图的长按监听
            View.OnLongClickListener l = ReflectionHelpers.getField(
                    ReflectionHelpers.callInstanceMethod(View.class, v, "getListenerInfo"), "mOnLongClickListener");
            if (l != null) {
                l.onLongClick(v);
            }
        }
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + dx * i / 10, y0 + dy * i / 10, 0));
            waitFor(20);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x0 + dx, y0 + dy, 0));
        return settle();
    }

    /** A finger's swipe across the view's part in the window, towards left, right, up or down, over most of it. */
    public AppHost swipe(String key, String direction) {
        return swipe(need(key), direction);
    }

    /** The same across a given view (where several on screen share an id, e.g. the lists of a pager's pages). */
    public AppHost swipe(View v, String direction) {
        View root = v.getRootView();
        Rect r = inWindow(v);
        if (r == null) {
            return settle();
        }
        float cx = r.exactCenterX(), cy = r.exactCenterY();
        float dx = 0, dy = 0;
        switch (direction) {
            case "left": dx = -r.width() * 0.8f; break;
            case "right": dx = r.width() * 0.8f; break;
            case "up": dy = -r.height() * 0.8f; break;
            default: dy = r.height() * 0.8f;
        }
        float x0 = cx - dx / 2, y0 = cy - dy / 2;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + dx * i / 10, y0 + dy * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x0 + dx, y0 + dy, 0));
        return waitFor(500);
    }

    /** The soft keyboard's action key (search, send, done...) on that text field, through its input connection. */
    public AppHost enter(String key) {
        TextView v = (TextView) need(key);
        v.requestFocus();
        EditorInfo info = new EditorInfo();
        v.onCreateInputConnection(info).performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        return waitFor(100);
    }

    public AppHost type(String key, String text) {
        View v = need(key);
        v.requestFocus();
        ((TextView) v).setText(text);
        return settle();
    }

    public AppHost back() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                dialogs.get(i).onBackPressed();
                return settle();
            }
        }
        top().onBackPressed();
        return settle();
    }

    /** The top activity, toasts and notifications new since the last look, the open dialogs, and each visible view: id name, type and text. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        sb.append("activity: ").append(top() == null ? "none" : top().getClass().getName()).append('\n');
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        for (StatusBarNotification posted : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            Notification n = posted.getNotification();
            if (notes.add(n)) {
                sb.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
                        .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
            }
        }
        for (ShortcutInfo s : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            if (shortcuts.add(s.getId())) {
                sb.append("shortcut: ").append(s.getShortLabel()).append('\n');
            }
        }
        for (View root : roots()) {
            sb.append("window: ").append(root.getContext().getClass().getSimpleName()).append('\n');
            describe(root, 1, sb);
        }
        return sb.toString();
    }

    private void describe(View v, int depth, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        String text = text(v);
        if (id != null || !text.isEmpty()) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (!text.isEmpty()) {
                sb.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            sb.append('\n');
            depth++;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), depth, sb);
            }
        }
    }

    /** Draws the top-most window into a PNG (needs @GraphicsMode(NATIVE) on the running class). */
    public AppHost shot(File file) throws Exception {
        View root = roots().get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return this;
    }
}
