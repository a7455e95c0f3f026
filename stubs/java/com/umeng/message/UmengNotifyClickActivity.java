// Stand-in for Umeng push (com.umeng.umsdk:push): the activity that vendor push channels open for
// an offline message. No push arrives here; the intent that starts it is handed over as the message.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened with a push message in its intent (the message JSON under the extra "body");
 * subclasses read it in {@link #onMessage(Intent)}.
 */
public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        onMessage(intent);
    }

    /** Called with the intent carrying the push message. */
    public void onMessage(Intent intent) {
    }
}
