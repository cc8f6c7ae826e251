/*
 * Dialog for renaming an equalizer preset. Construction only applies the theme;
 * initViews(maxLength) inflates the layout, attaches a LengthLimitWatcherAlt with that limit and
 * wires Cancel and OK. OK rejects blank text and names that match any preset in items; otherwise
 * it hands the typed text to NameConfirmListenerAlt and dismisses. Rejections show a centred toast
 * built on a custom layout.
 */
package com.draritra.equalizer.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.n2.model.EqualizerPreset;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *  Equalizer更改名字弹窗
 */
public class NameInputDialogAlt extends Dialog {

    /**
     * Presets searched for a clashing name. setItems may replace the list or set it to null, and
     * null skips the check.
     */
    private List<EqualizerPreset> items = new ArrayList<>();
    private NameConfirmListenerAlt listener;
    private EditText editText; // 输入框
    private TextView titleView,cancelButton,okButton; // 标题,取消,确认
    private final Context context;
    private Toast toast;
    /**
     * Toast content inflated once, on first use, and reused by every later toast.
     */
    private View toastView;

    /**
     * Views stay null until initViews(int) is called, so setTitle, setHint and setText do nothing
     * before that.
     */
    public NameInputDialogAlt(Context context, int style){
        super(context, style);
        this.context = context;
    }

    /**
     * Title 设置
     * @param title
     */
    public void setTitle(String title) {
        // The title becomes visible on every call, even when the given title is null or empty and
        // the old text is kept.
        if (Objects.nonNull(title) && Objects.nonNull(titleView) && !title.isEmpty()) {
            titleView.setText(title);
        }
        if (Objects.nonNull(titleView) && titleView.getVisibility() != View.VISIBLE) {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 输入框提示设置
     * @param hint
     */
    public void setHint(String hint) {
        if (Objects.nonNull(hint) && Objects.nonNull(editText)) editText.setHint(hint);
    }

    /**
     * 预设名称设置
     * @param text
     */
    public void setText(String text) {
        // Prefilled text goes through the length watcher. With maxLength 10, setting an 11-letter
        // name on an empty field is rolled back to the empty snapshot.
        if (Objects.nonNull(text) && Objects.nonNull(editText)) editText.setText(text);
    }

    /**
     * 布局初始化
     */
    public void initViews(int maxLength) {
        // maxLength is a weighted count in which each non-ASCII character counts twice.
        setContentView(R.layout.dialog_edit1);
        editText = findViewById(R.id.edit_text);
        LengthLimitWatcherAlt textWatcher = new LengthLimitWatcherAlt(maxLength, editText);
        editText.addTextChangedListener(textWatcher);
        titleView =  findViewById(R.id.title);
        cancelButton = findViewById(R.id.cancel);
        okButton = findViewById(R.id.ok);
        cancelButton.setOnClickListener(new View.OnClickListener() { // 取消
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() { // 确认
            @Override
            public void onClick(View v) {
                // Whitespace-only text fails here and shows the empty-name toast.
                if (editText != null && editText.getText() != null && editText.getText().toString() != null &&
                        !editText.getText().toString().isEmpty() && !editText.getText().toString().trim().isEmpty()) {
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            // The clash test is exact and case-sensitive on the untrimmed text. On
                            // the first clash a toast is shown and the dialog stays open.
                            if (items.get(i).getPresetName() != null && items.get(i).getPresetName().equals(editText.getText().toString())) {
                                showToast(context, context.getResources().getString(R.string.is_in_list), Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                    }
                    if (listener != null) {
                        // Receives the text exactly as typed, without trimming.
                        listener.onConfirm(editText.getText().toString());
                    }
                    dismiss();
                } else {
                    showToast(context, context.getResources().getString(R.string.eq_name_is_null), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public void setListener(NameConfirmListenerAlt listener) {
        this.listener = listener;
    }

    public void setItems(List<EqualizerPreset> items) {
        this.items = items;
    }

    public interface NameConfirmListenerAlt {
        void onConfirm(String name);
    }

    public class LengthLimitWatcherAlt implements TextWatcher {
        private int maxLength;
        private EditText editText;
        private String lastText = "";

        public LengthLimitWatcherAlt(int maxLength, EditText editText) {
            this.maxLength = maxLength;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot taken before every change and used as the rollback target.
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
                // Each non-ASCII character costs two. With maxLength 6, "ab" plus two non-ASCII
                // characters weighs 4 + 2 = 6 and stays. A fifth character pushes the weight to 7
                // or more, and the edit is undone.
                if (newText.length() + countWideChars(newText) > maxLength) {
                    int selEndIndex = Selection.getSelectionEnd(editText_text);

                    // Restores the snapshot, then places the cursor at the old selection end,
                    // clamped to the restored length.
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
         * Counts UTF-16 units above 127, so a surrogate pair counts as two.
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

    public void showToast(Context c, String msg, int duration) {
        // Null or empty messages are ignored, and the current toast is not cancelled.
        if (msg == null || msg.isEmpty()) return;
        if (null == toastView) {
            // attachToRoot is false, so the view is not added to the dialog; the looked-up parent
            // only supplies layout parameters.
            toastView = getLayoutInflater().inflate(R.layout.custome_toast_layout,
                    (ViewGroup) findViewById(R.id.toast_layout_root), false);
        }
        if (toast != null) {
            // Cancelling first stops messages from queueing. A new Toast is then built around the
            // same reused view.
            toast.cancel();
        }
        toast = new Toast(c);
        TextView text = (TextView) toastView.findViewById(R.id.toast_text);
        text.setText(msg);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(toastView);
        toast.show();
    }
}
