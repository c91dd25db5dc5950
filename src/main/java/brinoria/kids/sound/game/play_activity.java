/*
 * Menu of the three games. onCreate makes this activity the click listener of all three buttons,
 * and onClick starts find_image_on_sound, find_image_on_word or find_word_on_sound by the clicked
 * view's id.
 */
package brinoria.kids.sound.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the three games; each button starts its game.
 */
public class play_activity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        findViewById(R.id.image_on_sound_button).setOnClickListener(this);
        findViewById(R.id.image_on_word_button).setOnClickListener(this);
        findViewById(R.id.word_on_sound_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other id matches no case and starts nothing.
        switch (v.getId()) {
            case R.id.image_on_sound_button:
                startActivity(new Intent(this, find_image_on_sound.class));
                break;
            case R.id.image_on_word_button:
                startActivity(new Intent(this, find_image_on_word.class));
                break;
            case R.id.word_on_sound_button:
                startActivity(new Intent(this, find_word_on_sound.class));
                break;
        }
    }
}
