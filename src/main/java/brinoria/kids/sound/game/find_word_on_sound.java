/*
 * Runs a listening quiz: a sound from a randomly chosen row of kids_table in the private database
 * kid.db is played, and the player must tap which of four words belongs to it. my_game sets up
 * each round, storing the answer in img_name and the row id in game_id, and labelling four answer
 * views with the answer plus up to three other names in shuffled order. The four game methods
 * compare the tapped view's tag with img_name; a match marks the row finished and schedules the
 * next round on the shared Handler, a miss pauses the prompt under a buzzer. playState is shared
 * by the play button, the completion listeners and the answer handlers, and tells whether the
 * prompt player is active (0) or stopped or finished (1). When every row is finished, a dialog
 * offers a restart or a move to play_activity.
 */
package brinoria.kids.sound.game;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

public class find_word_on_sound extends AppCompatActivity implements View.OnClickListener {
    int id1, id2, id3, id4;
    TextView text1, text2, text3, text4;
    RelativeLayout r1, r2, r3, r4;
    Animation shake;
    View decorView;
    Typeface typeface;
    ArrayList<String> animal_list = new ArrayList<>();
    /**
     * Holds the current round's answer plus its distractors; it is shuffled and then read by index
     * 0 to 3 into text1 to text4, so it must hold four entries by then.
     */
    ArrayList<String> random_animal_list = new ArrayList<>();
    ImageView tsmallimag, tsmallimag2, tsmallimag3, tsmallimag4, go_back_imageq3,play;
    int random_count = 0;
    Random random = new Random();
    /**
     * Replaced in every round by release and MediaPlayer.create, so a completion listener set on
     * it has to be set again on each new object.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    MediaPlayer clap_media, wrong_media = new MediaPlayer();
    /**
     * img_name keeps the answer exactly as stored in the database; each answer view carries the
     * same unconverted string as its tag, so the match is exact even though the label is shown
     * upper-cased.
     */
    String img_name = "", sound = "", random_animal = "";
    ImageView media_on_off, volume;
    SQLiteDatabase mydb;
    Cursor cursor;
    /**
     * Reused for every database update; it only ever holds the finishb key, so each update touches
     * just that one column.
     */
    ContentValues contentValues = new ContentValues();
    SeekBar seekBar1;
    /**
     * 0 while the prompt is taken to be playing, 1 once it has finished or been stopped; the play
     * button and the resume after a wrong pick both branch on it.
     */
    int playState = 0;
    /**
     * sound_id is the raw resource found for the row's sound name, or 0 when there is none;
     * game_id is the row's id, used to mark that row finished.
     */
    int sound_id, game_id = 0;
    ImageView  stop;
    AudioManager audiomanager;
    TextView dbtext;
    /**
     * Seek bar value waiting to be applied by the volume dialog's OK button; it is set back to the
     * current stream volume each time the dialog opens.
     */
    int volumeLevel = 0;
    LinearLayout ads_lay;
    ImageView plays;
    RelativeLayout game_over;
    /**
     * Runs the delayed next round and the resume after a wrong pick on the main thread; removing
     * its callbacks cancels both kinds.
     */
    Handler handler = new Handler();



