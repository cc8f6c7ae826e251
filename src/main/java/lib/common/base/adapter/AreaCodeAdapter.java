/*
 * Backs a list of area codes. The int array is read from resources once in the constructor, and
 * each row shows one code prefixed with "+". The row whose position equals the application's
 * stored index is checked.
 */
package lib.common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.draritra.n2.application.N2Application;
import com.priderio.life.R;

/**
 * The area codes of R.array.area_code_array, one row each in array order, the one at the
 * application's area code index checked.
 */
public class AreaCodeAdapter extends BaseAdapter {
    private final Context context;
    private final int[] areaCodes;

    public AreaCodeAdapter(Context context) {
        this.context = context;
        this.areaCodes = context.getResources().getIntArray(R.array.area_code_array);
    }

    @Override
    public int getCount() {
        return areaCodes.length;
    }

    @Override
    public Object getItem(int position) {
        return areaCodes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView, which must be a CheckedTextView; views this adapter inflates are,
        // since android.R.layout.simple_list_item_checked inflates one.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_checked, parent, false));
        // For a code of 123 the row reads "+123".
        row.setText("+" + areaCodes[position]);
        // Read on every bind, so a changed index shows only after rows are bound again, for
        // example after notifyDataSetChanged(); an index outside 0..getCount()-1 checks no row.
        row.setChecked(position == N2Application.getInstance().getAreaCodeIndex());
        return row;
    }
}
