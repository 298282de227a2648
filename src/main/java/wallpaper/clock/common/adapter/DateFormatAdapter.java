/*
 * Lists the date patterns as row_text rows. Each row shows the item's preview text rather than its
 * pattern, and the stored pattern is set apart by ItemAdapter.row.
 */
package wallpaper.clock.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotra.clock.Dashboard.DateFormatItem;
import com.quanotra.usadigitalclock.R;

public class DateFormatAdapter extends ItemAdapter<DateFormatItem> {

    public DateFormatAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DateFormatItem item = getItem(position);
        // A recycled row keeps its old text, so the text is set again on every call.
        TextView text = (TextView) row(convertView, parent, R.layout.row_text, item.active);
        text.setText(item.preview);
        return text;
    }
}
