/*
 * Shows the title and message extras in a title-less activity with an OK button. It cannot be
 * closed by touching outside it. Both OK and back finish it and open first_page; when the shared
 * "Noti_add" flag is 1 it is reset to 0 first, otherwise the flag is left as is.
 */
package brinoria.kids.sound.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

public class Shown_msg extends Activity {
    SharedPreference sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shown_msg);
        // Touches outside are ignored, so the user leaves through OK or back.
        setFinishOnTouchOutside(false);
        sharedPreference = new SharedPreference();
        // The launching intent must carry extras, since getExtras() returns null otherwise and the
        // getString calls below would throw.
        Bundle extras = getIntent().getExtras();
        String message = extras.getString("message");
        String title = extras.getString("title");

        AppCompatButton btn_ok = findViewById(R.id.button1);
        btn_ok.setText("Ok");
        TextView txt1 = findViewById(R.id.textView1);
        TextView txt2 = findViewById(R.id.textView2);

        // Concatenating with "" turns a missing extra into the text "null" rather than passing
        // null to setText.
        txt1.setText(title + "");
        txt2.setText(message + "");

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches open first_page; the only difference is that a flag of 1 is
                // cleared first.
                int from_noti = sharedPreference.getInt(Shown_msg.this, "Noti_add");
                if (from_noti == 1) {
                    sharedPreference.putInt(getApplicationContext(), "Noti_add", 0);
                    Intent n_intent = new Intent(Shown_msg.this, first_page.class);
                    finish();
                    startActivity(n_intent);
                } else {
                    Intent i = new Intent(Shown_msg.this, first_page.class);
                    finish();
                    startActivity(i);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Same routing as the OK button, so back and OK leave the activity the same way.
        int from_noti = sharedPreference.getInt(Shown_msg.this, "Noti_add");
        if (from_noti == 1) {
            sharedPreference.putInt(getApplicationContext(), "Noti_add", 0);
            Intent n_intent = new Intent(Shown_msg.this, first_page.class);
            finish();
            startActivity(n_intent);
        } else {
            Intent i = new Intent(Shown_msg.this, first_page.class);
            finish();
            startActivity(i);
        }
    }
}
