/*
 * Holds the logged-in user in a static field that is mirrored, as fastjson text, to the
 * SharedPreferences key "UserInfo". It also offers helpers for the login prompt, network images,
 * asset text, the first-launch flag and notice navigation. CacheDataInfo must be assigned before
 * getUser or setUser runs, since both dereference it. getUser lazily restores the user from
 * preferences by passing the parsed value through setUser.
 */
package com.garsabex.decoration_worker.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSON;
import com.bravivio.android.base.ARecord;
import com.bravivio.android.base.utils.DialogUtils;
import com.garsabex.decoration_worker.activity.login.LoginActivity;
import com.garsabex.decoration_worker.activity.tab1.ArticleDetailActivity;
import com.garsabex.decoration_worker.activity.tab1.ConstructionDetailActivity;
import com.garsabex.decoration_worker.activity.tab3.SystemMsgActivity;
import com.garsabex.decoration_worker.entity.UserEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUserInfo {
    private static UserEntity user;
    public static SharedPreferences CacheDataInfo;
    private static ARecord record=ARecord.get("launch");

    public static UserEntity getUser() {
        // Preferences are read only while the in-memory user is null, so once it is set, later
        // changes to the stored key are not seen. Restoring goes through setUser, so the parsed
        // user is serialized and committed again.
        if(user==null&&CacheDataInfo.getString("UserInfo",null)!=null)
            setUser(JSON.parseObject(CacheDataInfo.getString("UserInfo",null), UserEntity.class));
        return user;
    }

    /**
     * Passing null clears both the in-memory user and the stored key, so getUser then returns
     * null.
     */
    public static UserEntity setUser(UserEntity user) {
        SharedPreferences.Editor edit = CacheDataInfo.edit() ;
        AppUserInfo.user = user;
        if(user!=null){
            edit.putString("UserInfo", JSON.toJSONString(AppUserInfo.user)) ;
        }else{
            edit.remove("UserInfo") ;
        }
        // commit() writes synchronously on the calling thread, unlike apply().
        edit.commit();
        return AppUserInfo.user;
    }
    public static void goLogin(final Context context){
        DialogUtils.confirm(context, "温馨提示", "请先登录！", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        });
    }
    /**
     * This is a blocking network read, so it cannot run on Android's main thread. It returns null
     * on any failure, including a malformed URL or a body that is not an image.
     */
    public static Drawable getImageFromNetwork(String url){
        try{
            URL imageUrl=new URL(url);
            HttpURLConnection conn=(HttpURLConnection)imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream inputStream=conn.getInputStream();
            Drawable drawable=Drawable.createFromStream(inputStream,null);
            inputStream.close();
            return drawable;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    //是否显示第一次启动欢迎界面
    public static boolean isShowWelcome(){
        // The value defaults to true when "first" was never written, so this returns true on a
        // fresh install until setIsFirstIntoApp(false) is called.
        return  record.getBoolean("first",true);
    }
    public static void setIsFirstIntoApp(boolean isFirstIntoApp){
        record.setAttr("first",isFirstIntoApp);
    }
    /**
     * Line breaks are dropped as lines are appended. On an IOException, whatever was read so far
     * is returned, which may be an empty string.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
    /**
     * 跳转方法
     * @param type  0：系统消息；1：资讯详情；4、7：工程详情
     */
    public static void jumpPage(Context context, String type, String id){
        // type is compared as text, so "4" matches but " 4" does not, and a null type throws
        // NullPointerException. Types 4 and 7 open the same screen with id as "demand_code"; any
        // other value does nothing.
        if(type.equals(String.valueOf(0))){
            context.startActivity(new Intent(context,SystemMsgActivity.class));
        }else if(type.equals(String.valueOf(1))){
            context.startActivity(new Intent(context,ArticleDetailActivity.class).putExtra("article_code",id));
        } else if(type.equals(String.valueOf(4))){
            context.startActivity(new Intent(context,ConstructionDetailActivity.class).putExtra("demand_code",id));
        }else if(type.equals(String.valueOf(7))){
            context.startActivity(new Intent(context,ConstructionDetailActivity.class).putExtra("demand_code",id));
        }
    }
}
