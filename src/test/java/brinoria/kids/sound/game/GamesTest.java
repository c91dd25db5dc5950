/*
 * Robolectric tests that play the three games as a child would. Each test reaches its game through
 * first_page and play_activity, taps cards or words, advances the main looper so delayed rounds
 * run, and checks marks, sounds and the solved flags kept in kid.db. play runs the shared script:
 * a wrong tap, a right tap, eight solved rows and the game-over dialog. checkToggle,
 * checkWrongAfterTheEnd and checkBack cover the sound control and back button, and
 * LearnTest.checkVolume covers the volume dialog.
 */
package brinoria.kids.sound.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * Each array lists four views in slot order, so index i in a card array, a tap array and a
     * mark array all refer to the same answer slot; play relies on that pairing.
     */
    static final int[] IMAGE_ON_SOUND_CARDS = {R.id.soundimg1, R.id.soundimg2, R.id.soundimg3, R.id.soundimg4};
    static final int[] IMAGE_ON_SOUND_MARKS = {R.id.smallimage, R.id.smallimage2, R.id.smallimage3, R.id.smallimage4};
    static final int[] IMAGE_ON_WORD_CARDS = {R.id.sound2img1, R.id.sound2img2, R.id.sound2img3, R.id.sound2img4};
    static final int[] IMAGE_ON_WORD_MARKS = {R.id.small2image1, R.id.small2image2, R.id.small2image3, R.id.small2image4};
    static final int[] WORDS = {R.id.sound3text1, R.id.sound3text2, R.id.sound3text3, R.id.sound3text4};
    static final int[] TILES = {R.id.relative1, R.id.relative2, R.id.relative3, R.id.relative4};
    static final int[] TILE_MARKS = {R.id.t1smallimage, R.id.t2smallimage, R.id.t3smallimage, R.id.t4smallimage};

    @Before
    public void tellRobolectricWhatTheSoundsHold() {
        // Every sound is given a 1000 ms length and no preparation delay, so a question ends once
        // the clock is idled past 1000 ms; the 1500 ms idles below rely on this.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** first_page's play button, then play_activity's button for the game. */
    static <T extends Activity> T openGame(int button, Class<T> game) {
        // Each screen is built from the Intent the previous one started, so the game receives
        // exactly what play_activity put in it.
        first_page first = Robolectric.buildActivity(first_page.class).setup().get();
        first.findViewById(R.id.play_button).performClick();
        play_activity play = Robolectric.buildActivity(play_activity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        play.findViewById(button).performClick();
        return Robolectric.buildActivity(game, shadowOf(play).getNextStartedActivity()).setup().get();
    }

    static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        // Down and up at the same point 10 ms apart make a tap through the touch path rather than
        // performClick, so touch listeners see it too; idle(0) then runs whatever the tap posted
        // without advancing time.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 3, 3, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 3, 3, 0));
        idle(0);
    }

    static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward and runs every task due by then,
        // which is how the games' delayed steps are made to happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static long solved(Activity game, String column) {
        SQLiteDatabase db = game.openOrCreateDatabase("kid.db", 0, null);
        // Counts rows whose flag column is 1 in the same kid.db file the game writes, so the count
        // is the number of rows solved so far.
        return DatabaseUtils.longForQuery(db, "select count(*) from kids_table where " + column + "=1", null);
    }

    static int drawable(Activity game, int id) {
        ImageView view = game.findViewById(id);
        // When no drawable is set the background is read instead, so the check works whichever one
        // the game sets; the result is the resource id the drawable was created from.
        return shadowOf(view.getDrawable() != null ? view.getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    /** The card whose tag is the row drawn. */
    static int rightCard(Activity game, int[] tags, String answer) {
        for (int i = 0; i < tags.length; i++) {
            // Each answer view carries a row's image_name as its tag, and the view whose tag
            // equals the drawn name is the right one.
            if (answer.equals(game.findViewById(tags[i]).getTag())) {
                return i;
            }
        }
        throw new AssertionError("no card for " + answer);
    }

    /**
     * A wrong answer, a right one, every row solved, and the game_dialog's try again. tags hold the
     * answers' tags, taps the views a player taps, answer and question the row drawn and its sound,
     * applause the player that cheers.
     */
    static void play(Activity game, int[] tags, int[] taps, int[] marks, String column, Supplier<String> answer, Supplier<MediaPlayer> question, Supplier<MediaPlayer> applause) {
        String drawn = answer.get();
        int right = rightCard(game, tags, drawn);
        // Adding one and wrapping picks a different slot: a right slot of 3 gives a wrong slot of
        // 0.
        int wrong = (right + 1) % 4;
        tap(game.findViewById(taps[wrong]));
        assertEquals(View.VISIBLE, game.findViewById(marks[wrong]).getVisibility());
        assertEquals(R.drawable.wrong, drawable(game, marks[wrong]));
        assertEquals(0, solved(game, column));
        // A wrong tap is expected to leave the question silent at once and playing again after
        // 1500 ms.
        assertFalse(question.get().isPlaying());
        idle(1500);
        assertTrue(question.get().isPlaying());

        // The current players are kept before the right tap, because the next round replaces them
        // and both must then be released, which shows as END.
        MediaPlayer asked = question.get();
        MediaPlayer cheered = applause.get();
        tap(game.findViewById(taps[right]));
        assertEquals(R.drawable.corect, drawable(game, marks[right]));
        assertEquals(1, solved(game, column));
        SQLiteDatabase db = game.openOrCreateDatabase("kid.db", 0, null);
        // Checks that the flag was set on the drawn row itself, not merely on some row.
        assertEquals(1, DatabaseUtils.longForQuery(db, "select " + column + " from kids_table where image_name=?", new String[]{drawn}));
        // A tap after the right answer, while the next round is still pending, must not mark
        // another row.
        tap(game.findViewById(taps[wrong]));
        assertEquals(1, solved(game, column));
        // After 2500 ms a new round has drawn another row, hidden the old mark and started its
        // question.
        idle(2500);
        assertNotEquals(drawn, answer.get());
        assertEquals(View.INVISIBLE, game.findViewById(marks[right]).getVisibility());
        assertTrue(question.get().isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(asked).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(cheered).getState());

        // Rows 2 to 8 are solved in turn, 2500 ms apart; the test expects eight playable rows in
        // all, after which the game-over dialog shows.
        for (int row = 2; row <= 8; row++) {
            tap(game.findViewById(taps[rightCard(game, tags, answer.get())]));
            assertEquals(row, solved(game, column));
            idle(2500);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // event1 is expected to close the dialog, clear every flag back to 0 and start a new round
        // whose question plays.
        dialog.findViewById(R.id.event1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, solved(game, column));
        // rightCard throws when no card carries the new answer, so this checks that the fresh
        // round's cards were set up.
        rightCard(game, tags, answer.get());
        assertTrue(question.get().isPlaying());
    }

    /** The play control stops the question and shows play; again, it plays it from the start. */
    static void checkToggle(Activity game, int plays, Supplier<MediaPlayer> question) {
        MediaPlayer first = question.get();
        // The source id is kept to show that the restart loads the same sound, in a new player at
        // position 0, while the first player is released.
        int sound = shadowOf(first).getSourceResId();
        game.findViewById(plays).performClick();
        assertFalse(first.isPlaying());
        assertEquals(R.drawable.play_pause, drawable(game, plays));
        game.findViewById(plays).performClick();
        assertTrue(question.get().isPlaying());
        assertEquals(sound, shadowOf(question.get()).getSourceResId());
        assertEquals(0, question.get().getCurrentPosition());
        assertEquals(R.drawable.pasue, drawable(game, plays));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    /** Once the question has ended, a wrong answer leaves it ended, with play shown. */
    static void checkWrongAfterTheEnd(Activity game, int[] cards, int plays, Supplier<String> answer, Supplier<MediaPlayer> question) {
        // The first 1500 ms lets the 1000 ms question end; a wrong tap and another 1500 ms must
        // then leave it silent, with play shown.
        idle(1500);
        tap(game.findViewById(cards[(rightCard(game, cards, answer.get()) + 1) % 4]));
        idle(1500);
        assertFalse(question.get().isPlaying());
        assertEquals(R.drawable.play_pause, drawable(game, plays));
    }

    /** Back stops the sound, and no round starts after it. */
    static void checkBack(Activity game, int back, Supplier<MediaPlayer> question) {
        game.findViewById(back).performClick();
        assertTrue(game.isFinishing());
        assertFalse(question.get().isPlaying());
        // Idling 2500 ms after back covers any pending round, so a question started late would
        // still be caught.
        idle(2500);
        assertFalse(question.get().isPlaying());
    }

    @Test
    public void findImageOnSound() {
        find_image_on_sound game = openGame(R.id.image_on_sound_button, find_image_on_sound.class);
        // The control opens showing the pause drawable, since the question plays as soon as the
        // game opens.
        assertEquals(R.drawable.pasue, drawable(game, R.id.plays));
        // In this game the cards both carry the tags and take the taps.
        play(game, IMAGE_ON_SOUND_CARDS, IMAGE_ON_SOUND_CARDS, IMAGE_ON_SOUND_MARKS, "isfinish", () -> game.img_name, () -> game.mediaPlayer, () -> game.clap_media);
    }

    @Test
    public void findImageOnSoundControls() {
        find_image_on_sound game = openGame(R.id.image_on_sound_button, find_image_on_sound.class);
        checkToggle(game, R.id.plays, () -> game.mediaPlayer);
        checkWrongAfterTheEnd(game, IMAGE_ON_SOUND_CARDS, R.id.plays, () -> game.img_name, () -> game.mediaPlayer);
        LearnTest.checkVolume(game);
        checkBack(game, R.id.go_back_imgq1, () -> game.mediaPlayer);
    }

    @Test
    public void findImageOnWord() {
        find_image_on_word game = openGame(R.id.image_on_word_button, find_image_on_word.class);
        // The drawn name is shown as text, and the question is expected to loop.
        assertEquals(game.img_name, ((TextView) game.findViewById(R.id.textt1)).getText().toString());
        assertTrue(game.mediaPlayer.isLooping());
        play(game, IMAGE_ON_WORD_CARDS, IMAGE_ON_WORD_CARDS, IMAGE_ON_WORD_MARKS, "finisha", () -> game.img_name, () -> game.mediaPlayer, () -> game.clap_media);
    }

    @Test
    public void findImageOnWordControls() {
        find_image_on_word game = openGame(R.id.image_on_word_button, find_image_on_word.class);
        // Left right after an answer, it draws the next question only on return.
        tap(game.findViewById(IMAGE_ON_WORD_CARDS[rightCard(game, IMAGE_ON_WORD_CARDS, game.img_name)]));
        // Pausing right after a right answer and idling past the round delay must leave the sound
        // off; resuming then starts the next question.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        idle(2500);
        assertFalse(game.mediaPlayer.isPlaying());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        assertTrue(game.mediaPlayer.isPlaying());
        LearnTest.checkVolume(game);
        checkBack(game, R.id.go_back_imgq2, () -> game.mediaPlayer);
    }

    @Test
    public void findWordOnSoundAnsweredByTiles() {
        find_word_on_sound game = openGame(R.id.word_on_sound_button, find_word_on_sound.class);
        TextView word = game.findViewById(WORDS[0]);
        // Words are shown as their tag in upper case.
        assertEquals(word.getTag().toString().toUpperCase(), word.getText().toString());
        // Here the tiles take the taps while the words hold the tags; the two share slot indices.
        play(game, WORDS, TILES, TILE_MARKS, "finishb", () -> game.img_name, () -> game.mediaPlayer, () -> game.clap_media);
    }

    @Test
    public void findWordOnSoundAnsweredByNames() {
        find_word_on_sound game = openGame(R.id.word_on_sound_button, find_word_on_sound.class);
        // The words are tapped directly, while the marks are still the tile marks.
        play(game, WORDS, WORDS, TILE_MARKS, "finishb", () -> game.img_name, () -> game.mediaPlayer, () -> game.clap_media);
    }

    @Test
    public void findWordOnSoundControls() {
        find_word_on_sound game = openGame(R.id.word_on_sound_button, find_word_on_sound.class);
        checkToggle(game, R.id.media_paly3, () -> game.mediaPlayer);
        checkWrongAfterTheEnd(game, WORDS, R.id.media_paly3, () -> game.img_name, () -> game.mediaPlayer);
        LearnTest.checkVolume(game);
        // A right answer is tapped before back, so checkBack also covers a round that is already
        // scheduled.
        tap(game.findViewById(WORDS[rightCard(game, WORDS, game.img_name)]));
        checkBack(game, R.id.go_back_imgq3, () -> game.mediaPlayer);
    }

    @Test
    public void findWordOnSoundRowWithoutASoundHasNothingToReplay() {
        // With every row marked solved and one new row added whose sound names no raw resource,
        // that row is the only one left to draw; both clicks must then leave the control silent
        // and showing play.
        SQLiteDatabase db = new DataBaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("update kids_table set finishb=1");
        db.execSQL("insert into kids_table (categories, image_name, sound) values (?, ?, ?)", new Object[]{"animals", "hen", "cluck"});
        find_word_on_sound game = openGame(R.id.word_on_sound_button, find_word_on_sound.class);
        assertEquals("hen", game.img_name);
        game.findViewById(R.id.media_paly3).performClick();
        game.findViewById(R.id.media_paly3).performClick();
        assertFalse(game.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play_pause, drawable(game, R.id.media_paly3));
    }

    @Test
    public void gameOverDialogsOtherButtonsOpenPlayActivity() {
        int[] buttons = {R.id.image_on_sound_button, R.id.image_on_word_button, R.id.word_on_sound_button};
        Class<?>[] games = {find_image_on_sound.class, find_image_on_word.class, find_word_on_sound.class};
        String[] columns = {"isfinish", "finisha", "finishb"};
        // For each game and each of its two other dialog buttons, the game's flags are all set to
        // 1 and the game is reopened, so it shows the game-over dialog at once; either button must
        // finish the game and start play_activity.
        for (int i = 0; i < games.length; i++) {
            for (int button : new int[]{R.id.event, R.id.event2}) {
                Activity game = openGame(buttons[i], (Class<? extends Activity>) games[i]);
                // The first instance is only a way into the database; the flags take effect in the
                // new instance built next.
                game.openOrCreateDatabase("kid.db", 0, null).execSQL("update kids_table set " + columns[i] + "=1");
                game = Robolectric.buildActivity((Class<? extends Activity>) games[i]).setup().get();
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                dialog.findViewById(button).performClick();
                assertTrue(game.isFinishing());
                Intent next = shadowOf(game).getNextStartedActivity();
                assertEquals(play_activity.class.getName(), next.getComponent().getClassName());
            }
        }
    }
}
