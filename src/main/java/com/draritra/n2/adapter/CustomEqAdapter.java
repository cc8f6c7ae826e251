/*
 * Lists the custom EQ presets with a rename and a delete button per row, and edits the list passed
 * to the constructor in place. Renames and deletions write presets back to AppPreferences slots
 * chosen by each preset's presetId (0, 1 or 2). Both also set dirty, so the owner can ask isDirty
 * whether anything changed. Deletion is refused for the preset whose position equals the stored
 * selected index; otherwise it goes through a confirm dialog.
 */
package com.draritra.n2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.model.EqualizerPreset;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.equalizer.view.ConfirmDialog;
import com.draritra.equalizer.view.NameInputDialogAlt;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义EQ管理列表的View适配器
 */
public class CustomEqAdapter extends BaseAdapter {


    private final LayoutInflater inflater;
    private final N2BaseActivity activity;
    /**
     * Becomes true after any rename or deletion and is never reset here.
     */
    private boolean dirty = false;
    private List<EqualizerPreset> eqPresets = new ArrayList<>();


    public boolean isDirty() {
        return dirty;
    }

    public CustomEqAdapter(N2BaseActivity activity, List<EqualizerPreset> eqPresets) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.eqPresets = eqPresets;
    }


    @Override
    public int getCount() {
        return eqPresets.size();
    }

    @Override
    public Object getItem(int i) {
        return eqPresets.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        EqViewHolder holder;
        // Rows are reused through the EqViewHolder tag; the click listeners are set again on every
        // bind so they capture the row's current position.
        if (view == null) {
            view = this.inflater.inflate(R.layout.custom_eq_item, parent, false);
            holder = new EqViewHolder();
            holder.deleteButton = (ImageView) view.findViewById(R.id.delete);
            holder.editButton = (ImageView) view.findViewById(R.id.edit);
            holder.nameText = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            holder = (EqViewHolder) view.getTag();
        }


        holder.nameText.setText("" + eqPresets.get(position).getPresetName());
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(position);
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(position);
            }
        });


        return view;
    }

    private void confirmDelete(final int position) {
        // The stored selection is compared with the list position, so the preset at that index
        // cannot be deleted.
        if (AppPreferences.getCustomEqInfoSelected() == position) {
            activity.showToast(activity.getString(R.string.major_eq_custom_eq_manager_cannot_dele));
            return;
        }

        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.showVerdict(String.format(activity.getString(R.string.major_eq_custom_eq_manager_dele), "" + eqPresets.get(position).getPresetName()), activity.getString(R.string.cancel), activity.getString(R.string.complete));
        confirmDialog.setCallback(new ConfirmDialog.ConfirmCallback() {

            @Override
            public void onFirstClick() {
            }

            @Override
            public void onSecondClick() {
                // Only the second button deletes; the first button's callback does nothing.
                deleteEq(position);
            }
        });
        confirmDialog.show();
    }

    private void showEditDialog(final int position) {
        NameInputDialogAlt dlg = new NameInputDialogAlt(activity, R.style.dialog);
        dlg.initViews(20);
        dlg.setText("" + eqPresets.get(position).getPresetName());
        dlg.setTitle(activity.getString(R.string.major_eq_custom_eq_manager_edit));
        dlg.setHint(activity.getString(R.string.major_eq_custom_eq_new_name));
        dlg.setItems(eqPresets);
        dlg.setListener(new NameInputDialogAlt.NameConfirmListenerAlt() {
            @Override
            public void onConfirm(String name) {
                // Renames in place, then rewrites only this preset's slot before refreshing the
                // list.
                eqPresets.get(position).setPresetName(name);
                saveEqSlot(position);
                dirty = true;
                notifyDataSetChanged();
            }
        });
        dlg.show();

    }

    private void deleteEq(int position) {
        eqPresets.remove(position);
        notifyDataSetChanged();
        // All three slots are cleared, then each remaining preset is rewritten into the slot given
        // by its presetId; deleting id 1 from ids 0, 1, 2 leaves CustomEqInfo2 empty while
        // CustomEqInfo1 and CustomEqInfo3 hold ids 0 and 2.
        AppPreferences.setCustomEqInfo1("");
        AppPreferences.setCustomEqInfo2("");
        AppPreferences.setCustomEqInfo3("");
        for (int i = 0; i < eqPresets.size(); i++) {
            saveEqSlot(i);
        }
        dirty = true;
    }

    private void saveEqSlot(int position) {
        int slot = eqPresets.get(position).getPresetId();
        // A presetId outside 0 to 2 is not stored in any slot.
        if (slot == 0) {
            AppPreferences.setCustomEqInfo1(eqPresets.get(position).toJson());
        } else if (slot == 1) {
            AppPreferences.setCustomEqInfo2(eqPresets.get(position).toJson());
        } else if (slot == 2) {
            AppPreferences.setCustomEqInfo3(eqPresets.get(position).toJson());
        }
    }

    class EqViewHolder {
        TextView nameText;
        ImageView deleteButton;
        ImageView editButton;
    }

}
