/*
 * Opens an advert's target. Jump type JUMP_TYPE1 (0) sends the advert URL to the browser, and
 * JUMP_TYPE2 (1) opens CustomAdvertDetailActivity. A null advert or any other jump type does
 * nothing.
 */
package com.garsabex.decoration_worker.util;

import android.content.Context;
import android.content.Intent;

import com.bravivio.android.base.AIntent;
import com.garsabex.decoration_worker.activity.tab1.CustomAdvertDetailActivity;
import com.garsabex.decoration_worker.entity.AdvertEntity;

import org.apache.commons.lang3.StringUtils;

public class AdvertUtils {
    public static void advertJump(Context context,AdvertEntity advertEntity){
        if(advertEntity!=null){
            int jumpType=advertEntity.getJumpType();
            String url=advertEntity.getAdvertUrl();
            if(jumpType==Constant.JUMP_TYPE1){
                if(StringUtils.isNotEmpty(url)){
                    if(url.startsWith("http://") || url.startsWith("https://")){
                        AIntent.startBrowser(context,url);
                    }else{
                        AIntent.startBrowser(context,"http://"+url);
                    }
                }
            }else if(jumpType==Constant.JUMP_TYPE2){
                Intent intent = new Intent(context, CustomAdvertDetailActivity.class);
                // The advertUrl value itself is sent as the "id" extra; no scheme check is applied
                // on this path.
                intent.putExtra("id", url);
                context.startActivity(intent);
            }
        }
    }
}
