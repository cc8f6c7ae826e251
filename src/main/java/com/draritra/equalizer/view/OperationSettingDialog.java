/*
 * Bottom menu for choosing one operation from a string-array resource. bindContent inflates the
 * layout, shows a header and lists the array rotated so that entry 0 comes last. The selected
 * value passed in and the value reported on a click are both converted between array indices and
 * list rows. Tapping a row other than the current one marks it, reports its array index to the
 * listener and closes the dialog.
 */
package com.draritra.equalizer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draritra.n2.adapter.OperationSettingAdapter;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class OperationSettingDialog extends Dialog {
    /**
     * Vertical offset applied in show(); it stays 0 for the public constructor.
     */
    private int windowY = 0;
    private int selectedIndex = 0;
    private OperationSelectListener listener;
    private Context context;
    private OperationSettingAdapter adapter;

    protected OperationSettingDialog(Context context, int themeResId, int position, int windowY) {
        super(context, themeResId);
        this.context = context;
        this.windowY = windowY;
    }

    public OperationSettingDialog(Context context) {
        this(context, R.style.V5_AlertDialog);
    }

    protected OperationSettingDialog(Context context, int themeResId) {
        this(context, themeResId, Gravity.BOTTOM, 0);
    }

    /**
     * Must be called before show(), because only this method sets the content view. index is an
     * array index, not a list row.
     */
    public void bindContent(int index, String itemName, Drawable drawable) {
        setContentView(R.layout.dialog_operation_setting);
        TextView txt = findViewById(R.id.txt);
        // A null name leaves the layout's default text.
        if (itemName != null) {
            txt.setText(itemName);
        }
        ((ImageView) findViewById(R.id.img)).setImageDrawable(drawable);
        ListView listView = (ListView) findViewById(R.id.list);
        List<String> list = new ArrayList<>();
        String[] operationSetting = this.context.getResources().getStringArray(R.array.operation_setting);
        // List the entries from index 1 onwards and move entry 0 to the end
        int length = operationSetting.length;
        // i is incremented before use, so rows 0 to n-2 take entries 1 to n-1 and the last row
        // wraps to entry 0. For example, [A,B,C] gives [B,C,A], and an empty array gives an empty
        // list.
        int i = 0;
        while (i < length) {
            i++;
            if (i == operationSetting.length) {
                list.add(operationSetting[0]);
            } else {
                list.add(operationSetting[i]);
            }
        }
        // Map the operation value to its row in the rotated list
        if (index == 0) {
            // Array index 0 maps to the last row and every other index moves up one. With 3
            // entries, index 0 becomes row 2 and index 2 becomes row 1.
            index = list.size() - 1;
        } else {
            index--;
        }
        adapter = new OperationSettingAdapter(this.context, list, index);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping the row that is already selected does nothing and keeps the dialog open.
                if (position != adapter.getSelectedIndex()) {
                    int realIndex;
                    // This reverses the rotation: the last row reports 0 and other rows report
                    // row+1. With [B,C,A], tapping row 0 reports 1.
                    if (position == adapter.getCount() - 1) {
                        realIndex = 0;
                    } else {
                        realIndex = position + 1;
                    }
                    // The adapter keeps the row position, while the listener gets the array index.
                    adapter.setSelectedIndex(position);
                    if (listener != null) {
                        listener.onOperationSelected(realIndex);
                    }
                    OperationSettingDialog.this.dismiss();
                }
            }
        });
        // Tapping the transparent area outside the list closes the dialog without a selection.
        findViewById(R.id.tranparent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OperationSettingDialog.this.dismiss();
            }
        });
    }

    public void setListener(OperationSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (params == null) {
            return;
        }
        params.y = this.windowY;
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the window spans the width, is as tall as
        // its content and is offset by windowY.
        params.width = -1;
        params.height = -2;
        getWindow().setAttributes(params);
    }

    public interface OperationSelectListener {
        void onOperationSelected(int operation);
    }
}
