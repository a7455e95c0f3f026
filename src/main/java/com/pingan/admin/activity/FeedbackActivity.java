/*
 * Submits feedback text, a type and up to three picked images. On each submit pass, the first
 * picked image whose path does not start with "http" is uploaded through OSSHelper. A successful
 * upload writes the returned URL into that PhotoInfo and calls onClick again, so the passes repeat
 * until every path is remote or empty. Only then is one AddFeedbackReq sent. An upload error shows
 * a toast, closes the progress indicator and ends the loop.
 */
package com.pingan.admin.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.OtherImageAdapter;
import com.pingan.admin.factory.GalleryImageFactory;
import com.pingan.admin.factory.OSSHelper;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddFeedbackReq;
import com.work.util.ToastUtil;

import java.util.List;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity
        implements                       View.OnClickListener
{
    private EditText              mContent;
    private RadioGroup            mTypeGroup;
    /**
     * Built by GalleryImageFactory with a limit of 3. Its PhotoInfo list is read on every pass,
     * and successful uploads change the paths stored in it.
     */
    private OtherImageAdapter     mImageAdapter;

    /**
     * Created on the first upload and reused; each upload replaces its listener with one bound to
     * the current PhotoInfo.
     */
    private OSSHelper             mOSSHelper;

    @Override
    public void onInitView() throws Exception
    {
        super.onInitView();

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // The third argument reverses the layout, so items are laid out from the right.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));

        VerticalDividerItemDecoration divider = new VerticalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_10)
                .build();
        recyclerView.addItemDecoration(divider);

        mImageAdapter = GalleryImageFactory.onSelectMultiImage(3);
        recyclerView.setAdapter(mImageAdapter);


        mTypeGroup = findViewById(R.id.type_group);
        mContent = findViewById(R.id.content);
    }

    @Override
    public void onInitValue() throws Exception
    {
        super.onInitValue();
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Empty content shows the field's hint as the error, and nothing is uploaded or sent.
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.error(this, mContent.getHint().toString());
            return;
        }
        showProgressLoading(false, null, 0, false);

        List<PhotoInfo> imageDataList = mImageAdapter.getImageDataList();
        // Slots with no picked image are sent as empty strings.
        String pic1 = "";
        String pic2 = "";
        String pic3 = "";

        // Example with two local images: the first pass uploads image 0 and returns. On success
        // its path becomes a URL and onClick runs again. The second pass uploads image 1. The
        // third pass finds both paths remote and sends the request with pic3 as "".
        if (imageDataList != null) {
            if (imageDataList.size() > 0) {
                pic1 = imageDataList.get(0).getPhotoPath();
            }
            if (imageDataList.size() > 1) {
                pic2 = imageDataList.get(1).getPhotoPath();
            }
            if (imageDataList.size() > 2) {
                pic3 = imageDataList.get(2).getPhotoPath();
            }
            // Local images are uploaded one at a time; each upload re-enters onClick
            if (!TextUtils.isEmpty(pic1) && !pic1.startsWith("http")) {
                onUploadImage(imageDataList.get(0));
                return;
            }
            if (!TextUtils.isEmpty(pic2) && !pic2.startsWith("http")) {
                onUploadImage(imageDataList.get(1));
                return;
            }
            if (!TextUtils.isEmpty(pic3) && !pic3.startsWith("http")) {
                onUploadImage(imageDataList.get(2));
                return;
            }
        }

        // Type is 1 only when select_type_1 is checked; otherwise it is 2.
        int type = 2;
        if (mTypeGroup.getCheckedRadioButtonId() == R.id.select_type_1) {
            type = 1;
        }
        AddFeedbackReq request = new AddFeedbackReq();
        request.setContent(content);
        request.setType(type);
        request.setPic1(pic1);
        request.setPic2(pic2);
        request.setPic3(pic3);
        Cheoa.getSession().addFeedback(request, this);
    }

    private void onUploadImage(final PhotoInfo photoInfo)
    {
        if (mOSSHelper == null) {
            mOSSHelper = new OSSHelper(this);
        }

        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener()
        {
            @Override
            public void onSuccess(String url, String objectName)
            {
                if (photoInfo != null) {
                    // Writing the URL into the same PhotoInfo held by the adapter is what lets the
                    // next pass skip this image.
                    photoInfo.setPhotoPath(url);
                }
                // onClick never reads its View argument, so passing null is enough to start the
                // next pass.
                onClick(null);
            }

            @Override
            public void onError()
            {
                // A failed upload shows a toast and closes the progress; it does not run the
                // submit again.
                ToastUtil.error(FeedbackActivity.this, R.string.toast_file_upload_error);
                dismissProgress();
            }
        });

        String pathName = photoInfo.getPhotoPath();
        mOSSHelper.asyncPut(pathName);
    }

    @Override
    public void onResult(RequestWork work, ResponseWork response)throws Exception
    {
        super.onResult(work, response);
        if (response.isSuccess()) {
            // On success the screen shows a toast and closes; on a failure it stays open with the
            // inputs intact.
            if (work instanceof AddFeedbackReq) {
                ToastUtil.success(this, R.string.toast_feedback_success);
                finish();
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
