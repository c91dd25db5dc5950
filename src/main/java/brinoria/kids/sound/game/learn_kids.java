/*
 * Shows one item of the list that learn_show filled: its image, its name, and a sound that starts
 * playing at once. The user steps through the list with the arrow buttons or with swipes. The
 * start index comes from the intent and is kept in move_position. Each move changes that index and
 * calls all_fuction to reload the image, the text and the player. The play and stop buttons form a
 * pair, with stop shown while sound runs and play shown after a pause or after the sound
 * completes. A dialog sets the music stream volume, and tapping the image opens it full screen.
 */
package brinoria.kids.sound.game;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class learn_kids extends AppCompatActivity implements View.OnClickListener {
    ImageView view_img, play_img, stop_img, backword_img, forword_img, go_back_img, volume;
    Typeface typeface;
    RelativeLayout first_layout, first_layout1;
    TextView view_txt;
    /**
     * move_position indexes both learn_show.catogries and learn_show.media_sound_list, and every
     * move keeps it between 0 and size - 1. sound_value holds the raw resource id of the current
     * sound.
     */
    int move_position, sound_value = 0;
    /**
     * Starts as an empty player so that the first all_fuction call has something to release; after
     * that, each all_fuction call replaces it with the player for the current item.
     */
    MediaPlayer shower_sound = new MediaPlayer();
    SharedPreference sp = new SharedPreference();
    SQLiteDatabase mydb;
    AudioManager audiomanager;
    /**
     * Level picked on the seek bar, held here until OK applies it to the music stream.
     */
    int volumeLevel = 0;
    LinearLayout ads_lay2;
    View decorView;
    Dialog view_img_dialog;

    Animation animation1, animation;
    String cat_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_kids);
        decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


        // The index of the grid cell tapped in learn_show.
        move_position = getIntent().getExtras().getInt("position");

        first_layout1 = findViewById(R.id.first_layout1);
        first_layout = findViewById(R.id.first_layout);

        view_txt = findViewById(R.id.view_txt);
        go_back_img = findViewById(R.id.go_back_imged);


        backword_img = findViewById(R.id.backword_img);
        view_img = findViewById(R.id.view_img);
        forword_img = findViewById(R.id.forword_img);
        play_img = findViewById(R.id.play_img);
        stop_img = findViewById(R.id.stop_img);
        volume = findViewById(R.id.volume_button);
        ads_lay2 = findViewById(R.id.ads_lay);

        go_back_img.setImageResource(R.drawable.backk);
        volume.setImageResource(R.drawable.volumeup);

        // Playback starts inside all_fuction, so only the stop button is shown at first.
        play_img.setVisibility(View.INVISIBLE);

        backword_img.setOnClickListener(this);
        forword_img.setOnClickListener(this);
        play_img.setOnClickListener(this);
        stop_img.setOnClickListener(this);
        first_layout1.setOnClickListener(this);


        volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(learn_kids.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The window is kept non-focusable while show() runs and made focusable again
                // right after it, so the hidden-bar flags set on the next line are in place when
                // the dialog appears.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                dialog.setContentView(R.layout.volume_up);


                int maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int curVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);


                TextView submit = dialog.findViewById(R.id.ok);
                RelativeLayout maincancel = dialog.findViewById(R.id.maincancel);
                final TextView volume = dialog.findViewById(R.id.volume_text);
                final SeekBar volume_seek = dialog.findViewById(R.id.volume_seek);

                // The bar runs from 0 to the stream maximum and starts at the current level. With
                // a maximum of 15 and a level of 7, it sits near the middle and reads "Volume  7".
                volume_seek.setMax(maxVolume);
                volume_seek.setProgress(curVolume);
                volume.setText("Volume  " + curVolume);
                volumeLevel = curVolume;

                volume_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Only records the value and updates the label. The stream keeps its level
                        // until OK is pressed, so dragging to 10 and then cancelling leaves it at
                        // 7.
                        volumeLevel = progress;
                        volume.setText("Volume  " + progress);

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                maincancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flag 0 sets the level without bringing up the system volume panel.
                        audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
                        dialog.dismiss();


                    }
                });
                dialog.show();
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);


            }
        });
        all_fuction();


        // Swipes on first_layout move through the list in the same bounds the arrow buttons use.
        first_layout.setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()) {

            @Override
            public void onSwipeRight() {
                // A right swipe goes back one item. At index 0 it stops and replays the first item
                // instead, so the index never goes below 0.
                if (move_position > 0) {
                    move_position--;
                    play_img.setVisibility(View.INVISIBLE);
                    stop_img.setVisibility(View.VISIBLE);
                    shower_sound.stop();
                    all_fuction();
                } else if (move_position == 0) {
                    play_img.setVisibility(View.INVISIBLE);
                    stop_img.setVisibility(View.VISIBLE);
                    shower_sound.stop();
                    all_fuction();
                }
            }

            @Override
            public void onSwipeLeft() {
                // A left swipe advances only while a later item exists. With 5 items it moves from
                // indexes 0 to 3 and does nothing at 4.
                if ((learn_show.catogries.size() - 1) > move_position) {
                    move_position++;
                    play_img.setVisibility(View.INVISIBLE);
                    stop_img.setVisibility(View.VISIBLE);
                    shower_sound.stop();
                    all_fuction();

                }

            }
        });
        go_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        view_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view_img_dialog = new Dialog(learn_kids.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                view_img_dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                view_img_dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                view_img_dialog.setContentView(R.layout.logo_fullview);
                RelativeLayout dialog_dismiss = view_img_dialog.findViewById(R.id.dialog_dismiss);
                ImageView imageView = view_img_dialog.findViewById(R.id.full_imgview);
                // Resolves the same drawable name as the main image, so the full view shows the
                // item at move_position.
                imageView.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(learn_show.catogries.get(move_position), "drawable", getPackageName())));
                view_img_dialog.show();
                view_img_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog_dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view_img_dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Loads the item at move_position. Image and text come from the name in catogries, and the
     * sound from the same index of media_sound_list. Each call releases the old player, creates a
     * new one and starts it at once. The names must match drawable and raw resource names, since
     * getIdentifier returns 0 for an unknown name.
     */
    public void all_fuction() {
        view_img.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(learn_show.catogries.get(move_position), "drawable", getPackageName())));
        view_txt.setText(learn_show.catogries.get(move_position));
        // The font is loaded from the asset again on every call.
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "zootopiao.otf");
        view_txt.setTypeface(typeface);
        view_txt.setTextColor(getResources().getColor(R.color.red));
        sound_value = getResources().getIdentifier(learn_show.media_sound_list.get(move_position), "raw", getApplicationContext().getPackageName());
        // Releases the previous player's resources; that reference is overwritten on the next line
        // and never used again.
        shower_sound.release();
        shower_sound = MediaPlayer.create(getApplicationContext(), sound_value);
        // When the sound ends on its own, the buttons switch so the user can replay it with play.
        shower_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                play_img.setVisibility(View.VISIBLE);
                stop_img.setVisibility(View.INVISIBLE);
            }
        });
        shower_sound.start();

        // The arrow at the matching end is hidden and the other one shown, and any index in between
        // shows both. With 5 items, index 0 hides back, index 4 hides forward, and 1 to 3 show
        // both. A single item hides both.
        if (move_position == 0) {
            backword_img.setVisibility(View.INVISIBLE);
            forword_img.setVisibility(learn_show.catogries.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        } else if (move_position == (learn_show.catogries.size() - 1)) {
            forword_img.setVisibility(View.INVISIBLE);
            backword_img.setVisibility(View.VISIBLE);
        } else {
            backword_img.setVisibility(View.VISIBLE);
            forword_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backword_img:
                // Same bounds check as the swipes. reset after stop returns the player to its idle
                // state before all_fuction releases it.
                if (move_position > 0) {
                    move_position--;
                    play_img.setVisibility(View.INVISIBLE);
                    stop_img.setVisibility(View.VISIBLE);
                    shower_sound.stop();
                    shower_sound.reset();
                    all_fuction();
                }
                break;

            case R.id.forword_img:
                if (move_position < learn_show.catogries.size() - 1) {
                    move_position++;
                    play_img.setVisibility(View.INVISIBLE);
                    stop_img.setVisibility(View.VISIBLE);
                    shower_sound.stop();
                    shower_sound.reset();
                    all_fuction();
                }
                break;

            // Resumes a paused player from its position, or replays from the start after the sound
            // has completed.
            case R.id.play_img:
                stop_img.setVisibility(View.VISIBLE);
                shower_sound.start();
                break;

            case R.id.stop_img:

                play_img.setVisibility(View.VISIBLE);
                // pause keeps the playback position, so play continues from the same point.
                shower_sound.pause();
                stop_img.setVisibility(View.INVISIBLE);
                play_img.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the sound so it does not keep playing after the activity is left.
        shower_sound.stop();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused, not stopped, so that the play button can resume the same player on return.
        if (shower_sound.isPlaying()) {
            shower_sound.pause();
            stop_img.setVisibility(View.INVISIBLE);
            play_img.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags whenever the window regains focus, for example after a
        // dialog closes, because the bars can reappear when focus moves.
        if (hasFocus) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

}
