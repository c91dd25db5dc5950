/*
 * An Android activity that runs a picture quiz. It shows the name of an item picked at random from
 * the unfinished rows of kids_table, loops that item's sound, and lays out four picture cards.
 * onResume calls my_game, which picks the row, fetches up to three other image names, shuffles
 * them with the answer and stores each name as the tag of a card. A tap compares the card's tag
 * with img_name: a match marks the row finished and schedules the next question, and a miss plays
 * a short error sound. The Handler, the media players and the database connection are shared by
 * all these paths, and onPause and onDestroy stop or release them.
 */
package brinoria.kids.sound.game;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class find_image_on_word extends AppCompatActivity {
    RelativeLayout play;
    ImageView imag1, imag2, imag3, imag4, smallimag, smallimag2, smallimag3, smallimag4;
    TextView dbtext;
    ArrayList<String> animal_list = new ArrayList<String>();
    Cursor cursor;
    int random_count = 0;
    MediaPlayer clap_media;
    Random random = new Random();
    /**
     * Primary key of the question on screen; a correct tap uses it to mark exactly that row as
     * finished.
     */
    int game_id = 0;
    /**
     * Plays the current question's word sound on a loop; my_game replaces this first empty
     * instance only when a raw resource matches the row's sound name.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Error sound for wrong taps; onCreate replaces this instance with one built from R.raw.vk.
     */
    MediaPlayer wrong_media = new MediaPlayer();
    /**
     * Shared by every update in the activity; only the finisha column is ever put in it, so each
     * update writes just that column.
     */
    ContentValues contentValues = new ContentValues();

    /**
     * The correct name followed by the distractor names, shuffled; index 0 feeds imag1, index 1
     * imag2, and so on.
     */
    ArrayList<String> random_animal_list = new ArrayList<String>();
    /**
     * img_name is the right answer, which is both the text shown and the tag a card must carry;
     * sound is the name of a raw resource, not a path.
     */
    String img_name = "", sound = "", random_animal = "";
    View decorView;
    SQLiteDatabase mydb;
    /**
     * Drawable ids looked up from the shuffled names; getIdentifier gives 0 when no drawable has
     * that name.
     */
    int id1, id2, id3, id4;

    Animation shake;
    ImageView go_back_imageq2;
    SharedPreference sp = new SharedPreference();
    Typeface typeface, typeface1;
    AudioManager audiomanager;
    /**
     * Holds the slider position while the volume dialog is open; it is written to the system only
     * when OK is pressed.
     */
    int volume_level = 0;
    ImageView volume, media_on_off;
    LinearLayout ads_lay;

    RelativeLayout game_over;
    /**
     * A single main-thread Handler carries both the delayed next-question runnables and the
     * delayed sound-resume runnables, so removeCallbacksAndMessages(null) cancels both kinds at
     * once.
     */
    Handler handler = new Handler();


    /**
     * Builds the screen, fonts, database handle and all click listeners, but loads no question;
     * the first question comes from onResume, which runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_image_on_word);
        // Hide the status bar and the navigation bar.
        decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "zootopiao.otf");
        typeface1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "new.ttf");

        audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The queries below expect kids_table to have the columns id, image_name, sound and
        // finisha, where finisha is 0 for unanswered rows and 1 for answered ones.
        mydb = openOrCreateDatabase("kid.db", MODE_PRIVATE, null);
        play = findViewById(R.id.play4);
        imag1 = findViewById(R.id.sound2img1);
        imag2 = findViewById(R.id.sound2img2);
        imag3 = findViewById(R.id.sound2img3);
        imag4 = findViewById(R.id.sound2img4);
        smallimag = findViewById(R.id.small2image1);
        smallimag2 = findViewById(R.id.small2image2);
        smallimag3 = findViewById(R.id.small2image3);
        smallimag4 = findViewById(R.id.small2image4);
        dbtext = findViewById(R.id.textt1);
        clap_media = MediaPlayer.create(this, R.raw.applause);
        wrong_media = MediaPlayer.create(this, R.raw.vk);
        go_back_imageq2 = findViewById(R.id.go_back_imgq2);
        ads_lay = findViewById(R.id.ads_lay);
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        volume = findViewById(R.id.volume_button);

        volume.setImageResource(R.drawable.volumeup);

        imag1.setClickable(true);
        imag2.setClickable(true);
        imag3.setClickable(true);
        imag4.setClickable(true);

        volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Volume dialog: a slider over the music stream whose value is applied only
                // through the OK button.
                final Dialog dialog = new Dialog(find_image_on_word.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The window is unfocusable while it is being shown, and the flag is cleared after
                // show, so that showing the dialog does not bring the hidden system bars back.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                dialog.setContentView(R.layout.volume_up);
                int maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
                TextView ok = dialog.findViewById(R.id.ok);
                RelativeLayout maincancel = dialog.findViewById(R.id.maincancel);
                final TextView volume_text = dialog.findViewById(R.id.volume_text);
                SeekBar seekBar = dialog.findViewById(R.id.volume_seek);
                // The slider range matches the stream's volume steps, so a position maps to a step
                // with no scaling. For example, a maximum of 15 gives positions 0 to 15.
                seekBar.setMax(maxVolume);
                seekBar.setProgress(currentVolume);
                volume_text.setText("Volume  " + currentVolume);
                // Preset to the current volume, so pressing OK without moving the slider leaves
                // the volume unchanged.
                volume_level = currentVolume;
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                        volume_level = progress;
                        volume_text.setText("Volume  " + progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                // Cancel closes the dialog without calling setStreamVolume, so slider moves are
                // discarded.
                maincancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flags 0 change the volume without showing the system volume panel.
                        audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, volume_level, 0);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        });

        go_back_imageq2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //****************** Answer cards ***********************
        imag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was set by my_game to the card's image name. Before any question loads
                // the tag is null and equals returns false, so the tap is treated as a miss.
                if (img_name.equals(imag1.getTag())) {
                    contentValues.clear();
                    contentValues.put("finisha", 1);
                    // The where clause is built from the id, for example game_id 7 gives id='7'.
                    // Setting finisha to 1 keeps the random query in my_game from choosing this
                    // row again until the rows are reset.
                    mydb.update("kids_table", contentValues, "id='" + game_id + "'", null);
                    smallimag.setImageResource(R.drawable.corect);
                    smallimag.setVisibility(View.VISIBLE);
                    // Every card is made unclickable so that no further tap is handled during the
                    // delay before the next question; my_game makes them clickable and enabled
                    // again.
                    imag1.setEnabled(false);
                    imag1.setClickable(false);
                    imag2.setClickable(false);
                    imag3.setClickable(false);
                    imag4.setClickable(false);
                    // The looping word sound is stopped here. A stopped player cannot restart
                    // without being prepared again, and my_game releases it and builds a new one.
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    clap_media.start();
                    // The next question loads after 2500 ms, which leaves time for the applause
                    // and the tick mark. A resume still pending from a wrong tap is dropped first,
                    // since the question has been answered.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            my_game();
                        }
                    }, 2500);
                } else {
                    // Wrong answer: the cross stays over this card until my_game hides all the
                    // markers. The word sound is paused rather than stopped, so the later start
                    // continues it.
                    smallimag.setImageResource(R.drawable.wrong);
                    smallimag.setVisibility(View.VISIBLE);
                    mediaPlayer.pause();
                    wrong_media.start();
                    imag1.startAnimation(shake);
                    // After 1500 ms the word loop resumes and the error sound is paused. These
                    // runnables are queued without clearing earlier ones, so each wrong tap adds
                    // one more; a correct tap or onPause removes any still pending.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mediaPlayer.start();
                            wrong_media.pause();
                        }
                    }, 1500);
                }
            }
        });
        imag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_name.equals(imag2.getTag())) {
                    contentValues.clear();
                    contentValues.put("finisha", 1);
                    mydb.update("kids_table", contentValues, "id='" + game_id + "'", null);
                    smallimag2.setImageResource(R.drawable.corect);
                    smallimag2.setVisibility(View.VISIBLE);
                    imag2.setEnabled(false);
                    imag1.setClickable(false);
                    imag2.setClickable(false);
                    imag3.setClickable(false);
                    imag4.setClickable(false);
                    mediaPlayer.stop();
                    clap_media.start();
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            my_game();
                        }
                    }, 2500);
                } else {
                    smallimag2.setImageResource(R.drawable.wrong);
                    smallimag2.setVisibility(View.VISIBLE);
                    mediaPlayer.pause();
                    wrong_media.start();
                    imag2.startAnimation(shake);
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mediaPlayer.start();
                            wrong_media.pause();
                        }
                    }, 1500);
                }
            }
        });

        imag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_name.equals(imag3.getTag())) {
                    contentValues.clear();
                    contentValues.put("finisha", 1);
                    mydb.update("kids_table", contentValues, "id='" + game_id + "'", null);
                    smallimag3.setImageResource(R.drawable.corect);
                    smallimag3.setVisibility(View.VISIBLE);
                    imag3.setEnabled(false);
                    imag1.setClickable(false);
                    imag2.setClickable(false);
                    imag3.setClickable(false);
                    imag4.setClickable(false);
                    mediaPlayer.stop();
                    clap_media.start();
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            my_game();
                        }
                    }, 2500);
                } else {
                    smallimag3.setVisibility(View.VISIBLE);
                    smallimag3.setImageResource(R.drawable.wrong);
                    mediaPlayer.pause();
                    wrong_media.start();
                    imag3.startAnimation(shake);
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mediaPlayer.start();
                            wrong_media.pause();
                        }
                    }, 1500);
                }
            }
        });

        imag4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_name.equals(imag4.getTag())) {
                    contentValues.clear();
                    contentValues.put("finisha", 1);
                    mydb.update("kids_table", contentValues, "id='" + game_id + "'", null);
                    smallimag4.setImageResource(R.drawable.corect);
                    smallimag4.setVisibility(View.VISIBLE);
                    imag4.setEnabled(false);
                    imag1.setClickable(false);
                    imag2.setClickable(false);
                    imag3.setClickable(false);
                    imag4.setClickable(false);
                    mediaPlayer.stop();
                    clap_media.start();
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            my_game();
                        }
                    }, 2500);
                } else {
                    smallimag4.setImageResource(R.drawable.wrong);
                    smallimag4.setVisibility(View.VISIBLE);
                    mediaPlayer.pause();
                    wrong_media.start();
                    imag4.startAnimation(shake);
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mediaPlayer.start();
                            wrong_media.pause();
                        }
                    }, 1500);
                }
            }
        });
    }

    /**
     * Resets the board and loads one question. It is called from onResume, from the delayed
     * runnable after a correct tap, and from the reset button on the end dialog. With no
     * unfinished rows left it shows the end dialog instead.
     */
    public void my_game() {
        random_count = 0;
        imag1.setVisibility(View.VISIBLE);
        imag2.setVisibility(View.VISIBLE);
        imag3.setVisibility(View.VISIBLE);
        imag4.setVisibility(View.VISIBLE);
        smallimag.setVisibility(View.INVISIBLE);
        smallimag2.setVisibility(View.INVISIBLE);
        smallimag3.setVisibility(View.INVISIBLE);
        smallimag4.setVisibility(View.INVISIBLE);
        imag1.setClickable(true);
        imag2.setClickable(true);
        imag3.setClickable(true);
        imag4.setClickable(true);
        imag1.setEnabled(true);
        imag2.setEnabled(true);
        imag3.setEnabled(true);
        imag4.setEnabled(true);
        // The applause player is rebuilt for every question. This also replaces a player that
        // onPause stopped, because a stopped MediaPlayer cannot start again without being
        // prepared.
        clap_media.stop();
        clap_media.reset();
        clap_media.release();
        clap_media = MediaPlayer.create(find_image_on_word.this, R.raw.applause);
        // Picks one unanswered row at random. finisha is compared with the text '0', and an
        // integer column under SQLite type affinity still matches it.
        cursor = mydb.rawQuery("select *  from kids_table where finisha='0' order by random() limit 1", null);
        // A count of zero means every row has finisha 1, which leads to the end dialog.
        if (cursor.getCount() != 0) {
            animal_list.clear();
            cursor.moveToFirst();
            img_name = cursor.getString(cursor.getColumnIndex("image_name"));
            dbtext.setText("" + img_name);
            dbtext.setTypeface(typeface);
            dbtext.setTextColor(getResources().getColor(R.color.red));
            sound = cursor.getString(cursor.getColumnIndex("sound"));
            game_id = cursor.getInt(cursor.getColumnIndex("id"));
            // getIdentifier returns 0 when no raw resource has this name. In that case no sound
            // plays and mediaPlayer keeps its previous instance, which is otherwise released.
            int resId = getApplicationContext().getResources().getIdentifier(sound, "raw", getApplicationContext().getPackageName());
            // setLooping after start still takes effect, so the word repeats until it is paused,
            // stopped or released.
            if (resId != 0) {
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(getApplicationContext(), resId);
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
            }
            cursor.close();
            // Up to three distractor names, all different from the answer by value. For example,
            // with rows cat, dog, cow and fox and cat as the answer, the result is dog, cow and
            // fox in random order.
            cursor = mydb.rawQuery("select image_name  from kids_table where image_name!=? order by random() limit 3", new String[]{img_name});

            random_animal_list.clear();
            random_animal_list.add(img_name);

            // Appends rows in the order the cursor returns them. If the table holds fewer than
            // four rows, the list ends up with fewer than four names.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                random_animal_list.add(cursor.getString(cursor.getColumnIndex("image_name")));
            }
            cursor.close();

            // Shuffling puts the answer at a random index. For example, [cat, dog, cow, fox] might
            // become [cow, cat, fox, dog], which places the correct picture on imag2.
            Collections.shuffle(random_animal_list);

            // Each card's tag is set to the same name that picked its drawable. Answers are
            // checked against the tag, not the image.
            id1 = getResources().getIdentifier(random_animal_list.get(0), "drawable", getPackageName());
            imag1.setImageResource(id1);
            imag1.setTag(random_animal_list.get(0));

            id2 = getResources().getIdentifier(random_animal_list.get(1), "drawable", getPackageName());
            imag2.setImageResource(id2);
            imag2.setTag(random_animal_list.get(1));

            id3 = getResources().getIdentifier(random_animal_list.get(2), "drawable", getPackageName());
            imag3.setImageResource(id3);
            imag3.setTag(random_animal_list.get(2));

            id4 = getResources().getIdentifier(random_animal_list.get(3), "drawable", getPackageName());
            imag4.setImageResource(id4);
            imag4.setTag(random_animal_list.get(3));

        } else {
            // End of the round. The dialog cannot be cancelled, so the player must choose one of
            // the three buttons.
            cursor.close();
            final Dialog dialog = new Dialog(find_image_on_word.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.game_dialog);
            TextView dia_txt = dialog.findViewById(R.id.txtmsg);
            TextView dia_game = dialog.findViewById(R.id.event);
            Button dia_try_again = dialog.findViewById(R.id.event1);
            Button dia_play_more = dialog.findViewById(R.id.event2);
            dia_txt.setTypeface(typeface1);
            // finish is called before startActivity, so the quiz is not left on the back stack
            // under play_activity.
            dia_game.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent intent = new Intent(find_image_on_word.this, play_activity.class);
                    finish();
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            // Resets progress and starts over: every row goes back to 0, then my_game draws from
            // the full table.
            dia_try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentValues.put("finisha", 0);
                    // A null where clause updates every row of kids_table. contentValues still
                    // holds only finisha, and put overwrites the 1 left there by correct answers.
                    mydb.update("kids_table", contentValues, null, null);
                    my_game();
                    dialog.dismiss();
                }
            });

            dia_play_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(find_image_on_word.this, play_activity.class);
                    finish();
                    startActivity(intent);
                }
            });
            dialog.show();
        }

    }


    /**
     * The players are stopped before leaving so the looping word does not keep sounding while the
     * activity closes.
     */
    @Override
    public void onBackPressed() {
        mediaPlayer.stop();
        clap_media.stop();
        super.onBackPressed();

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stopped players cannot resume, but onResume calls my_game, which creates new players for
        // the next question. For the same reason a pending next question or resume is dropped.
        handler.removeCallbacksAndMessages(null);
        clap_media.stop();
        mediaPlayer.stop();
    }

    /**
     * Releases the three players and closes the database; no handler runnable can use them
     * afterward, because onPause, which runs before onDestroy, removed all pending ones.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
        clap_media.release();
        wrong_media.release();
        mydb.close();
    }

    /**
     * Every resume loads a fresh question, including the first after onCreate. A question that was
     * left unanswered may come back, because only a correct tap sets finisha.
     */
    @Override
    protected void onResume() {
        super.onResume();
        my_game();
    }
    /**
     * Reapplies the immersive flags each time the window regains focus, for example after a dialog
     * closes or after the user swipes the system bars into view.
     */
    @Override
    public void onWindowFocusChanged(boolean hasfocus) {
        super.onWindowFocusChanged(hasfocus);
        if (hasfocus) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

}
