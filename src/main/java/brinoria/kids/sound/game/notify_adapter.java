/*
 * Builds one list row per title showing its text, and tints the background of rows whose entry at
 * the same position in read equals 1. read needs at least as many entries as title.
 */
package brinoria.kids.sound.game;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class notify_adapter extends ArrayAdapter<String> {
    private final Activity context;

    private final int[] read;
    private final String[] title;


    public notify_adapter(Activity context, int[] read, String[] title) {
        super(context, R.layout.notify_item, title);
        this.context = context;
        this.read = read;
        this.title = title;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.notify_item, null, true);

        TextView tv1 = rowView.findViewById(R.id.textView1);
        tv1.setText(title[position]);


        // Any other value leaves the layout's own background.
        if (read[position] == 1) {
            rowView.setBackgroundColor(Color.parseColor("#B2DFDB"));
        }

        return rowView;

    }

}
