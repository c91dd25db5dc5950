/*
 * Runs a listen-and-pick quiz screen backed by kids_table in the local kid.db database. Each
 * round, my_game draws one row still marked unfinished, plays its raw sound and shows its image
 * among other images in shuffled order. A tap whose view tag equals that row's image name marks
 * the row finished, plays applause and schedules the next round on handler. Other taps shake the
 * image and play the wrong-answer sound. When no unfinished row is left, a dialog either resets
 * every row or leaves for play_activity. The question player, playState and sound_id are shared by
 * my_game, the play button, the tap listeners and the lifecycle methods.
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

/**
 * The four large views are the answer choices, and each small view shows the tick or wrong mark
 * for the choice in the same position, so smallimag belongs to imag1 and smallimag4 to imag4.
 */
public class find_image_on_sound extends AppCompatActivity {
    ImageView imag1, imag2, imag3, imag4, smallimag, smallimag2, smallimag3, smallimag4, volume, plays, forword_imgq1, backword_imgq1, play_imgq1, stop_imgq1, mediaplay, stop;
    TextView txt_msg;
    MediaPlayer clap_media;
    RelativeLayout game_over, play1;
    ImageView go_back_imageq1, go_back_img;
    /**
     * game_id is the id of the current row and is written into the update that marks it finished;
     * id1 to id4 hold the drawable ids looked up for the four choices.
     */
    int game_id = 0, id1, id2, id3, id4;
    int random_count = 0;
    Random random = new Random();
    Cursor cursor1, cursor;
    /**
     * The question player is replaced by a new instance on every round and every replay, so a
     * completion listener has to be attached to each new instance, which my_game and the play
     * button both do.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * This instance is replaced in onCreate by one created from the wrong-answer sound.
     */
    MediaPlayer wrong_media = new MediaPlayer();
    /**
     * Shared by every database update in this class; the tap listeners clear it before putting
     * isfinish, and the reset in the end dialog puts isfinish again, which overwrites the same
     * key.
     */
    ContentValues contentValues = new ContentValues();
    /**
     * img_name holds the image name of the row being asked, and it is the only value a choice tag
     * is compared against to decide a right answer.
     */
    String img_name = "", sound = "", random_animal = "";
    SharedPreference sp = new SharedPreference();
    ArrayList<String> animal_list = new ArrayList<String>();
    ArrayList<String> random_animal_list = new ArrayList<String>();
    SQLiteDatabase mydb;
    Animation shake;
    int playState = 0;
    /**
     * Raw resource id of the current question sound, or 0 when the row's sound name matched no raw
     * resource.
     */
    int sound_id;
    /**
     * Holds the seek bar value while the volume dialog is open; it reaches the audio stream only
     * when OK is pressed.
     */
    int volumeLevel = 0;
    AudioManager audiomanager;
    Typeface typeface;
    View decorView;
    LinearLayout ads_lay;
    /**
     * The next-round task and the resume-after-wrong-answer tasks are all posted here, so
     * removeCallbacksAndMessages(null) cancels every one of them at once.
     */
    Handler handler = new Handler();

