/*
 * Lists the fonts as row_text rows. Each row shows its sample text drawn in the item's own font
 * file, and the stored font is set apart by ItemAdapter.row.
 */
package wallpaper.clock.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotra.clock.Dashboard.FontStyleItem;
import com.quanotra.usadigitalclock.R;

import core.common.ui.font.FontHelper;

public class FontStyleAdapter extends ItemAdapter<FontStyleItem> {

    public FontStyleAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FontStyleItem item = getItem(position);
        TextView text = (TextView) row(convertView, parent, R.layout.row_text, item.active);
        text.setText(item.sample);
        // FontHelper caches by file name, so rebinding a row while scrolling does not load the
        // asset again.
        text.setTypeface(FontHelper.getTypeface(context, item.fontFile));
        return text;
    }
}
