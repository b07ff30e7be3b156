/*
 * Drives WebAppActivity and the JsBridge found on its WebView. The tests cover how startWebapp
 * options become the URL, title and top-bar actions, and how the WebViewClient serves local files,
 * hides the splash and offers a reload. They also cover bridge calls that change the title, menu,
 * search box, refresh and tabs, and back navigation through page history. Finally, they check that
 * each page request (sub-app, camera, location, photo and file pick, user pick, code image, scan)
 * is answered by a javascript callback on the WebView that asked. Most tests use open, which
 * launches the activity from a plain parent the way startWebapp would.
 */
package com.eltetec.widgets.webapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsResult;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.eltetec.entity.WebAppId;
import com.eltetec.res.R;
import com.eltetec.services.connectservice.EltetecApplication;
import com.eltetec.utils.FileService;
import com.eltetec.utils.ServerPort;
import com.eltetec.utils.ServerPortSPUtil;
import com.eltetec.widgets.CustomDialog;
import com.eltetec.widgets.activitys.CompMainActivity;
import com.eltetec.widgets.activitys.ShowLocationActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowJsResult;

import standin.signin.SignInStandIn;
import standin.users.SelectUsersActivity;

@RunWith(RobolectricTestRunner.class)
public class WebAppActivityTest {
    /**
     * Base URL that startWebapp builds for instance inst1 and app app1 when no account domain is
     * given; pages and callbacks are compared against it.
     */
    private static final String APP = "http://company.example/webapp/inst1/app1/";

    /** One external storage for the whole class: FileProvider keeps the root it first saw for the process. */
    private static File external;

    @Before
    public void signIn() throws Exception {
        // Only the first test creates the directory; every later test points external storage at
        // that same directory again.
        if (external == null) {
            external = Files.createTempDirectory("external").toFile();
        }
        ShadowEnvironment.setExternalStorageDirectory(external.toPath());
        SignInStandIn.signIn(RuntimeEnvironment.getApplication());
    }

    static WebAppActivity start(Activity parent) {
        // Takes the intent that startWebapp fired from parent and runs WebAppActivity through
        // setup with it, the way the system would launch it.
        Intent intent = shadowOf(parent).getNextStartedActivity();
        return Robolectric.buildActivity(WebAppActivity.class, intent).setup().get();
    }

    static WebAppActivity open(String options) {
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        // Always inst1 and app1, with no page, no account and the given options JSON.
        WebAppActivity.startWebapp(parent, "inst1", "app1", null, options, false, null, null);
        return start(parent);
    }

    static JsBridge bridge(WebView web) {
        // The page-facing object is looked up by its JavaScript interface name, so tests call
        // bridge methods directly, as a page would.
        return (JsBridge) shadowOf(web).getJavascriptInterface("EltetecJSBridge");
    }

    static String last(WebView web) {
        // The host answers the page by loading a javascript: URL, so the last loaded URL shows
        // what the page was last told.
        return shadowOf(web).getLastLoadedUrl();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWebAppFromFunctionAndLaunchOptionsInEachMode() {
        CompMainActivity main = Robolectric.buildActivity(CompMainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.core_function_grid);
        // The grid is searched by rendered label; tapping 下属工作 starts a WebAppActivity whose page
        // is that function's own URL.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("下属工作".equals(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString())) {
                grid.performItemClick(null, i, i);
            }
        }
        assertEquals("http://company.example/sub_works", last(start(main).getWebView()));

