/*
 * Sets up the process-wide application object. onCreate records the instance in a static field and
 * points AppUserInfo at the private "localData" preferences. It removes one base feature, then
 * sets up request parameters, sharing, chat, face detection and push, in that order. The default
 * HTTP parameters are shared state filled in three ways: clientType always, workerCode only when a
 * cached user exists, and city later from an asynchronous location result. Chat avatars and
 * nicknames are read from preferences whenever the chat UI asks for a user.
 */
package com.garsabex.decoration_worker;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.baidu.aip.FaceConfig;
import com.baidu.aip.FaceSDKManager;
import com.bravivio.android.base.AConstant;
import com.bravivio.android.base.BaseApplication;
import com.bravivio.android.base.utils.OKHttpUtils;
import com.bravivio.base.map.listener.OnBravivioLocationListener;
import com.bravivio.base.map.utils.BravivioMapUtils;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseSharedPrefenUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class WorkerApplication extends BaseApplication {

    /**
     * Read by initUMShare to register WeChat; because it is not final, only a value set before
     * onCreate reaches that registration.
     */
    public static  String WX_APPID="YOUR_WX_APPID";


    public static  WorkerApplication application;

    public static WorkerApplication getInstance() {
        if (application == null) {
            synchronized (WorkerApplication.class) {
                if (application == null) {
                    application = new WorkerApplication();
                }
            }
        }
        return application;
    }


    /**
     * Assigned in initUMShare during onCreate, so it is null until then.
     */
    public UMShareAPI mUMShareAPI;

    @Override
    public void onCreate() {
        super.onCreate();
        // Recorded before any init call so code they trigger can already reach this instance
        // through the static field.
        application = this;

        // Gives AppUserInfo its preferences store before initParams queries AppUserInfo for the
        // cached user.
        AppUserInfo.CacheDataInfo = getSharedPreferences("localData", Context.MODE_PRIVATE);

        removeBaseFunction(AConstant.BaseFunctionEnum.相册识别二维码);
        initParams();
        initUMShare();
        initEaseUI();  //环信SDK
        //人脸登记SDK
        initFace();
        //极光推送
        initJPush();

    }

    private void initJPush() {
        // Debug mode is set before init so it applies from the SDK's start.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    //初始化人脸登记
    private void initFace() {
        FaceSDKManager.getInstance().init(this, "YOUR_FACE_LICENSE_ID", "idl-license.face-android");//证书ID，证书文件名
        // The detection settings below are handed to FaceSDKManager once set.
        FaceConfig config = new FaceConfig();
        config.setLivenessRandom(true);//检测过程随机组合动作
        config.setBlurnessValue(0.5f);//符合质量要求的模糊度，范围(0,1)
        config.setBrightnessValue(40);//符合质量要求的亮度，范围(0,255)
        config.setCropFaceValue(400);//返回给用户的人脸正方形图的大小, 必须为正整数
        config.setHeadPitchValue(10);//符合质量要求的人脸抬头角度(-90,90)角度，建议不高于10度
        config.setHeadRollValue(10);//符合质量要求的人脸旋转角度(-90,90)角度，建议不高于10度
        config.setHeadYawValue(10);//符合质量要求的人脸左右偏角度(-90,90)角度，建议不高于10度
        config.setMinFaceSize(200);//最小人脸阈值
        config.setNotFaceValue(0.6f);//符合质量要求的非人脸阈值，范围(0,1)
        config.setOcclusionValue(0.5f);//符合质量要求的遮挡阈值，范围(0,1)
        config.setCheckFaceQuality(true);//解码过程是否进行质量检查
        config.setFaceDecodeNumberOfThreads(2);//解码过程可以使用的线程数
        config.setSound(true);//开启提示音
        FaceSDKManager.getInstance().setFaceConfig(config);

    }

    /**
     * 初始化环信SDK
     */
    private void initEaseUI() {
        EaseUI.getInstance().init(this, null);
        // 设置头像形状
        EaseAvatarOptions avatarOptions = new EaseAvatarOptions();
        avatarOptions.setAvatarShape(1);
        EaseUI.getInstance().setAvatarOptions(avatarOptions);

        /**
         * 设置消息通知选项
         */
        EaseUI.getInstance().setSettingsProvider(new EaseUI.EaseSettingsProvider() {
            @Override
            public boolean isSpeakerOpened() {
                return false;
            }

            // These three message checks ignore the message and return true, so vibration, sound
            // and notification are allowed for every message.
            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                return true;
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                return true;
            }

            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                return true;
            }
        });

        /**
         * 修改消息页面会话列表的头像
         */
        // 自定义用户信息提供者
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                // Each lookup builds a fresh EaseUser from preferences; nothing is cached here.
                return getUserInfo(username);
            }
        });
    }

    /**
     * 头像设置
     *
     * @param username 用户Id
     * @return 带有头像和昵称的用户信息
     */
    private EaseUser getUserInfo(String username) {
        // username must not be null, as equals is called on it; an unknown name still gets a user
        // with empty avatar and nickname.
        EaseUser user = new EaseUser(username);

        // The current user's profile sits under the plain keys, others under keys prefixed with
        // their name, e.g. user "abc" reads "abcheadurl" and "abcnickname".
        if ( username.equals(EMClient.getInstance().getCurrentUser())) {
            //自己信息
            user.setAvatar(EaseSharedPrefenUtils.getStringPreferences(this,"headurl",""));//自己信息
            user.setNickname(EaseSharedPrefenUtils.getStringPreferences(this,"nickname",""));
        }else {
            //对方信息
            user.setAvatar(EaseSharedPrefenUtils.getStringPreferences(this,username + "headurl",""));//对方信息
            user.setNickname(EaseSharedPrefenUtils.getStringPreferences(this,username + "nickname",""));
        }
        return user;
    }

    private void initUMShare() {
        // Common init runs before the platform keys are registered and before UMShareAPI.get is
        // called.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        PlatformConfig.setWeixin(WX_APPID, "YOUR_WX_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET",
                "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // Kept on the instance so other code can use the share API after onCreate.
        mUMShareAPI = UMShareAPI.get(this);


        /**
         * 开启log输出
         */
        UMConfigure.setLogEnabled(true);
    }


    /**
     * Public, unlike the other setup methods, and registers fixed OKHttpUtils parameters;
     * clientType is always 2, while city is only registered once a location fix succeeds.
     */
    public void initParams() {
        OKHttpUtils.addFinalParams("clientType", 2);
        // Without a cached user, workerCode is left out entirely.
        if (AppUserInfo.getUser() != null) {
            OKHttpUtils.addFinalParams("workerCode", AppUserInfo.getUser().getWorkerCode());
        }

        BravivioMapUtils.getInstance(this).startLocation(new OnBravivioLocationListener() {
            @Override
            public void onLocation(AMapLocation aMapLocation) {
                // Null results and failed fixes are ignored, leaving the city parameter untouched.
                if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    OKHttpUtils.addFinalParams("city", aMapLocation.getCity());
                }
            }
        });
    }
}
