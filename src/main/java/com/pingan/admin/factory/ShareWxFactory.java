package com.pingan.admin.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pingan.admin.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.work.api.open.model.client.OpenShare;
import com.work.util.ToastUtil;

/**
 * WeChat sign-in, mini-program launch and sharing to a chat, through the WeChat SDK. Each call
 * first checks that WeChat is installed and says so when it is not.
 */
public class ShareWxFactory {

    private static ShareWxFactory sInstance;
    private final Context mContext;
    private final IWXAPI mApi;

    private ShareWxFactory(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The app id comes from resources and must match the one registered with WeChat.
        mApi = WXAPIFactory.createWXAPI(mContext, mContext.getString(R.string.wx_app_id), true);
        // Registration has to happen before any request is sent.
        mApi.registerApp(mContext.getString(R.string.wx_app_id));
    }

    public static synchronized ShareWxFactory getInstance(Context context) {
        // The first caller's context is kept; later contexts are ignored.
        if (sInstance == null) {
            sInstance = new ShareWxFactory(context);
        }
        return sInstance;
    }

    private boolean isReady() {
        // Every entry point goes through this check and returns early when WeChat is absent.
        if (!mApi.isWXAppInstalled()) {
            ToastUtil.warning(mContext, R.string.toast_wx_not_installed);
            return false;
        }
        return true;
    }

    /**
     * Asks WeChat for a sign-in code; WeChat answers the app's callback screen.
     */
    public void wxLogin() {
        if (!isReady()) return;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes the state in its reply, so the callback can tell this sign-in apart.
        req.state = "cheoa_login";
        mApi.sendReq(req);
    }

    /**
     * Opens the company's page (path) in the mini program.
     */
    public void openWxApp(String path) {
        if (!isReady()) return;
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = mContext.getString(R.string.wx_mini_program_id);
        req.path = path;
        // Opens the published mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        mApi.sendReq(req);
    }

    /**
     * Shares the company's mini-program page as a card titled with the company name.
     */
    public void shareWxApp(String path, String company) {
        shareMiniProgram(path, company);
    }

    /**
     * Shares an order's mini-program page as a card.
     */
    public void shareWxAppOrderDetail(String path, String title) {
        shareMiniProgram(path, title);
    }

    /**
     * Shares a vehicle's location page (the share's path) as a link with the given text.
     */
    public void shareVehicleLocation(OpenShare share, String content) {
        // Without its own title the share uses the text as title.
        String title = share.getTitle() != null ? share.getTitle() : content;
        shareWeb(share.getPath(), title, content, R.mipmap.ic_launcher);
    }

    /**
     * Shares a web page as a link with the app's name, the description and the icon.
     */
    public void shareWxWeb(String url, String description, int iconResId) {
        shareWeb(url, mContext.getString(R.string.app_name), description, iconResId);
    }

    private void shareMiniProgram(String path, String title) {
        if (!isReady()) return;
        WXMiniProgramObject object = new WXMiniProgramObject();
        // Shown instead by WeChat versions without mini programs.
        object.webpageUrl = mContext.getString(R.string.wx_app_help_web);
        object.userName = mContext.getString(R.string.wx_mini_program_id);
        object.path = path;
        object.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = title;
        message.setThumbImage(thumb(R.mipmap.ic_launcher));
        send(message);
    }

    private void shareWeb(String url, String title, String description, int iconResId) {
        if (!isReady()) return;
        WXWebpageObject object = new WXWebpageObject();
        object.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = title;
        message.description = description;
        message.setThumbImage(thumb(iconResId));
        send(message);
    }

    private void send(WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A request id, unique per millisecond, that WeChat hands back in its reply.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // Sent to a chat, not to moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mApi.sendReq(req);
    }

    /**
     * The icon at 120 px, small enough for WeChat's 32 KB thumbnail limit.
     */
    private Bitmap thumb(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
        // A failed decode still gives a blank 120 px thumbnail, so the message is sent.
        if (bitmap == null) return Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(bitmap, 120, 120, true);
    }
}
