/*
 * Robolectric tests for the learning screens: learn_show's grid for a category picked on
 * first_page, and learn_kids, which shows one item, plays its sound and moves through the category
 * by arrows and swipes. The helpers open screens through the intents the app really starts, fake
 * swipes, and read which raw sound a player holds; checkVolume is shared with GamesTest. The
 * expected names and sounds are the rows kid.db holds for each category, in their order.
 */
package brinoria.kids.sound.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {

    @Before
    public void tellRobolectricWhatTheSoundsHold() {
        // Every sound lasts 1000 ms, so idling 1500 ms lets a sound finish.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Opens learn_show as first_page does for the category in row index. */
    static learn_show openCategory(int index) {
        first_page first = Robolectric.buildActivity(first_page.class).setup().get();
        ((ListView) first.findViewById(R.id.category_list)).performItemClick(null, index, index);
        return Robolectric.buildActivity(learn_show.class, shadowOf(first).getNextStartedActivity()).setup().get();
    }

    static learn_kids openItem(int category, int position) {
        learn_show show = openCategory(category);
        ((GridView) show.findViewById(R.id.gridshow)).performItemClick(null, position, position);
        return Robolectric.buildActivity(learn_kids.class, shadowOf(show).getNextStartedActivity()).setup().get();
    }

    static void swipe(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        // Down, a midway move and up along y=5 over 100 ms: from 10 to 300 is a 290 pixel fling to
        // the right, and 300 to 10 the same to the left.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, 5, 0));
    }

    static int playing(MediaPlayer player) {
        // Fails unless the player is playing, then returns the raw resource it was made from, so
        // callers can compare it with R.raw ids.
        assertTrue(player.isPlaying());
        return shadowOf(player).getSourceResId();
    }

    /** Moves the bar, then OK sets the music stream to it; moved again and cancelled, it stays. */
    static void checkVolume(android.app.Activity activity) {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // Volume starts at 3. OK after moving the bar to 7 must set 7; the next round moves it to
        // 2 and cancels, which must leave 7. Each time the bar must open at the current volume.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        for (int id : new int[]{R.id.ok, R.id.maincancel}) {
            activity.findViewById(R.id.volume_button).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            SeekBar bar = dialog.findViewById(R.id.volume_seek);
            assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), bar.getProgress());
            bar.setProgress(id == R.id.ok ? 7 : 2);
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Test
    public void gridShowsTheChosenCategoryAndOpensTheTappedItem() {
        learn_show show = openCategory(1);
        GridView grid = show.findViewById(R.id.gridshow);
        // The static lists hold the chosen category's names and sounds in matching order: index 2
        // is train with choo.
        assertEquals(Arrays.asList("car", "bus", "train", "ship"), learn_show.catogries);
        assertEquals(Arrays.asList("honk", "beep", "choo", "horn"), learn_show.media_sound_list);
        View cell = grid.getAdapter().getView(2, null, grid);
        assertEquals("train", ((TextView) cell.findViewById(R.id.text1)).getText().toString());
        assertEquals(R.drawable.train, shadowOf(((ImageView) cell.findViewById(R.id.imag1)).getDrawable()).getCreatedFromResId());

        grid.performItemClick(null, 2, 2);
        Intent intent = shadowOf(show).getNextStartedActivity();
        assertEquals(learn_kids.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("position", -1));

        // Reopened without an intent, the grid still has four items and the same first name, so
        // the static lists carry over from the last category shown.
        learn_show again = Robolectric.buildActivity(learn_show.class).setup().get();
        assertEquals(4, ((GridView) again.findViewById(R.id.gridshow)).getAdapter().getCount());
        assertEquals("car", learn_show.catogries.get(0));
    }

    @Test
    public void viewerStepsThroughTheCategoryWithArrowsAndSwipes() {
        // Category 0, item 0 is expected to be cat with meow; on the first item the back arrow is
        // hidden and the sound plays, with play hidden.
        learn_kids kids = openItem(0, 0);
        View back = kids.findViewById(R.id.backword_img);
        View forward = kids.findViewById(R.id.forword_img);
        TextView name = kids.findViewById(R.id.view_txt);
        assertEquals("cat", name.getText().toString());
        assertEquals(R.raw.meow, playing(kids.shower_sound));
        assertEquals(View.INVISIBLE, kids.findViewById(R.id.play_img).getVisibility());
        assertEquals(View.INVISIBLE, back.getVisibility());

        // A right swipe on the first item replays it, while its sound plays and after it ended.
        for (int replay = 0; replay < 2; replay++) {
            // The second pass first lets the 1000 ms sound end, so a replay is checked from the
            // ended state too.
            if (replay == 1) GamesTest.idle(1500);
            MediaPlayer old = kids.shower_sound;
            swipe(kids.first_layout, 10, 300);
            assertNotSame(old, kids.shower_sound);
            assertFalse(old.isPlaying());
            assertEquals(R.raw.meow, playing(kids.shower_sound));
            assertEquals(View.INVISIBLE, kids.findViewById(R.id.play_img).getVisibility());
            assertEquals(View.VISIBLE, kids.findViewById(R.id.stop_img).getVisibility());
        }

        MediaPlayer first = kids.shower_sound;
        // Moving forward must release the previous player completely, not just stop it.
        forward.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals("dog", name.getText().toString());
        assertEquals(R.raw.bark, playing(kids.shower_sound));
        assertEquals(View.VISIBLE, back.getVisibility());

        MediaPlayer second = kids.shower_sound;
        // A left swipe moves forward, from dog to cow, and stops the old sound.
        swipe(kids.first_layout, 300, 10);
        assertFalse(second.isPlaying());
        assertEquals("cow", name.getText().toString());
        assertEquals(R.raw.moo, playing(kids.shower_sound));

        forward.performClick();
        assertEquals("lion", name.getText().toString());
        assertEquals(View.INVISIBLE, forward.getVisibility());
        MediaPlayer last = kids.shower_sound;
        // On the last item both the forward arrow and a left swipe must do nothing, so the same
        // player stays.
        forward.performClick();
        swipe(kids.first_layout, 300, 10);
        assertSame(last, kids.shower_sound);
        assertEquals("lion", name.getText().toString());

        // A right swipe moves back one item, and so does the back arrow after it.
        swipe(kids.first_layout, 10, 300);
        assertFalse(last.isPlaying());
        assertEquals("cow", name.getText().toString());
        back.performClick();
        assertEquals("dog", name.getText().toString());
        assertEquals(R.raw.bark, playing(kids.shower_sound));

        // The back button finishes the screen and stops the sound.
        kids.findViewById(R.id.go_back_imged).performClick();
        assertTrue(kids.isFinishing());
        assertFalse(kids.shower_sound.isPlaying());
    }

    @Test
    public void stopPausesAndPlayResumesUntilTheSoundEnds() {
        learn_kids kids = openItem(0, 1);
        View play = kids.findViewById(R.id.play_img);
        View stop = kids.findViewById(R.id.stop_img);
        // Stop pauses rather than ending the player, so play resumes the same sound.
        stop.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(kids.shower_sound).getState());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.INVISIBLE, stop.getVisibility());

        play.performClick();
        assertEquals(R.raw.bark, playing(kids.shower_sound));
        assertEquals(View.VISIBLE, stop.getVisibility());

        // After the 1000 ms sound ends by itself, the control turns back to play.
        GamesTest.idle(1500);
        assertFalse(kids.shower_sound.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.INVISIBLE, stop.getVisibility());

        // Left while it plays, the screen comes back paused, and stop and play go on with the sound.
        play.performClick();
        // EMULATE has calls that are wrong for the player's state handled as on a device, so the
        // pause and resume below can run.
        shadowOf(kids.shower_sound).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(kids);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(kids);
        assertEquals(View.VISIBLE, play.getVisibility());
        stop.performClick();
        play.performClick();
        assertEquals(R.raw.bark, playing(kids.shower_sound));
    }

    @Test
    public void arrowsHideOnlyAtTheEndsOfShortCategories() {
        // The new rows form two categories that the test expects at list indexes 2 and 3: wild
        // with one item, where neither arrow shows, and zoo with two, where only the arrow toward
        // the other item shows.
        SQLiteDatabase db = new DataBaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String[] row : new String[][]{{"wild", "lion", "roar"}, {"zoo", "cat", "meow"}, {"zoo", "dog", "bark"}}) {
            db.execSQL("insert into kids_table (categories, image_name, sound) values (?, ?, ?)", row);
        }
        learn_kids kids = openItem(2, 0);
        assertEquals(View.INVISIBLE, kids.findViewById(R.id.backword_img).getVisibility());
        assertEquals(View.INVISIBLE, kids.findViewById(R.id.forword_img).getVisibility());

        kids = openItem(3, 0);
        assertEquals(View.VISIBLE, kids.findViewById(R.id.forword_img).getVisibility());
        kids.findViewById(R.id.forword_img).performClick();
        assertEquals("dog", ((TextView) kids.findViewById(R.id.view_txt)).getText().toString());
        assertEquals(View.VISIBLE, kids.findViewById(R.id.backword_img).getVisibility());
        assertEquals(View.INVISIBLE, kids.findViewById(R.id.forword_img).getVisibility());
        kids.findViewById(R.id.backword_img).performClick();
        assertEquals(View.VISIBLE, kids.findViewById(R.id.forword_img).getVisibility());
    }

    @Test
    public void pictureOpensTheFullViewUntilTapped() {
        // Category 0, item 3 is expected to be lion, whose drawable the full view must show.
        learn_kids kids = openItem(0, 3);
        kids.findViewById(R.id.view_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView full = dialog.findViewById(R.id.full_imgview);
        assertEquals(R.drawable.lion, shadowOf(full.getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.dialog_dismiss).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void volumeIsSetOnOkAndKeptOnCancel() {
        // The volume dialog on the item screen behaves as it does in the games.
        checkVolume(openItem(0, 0));
    }
}
