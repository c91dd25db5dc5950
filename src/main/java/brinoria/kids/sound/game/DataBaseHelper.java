package brinoria.kids.sound.game;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Creates kid.db, the database that learn_show and the three games open by name, with kids_table
 * filled from the kids_table.csv asset: one "categories,image_name,sound" row a line. image_name
 * names a drawable and sound a raw resource; every game flag starts at 0.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    Context context;

    public DataBaseHelper(Context context) {
        super(context, "kid.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table kids_table (id integer primary key autoincrement, categories text, image_name text, sound text, isfinish integer default 0, finisha integer default 0, finishb integer default 0)");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("kids_table.csv")));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] row = line.split(",");
                ContentValues contentValues = new ContentValues();
                contentValues.put("categories", row[0]);
                contentValues.put("image_name", row[1]);
                contentValues.put("sound", row[2]);
                db.insert("kids_table", null, contentValues);
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
