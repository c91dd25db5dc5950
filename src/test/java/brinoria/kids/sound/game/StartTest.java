/*
 * Robolectric tests of navigation from the start screens. first_page must list the "animals" and
 * "vehicles" categories, start learn_show with the tapped name as the "categories" extra, and open
 * play_activity from its play button. play_activity must start the matching game from each of its
 * three controls.
 */
package brinoria.kids.sound.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstPageListsTheCategoriesAndOpensLearningAndPlay() {
        first_page activity = Robolectric.buildActivity(first_page.class).setup().get();
        ListView list = activity.findViewById(R.id.category_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("animals", list.getAdapter().getItem(0));
        assertEquals("vehicles", list.getAdapter().getItem(1));

        // Position 1 is "vehicles", so that is the value the started intent must carry.
        shadowOf(list).performItemClick(1);
        Intent learn = shadowOf(activity).getNextStartedActivity();
        assertEquals(learn_show.class.getName(), learn.getComponent().getClassName());
        assertEquals("vehicles", learn.getStringExtra("categories"));

        activity.findViewById(R.id.play_button).performClick();
        assertEquals(play_activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachPlayControlStartsItsGame() {
        play_activity activity = Robolectric.buildActivity(play_activity.class).setup().get();
        // The button ids and game classes are paired by index. Each click is checked at once,
        // because getNextStartedActivity removes the intent it returns.
        int[] buttons = {R.id.image_on_sound_button, R.id.image_on_word_button, R.id.word_on_sound_button};
        Class<?>[] games = {find_image_on_sound.class, find_image_on_word.class, find_word_on_sound.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(games[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
