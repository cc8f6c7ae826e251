/*
 * Dialog for entering a new equalizer preset name, built completely in the constructor. A
 * LengthLimitWatcher caps the input at maxLength weighted characters. The OK handler rejects blank
 * text and names already used by a preset in items; otherwise it passes the text to
 * NameConfirmListener and dismisses. Cancel only dismisses, and each validation error appears as a
 * toast that replaces any earlier one.
 */
package com.draritra.equalizer.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.n2.model.EqualizerPreset;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NameInputDialog extends Dialog {

    /**
     * Presets checked for name clashes. The list starts empty; setItems may replace it or set it
     * to null, and null skips the clash check.
     */
    private List<EqualizerPreset> items = new ArrayList<>();
    private NameConfirmListener listener;
    private EditText editText;
    private TextView titleView;
    private LengthLimitWatcher textWatcher;
    /**
     * Weighted limit handed to the watcher once, in the constructor. ASCII characters count as one
     * and all others as two.
     */
    private int maxLength = 10;
    private final Context context;
    private Toast toast;

    public NameInputDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
    }

    /**
     * The title view is made visible on every call, even when title is null or empty and its text
     * stays unchanged.
     */
    public void setTitle(String title) {
        if (Objects.nonNull(title) && Objects.nonNull(titleView) && !title.isEmpty()) {
            titleView.setText(title);
        }
        if (Objects.nonNull(titleView) && titleView.getVisibility() != View.VISIBLE) {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setHint(String hint) {
        if (Objects.nonNull(hint) && Objects.nonNull(editText)) editText.setHint(hint);
    }

    private void initViews() {
        setContentView(R.layout.dialog_edit);
        editText = findViewById(R.id.edit_text);
        textWatcher = new LengthLimitWatcher(maxLength, editText);
        editText.addTextChangedListener(textWatcher);
        TextView cancel = findViewById(R.id.cancel);
        titleView = findViewById(R.id.title);
        TextView ok = findViewById(R.id.ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input fails this check and shows the empty-name toast.
                if (editText != null && editText.getText() != null && editText.getText().toString() != null &&
                        !editText.getText().toString().isEmpty() && !editText.getText().toString().trim().isEmpty()) {
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            // The match is exact and case-sensitive against the untrimmed input,
                            // so "rock " passes when a preset is named "Rock". The first clash
                            // shows a toast and keeps the dialog open.
                            if (items.get(i).getPresetName() != null && items.get(i).getPresetName().equals(editText.getText().toString())) {
                                showToast(context, context.getResources().getString(R.string.is_in_list), Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                    }
                    if (listener != null) {
                        // The name is passed exactly as typed, without trimming.
                        listener.onConfirm(editText.getText().toString());
                    }
                    dismiss();
                } else {
                    showToast(context, context.getResources().getString(R.string.eq_name_is_null), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public void setListener(NameConfirmListener listener) {
        this.listener = listener;
    }

    public void setItems(List<EqualizerPreset> items) {
        this.items = items;
    }


    public interface NameConfirmListener {
        void onConfirm(String name);
    }

    // 限制输入长度,非 ASCII 字符按两个计算
    public class LengthLimitWatcher implements TextWatcher {
        private int maxLength;
        private EditText editText;
        private String lastText = "";

        public LengthLimitWatcher(int maxLength, EditText editText) {
            this.maxLength = maxLength;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshots the text before each edit so onTextChanged can roll back to it.
            if (Objects.nonNull(editText) && Objects.nonNull(editText.getText())) {
                lastText = editText.getText().toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (Objects.isNull(editText)) {
                return;
            }
            Editable editText_text = editText.getText();
            if (Objects.nonNull(editText_text) && Objects.nonNull(editText_text.toString())) {
                String newText = editText_text.toString();
                // Weighted length is the plain length plus the wide-character count. With
                // maxLength 10, eight characters of which two are non-ASCII give 8 + 2 = 10 and
                // are kept. Adding one more letter gives 11, and the edit is undone.
                if (newText.length() + countWideChars(newText) > maxLength) {
                    int selEndIndex = Selection.getSelectionEnd(editText_text);

                    // Restores the snapshot, then puts the cursor back at the old selection end,
                    // clamped to the restored length so it cannot point past the text.
                    editText.setText(lastText);
                    editText_text = editText.getText();

                    int restoredLength = editText_text.length();
                    if (selEndIndex > restoredLength) {
                        selEndIndex = editText_text.length();
                    }
                    Selection.setSelection(editText_text, selEndIndex);
                }
            }
        }

        /**
         * Counts UTF-16 units above 127, so a surrogate pair adds two to both the length and this
         * count.
         */
        public int countWideChars(String str) {
            char[] chars = str.toCharArray();
            int wideCharacters = 0;
            for (char c : chars) {
                if (c > 127) {
                    wideCharacters++;
                }
            }
            return wideCharacters;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void showToast(Context c, String msg, int duration) {
        // Cancelling the previous toast keeps repeated taps from queueing messages.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(c, msg, duration);
        toast.show();
    }
}