        // An actions value given as a single object becomes the OK button, which starts disabled.
        // The arguments array is handed back to the page wrapped as {"args":...}.
        WebAppActivity a = open("{\"title\":\"审批\",\"actions\":{\"id\":\"save\",\"text\":\"保存\"},\"arguments\":[1,2]}");
        assertEquals(APP + "index.html", last(a.getWebView()));
        assertEquals("审批", text(a, R.id.syrenia_topview_title));
        TextView button = a.findViewById(R.id.syrenia_topview_btnOk);
        assertEquals("保存", button.getText().toString());
        assertFalse(button.isEnabled());
        assertEquals("{\"args\":[1,2]}", bridge(a.getWebView()).getArguments());

        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        // With a page name, the true flag and an account domain, the URL is built on that domain,
        // and the account info the page reads carries the domain.
        WebAppActivity.startWebapp(parent, "i2", "app2", "list.html", null, true, "acc9", "other.example");
        a = start(parent);
        assertEquals("http://other.example/webapp/i2/app2/list.html", last(a.getWebView()));
        assertTrue(bridge(a.getWebView()).getAccountInfo().contains("\"accountDomain\":\"other.example\""));

        // Once a ServerPort is saved, the URL uses its host and port and drops the
        // /webapp/instance part. The id extra is then the plain app id string rather than a
        // WebAppId.
        new ServerPortSPUtil(a).update(new ServerPort("dev.example", 8080, true, false));
        WebAppActivity.startWebapp(parent, "i3", "app3", null, null, false, null, null);
        assertEquals("app3", shadowOf(parent).peekNextStartedActivity().getSerializableExtra("id"));
        assertEquals("http://dev.example:8080/app3/index.html", last(start(parent).getWebView()));
    }

    @Test
    public void launchGroupsReachThePageAndABadStartCloses() {
        // A nested actions array is read as groups and shown in the overflow menu instead of on
        // the OK button; menu child 1 holds the first action.
        WebAppActivity a = open("{\"actions\":[[{\"id\":\"new\",\"text\":\"新建\"}]]}");
        a.findViewById(R.id.syrenia_topview_menu).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The item starts disabled. Enabling it goes through the main looper, so idle runs before
        // the click.
        assertFalse(menu.getChildAt(1).isEnabled());
        bridge(a.getWebView()).setActionDisabled("new", false);
        idle();
        menu.getChildAt(1).performClick();
        assertEquals("javascript:EltetecApi.doAction('new');", last(a.getWebView()));

        // Malformed options JSON and a missing id extra both finish the activity during create
        // alone; destroy then releases the half-built activity.
        for (String[] start : new String[][] {{"app1", "{title:"}, {null, null}}) {
            Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
            WebAppActivity.startWebapp(parent, "inst1", start[0], null, start[1], false, null, null);
            Intent intent = shadowOf(parent).getNextStartedActivity();
            if (start[0] == null) {
                intent.removeExtra("id");
            }
            ActivityController<WebAppActivity> c = Robolectric.buildActivity(WebAppActivity.class, intent).create();
            assertTrue(c.get().isFinishing());
            c.destroy();
        }
    }

    @Test
    public void loadingGoesThroughHandlerAndErrorReloadsApp() throws Exception {
        WebAppActivity a = open(null);
        WebView web = a.getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A file saved in the H5 folder as app1/js/a.js is served for the matching app URL, with
        // the query string ignored. A missing file or a foreign host returns null, leaving the
        // request to the network.
        File file = new FileService((EltetecApplication) a.getApplication()).createH5FilePath("app1/js/a.js");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "var a;".getBytes(StandardCharsets.UTF_8));
        WebResourceResponse r = client.shouldInterceptRequest(web, APP + "js/a.js?v=2");
        assertEquals("var a;", new String(r.getData().readAllBytes(), StandardCharsets.UTF_8));
        assertNull(client.shouldInterceptRequest(web, APP + "js/b.js"));
        assertNull(client.shouldInterceptRequest(web, "http://cdn.example/app1/js/a.js"));
        assertTrue(client.shouldOverrideUrlLoading(web, "im://chat/100042"));
        assertFalse(client.shouldOverrideUrlLoading(web, APP + "next.html"));

        // Network images stay blocked until the first page finishes, and the splash is hidden at
        // the same point.
        assertTrue(web.getSettings().getBlockNetworkImage());
        client.onPageFinished(web, APP + "index.html");
        assertFalse(web.getSettings().getBlockNetworkImage());
        assertEquals(View.GONE, a.findViewById(R.id.splash).getVisibility());

        web.loadUrl(APP + "next.html");
        // A load error swaps the page for the reload panel, and its button reloads index.html
        // rather than the page that failed.
        client.onReceivedError(web, -2, "offline", APP + "next.html");
        assertEquals(View.VISIBLE, a.findViewById(R.id.again_load_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.web_main_layout).getVisibility());
        assertEquals("重新加载", text(a, R.id.again_load_btn));
        a.findViewById(R.id.again_load_btn).performClick();
        assertEquals(APP + "index.html", last(web));
        assertEquals(View.GONE, a.findViewById(R.id.again_load_layout).getVisibility());
    }

    @Test
    public void pageDrivesItsHostThroughBridge() {
        WebAppActivity a = open(null);
        WebView web = a.getWebView();
        JsBridge bridge = bridge(web);
        bridge.setTitle("列表");
        // Three groups: A visible, B hidden then shown, C disabled then hidden. A is also renamed,
        // to test setActionText.
        bridge.setActionGroups("[[{\"id\":\"a\",\"text\":\"A\"}],[{\"id\":\"b\",\"text\":\"B\",\"hidden\":true}],"
                + "[{\"id\":\"c\",\"text\":\"C\",\"disabled\":true}]]");
        bridge.setActionText("a", "A2");
        bridge.setActionHidden("c", true);
        bridge.setActionHidden("b", false);
        bridge.updateMenuState();
        bridge.enableSearch("q", "找人", "s1");
        bridge.setRefreshEnabled(true);
        bridge.setScrollToEndEnabled(true);
        bridge.setTabs("[{\"id\":\"t1\",\"title\":\"一\",\"url\":\"one.html\"},{\"id\":\"t2\",\"title\":\"二\",\"url\":\"two.html\"}]");
        // Bridge calls reach the views through the main looper, so idle runs before anything is
        // checked.
        idle();
        assertEquals("列表", text(a, R.id.syrenia_topview_title));
        // With action groups set, the OK button is hidden and the actions live in the menu.
        assertEquals(View.GONE, a.findViewById(R.id.syrenia_topview_btnOk).getVisibility());
        a.findViewById(R.id.syrenia_topview_menu).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Expected visibility for each menu child after the changes. Child 1 holds the renamed
        // first action, and child 5 is both hidden and disabled.
        int[] visible = {View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < visible.length; i++) {
            assertEquals("child " + i, visible[i], menu.getChildAt(i).getVisibility());
        }
        assertFalse(menu.getChildAt(5).isEnabled());
        assertEquals("A2", ((TextView) menu.getChildAt(1)).getText().toString());
        menu.getChildAt(1).performClick();
        assertEquals("javascript:EltetecApi.doAction('a');", last(web));

        TextView search = a.findViewById(R.id.syrenia_search_box_input);
        assertEquals("找人", search.getHint().toString());
        // The raw text, trailing space included, is passed to the search callback, while
        // getSearchBoxText returns it trimmed.
        search.setText("张三 ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("javascript:EltetecApi.callback('s1');", last(web));
        assertEquals("张三 ", bridge.getCallbackResultValue("s1"));
        assertEquals("张三", bridge.getSearchBoxText());

        // setRefreshEnabled enables the swipe layout, and with scroll-to-end enabled a scroll
        // makes the host call EltetecApi.scrollToEnd.
        assertTrue(a.findViewById(R.id.id_swipe_ly).isEnabled());
        web.scrollTo(0, 10);
        assertEquals("javascript:EltetecApi.scrollToEnd();", last(web));

        WebTabView tabs = a.findViewById(R.id.id_tabview);
        // Setting tabs shows the tab view and hides the swipe layout. Each tab has its own WebView
        // and bridge, loads its URL relative to the app, and gets no launch arguments; the first
        // tab is selected.
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.id_swipe_ly).getVisibility());
        assertEquals(APP + "two.html", last(tabs.getTabFragment(1).getWebView()));
        assertEquals("t1", bridge.getSelectedTab());
        assertNull(bridge(tabs.getTabFragment(0).getWebView()).getArguments());
        // 13800000000 is the mobile of the default sign-in done before each test.
        assertTrue(bridge.getAccountInfo().contains("\"mobile\":\"13800000000\""));
    }

    @Test
    public void backUsesPageHistoryFirstThenFinishesOk() {
        WebAppActivity a = open(null);
        JsBridge bridge = bridge(a.getWebView());
        // Back calls the page's History._back while the history count is above zero, using the
        // selected tab's WebView once tabs exist. At zero, the activity finishes with RESULT_OK.
        bridge.setHistoryCount(2);
        a.onBackPressed();
        assertEquals("javascript:EltetecApi.History._back();", last(a.getWebView()));
        assertFalse(a.isFinishing());
        bridge.setTabs("[{\"id\":\"t1\",\"title\":\"一\",\"url\":\"one.html\"}]");
        idle();
        WebAppFragment tab = ((WebTabView) a.findViewById(R.id.id_tabview)).getSelectedFragment();
        bridge(tab.getWebView()).setHistoryCount(1);
        a.onBackPressed();
        assertEquals("javascript:EltetecApi.History._back();", last(tab.getWebView()));
        assertFalse(a.isFinishing());
        bridge(tab.getWebView()).setHistoryCount(0);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void recreatedScreenReloadsWithoutRestoringTabs() {
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        WebAppActivity.startWebapp(parent, "inst1", "app1", null, null, false, null, null);
        ActivityController<WebAppActivity> c = Robolectric.buildActivity(WebAppActivity.class, shadowOf(parent).getNextStartedActivity()).setup();
        bridge(c.get().getWebView()).setTabs("[{\"id\":\"t1\",\"title\":\"一\",\"url\":\"one.html\"}]");
        idle();
        // After recreate, no fragment is restored and the main WebView reloads index.html, so the
        // page has to set its tabs again.
        c.recreate();
        assertTrue(c.get().getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(APP + "index.html", last(c.get().getWebView()));
    }

    @Test
    public void alertAndConfirmSettleJsResult() {
        WebAppActivity a = open(null);
        WebView web = a.getWebView();
        Boolean[] result = new Boolean[1];
        // The JsResult callback stores the result. Cancel on the confirm dialog marks it cancelled
        // and dismisses the dialog.
        JsResult js = new JsResult(r -> result[0] = r.getResult());
        shadowOf(web).getWebChromeClient().onJsConfirm(web, APP, "删除吗?", js);
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除吗?", dialog.getTextTitle().getText().toString());
        dialog.getBtnCancel().performClick();
        assertTrue(((ShadowJsResult) Shadow.extract(js)).wasCancelled());
        assertFalse(dialog.isShowing());

        // An alert shows no cancel button, and its OK confirms the JsResult, which then reports
        // true.
        shadowOf(web).getWebChromeClient().onJsAlert(web, APP, "已保存", new JsResult(r -> result[0] = r.getResult()));
        dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getBtnCancel().getVisibility());
        dialog.getBtnSure().performClick();
        assertEquals(Boolean.TRUE, result[0]);
    }

    /**
     * Pops the next start-for-result, checks its request code, and feeds the given result back
     * into a, as the launched screen would on returning.
     */
    private static ShadowActivity.IntentForResult deliver(Activity a, int code, int resultCode, Intent data) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(code, r.requestCode);
        shadowOf(a).receiveResult(r.intent, resultCode, data);
        return r;
    }

    /** Android's permission screen answers as an activity result. */
    private static void answerPermissions(Activity a, String[] permissions, int result) {
        // Answers with the given names and a single result value, so it fits only one-permission
        // requests like the location ones below.
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result}));
    }

    private static File file(String name, String content) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void requestsAnswerTheHostThatAsked() throws Exception {
        WebAppActivity a = open(null);
        WebView web = a.getWebView();
        JsBridge bridge = bridge(web);
        // Every answer is a call to EltetecApi.callback with the request's id, after which
        // getCallbackResultValue returns the value stored for that id.
        String cb = "javascript:EltetecApi.callback('%s');";

        // Request codes used below: 3331 sub-app, 3332 location map, 3333 camera, 3334 scan, 3335
        // photos, 3336 file and 100 user picker. A result must come back with the code the host
        // used.
        bridge.openWebApp("sub.html", "{\"title\":\"子\"}", "w1");
        idle();
        Intent sub = deliver(a, 3331, Activity.RESULT_OK, null).intent;
        assertEquals(WebAppActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("app1", ((WebAppId) sub.getSerializableExtra("id")).getAppId());
        // RESULT_OK from the sub-app reaches the caller as the string true.
        assertEquals("true", bridge.getCallbackResultValue("w1"));

        bridge.takePhoto("p.jpg", false, "c1");
        idle();
        Intent camera = deliver(a, 3333, Activity.RESULT_OK, null).intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes through a FileProvider content URI that maps onto external storage
        // under taltazo/42/photo/ext, with write permission granted. The callback gets the
        // matching file path.
        assertEquals("content://com.taltazo.oa.fileprovider/external/taltazo/42/photo/ext/p.jpg", output.toString());
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        assertEquals(String.format(cb, "c1"), last(web));
        assertTrue(bridge.getCallbackResultValue("c1").endsWith("/taltazo/42/photo/ext/p.jpg"));

        // With a transfer listener set and upload true, the photo is reported to the listener's
        // callback as JSON with its name, and the request's own callback gets nothing.
        bridge.enableFileTransferListener("ft");
        bridge.takePhoto("u.jpg", true, "c2");
        idle();
        deliver(a, 3333, Activity.RESULT_OK, null);
        idle();
        assertTrue(bridge.getCallbackResultValue("ft").contains("\"name\":\"u.jpg\""));
        assertNull(bridge.getCallbackResultValue("c2"));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.5);
        here.setLongitude(121.25);
        String[] fine = {android.Manifest.permission.ACCESS_FINE_LOCATION};
        // A denied location permission answers nothing. On a granted one, the fix is reported as
        // latitude and longitude. With true, the map screen is also opened with the latitude in
        // millionths of a degree (31.5 becomes 31500000), and the callback is answered even though
        // the map returns cancelled.
        bridge.getLocation(false, "l0");
        idle();
        assertEquals(fine[0], shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        answerPermissions(a, fine, PackageManager.PERMISSION_DENIED);
        assertNull(bridge.getCallbackResultValue("l0"));
        bridge.getLocation(true, "l1");
        idle();
        // The grant and the simulated fix come before the answer, so a location is ready when the
        // permission result resumes the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(fine);
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        answerPermissions(a, fine, PackageManager.PERMISSION_GRANTED);
        Intent map = deliver(a, 3332, Activity.RESULT_CANCELED, null).intent;
        assertEquals(ShowLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(31500000, map.getIntExtra("lat", 0));
        assertEquals("{\"latitude\":31.5,\"longitude\":121.25}", bridge.getCallbackResultValue("l1"));

        bridge.selectPhotos(2, 0, "ph");
        idle();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(file("1.jpg", "one")));
        clip.addItem(new ClipData.Item(Uri.fromFile(file("2.jpg", "two"))));
        clip.addItem(new ClipData.Item(Uri.fromFile(file("3.jpg", "three"))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        assertEquals("image/*", deliver(a, 3335, Activity.RESULT_OK, picked).intent.getType());
        // The value is a JSON array of paths; brackets, quotes and backslashes are stripped before
        // splitting on commas.
        String[] photos = bridge.getCallbackResultValue("ph").replaceAll("[\\[\\]\"\\\\]", "").split(",");
        assertEquals(2, photos.length);
        assertEquals("two", new String(Files.readAllBytes(new File(photos[1]).toPath()), StandardCharsets.UTF_8));

        bridge.selectFile("f1");
        idle();
        deliver(a, 3336, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("a.txt", "text"))));
        // The picked file is copied into taltazo/file/fileTemp under its own name.
        assertTrue(bridge.getCallbackResultValue("f1").endsWith("/taltazo/file/fileTemp/a.txt"));

        bridge.selectUsers("[\"7\"]", "u1");
        idle();
        ShadowActivity.IntentForResult users = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, users.requestCode);
        SelectUsersActivity picker = Robolectric.buildActivity(SelectUsersActivity.class, users.intent).setup().get();
        // The picker's first child is a text field holding the preselected ids. Appending , 9 and
        // clicking the second child returns both, which the bridge passes on as a JSON array.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) root.getChildAt(0)).append(", 9");
        root.getChildAt(1).performClick();
        shadowOf(a).receiveResult(users.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("[\"7\",\"9\"]", bridge.getCallbackResultValue("u1"));

        // Non-empty text is drawn as a code image and returned as a PNG data URI; empty text
        // answers nothing.
        bridge.outputCode("你好", "o1");
        idle();
        assertTrue(bridge.getCallbackResultValue("o1").startsWith("data:image/png;base64,"));
        bridge.outputCode("", "o2");
        idle();
        assertNull(bridge.getCallbackResultValue("o2"));

        bridge.setTabs("[{\"id\":\"t1\",\"title\":\"一\",\"url\":\"one.html\"}]");
        idle();
        WebView tab = ((WebTabView) a.findViewById(R.id.id_tabview)).getTabFragment(0).getWebView();
        // A request from a tab's bridge is answered on that tab's WebView and bridge, not on the
        // activity's.
        bridge(tab).scanCode("q1");
        idle();
        assertEquals("com.google.zxing.client.android.SCAN",
                deliver(a, 3334, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "hello")).intent.getAction());
        assertEquals(String.format(cb, "q1"), last(tab));
        assertEquals("hello", bridge(tab).getCallbackResultValue("q1"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoOverTheSizeLimitIsHalvedUntilItFits() throws Exception {
        // Native graphics make setPixel and PNG compression produce real bytes, so the file sizes
        // compared here mean something.
        WebAppActivity a = open(null);
        JsBridge bridge = bridge(a.getWebView());
        // The second argument, 20, acts as a size limit in KB: the picked PNG is over 20 KB, and
        // the copy handed back must fit within it.
        bridge.selectPhotos(1, 20, "ph");
        idle();
        Bitmap noise = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        // Every pixel gets a random opaque colour, so PNG can hardly shrink the image and the file
        // starts above the limit.
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                noise.setPixel(x, y, random.nextInt() | 0xff000000);
            }
        }
        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(big)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(big.length() > 20 * 1024);
        deliver(a, 3335, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        File copy = new File(bridge.getCallbackResultValue("ph").replaceAll("[\\[\\]\"\\\\]", ""));
        assertTrue(copy.length() > 0 && copy.length() <= 20 * 1024);
    }

    @Test
    public void requestsStayWithTheirHostAndCancelAnswersNothing() {
        WebAppActivity a = open(null), b = open(null);
        JsBridge bridge = bridge(a.getWebView());
        // A result delivered to another activity answers nothing there. A cancelled result also
        // answers nothing and ends the request, so a later OK for the same intent is ignored as
        // well.
        bridge.scanCode("q1");
        idle();
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(b).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "x"));
        assertNull(bridge(b.getWebView()).getCallbackResultValue("q1"));
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertNull(bridge.getCallbackResultValue("q1"));
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "late"));
        assertNull(bridge.getCallbackResultValue("q1"));

        // Once the listener is disabled, an upload photo reports nothing to ft.
        bridge.enableFileTransferListener("ft");
        bridge.disableFileTransferListener();
        bridge.takePhoto("u.jpg", true, "c2");
        idle();
        deliver(a, 3333, Activity.RESULT_OK, null);
        idle();
        assertNull(bridge.getCallbackResultValue("ft"));
    }
}