    /**
     * Wires the screen once: loads the views, font, audio service and database, builds the
     * applause and buzzer players, sets the handlers and starts the first round.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_word_on_sound);
        decorView = getWindow().getDecorView();

        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The font from assets is applied to all four answer labels and to the game-over message.
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "new.ttf");
        audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // plays is looked up with the same id as play, so the completion listeners that set plays
        // change the play button itself.
        plays = findViewById(R.id.media_paly3);
        mydb = openOrCreateDatabase("kid.db", MODE_PRIVATE, null);
        play = findViewById(R.id.media_paly3);
        text1 = findViewById(R.id.sound3text1);
        text2 = findViewById(R.id.sound3text2);
        text3 = findViewById(R.id.sound3text3);
        text4 = findViewById(R.id.sound3text4);
        r1 = findViewById(R.id.relative1);
        r2 = findViewById(R.id.relative2);
        r3 = findViewById(R.id.relative3);
        r4 = findViewById(R.id.relative4);

        tsmallimag = findViewById(R.id.t1smallimage);
        tsmallimag2 = findViewById(R.id.t2smallimage);
        tsmallimag3 = findViewById(R.id.t3smallimage);
        tsmallimag4 = findViewById(R.id.t4smallimage);

        // Both effect players must exist before my_game runs, because my_game checks and rebuilds
        // clap_media at its start.
        clap_media = MediaPlayer.create(find_word_on_sound.this, R.raw.applause);
        wrong_media = MediaPlayer.create(find_word_on_sound.this, R.raw.vk);

        go_back_imageq3 = findViewById(R.id.go_back_imgq3);
        ads_lay = findViewById(R.id.ads_lay);

        volume = findViewById(R.id.volume_button);
        volume.setImageResource(R.drawable.volumeup);

        r1.setOnClickListener(this);
        r2.setOnClickListener(this);
        r3.setOnClickListener(this);
        r4.setOnClickListener(this);

        shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        text1.setClickable(true);
        text2.setClickable(true);
        text3.setClickable(true);
        text4.setClickable(true);

        text1.setTypeface(typeface);
        text2.setTypeface(typeface);
        text3.setTypeface(typeface);
        text4.setTypeface(typeface);

        text1.setTextColor(Color.parseColor("#FCE4EC"));
        text2.setTextColor(Color.parseColor("#FCE4EC"));
        text3.setTextColor(Color.parseColor("#FCE4EC"));
        text4.setTextColor(Color.parseColor("#FCE4EC"));

        volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a full-screen translucent dialog with a seek bar over the music stream; a
                // change takes effect only when OK is pressed, and cancel leaves the volume as it
                // was.
                final Dialog dialog = new Dialog(find_word_on_sound.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The window stays non-focusable while it is shown, so showing it does not take
                // focus from the activity and bring the hidden system bars back; the flag is
                // cleared right after show() so the seek bar and buttons accept input.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.volume_up);


                int maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);

                TextView ok = dialog.findViewById(R.id.ok);
                RelativeLayout cancel = dialog.findViewById(R.id.maincancel);
                final TextView volume = dialog.findViewById(R.id.volume_text);
                SeekBar volume_seek = dialog.findViewById(R.id.volume_seek);
                // With a stream maximum of 15 and a current volume of 7, the bar spans 0 to 15,
                // starts at 7 and reads "Volume  7"; dragging it to 10 stores 10 in volumeLevel,
                // which OK then applies.
                volume_seek.setMax(maxVolume);
                volume_seek.setProgress(currentVolume);
                volume.setText("Volume  " + currentVolume);
                volumeLevel = currentVolume;
                volume_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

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
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flags of 0 set the level without showing the system volume panel or
                        // playing a tone.
                        audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
                        dialog.dismiss();
                    }
                });

                dialog.show();
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }

        });


        go_back_imageq3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Goes through onBackPressed, so the same cleanup of players and pending rounds
                // runs as for the system back key.
                onBackPressed();
            }
        });

        // Called only after every view and effect player above is set up, since my_game uses all
        // of them; the first prompt starts playing at once.
        my_game();

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The player is released and recreated on replay rather than restarted, because
                // after stop() and reset() it cannot be started again without being prepared.
                // A row without a sound has nothing to replay.
                if (playState == 0) {
                    playState = 1;
                    // pasue is the button image while the prompt plays and play_pause once it is
                    // stopped, so the image always matches playState.
                    play.setBackgroundResource(R.drawable.play_pause);
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                } else if (playState == 1 && sound_id != 0) {
                    playState = 0;
                    play.setBackgroundResource(R.drawable.pasue);
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), sound_id);

                    // When the replay ends, the button goes back to its stopped image and
                    // playState to 1, so the next tap replays the prompt again.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            plays.setBackgroundResource(R.drawable.play_pause);
                            playState = 1;
                        }
                    });

                    mediaPlayer.start();

                }
            }
        });

        // Taps on the labels and on the layouts around them reach the same game methods, so either
        // area gives an answer.
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                game1();
            }
        });

        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                game2();
            }
        });

        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               game3();
            }
        });


        text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                game4();

            }
        });


    }

    /**
     * Handles a pick of the fourth answer. For example, with img_name "dog" and text4 tagged
     * "dog", the row gets finishb 1, a tick appears, every answer stops taking taps and my_game
     * runs 2500 ms later; any other tag shows a cross, plays the buzzer and shakes the label.
     */
    private void game4() {
        if (img_name.equals(text4.getTag())) {

            contentValues.clear();
            contentValues.put("finishb", 1);
            // Marking the row finished keeps my_game's query, which only takes rows with finishb
            // 0, from choosing it again until the rows are reset.
            mydb.update("kids_table", contentValues, "id='" + game_id + "'", null);

            tsmallimag4.setImageResource(R.drawable.corect);
            tsmallimag4.setVisibility(View.VISIBLE);
             text4.setEnabled(false);

            // Every answer is made unclickable, so further taps during the wait can neither score
            // again nor buzz; my_game makes them clickable again.
            text1.setClickable(false);
            text2.setClickable(false);
            text3.setClickable(false);
            text4.setClickable(false);
             r4.setEnabled(false);
            r1.setClickable(false);
            r2.setClickable(false);
            r3.setClickable(false);
            r4.setClickable(false);


            playState = 0;
            mediaPlayer.stop();

            clap_media.start();

            mediaPlayer.reset();
            handler.removeCallbacksAndMessages(null);
            // The 2500 ms delay lets the applause be heard before my_game pauses it and loads the
            // next round.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    my_game();
                }
            }, 2500);

        } else {

            tsmallimag4.setImageResource(R.drawable.wrong);
            tsmallimag4.setVisibility(View.VISIBLE);

            // Checked against playState, so a prompt that has already ended or been stopped is
            // neither paused here nor restarted by the delayed resume.
            if (playState == 0) mediaPlayer.pause();
            wrong_media.start();
            text4.startAnimation(shake);
            // Each wrong pick posts its own resume; playState is read when the resume runs, so a
            // prompt stopped with the play button in the meantime stays stopped.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (playState == 0) mediaPlayer.start();
                }
            }, 1500);
        }

    }

    /**
     * Same flow as game4 for the third answer: compares text3's tag with img_name, then either
     * scores the row and schedules the next round or marks the pick wrong.
     */
    private void game3() {
        if (img_name.equals(text3.getTag())) {

            contentValues.clear();
            contentValues.put("finishb", 1);
            mydb.update("kids_table", contentValues, "id='" + game_id + "'", null);

            tsmallimag3.setImageResource(R.drawable.corect);
            tsmallimag3.setVisibility(View.VISIBLE);
             // Only the right label and its layout are disabled as well as made unclickable;
             // my_game enables all of them again.
             text3.setEnabled(false);

            text1.setClickable(false);
            text2.setClickable(false);
            text3.setClickable(false);
            text4.setClickable(false);
             r3.setEnabled(false);
            r1.setClickable(false);
            r2.setClickable(false);
            r3.setClickable(false);
            r4.setClickable(false);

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

            tsmallimag3.setImageResource(R.drawable.wrong);
            tsmallimag3.setVisibility(View.VISIBLE);

            if (playState == 0) mediaPlayer.pause();
            wrong_media.start();
            text3.startAnimation(shake);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (playState == 0) mediaPlayer.start();
                }
            }, 1500);
        }

    }

    /**
     * Same flow as game4 for the second answer, using text2, tsmallimag2 and r2.
     */
    private void game2() {
        if (img_name.equals(text2.getTag())) {

            contentValues.clear();
            contentValues.put("finishb", 1);
            mydb.update("kids_table", contentValues, "id='" + game_id + "'", null);

            tsmallimag2.setImageResource(R.drawable.corect);
            tsmallimag2.setVisibility(View.VISIBLE);
             text2.setEnabled(false);

            text1.setClickable(false);
            text2.setClickable(false);
            text3.setClickable(false);
            text4.setClickable(false);
             r2.setEnabled(false);
            r1.setClickable(false);
            r2.setClickable(false);
            r3.setClickable(false);
            r4.setClickable(false);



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

            tsmallimag2.setImageResource(R.drawable.wrong);
            tsmallimag2.setVisibility(View.VISIBLE);

            if (playState == 0) mediaPlayer.pause();
            wrong_media.start();
            text2.startAnimation(shake);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (playState == 0) mediaPlayer.start();
                }
            }, 1500);
        }

    }

    /**
     * Same flow as game4 for the first answer, using text1, tsmallimag and r1; here the buzzer
     * starts before the cross is shown.
     */
    private void game1() {
        if (img_name.equals(text1.getTag())) {

            contentValues.clear();
            contentValues.put("finishb", 1);
            mydb.update("kids_table", contentValues, "id='" + game_id + "'", null);

            tsmallimag.setImageResource(R.drawable.corect);
            tsmallimag.setVisibility(View.VISIBLE);
            text1.setEnabled(false);

            text1.setClickable(false);
            text2.setClickable(false);
            text3.setClickable(false);
            text4.setClickable(false);
            r1.setEnabled(false);
            r1.setClickable(false);
            r2.setClickable(false);
            r3.setClickable(false);
            r4.setClickable(false);


            playState = 0;
            mediaPlayer.stop();

            // The applause is left playing; my_game pauses and replaces it when the next round
            // starts. A resume still pending from a wrong pick is dropped, since this one is
            // answered.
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
            // On a wrong pick a prompt that is still playing is paused rather than stopped. That
            // way start() 1500 ms later resumes it from where it paused, after the buzzer.
            wrong_media.start();
            tsmallimag.setImageResource(R.drawable.wrong);
            tsmallimag.setVisibility(View.VISIBLE);
            if (playState == 0) mediaPlayer.pause();
            text1.startAnimation(shake);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (playState == 0) mediaPlayer.start();
                }
            }, 1500);
        }

    }

    /**
     * Starts a round: resets every label, icon and player to its starting state, picks a random
     * unfinished row, plays its sound and fills in the four answers, or shows the game-over dialog
     * when no row is left. It is called from onCreate, after each right answer and from the
     * restart button.
     */
    public void my_game() {

        if (clap_media.isPlaying()) {
            clap_media.pause();
        }
        if (wrong_media.isPlaying()) {
            wrong_media.pause();
        }
        // The button shows its playing image and playState is set to 0 before the prompt is
        // started below.
        play.setBackgroundResource(R.drawable.pasue);
        playState = 0;
        random_count = 0;


        text1.setVisibility(View.VISIBLE);
        text2.setVisibility(View.VISIBLE);
        text3.setVisibility(View.VISIBLE);
        text4.setVisibility(View.VISIBLE);

        tsmallimag.setVisibility(View.INVISIBLE);
        tsmallimag2.setVisibility(View.INVISIBLE);
        tsmallimag3.setVisibility(View.INVISIBLE);
        tsmallimag4.setVisibility(View.INVISIBLE);


        text1.setClickable(true);
        text2.setClickable(true);
        text3.setClickable(true);
        text4.setClickable(true);

        text1.setEnabled(true);
        text2.setEnabled(true);
        text3.setEnabled(true);
        text4.setEnabled(true);

        r1.setClickable(true);
        r2.setClickable(true);
        r3.setClickable(true);
        r4.setClickable(true);

        r1.setEnabled(true);
        r2.setEnabled(true);
        r3.setEnabled(true);
        r4.setEnabled(true);



        // The applause player is released and rebuilt every round, so the next right answer starts
        // the clip from its beginning on a freshly prepared player.
        clap_media.stop();
        clap_media.reset();
        clap_media.release();
        clap_media = MediaPlayer.create(find_word_on_sound.this, R.raw.applause);

        // pick one unfinished entry at random
        cursor = mydb.rawQuery("select *  from kids_table where finishb='0' order by random() limit 1", null);

        // A count of 0 means no row has finishb 0, or the table is empty, and that leads to the
        // game-over branch.
        if (cursor.getCount() != 0) {
            animal_list.clear();


            cursor.moveToFirst();
            play.setVisibility(View.VISIBLE);
            img_name = cursor.getString(cursor.getColumnIndex("image_name"));
            sound = cursor.getString(cursor.getColumnIndex("sound"));
            game_id = cursor.getInt(cursor.getColumnIndex("id"));

            // The sound column holds a raw resource name; getIdentifier returns 0 when no such
            // resource exists, and then nothing is played this round.
            sound_id = getApplicationContext().getResources().getIdentifier(sound, "raw",
                    getApplicationContext().getPackageName());


            if (sound_id != 0) {
                // The old player is released before it is replaced, so only one prompt player is
                // held at a time.
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(getApplicationContext(), sound_id);
                mediaPlayer.start();

                // Set after start(), but on the same thread, so the completion callback cannot
                // arrive before the listener is in place.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {


                        plays.setBackgroundResource(R.drawable.play_pause);
                        playState = 1;
                    }
                });
            }

            // three other names as wrong answers
            cursor.close();
            // Distractors come from any row, finished or not, whose name differs from the answer,
            // so the right word cannot also appear as a wrong one; the name is passed as a bound
            // argument.
            cursor = mydb.rawQuery("select image_name  from kids_table where image_name!=? order by random() limit 3", new String[]{img_name});

            random_animal_list.clear();
            random_animal_list.add(img_name);


            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                random_animal_list.add(cursor.getString(cursor.getColumnIndex("image_name")));
            }
            cursor.close();

            // Shuffling puts the answer in a random one of the four slots.
            Collections.shuffle(random_animal_list);


            // Labels are upper-cased for display, while the tags keep the stored strings for the
            // game methods; for example, a shuffled list of cat, dog, lion, cow shows CAT to COW,
            // and an answer of dog matches text2.
            text1.setText(random_animal_list.get(0).toUpperCase());
            text1.setTag(random_animal_list.get(0));
            text2.setText(random_animal_list.get(1).toUpperCase());
            text2.setTag(random_animal_list.get(1));
            text3.setText(random_animal_list.get(2).toUpperCase());
            text3.setTag(random_animal_list.get(2));
            text4.setText(random_animal_list.get(3).toUpperCase());
            text4.setTag(random_animal_list.get(3));

        } else {
            cursor.close();
            final Dialog dialog = new Dialog(find_word_on_sound.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_FULLSCREEN);
            // The dialog cannot be closed with back, so the player has to choose one of its three
            // buttons.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.game_dialog);
            TextView event = dialog.findViewById(R.id.event);
            TextView txtmsg = dialog.findViewById(R.id.txtmsg);
            Button try_again = dialog.findViewById(R.id.event1);
            Button play_more = dialog.findViewById(R.id.event2);
            txtmsg.setTypeface(typeface);
            // event and play_more both end this activity and open play_activity.
            event.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(find_word_on_sound.this, play_activity.class);
                    finish();
                    startActivity(intent);
                    dialog.dismiss();
                }
            });

            try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A null where clause sets finishb to 0 on every row, so the following my_game
                    // finds unfinished rows again and starts a new round.
                    contentValues.put("finishb", 0);
                    mydb.update("kids_table", contentValues, null, null);
                   my_game();
                    dialog.dismiss();

                }
            });

            play_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(find_word_on_sound.this, play_activity.class);
                    finish();
                    startActivity(intent);

                }
            });

            dialog.show();
        }

    }

    /**
     * Also reached from the on-screen back image.
     */
    @Override
    public void onBackPressed() {

        // Both players are stopped and the next round dropped, so no sound carries on after
        // leaving the screen.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.stop();
        clap_media.stop();

        super.onBackPressed();
    }

    /**
     * Routes taps on the four layouts to the matching game method; the checks are separate, but v
     * can equal only one layout.
     */
    @Override
    public void onClick(View v) {

        if (v == r1) {
            game1();
        } if (v == r2) {
            game2();
        }
        if (v == r3) {
            game3();
        }
        if (v == r4) {
            game4();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Silences the prompt and the applause while the activity is not in front. The applause
        // is only paused, so a right answer after coming back can start it; the stopped prompt
        // must be rebuilt, so the play button is set to do that.
        if (clap_media.isPlaying()) {
            clap_media.pause();
        }
        mediaPlayer.stop();
        playState = 1;
        play.setBackgroundResource(R.drawable.play_pause);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pending rounds and resumes are cancelled before the players are released and the database is
     * closed, so no delayed callback can use them afterwards.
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
     * Hides the status and navigation bars again in sticky immersive mode each time the window
     * regains focus, for example after a dialog closes; with the sticky flag, bars revealed by a
     * swipe hide again on their own.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {

            decorView.setSystemUiVisibility(SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }



}
