/*
 * Shows one message fetched by its id. onInitView binds the title, date and body views, and
 * onInitValue shows a loading indicator and sends a request whose reply lands in onResult.
 * onResult fills the views and turns phone numbers and URLs found in the body into colored
 * clickable spans. Tapping a URL opens it with a VIEW intent, tapping any other span dials it, and
 * a failed reply only shows a warning toast.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.utils.SplitUtil;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetMessageFromIdReq;
import com.work.api.open.model.GetMessageFromIdResp;
import com.work.api.open.model.client.OpenMessage;
import com.work.util.PhoneUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;

import java.util.List;

public class MessageDetailActivity extends BaseActivity {

    private TextView mTitle;
    private TextView mDateTime;
    private TextView mContent;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mTitle = findViewById(R.id.title);
        mDateTime = findViewById(R.id.date_time);
        mContent = findViewById(R.id.content);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        showProgressLoading();
        GetMessageFromIdReq req = new GetMessageFromIdReq();
        // The id extra's key is this class's simple name, so a launcher must store the id under
        // "MessageDetailActivity".
        req.setId(getIntent().getStringExtra(MessageDetailActivity.class.getSimpleName()));
        // Passing this as the callback sends the reply to onResult below.
        Cheoa.getSession().getMessageFromId(req, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            // The type check lets any other successful response that reaches this shared callback
            // pass without touching the views.
            if (response instanceof GetMessageFromIdResp) {
                OpenMessage msg = ((GetMessageFromIdResp) response).getData();
                mTitle.setText(msg.getTitle());
                mDateTime.setText(msg.getGmtCreated());
                final String content = msg.getContent();
                // 匹配点击链接和数字
                List<String> numbers = SplitUtil.getNumbers(content);
                // The URLs are appended to the list that getNumbers returned, so that list must be
                // mutable; it then holds every clickable text, numbers first.
                List<String> http = SplitUtil.getUrls(content);
                if (http.size() > 0) {
                    numbers.addAll(http);
                }
                if (numbers.size() > 0) {   // 消息中包含可点击项
                    CharSequence msgContent = StringUtils.getClickSpan(content, numbers, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 用户点击消息中包含的URL后，跳转到默认浏览器
                            String tag = (String) v.getTag();
                            // Any tag starting with "http", which includes "https", is opened in a
                            // browser; every other tag is treated as a phone number.
                            if (tag.startsWith("http")) {
                                Intent action = new Intent();
                                action.setAction("android.intent.action.VIEW");
                                Uri uri = Uri.parse(tag);
                                action.setData(uri);
                                startActivity(action);
                            } else {
                                PhoneUtils.dial(MessageDetailActivity.this, (String) v.getTag());
                            }
                        }
                    }, ContextCompat.getColor(this, R.color.color_44A2FF));
                    mContent.setText(msgContent);
                    // LinkMovementMethod is what lets the clickable spans react to taps; without
                    // it the text would show colored but do nothing.
                    mContent.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // With no number or URL found, the body is shown as plain text.
                    mContent.setText(content);
                }
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
