/*
 * Handles a tapped push notification by opening the screen named in its payload. The top-level
 * "body" object names the activity class, and MainActivity is used when none is named. Every key
 * of the top-level "extra" object is passed as a string extra. Bad JSON is ignored, and this
 * screen always finishes.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.message.UmengNotifyClickActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengPushOutlineActivity extends UmengNotifyClickActivity {

	@Override
	public void onMessage(Intent intent) {
		super.onMessage(intent);
		//解析推送消息中的目标Activity和附加参数
		String body = intent.getStringExtra("body");
		if (!TextUtils.isEmpty(body)) {
			try {
				JSONObject jsonObject = new JSONObject(body);
				// The payload nests a second "body" object; without it nothing is started.
				JSONObject json = jsonObject.optJSONObject("body");
				if (json != null) {
					String activityName = json.optString("activity");
					Intent i = new Intent();
					if (TextUtils.isEmpty(activityName))
						i.setClass(UmengPushOutlineActivity.this, MainActivity.class);
					else i.setClassName(UmengPushOutlineActivity.this, activityName);

					JSONObject jb = jsonObject.optJSONObject("extra");
					if (jb != null) {
						Bundle b = new Bundle();
						Iterator<String> it = jb.keys();
						while (it.hasNext()) {
							String key = it.next();
							// Values are read as strings whatever their JSON type, so a number 5
							// arrives as "5".
							String value = jb.optString(key);
							b.putString(key, value);
						}
						i.putExtras(b);
					}

					startActivity(i);
				}
			} catch (JSONException e) {

			}
		}

		// Runs whether or not a screen was started, so this screen never stays open.
		finish();
	}
}
