/*
 * A single-field input dialog. Its title, hint, length limit and input type are set through
 * setters and applied in onInitView, so they must be set before the view is built. onInitValue
 * wires the buttons and preloads the default value. Confirm does not close the dialog: it forwards
 * the click to the confirm listener, which can read value() and dismiss. approvalEditorDialog
 * builds a free-text variant with no length limit.
 */
package com.pingan.admin.dialog;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.admin.R;

public class EditorDialog extends BaseDialog implements View.OnClickListener {
    private View.OnClickListener onConfirmListener;
    private int mTitleResId = R.string.text_map_refresh_timer;
    private int mEditorHintResId = R.string.hint_map_refresh_setting;
    private String mDefaultValue;
    private EditText mEditor;
    /**
     * A value of -1 means no length filter. The default limit is six characters.
     */
    private int maxLength = 6;
    /**
     * Defaults to a digits-only keyboard.
     */
    private int inputType = InputType.TYPE_CLASS_NUMBER;

    @Override
    public void onInitView() {
        super.onInitView();
        TextView mTitle = findViewById(R.id.title);
        mEditor = findViewById(R.id.editor);
        mTitle.setText(mTitleResId);
        mEditor.setHint(mEditorHintResId);
        if (maxLength != -1) {
            // setFilters replaces any filters the field already had.
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            mEditor.setFilters(filters);
        }
        mEditor.setInputType(inputType);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        if (!TextUtils.isEmpty(mDefaultValue)) {
            mEditor.setText(mDefaultValue);
            // Moves the cursor after the last character of the preloaded text.
            mEditor.setSelection(mEditor.getText().toString().length());
        }
    }

    public EditorDialog setOnConfirmListener(View.OnClickListener listener) {
        onConfirmListener = listener;
        return this;
    }

    public EditorDialog setEditorHintResId(int editorHintResId) {
        mEditorHintResId = editorHintResId;
        return this;
    }

    public EditorDialog setDefaultValue(String defaultValue) {
        mDefaultValue = defaultValue;
        return this;
    }

    /**
     * Read only in onInitView, so a change after the view is built has no effect.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public int getEditorHintResId() {
        return mEditorHintResId;
    }

    public EditorDialog setTitleResId(int titleResId) {
        mTitleResId = titleResId;
        return this;
    }

    /**
     * Requires onInitView to have run, because mEditor is assigned there. Leading and trailing
     * spaces are removed.
     */
    public String value() {
        return mEditor.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // The dialog stays open here; closing it is left to the listener.
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(v);
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * Sets a text keyboard, no length limit and the approval hint. The title keeps the default
     * map-refresh string unless setTitleResId is also called.
     */
    public static EditorDialog approvalEditorDialog() {
        EditorDialog editorDialog = new EditorDialog();
        editorDialog.setInputType(InputType.TYPE_CLASS_TEXT);
        editorDialog.setMaxLength(-1);
        editorDialog.setEditorHintResId(R.string.hint_approval_editor_idea);
        return editorDialog;
    }
}
