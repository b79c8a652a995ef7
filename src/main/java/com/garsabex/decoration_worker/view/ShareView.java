/*
 * Builds a share sheet: each platform row calls share with a client name and platform, then closes
 * the popup. share sends the user to login if no user is stored, shows a toast naming the client
 * if it is not installed, and otherwise reuses one lazily created ShareAction to send a web page.
 * The page carries the given title, description and thumbnail, and its link is a fixed base, a
 * string resource and the share id as the param query value. Results come back through
 * umShareListener as toasts.
 */
package com.garsabex.decoration_worker.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bravivio.android.base.views.menu.BravivioPopupMenu;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.WorkerApplication;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.garsabex.decoration_worker.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.apache.commons.lang3.StringUtils;

/**
 * Share sheet shown inside a BravivioPopupMenu. It sends a web link with a title, thumbnail and
 * description to QQ, WeChat, WeChat Moments or Sina Weibo. The context must be an Activity,
 * because it is cast for the share SDK calls.
 */
public class ShareView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private BravivioPopupMenu bravivioPopupMenu;
    /**
     * Created on the first share that gets past the login and install checks, then reused;
     * platform, callback and media are set again on every share.
     */
    private ShareAction shareAction;
    private String shareTitle;
    private String shareImg;
    private String shareContent;
    private String shareId;//分享的id

    public ShareView(final Context context, BravivioPopupMenu bravivioPopupMenu, String title, String img, String content, String id) {
        super(context);
        this.context = context;
        this.bravivioPopupMenu = bravivioPopupMenu;
        this.shareTitle = title;
        this.shareImg = img;
        this.shareContent = content;
        this.shareId = id;
        // With no image given, the logo's resource id is turned into its decimal text and passed
        // to UMImage as the image string.
        if (StringUtils.isEmpty(shareImg)) {
            shareImg = String.valueOf(R.mipmap.logo);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.share_view, this);
        view.findViewById(R.id.llShareQQ).setOnClickListener(this);
        view.findViewById(R.id.llShareWeChat).setOnClickListener(this);
        view.findViewById(R.id.llShareWxFriends).setOnClickListener(this);
        view.findViewById(R.id.llShareSinaWeibo).setOnClickListener(this);
        view.findViewById(R.id.tvCancelShare).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llShareQQ:
                // The client name is used only in the not-installed toast, so both WeChat targets
                // share one name.
                share("qq", SHARE_MEDIA.QQ);
                bravivioPopupMenu.close();
                break;
            case R.id.llShareWeChat:
                share("微信", SHARE_MEDIA.WEIXIN);
                bravivioPopupMenu.close();
                break;
            case R.id.llShareWxFriends:
                share("微信", SHARE_MEDIA.WEIXIN_CIRCLE);
                bravivioPopupMenu.close();
                break;
            case R.id.llShareSinaWeibo:
                share("新浪微博", SHARE_MEDIA.SINA);
                bravivioPopupMenu.close();
                break;
            case R.id.tvCancelShare:
                bravivioPopupMenu.close();
                break;
            default:
                break;
        }
    }

    /**
     * Called before the popup is closed, so a login redirect or not-installed toast still ends
     * with the popup closed by onClick.
     */
    public void share(final String clientName, SHARE_MEDIA shareMedia) {
        if (AppUserInfo.getUser() == null) {
            AppUserInfo.goLogin(context);
        } else {
            // The Activity cast is needed here and for the ShareAction, so a non-Activity context
            // fails at this call.
            boolean installApp = WorkerApplication.getInstance().mUMShareAPI.isInstall((Activity) context, shareMedia);
            if (!installApp) {
                ToastUtils.showToastLong(context, "请先安装" + clientName + "客户端");
            } else {
                if (shareAction == null) {
                    shareAction = new ShareAction((Activity) context);
                }

                UMImage thumb = new UMImage(context, shareImg);
                // shareId is appended as the param query value; an empty id still yields a link,
                // just with an empty value.
                String shareUrl = "https://share-host.example/" + context.getResources().getString(R.string.shareUrl) + "?param=" + shareId;
                UMWeb web = new UMWeb(shareUrl);

                web.setTitle(shareTitle);
                web.setThumb(thumb);
                web.setDescription(shareContent);
                // The listener is attached on every share, so each attempt reports its own result.
                shareAction.setPlatform(shareMedia).setCallback(umShareListener).withMedia(web).share();
            }
        }
    }

    /**
     * onStart does nothing; success, error and cancel each show one long toast and nothing else.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToastLong(context, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToastLong(context, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToastLong(context, "取消了分享");

        }
    };
}
