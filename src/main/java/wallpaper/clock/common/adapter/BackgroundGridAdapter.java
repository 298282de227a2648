/*
 * Fills the background grid with one row_background cell per item. Each cell shows the item's
 * drawable, and ItemAdapter.row tints the cell when the item is active and reuses a recycled cell
 * when the grid passes one back.
 */
package wallpaper.clock.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanotra.clock.Dashboard.BackgroundItem;
import com.quanotra.usadigitalclock.R;

public class BackgroundGridAdapter extends ItemAdapter<BackgroundItem> {

    /**
     * The click listener is not set on the thumbnails, so that taps reach the grid's
     * OnItemClickListener.
     */
    public BackgroundGridAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BackgroundItem item = getItem(position);
        // The cast requires row_background's root view to be an ImageView. item.active is a
        // Boolean that is unboxed here, so a null value would throw.
        ImageView thumbnail = (ImageView) row(convertView, parent, R.layout.row_background, item.active);
        thumbnail.setImageResource(item.resId);
        return thumbnail;
    }
}
