/*
 * Launch screen: it builds DataBaseHelper so that kid.db and kids_table exist, then reads the
 * distinct categories into a list view and routes taps. A tapped row starts learn_show with that
 * category's name in the "categories" extra, and the play button starts play_activity.
 */
package brinoria.kids.sound.game;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The launcher. Creating DataBaseHelper makes kid.db hold kids_table before any other screen opens
 * it. The categories found there are listed; a tap on one opens learn_show with it, and the play
 * button opens play_activity.
 */
public class first_page extends AppCompatActivity {
    DataBaseHelper db;
    ListView category_list;
    Button play;
    ArrayList<String> categories = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page);
        db = new DataBaseHelper(this);
        // On first run getReadableDatabase triggers DataBaseHelper.onCreate, so the table is
        // filled from the asset before this query reads it; distinct keeps one entry per category.
        Cursor cursor = db.getReadableDatabase().rawQuery("select distinct categories from kids_table", null);
        while (cursor.moveToNext()) {
            categories.add(cursor.getString(0));
        }
        cursor.close();

        category_list = findViewById(R.id.category_list);
        // The adapter shows the categories list in its own order, so list row i is
        // categories.get(i).
        category_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, categories));
        category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent in = new Intent(first_page.this, learn_show.class);
                // The click position indexes the same list the adapter shows, so the extra is the
                // name on the tapped row.
                in.putExtra("categories", categories.get(i));
                startActivity(in);
            }
        });

        play = findViewById(R.id.play_button);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(first_page.this, play_activity.class));
            }
        });
    }
}
