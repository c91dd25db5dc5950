/*
 * Displays one item passed in intent extras: the title in a sticky header, an image loaded from
 * the url extra into a backdrop, and the message in a WebView. The message is loaded directly when
 * it starts with "http" and is otherwise wrapped in an HTML page with a bundled font. Links tapped
 * inside the WebView go to an external browsable activity instead of loading in place. A share
 * button lists activities that accept plain text and sends the message, with fixed text and a
 * store link appended, to the one picked. The close button slides out while the scroll view is
 * touched, and a handler slides it back in five seconds after the last release; closing returns to
 * first_page when the shared "Noti_add" flag is 1, while back always does.
 */
package brinoria.kids.sound.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.MotionEventCompat;
import androidx.core.widget.NestedScrollView;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class ST_Activity1 extends AppCompatActivity {

    Bitmap bitmap;
    DataBaseHelper db;
    WebView content_view;
    int share_val = 0;
    /**
     * Set from extras in onCreate; message starts as "" and its extra defaults to "", so the
     * prefix check and HTML concatenation get a non-null string even without extras, while
     * str_title and url then stay null.
     */
    String str_title, url, message = "";
    LinearLayout addview;
    ImageView backdrop;
    AppCompatButton btn_close;
    NestedScrollView scrool;
    SharedPreference sharedPreference;
    /**
     * Built on the thread that creates the activity, so the delayed runnable runs on the UI thread
     * where it may animate views.
     */
    final Handler handler = new Handler();
    /**
     * Despite its log text, this brings the close button back; it is posted five seconds after
     * onCreate and five seconds after each touch release on the scroll view, and reads btn_close
     * only when it runs.
     */
    Runnable mLongPressed = new Runnable() {
        public void run() {
            Log.i("", "Long press!");
            slideInFab(btn_close);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_lay);
        sharedPreference = new SharedPreference();
        backdrop = findViewById(R.id.backdrop);
        content_view = findViewById(R.id.web);
        scrool = findViewById(R.id.scrool);
        addview = findViewById(R.id.ads_lay);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            str_title = extras.getString("title");
            message = extras.getString("message", "");
            url = extras.getString("url");
        }

        // Returning true consumes every long press, so the WebView's own long-press handling never
        // starts.
        content_view.setOnLongClickListener(new View.OnLongClickListener() {
            // Setting on Long Click listener for the WebView
            public boolean onLongClick(View v) {
                return true;
            }
        });

        TextView sticky = findViewById(R.id.sticky);
        sticky.setText(str_title);

        content_view.getSettings().setJavaScriptEnabled(true);
        // The message goes unescaped into the body after three line breaks, so any HTML it holds
        // is rendered; the font file is read from the app assets.
        String data = "<!DOCTYPE html> <html><head><style> body { font-size:20px; } table { font-size:20px; <font face='bamini' > }</style><style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style> </head> <body ><br><br><br>" + message + "</body></html>";
        String prefix = message.length() >= 4 ? message.substring(0, 4) : message;
        FloatingActionButton sharebutton = findViewById(R.id.share_but);
        sharebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, listing the apps found by a fresh query.
                final Dialog dialog = new Dialog(ST_Activity1.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.share_dialog);
                ListView listView = dialog.findViewById(R.id.share_list);
                final List<ResolveInfo> listApp = showAllShareApp();
                // When the query gives no list the dialog still opens, just with no adapter set.
                if (listApp != null) {
                    MyAdapter myAdapter = new MyAdapter(ST_Activity1.this, listApp);
                    listView.setAdapter(myAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Reads the same list handed to the adapter and passes the raw
                            // message, which share turns into plain text.
                            ResolveInfo launchable = listApp.get(position);
                            share(launchable, message);
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
            }
        });

        if (prefix.equals("http")) {
            content_view.loadUrl(message);
        } else {
            content_view.loadDataWithBaseURL("", data, "text/html", "utf-8", null);
        }

        content_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent browse = new Intent();
                browse.setAction(Intent.ACTION_VIEW);
                browse.addCategory(Intent.CATEGORY_BROWSABLE);
                browse.setData(Uri.parse(url));
                try {
                    startActivity(browse);
                } catch (ActivityNotFoundException e) {

                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    // The progress dialog shown here is dismissed in onPageFinished; both calls
                    // swallow exceptions so a dialog failure cannot crash the page load.
                    Utils.mProgress(ST_Activity1.this, "ஏற்றுகிறது. காத்திருக்கவும் ", true).show();
                } catch (Exception e) {

                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    Utils.mProgress.dismiss();
                } catch (Exception e) {

                }
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

            }
        });

        // The url extra is used as an image address, center-cropped into the backdrop, with
        // cat_img8 shown while loading and when loading fails.
        Glide.with(this)
                .load(url)
                .centerCrop()
                .placeholder(R.drawable.cat_img8)
                .error(R.drawable.cat_img8)
                .crossFade()
                .into(backdrop);


        // Assigned before the first postDelayed below, since mLongPressed and both slide methods
        // dereference btn_close.
        btn_close = findViewById(R.id.btn_close);
        // Every touch event hides the button and cancels a pending reappearance; only ACTION_UP
        // reschedules it, so a finger lifted at time t brings the button back at t plus 5000 ms
        // unless another touch comes first. Returning false lets the scroll view still scroll.
        scrool.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                slideOutFab(btn_close);
                handler.removeCallbacks(mLongPressed);
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
                    handler.postDelayed(mLongPressed, 5000);
                }
                return false;
            }
        });

        handler.postDelayed(mLongPressed, 5000);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A flag of 1 is cleared and first_page is started as this activity finishes; any
                // other value just finishes, returning to whatever activity is underneath.
                int from_noti = sharedPreference.getInt(ST_Activity1.this, "Noti_add");
                if (from_noti == 1) {
                    sharedPreference.putInt(getApplicationContext(), "Noti_add", 0);
                    Intent n_intent = new Intent(ST_Activity1.this, first_page.class);
                    finish();
                    startActivity(n_intent);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Unlike the close button, back always clears the flag and opens first_page, whatever the
        // flag held.
        super.onBackPressed();
        sharedPreference.putInt(getApplicationContext(), "Noti_add", 0);
        Intent n_intent = new Intent(ST_Activity1.this, first_page.class);
        finish();
        startActivity(n_intent);
    }

    /**
     * Shows the button and slides it over 200 ms to a translation of minus its right margin; with
     * a 16 px margin it ends at translationX -16.
     */
    public void slideInFab(final AppCompatButton mFab) {

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFab.getLayoutParams();
        int fabSize = mFab.getWidth() + lp.rightMargin;

        mFab.setVisibility(View.VISIBLE);
        mFab.animate()
                .setStartDelay(0)
                .setDuration(200)
                .setInterpolator(new FastOutLinearInInterpolator())
                .translationX(-lp.rightMargin)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                })
                .start();
    }

    /**
     * Slides the button right to its width minus its right margin, so a 100 px button with a 16 px
     * margin ends at translationX 84, then marks it INVISIBLE so it keeps its place in the layout
     * but is not drawn.
     */
    public void slideOutFab(final AppCompatButton mFab) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFab.getLayoutParams();

        mFab.animate()
                .setStartDelay(0)
                .setDuration(200)
                .setInterpolator(new FastOutLinearInInterpolator())
                .translationX(mFab.getWidth() - lp.rightMargin)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mFab.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
    }

    private List<ResolveInfo> showAllShareApp() {
        // Matching depends only on the action and the text/plain type; this extra text is never
        // sent, since share builds its own intents.
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        intent.setType("text/plain");
        return getPackageManager().queryIntentActivities(intent, 0);
    }

    /* Send data to other app as intent */
    private void share(ResolveInfo resolveInfo, String message) {
        // Tags are stripped first so the receiving app gets plain text; a fixed Tamil text and a
        // store link with a referrer parameter are then appended.
        String mess = Html.fromHtml(message).toString();
        // For the one package matched by name, the text travels in a send URI with a VIEW action
        // that replaces the ACTION_SEND set first, and the link names the package id literally;
        // every other app gets ACTION_SEND with the text in EXTRA_TEXT and a link built from
        // getPackageName(). Both intents target the exact chosen component.
        if (resolveInfo.activityInfo.packageName.equals("com.whatsapp")) {
            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.setType("text/*");
            whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்  வரலாறு");
            Uri uri = Uri.parse("whatsapp://send?text=" + Uri.encode(mess + "மாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகாரஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !" + "-https://play.google.com/store/apps/details?id=brinoria.kids.sound.game" + "&referrer=utm_source%3DNOTI_SHARE"));
            whatsappIntent.setAction(Intent.ACTION_VIEW);
            whatsappIntent.setData(uri);
            whatsappIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            startActivity(whatsappIntent);

        } else {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_SUBJECT, "கோவில்  வரலாறு");
            i.putExtra(Intent.EXTRA_TEXT, mess + "மாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகாரஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !" + "-https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=utm_source%3DNOTI_SHARE");
            i.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            i.setType("text/*");
            startActivity(i);
        }
    }
}