    /**
     * Builds the screen: enters full screen, opens the database and sound players, wires the
     * volume dialog, back arrow, play button and the four choices, and starts the first round
     * through my_game.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_image_on_sound);
        decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The font loaded here is applied to the message in the end-of-game dialog.
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "new.ttf");

        // Opened in app-private storage; the queries below read the id, image_name, sound and
        // isfinish columns of kids_table, with isfinish 0 for a question not yet answered and 1
        // once it has been answered correctly.
        mydb = openOrCreateDatabase("kid.db", Context.MODE_PRIVATE, null);
        audiomanager = (AudioManager) getSystemService(AUDIO_SERVICE);
        ads_lay = findViewById(R.id.ads_lay);

        play1 = findViewById(R.id.playq1);


        imag1 = findViewById(R.id.soundimg1);
        imag2 = findViewById(R.id.soundimg2);
        imag3 = findViewById(R.id.soundimg3);
        imag4 = findViewById(R.id.soundimg4);
        smallimag = findViewById(R.id.smallimage);
        smallimag2 = findViewById(R.id.smallimage2);
        smallimag3 = findViewById(R.id.smallimage3);
        smallimag4 = findViewById(R.id.smallimage4);
        plays = findViewById(R.id.plays);
        // The applause player made here serves the first round; my_game releases and recreates it
        // at the start of every round.
        clap_media = MediaPlayer.create(this, R.raw.applause);


        wrong_media = MediaPlayer.create(this, R.raw.vk);

        go_back_imageq1 = findViewById(R.id.go_back_imgq1);
        txt_msg = findViewById(R.id.txtmsg);

        plays.setBackgroundResource(R.drawable.pasue);
        volume = findViewById(R.id.volume_button);
        volume.setImageResource(R.drawable.volumeup);

        shake = AnimationUtils.loadAnimation(this, R.anim.shake);   // loading anim from xml

        // Opens a volume dialog for the music stream, whose seek bar runs from 0 to that stream's
        // maximum. Cancel closes it without touching the volume; OK applies the chosen level.
        volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final Dialog dialog = new Dialog(find_image_on_sound.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The window is shown while it cannot take focus, so the immersive flags set just
                // below apply without the hidden system bars coming back; the flag is cleared
                // right after show so the window becomes focusable again.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                dialog.setContentView(R.layout.volume_up);

                int maxSound = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int currentSound = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);

                final TextView ok = dialog.findViewById(R.id.ok);
                final RelativeLayout cancel = dialog.findViewById(R.id.maincancel);

                // This local view shadows the volume button field for the rest of the listener, so
                // inside it volume means the text label.
                final TextView volume = dialog.findViewById(R.id.volume_text);
                final SeekBar volumeSeek = dialog.findViewById(R.id.volume_seek);
                volumeSeek.setMax(maxSound);
                volumeSeek.setProgress(currentSound);
                volume.setText("Volume  " + currentSound);
                // Seeding volumeLevel with the current level means OK without moving the bar keeps
                // the volume: with a maximum of 15 and a current level of 7, the bar starts at 7
                // and OK sets 7 again.
                volumeLevel = currentSound;
                volumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        volumeLevel = progress;
                        volume.setText("Volume  " + progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {

                    }
                });


                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flags value 0 changes the level without showing the system volume
                        // panel or playing a feedback sound.
                        audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        });

        imag1.setClickable(true);
        imag2.setClickable(true);
        imag3.setClickable(true);
        imag4.setClickable(true);

        go_back_imageq1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow goes through onBackPressed so that its cleanup of pending tasks
                // and sounds runs too.
                onBackPressed();

            }
        });
        // The first round is set up, and its sound starts, before the listeners below are
        // attached; no tap can be handled until onCreate returns, so the choices are wired in
        // time.
        my_game();

        plays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // playState 0 means the question sound is playing and the pause icon is shown. 1
                // means it is stopped and the play icon is shown. The completion listener and
                // onPause also set it to 1.
                if (playState == 0) {
                    playState = 1;
                    plays.setBackgroundResource(R.drawable.play_pause);
                    // Stop followed by reset leaves the player idle, which is why the replay
                    // branch below rebuilds it rather than calling start.
                    mediaPlayer.stop();
                    mediaPlayer.reset();

                } else if (playState == 1 && sound_id != 0) {
                    playState = 0;
                    plays.setBackgroundResource(R.drawable.pasue);
                    // A stopped and reset player cannot start again without being prepared, so
                    // replaying releases it and builds a new player from sound_id.
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), sound_id);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            plays.setBackgroundResource(R.drawable.play_pause);
                            playState = 1;

                        }

                    });

                    mediaPlayer.start();

                }


            }
        });

        imag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag was set to a name string by my_game, and a match means this view shows
                // the row being asked; with img_name "name2" and imag1 tagged "name2", this branch
                // runs.
                if (img_name.equals(imag1.getTag())) {
                    contentValues.clear();
                    contentValues.put("isfinish", 1);
                    // The where clause is built from game_id, so only the current row changes to
                    // isfinish 1, and the next my_game query, which asks for isfinish '0', can no
                    // longer pick it.
                    mydb.update("kids_table", contentValues,
                            "id" + "='" + game_id + "'", null);
                    smallimag.setImageResource(R.drawable.corect);
                    smallimag.setVisibility(View.VISIBLE);
                    // Disabling this view and making all four unclickable blocks further taps
                    // until my_game re-enables them for the next round.
                    imag1.setEnabled(false);
                    imag1.setClickable(false);
                    imag2.setClickable(false);
                    imag3.setClickable(false);
                    imag4.setClickable(false);
                    // Set to 0 because the next round starts its sound at once; stop and reset end
                    // the question sound so the applause plays on its own.
                    playState = 0;
                    mediaPlayer.stop();
                    clap_media.start();
                    mediaPlayer.reset();

                    // The 2500 ms delay leaves the tick and applause on screen before my_game
                    // clears them and loads the next row. A resume still pending from a wrong tap
                    // is dropped first, since the question has been answered.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            my_game();
                        }
                    }, 2500);

                } else {
                    // On a wrong answer a question sound that is still playing is paused and
                    // resumes 1500 ms later from the same point. The wrong mark stays visible
                    // until the next round hides it.
                    wrong_media.start();
                    smallimag.setImageResource(R.drawable.wrong);
                    smallimag.setVisibility(View.VISIBLE);
                    // Only a playing question sound is paused; if it had already finished or been
                    // stopped, playState is 1 and nothing is paused or resumed.
                    if (playState == 0) mediaPlayer.pause();
                    imag1.startAnimation(shake);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (playState == 0) mediaPlayer.start();
                        }
                    }, 1500);
                }


            }
        });

        // Same right and wrong handling as the first choice, with smallimag2 as this choice's
        // mark.
        imag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_name.equals(imag2.getTag())) {
                    contentValues.clear();
                    contentValues.put("isfinish", 1);
                    mydb.update("kids_table", contentValues,
                            "id" + "='" + game_id + "'", null);
                    smallimag2.setImageResource(R.drawable.corect);
                    smallimag2.setVisibility(View.VISIBLE);
                    imag2.setEnabled(false);
                    imag1.setClickable(false);
                    imag2.setClickable(false);
                    imag3.setClickable(false);
                    imag4.setClickable(false);
                    playState = 0;
                    mediaPlayer.stop();
                    clap_media.start();
                    mediaPlayer.reset();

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
                    if (playState == 0) mediaPlayer.pause();
                    wrong_media.start();
                    imag2.startAnimation(shake);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (playState == 0) mediaPlayer.start();
                        }
                    }, 1500);
                }


            }
        });

        // Same right and wrong handling as the first choice, with smallimag3 as this choice's
        // mark.
        imag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (img_name.equals(imag3.getTag())) {
                    contentValues.clear();
                    contentValues.put("isfinish", 1);
                    mydb.update("kids_table", contentValues,
                            "id" + "='" + game_id + "'", null);
                    smallimag3.setImageResource(R.drawable.corect);
                    smallimag3.setVisibility(View.VISIBLE);
                    imag3.setEnabled(false);
                    imag1.setClickable(false);
                    imag2.setClickable(false);
                    imag3.setClickable(false);
                    imag4.setClickable(false);
                    playState = 0;
                    mediaPlayer.stop();
                    clap_media.start();
                    mediaPlayer.reset();

                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            my_game();
                        }
                    }, 2500);


                } else {
                    smallimag3.setImageResource(R.drawable.wrong);
                    smallimag3.setVisibility(View.VISIBLE);
                    if (playState == 0) mediaPlayer.pause();
                    wrong_media.start();
                    imag3.startAnimation(shake);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (playState == 0) mediaPlayer.start();
                        }
                    }, 1500);
                }


            }
        });

        // Same right and wrong handling as the first choice, with smallimag4 as this choice's
        // mark.
        imag4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_name.equals(imag4.getTag())) {
                    contentValues.clear();
                    contentValues.put("isfinish", 1);
                    mydb.update("kids_table", contentValues,
                            "id" + "='" + game_id + "'", null);
                    smallimag4.setImageResource(R.drawable.corect);
                    smallimag4.setVisibility(View.VISIBLE);
                    imag4.setEnabled(false);
                    imag1.setClickable(false);
                    imag2.setClickable(false);
                    imag3.setClickable(false);
                    imag4.setClickable(false);
                    playState = 0;
                    mediaPlayer.stop();
                    clap_media.start();

                    mediaPlayer.reset();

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
                    if (playState == 0) mediaPlayer.pause();
                    wrong_media.start();
                    imag4.startAnimation(shake);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (playState == 0) mediaPlayer.start();
                        }
                    }, 1500);
                }

            }
        });
    }


    /**
     * Starts a round. It resets the play icon, the marks and the choice views, rebuilds the
     * applause player, then draws one random unfinished row. With a row, it plays that row's sound
     * and fills the four choices; with none, it hides the play area and shows the end-of-game
     * dialog. It is called from onCreate, from the delayed task after a right answer and from the
     * try-again button.
     */
    public void my_game() {
        plays.setBackgroundResource(R.drawable.pasue);

        playState = 0;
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
        // Releasing and recreating the applause player gives each round a player that starts from
        // the beginning, even if onPause left the previous one paused midway.
        clap_media.stop();
        clap_media.reset();
        clap_media.release();
        clap_media = MediaPlayer.create(this, R.raw.applause);

        // Ordering by random() with limit 1 picks one unfinished row at random each round; a zero
        // count means every row is finished or the table is empty.
        cursor = mydb.rawQuery("select *  from kids_table where isfinish=" + "'0'" + " order by random() limit 1", null);
        if (cursor.getCount() != 0) {
            animal_list.clear();
            cursor.moveToFirst();
            play1.setVisibility(View.VISIBLE);
            img_name = cursor.getString(cursor.getColumnIndex("image_name"));
            sound = cursor.getString(cursor.getColumnIndex("sound"));
            game_id = cursor.getInt(cursor.getColumnIndex("id"));

            // The sound column holds a raw resource name, which is turned into an id here;
            // getIdentifier returns 0 when no raw resource has that name, and then no sound is
            // played this round.
            sound_id = getApplicationContext().getResources().
                    getIdentifier(sound, "raw",
                            getApplicationContext().getPackageName());

            if (sound_id != 0) {

                // The previous player is released before the new one replaces the reference, so
                // its resources are freed.
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(getApplicationContext(), sound_id);
                mediaPlayer.start();

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        plays.setBackgroundResource(R.drawable.play_pause);
                        playState = 1;

                    }

                });
            }
            // three other images as wrong choices
            cursor.close();
            // Distractors come from any row, finished or not, whose image_name differs from the
            // answer, so the answer cannot appear twice. The four lookups below need this query to
            // return three rows, and two rows sharing one name can both be returned.
            cursor = mydb.rawQuery("select " + "image_name" + "  from kids_table where image_name!=? order by random() limit 3", new String[]{img_name});
            random_animal_list.clear();

            // The answer goes in first and the shuffle moves it to a random slot; for example,
            // [name0, name1, name2, name3] shuffled to [name2, name0, name3, name1] puts the
            // answer name0 on imag2, whose tag then matches img_name.
            random_animal_list.add(img_name);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                random_animal_list.add(cursor.getString(cursor.getColumnIndex("image_name")));
            }
            cursor.close();


            Collections.shuffle(random_animal_list);

            // Each choice gets the drawable named like its entry and the same name as its tag,
            // which the tap listeners compare against img_name; a name with no drawable gives id
            // 0.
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
            // Reached when no unfinished row remains.
            cursor.close();
            play1.setVisibility(View.GONE);
            final Dialog dialog1 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog1.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            dialog1.setContentView(R.layout.game_dialog);
            // Not cancelable, so back and outside taps do not close it, and one of its buttons has
            // to be picked.
            dialog1.setCancelable(false);
            TextView cencel = dialog1.findViewById(R.id.event);
            TextView txtmsg = dialog1.findViewById(R.id.txtmsg);
            Button try_agn = dialog1.findViewById(R.id.event1);
            Button end_game = dialog1.findViewById(R.id.event2);
            txtmsg.setTypeface(typeface);
            // The cancel and end buttons both close the dialog, finish this activity and open
            // play_activity.
            cencel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    Intent i = new Intent(find_image_on_sound.this, play_activity.class);
                    finish();
                    startActivity(i);
                }
            });
            try_agn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passing null as the where clause updates every row, setting isfinish back to
                    // 0 so the whole set can be played again; my_game then draws a new round.
                    contentValues.put("isfinish", 0);
                    mydb.update("kids_table", contentValues,
                            null, null);

                    my_game();
                    dialog1.dismiss();
                }
            });
            end_game.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog1.dismiss();
                    Intent i = new Intent(find_image_on_sound.this, play_activity.class);
                    finish();
                    startActivity(i);
                }
            });

            dialog1.show();
        }


    }

    /**
     * The default back handling finishes the activity; pending tasks are then dropped so that a
     * queued my_game or resume does not run after leaving, and both sounds are stopped.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.stop();
        clap_media.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Silences both sounds when the screen is left. The applause is only paused, so that a
        // right answer after coming back can start it. A stopped question player must be rebuilt
        // before it can play again, so the play button is set to do that.
        if (clap_media.isPlaying()) {
            clap_media.pause();
        }
        mediaPlayer.stop();
        playState = 1;
        plays.setBackgroundResource(R.drawable.play_pause);
    }

    /**
     * Pending tasks are cleared first so that none runs against the players and the database
     * released and closed below.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        clap_media.release();
        wrong_media.release();
        mydb.close();
    }

    /**
     * Reapplies the immersive full-screen flags whenever the window regains focus, since the
     * system bars can return after a dialog or a switch to another app.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
