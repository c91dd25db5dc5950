/*
 * Robolectric tests for the message screens. They cover ST_Activity1, which shows a titled message
 * in a WebView and has a share dialog and close and back handling, and Shown_msg with its Ok
 * button. They also check that notify_adapter highlights read rows. Most tests launch a screen
 * through open, which supplies the same title, message and url extras. The return to first_page is
 * driven by the "Noti_add" value in SharedPreference, which a test sets only after the screen
 * exists, or on the application context before launching it. assertOpensFirstPage then checks that
 * the screen finished, started first_page and reset the value.
 */
package brinoria.kids.sound.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Builds the launch intent with "title", "message" and "url" extras and drives the activity
     * through setup(), so views are inflated and the message loaded before any assertion. The
     * title is always "News", which the tests compare against.
     */
    static <T extends Activity> T open(Class<T> screen, String message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("title", "News").putExtra("message", message)
                .putExtra("url", "file:///android_asset/missing.png");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Reads the flag that decides whether leaving a message screen reopens first_page; a result of
     * 0 after such a leave shows the screen cleared it.
     */
    static int notiAdd(Activity activity) {
        return new SharedPreference().getInt(activity, "Noti_add");
    }

    /**
     * The three checks go together: the activity finished, the next intent it started names
     * first_page, and "Noti_add" was set back to 0.
     */
    static void assertOpensFirstPage(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(first_page.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, notiAdd(activity));
    }

    /**
     * Builds a fake resolver entry so the package manager can report a share target without a real
     * app. nonLocalizedLabel supplies the text the share list shows, and the package name lets a
     * test match the intent that was started.
     */
    static ResolveInfo app(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Send";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    @Test
    public void htmlMessageIsShownInThePageWithProgressAndLinksOpenInABrowser() {
        ST_Activity1 activity = open(ST_Activity1.class, "<b>Hello</b> children");
        assertEquals("News", ((TextView) activity.findViewById(R.id.sticky)).getText().toString());
        WebView web = activity.findViewById(R.id.web);
        // A message that is not a web address is wrapped into an HTML page and handed to
        // loadDataWithBaseURL, so the page text must contain both the raw markup and the font
        // asset reference.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<b>Hello</b> children"));
        assertTrue(page.contains("file:///android_asset/baamini.ttf"));
        assertEquals("text/html", shadowOf(web).getLastLoadDataWithBaseURL().mimeType);
        ImageView backdrop = activity.findViewById(R.id.backdrop);
        assertEquals(R.drawable.cat_img8, shadowOf(backdrop.getDrawable()).getCreatedFromResId());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client's callbacks are called directly to simulate a load: the shared
        // Utils.mProgress dialog must show when the page starts and hide when it finishes.
        client.onPageStarted(web, "about:blank", null);
        assertTrue(Utils.mProgress.isShowing());
        client.onPageFinished(web, "about:blank");
        assertFalse(Utils.mProgress.isShowing());

        // Returning true means the WebView does not load the link itself; the screen starts an
        // ACTION_VIEW intent for it instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/story"));
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://example.org/story", browse.getDataString());
    }

    @Test
    public void httpMessageIsLoadedAsAUrl() {
        // A message that is a web address goes to loadUrl instead of being wrapped in HTML.
        ST_Activity1 activity = open(ST_Activity1.class, "https://example.org/news");
        assertEquals("https://example.org/news", shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void screenOpenedWithoutAMessageShowsAnEmptyPage() {
        // With no extras the page is still built, and it ends with three line breaks and the
        // closing tags, so a missing message acts as empty text.
        ST_Activity1 activity = Robolectric.buildActivity(ST_Activity1.class).setup().get();
        String page = shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.endsWith("<br><br><br></body></html>"));
    }

    @Test
    public void shareListsTheAppsThatTakeTextAndSendsTheMessageToTheOneTapped() {
        ST_Activity1 activity = open(ST_Activity1.class, "<b>Hello</b> children");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // The order of registration sets the adapter order checked below, with Mail at position 0
        // and WhatsApp at position 1.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, app("org.mail", "Mail"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, app("com.whatsapp", "WhatsApp"));

        activity.findViewById(R.id.share_but).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.share_list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("Mail", ((TextView) adapter.getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("WhatsApp", ((TextView) adapter.getView(1, null, list).findViewById(android.R.id.text1)).getText().toString());
        // Tapping a row must dismiss the dialog and send to that app's component.
        list.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("org.mail", mail.getComponent().getPackageName());
        // The shared text has the HTML tags removed, so "<b>Hello</b> children" becomes "Hello
        // children", and the store link for this package is appended.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hello children"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=brinoria.kids.sound.game"));

        // The dialog was dismissed by the first tap, so the share button is pressed again to get a
        // new one.
        activity.findViewById(R.id.share_but).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.share_list)).performItemClick(null, 1, 1);
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getComponent().getPackageName());
        // WhatsApp receives the text as a "text" query parameter on a whatsapp: URI rather than as
        // EXTRA_TEXT.
        assertEquals("whatsapp", whatsapp.getData().getScheme());
        assertTrue(whatsapp.getData().getQueryParameter("text").startsWith("Hello children"));
    }

    @Test
    public void closeButtonSlidesAwayWhileReadingAndLeavesByTheNotificationFlag() {
        ST_Activity1 activity = open(ST_Activity1.class, "Hello");
        View close = activity.findViewById(R.id.btn_close);
        View scroll = activity.findViewById(R.id.scrool);
        long time = SystemClock.uptimeMillis();
        // Pressing on the scroll view hides the close button within 500 ms. After release and 5500
        // ms more it must be visible again.
        scroll.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        GamesTest.idle(500);
        assertEquals(View.INVISIBLE, close.getVisibility());
        scroll.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, 5, 5, 0));
        GamesTest.idle(5500);
        assertEquals(View.VISIBLE, close.getVisibility());

        // With "Noti_add" unset, closing only finishes the screen and starts nothing.
        close.performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = open(ST_Activity1.class, "Hello");
        // The flag is set after open, so only the close click sees it.
        new SharedPreference().putInt(activity, "Noti_add", 1);
        activity.findViewById(R.id.btn_close).performClick();
        assertOpensFirstPage(activity);

        activity = open(ST_Activity1.class, "Hello");
        new SharedPreference().putInt(activity, "Noti_add", 1);
        // Back must follow the same flag path as the close button.
        activity.onBackPressed();
        assertOpensFirstPage(activity);
    }

    @Test
    public void shownMessageOkOpensFirstPage() {
        // Set on the application context before launch, because Shown_msg is created inside open.
        new SharedPreference().putInt(RuntimeEnvironment.getApplication(), "Noti_add", 1);
        Shown_msg activity = open(Shown_msg.class, "Time to play");
        assertEquals("News", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
        assertEquals("Time to play", ((TextView) activity.findViewById(R.id.textView2)).getText().toString());
        TextView ok = activity.findViewById(R.id.button1);
        assertEquals("Ok", ok.getText().toString());
        ok.performClick();
        assertOpensFirstPage(activity);
    }

    @Test
    public void notifyAdapterHighlightsTheReadRows() {
        first_page activity = Robolectric.buildActivity(first_page.class).setup().get();
        ListView list = new ListView(activity);
        // The int array marks rows: 1 gets the #B2DFDB background and 0 gets none. The string
        // array gives the row texts by the same index.
        list.setAdapter(new notify_adapter(activity, new int[]{1, 0}, new String[]{"Read", "New"}));
        assertEquals(2, list.getAdapter().getCount());
        View read = list.getAdapter().getView(0, null, list);
        View unread = list.getAdapter().getView(1, null, list);
        assertEquals("Read", ((TextView) read.findViewById(R.id.textView1)).getText().toString());
        assertEquals("New", ((TextView) unread.findViewById(R.id.textView1)).getText().toString());
        assertEquals(Color.parseColor("#B2DFDB"), ((ColorDrawable) read.getBackground()).getColor());
        assertNull(unread.getBackground());
    }
}
