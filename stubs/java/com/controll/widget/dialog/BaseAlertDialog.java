// Stand-in for the maker's com.controll.widget library (not to be had): the message dialog with a row of buttons.
package com.controll.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message dialog built in code: optional title, the message, and one button per label, left to
 * right. A button without a listener just dismisses the dialog.
 */
public class BaseAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Action of one dialog button.
     */
    public interface OnDialogButton {
        void onClickButton();
    }

    private final String mContent;
    private OnDialogButton[] mListeners = new OnDialogButton[0];

    public BaseAlertDialog(Context context, String title, String content, String... buttons) {
        super(context);
        mContent = content;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = text(context, title, 17, 0xFF333333);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(dp(20), dp(20), dp(20), 0);
            root.addView(titleView);
        }
        TextView contentView = text(context, content, 15, 0xFF666666);
        contentView.setPadding(dp(20), dp(24), dp(20), dp(24));
        root.addView(contentView);
        root.addView(line(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout row = new LinearLayout(context);
        if (buttons == null || buttons.length == 0) {
            buttons = new String[]{"确定"};
        }
        for (int i = 0; i < buttons.length; i++) {
            if (i > 0) {
                row.addView(line(context), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView button = text(context, buttons[i], 16, i == buttons.length - 1 ? 0xFF2DA0F0 : 0xFF666666);
            button.setTag(i);
            button.setOnClickListener(this);
            row.addView(button, new LinearLayout.LayoutParams(0, dp(48), 1f));
        }
        root.addView(row);
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Wires the buttons in order: the first listener to the first button, and so on.
     */
    public BaseAlertDialog setOnClickDialog(OnDialogButton... listeners) {
        mListeners = listeners == null ? new OnDialogButton[0] : listeners;
        return this;
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (index < mListeners.length && mListeners[index] != null) {
            mListeners[index].onClickButton();
        } else {
            dismiss();
        }
    }

    private TextView text(Context context, String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private View line(Context context) {
        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        return line;
    }

    private int dp(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
