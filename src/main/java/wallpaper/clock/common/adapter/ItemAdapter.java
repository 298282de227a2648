/*
 * Base for the chooser lists, holding the items shown. Subclasses build each row through row(),
 * which inflates or reuses the view and paints its active or transparent background.
 */
package wallpaper.clock.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanotra.usadigitalclock.R;

import java.util.ArrayList;

/**
 * The list behind the chooser screens; the stored item's row is set apart by its background.
 */
abstract class ItemAdapter<T> extends BaseAdapter {
    protected final Context context;
    /**
     * Starts empty, so getCount is 0 until setItems is called.
     */
    private ArrayList<T> items = new ArrayList<T>();

    ItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then tells the attached view to rebuild
     * its rows. A null list would make getCount throw.
     */
    public void setItems(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when the list is replaced.
        return position;
    }

    View row(View convertView, ViewGroup parent, int layout, boolean active) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false);
        // Both branches are needed: a recycled row can still carry the highlight of the item it
        // showed before.
        row.setBackgroundColor(active ? context.getResources().getColor(R.color.row_active) : Color.TRANSPARENT);
        return row;
    }
}
