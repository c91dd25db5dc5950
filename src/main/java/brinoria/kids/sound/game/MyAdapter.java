/*
 * Supplies the share dialog's list rows from a list of resolved apps, showing each app's icon and
 * label in the platform's activity_list_item layout. The constructor hands the list to
 * ArrayAdapter, and getView fills one row at a time from getItem(position).
 */
package brinoria.kids.sound.game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The share dialog's rows: the icon and label of each app in the list, row i being list.get(i).
 */
public class MyAdapter extends ArrayAdapter<ResolveInfo> {

    public MyAdapter(Context context, List<ResolveInfo> list) {
        super(context, android.R.layout.activity_list_item, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row already has the layout, so it is inflated only when the list offers none
        // to reuse; attaching is left to the list, hence false.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(android.R.layout.activity_list_item, parent, false);
        }
        // Icon and label are loaded again on every call, recycled rows included, so a reused row
        // always shows the app at its new position.
        PackageManager packageManager = getContext().getPackageManager();
        ResolveInfo resolveInfo = getItem(position);
        ((ImageView) view.findViewById(android.R.id.icon)).setImageDrawable(resolveInfo.loadIcon(packageManager));
        ((TextView) view.findViewById(android.R.id.text1)).setText(resolveInfo.loadLabel(packageManager));
        return view;
    }
}
