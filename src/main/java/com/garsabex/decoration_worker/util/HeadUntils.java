/*
 * Fills in an activity's shared title bar by looking up views with fixed ids (ll_back, tv_title,
 * img_back, ll_right, img_right, tv_right) in that activity's layout. Each caller's layout must
 * contain every id a method touches, or findViewById returns null and the call throws.
 */
package com.garsabex.decoration_worker.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsabex.decoration_worker.R;

public class HeadUntils {
    /**
     * These static view fields are overwritten on each call and point at the views of the activity
     * configured most recently.
     */
    private static LinearLayout ll_back;
    private static TextView tv_title,tv_right;
    private static ImageView img_back;

    //设置中间标题文字
    public static void setHeadAndBack(final Activity activity, String text, boolean tag){
        ll_back=activity.findViewById(R.id.ll_back);
        tv_title=activity.findViewById(R.id.tv_title);
        tv_title.setText(text);
        // When tag is true the back area is hidden; when false it is shown and a tap finishes the
        // activity.
        if(tag){
            ll_back.setVisibility(View.GONE);
        }else{
            ll_back.setVisibility(View.VISIBLE);
            ll_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });
        }
    }
    //设置右面显示图片
    public static ImageView img_right;
    public static LinearLayout ll_right;
    public static void setImgRight(final Activity activity, int resid){
        ll_right=activity. findViewById(R.id.ll_right);
        img_right=activity. findViewById(R.id.img_right);
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(resid);
    }

    //图片返回
    public static void setImageBack(final Activity activity,int resid){
        img_back=activity. findViewById(R.id.img_back);
        img_back.setImageResource(resid);
    }

    //右面显示文字
    public static void setTextRight(final Activity activity, String text, boolean blackColor){
        ll_right=activity. findViewById(R.id.ll_right);
        tv_right=activity. findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(text);
        // Passing false leaves the layout's own text color.
        if(blackColor){
            tv_right.setTextColor(Color.BLACK);//字体变色
        }
    }
}
