/*
 * Loads the items of one category from kids_table in the local kid.db database and shows them as a
 * grid of images with names. Image names and sound names go into two static lists that learn_kids
 * reads directly by the tapped index, so the two lists must keep the same length and row order.
 * Tapping a cell starts learn_kids with that cell's index.
 */
package brinoria.kids.sound.game;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class learn_show extends AppCompatActivity {
    GridView gd;
    ImageView imageView;
    /**
     * Each index pairs an image name here with a sound name in media_sound_list at the same index.
     */
    static ArrayList<String> catogries = new ArrayList<String>();
    static ArrayList<String> media_sound_list = new ArrayList<String>();
    grid_adapoter grid_adapoter;
    TextView txt_pos, view_txt;
    GradientDrawable backgroundGradient;
    static String categories;
    TextView textView;
    Typeface typeface;
    Cursor cursor;
    Typeface typ;
    SQLiteDatabase mydb;
    ImageView go_back_image;
    MediaPlayer shower_sound;
    LinearLayout ads_lay;
    View decorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_show);

        decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        go_back_image = findViewById(R.id.go_back_img);
        ads_lay = findViewById(R.id.ads_lay);
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "zootopiao.otf");
        mydb = this.openOrCreateDatabase("kid.db", MODE_PRIVATE, null);
        Bundle b = getIntent().getExtras();
        // Without extras the query is skipped, and the static lists keep whatever an earlier load
        // put in them.
        if (b != null) {
            categories = b.getString("categories");

            // The category is bound as a query argument; the printed line below only logs the
            // equivalent SQL text.
            cursor = mydb.rawQuery("select * from kids_table where categories=?", new String[]{String.valueOf(categories)});
            System.out.println("----select * from kids_table where categories='" + categories + "'");

            // Clearing first stops items from a previous category from staying at the front of the
            // lists.
            catogries.clear();
            media_sound_list.clear();
            System.out.println("" + cursor.getCount());
            // Rows are read in the order the query returns them, and that order fixes each item's
            // index in the grid and in learn_kids.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                catogries.add(cursor.getString(cursor.getColumnIndex("image_name")));
                media_sound_list.add(cursor.getString(cursor.getColumnIndex("sound")));
                System.out.println("catogries " + i + " : " + catogries.get(i));
            }
            cursor.close();

        }
        // All rows are copied into the lists before the close, so nothing later needs the
        // database.
        mydb.close();

        textView = findViewById(R.id.text1);
        gd = findViewById(R.id.gridshow);

        grid_adapoter = new grid_adapoter();
        gd.setAdapter(grid_adapoter);


        go_back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent in = new Intent(getApplicationContext(), learn_kids.class);
                // Grid position i is the index into both static lists.
                in.putExtra("position", i);
                startActivity(in);
            }
        });

    }

    /**
     * Reads catogries directly, so the cell count is that list's size and cell i shows entry i.
     */
    public class grid_adapoter extends BaseAdapter {
        @Override
        public int getCount() {
            return catogries.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on each call and sets its image from the drawable whose name
            // equals the item text.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.grid_view_design, null);
            // imageView and txt_pos are activity fields and hold only the most recently built row.
            imageView = v.findViewById(R.id.imag1);
            RelativeLayout rr1 = v.findViewById(R.id.rr1);
            rr1.setBackgroundResource(R.drawable.background_animal);
            txt_pos = v.findViewById(R.id.text1);

            txt_pos.setTypeface(typeface);
            txt_pos.setText(catogries.get(i));
            txt_pos.setTextColor(getResources().getColor(R.color.red));



            imageView.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(catogries.get(i), "drawable", getPackageName())));
            return v;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


}
