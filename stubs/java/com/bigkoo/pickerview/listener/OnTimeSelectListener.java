// Stand-in for com.bigkoo.pickerview (not served): told the date and time the user confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Receives the chosen time; v is the view given to show, or null.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
