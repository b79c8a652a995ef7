/*
 * Shows a swipeable intro of the images in imgs with a row of indicator dots, or skips the intro
 * entirely. onCreate first calls showLaunchPager, which, when AppUserInfo says no intro is due,
 * opens LaunchActivity for a stored user or LoginActivity otherwise, then finishes. initData
 * builds one page and one dot per image. The page-change listener then drives setInditor, which on
 * the last page hides the dots, calls AppUserInfo.setIsFirstIntoApp(false) and makes that page
 * open login when tapped.
 */
package com.garsabex.decoration_worker.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravivio.android.base.activity.BravivioBaseActivity;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.activity.login.LoginActivity;
import com.garsabex.decoration_worker.adapter.WelcomePagerAdapter;
import com.garsabex.decoration_worker.util.AppUserInfo;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BravivioBaseActivity {

	private ViewPager viewPager;
	private LinearLayout llIndicator;
	private ImageView[] indicatorImgs;
	private List<View> viewList ;
    //只需要添加需要的图片资源即可
	private int[] imgs = {
			R.mipmap.company_welcome_one,
            R.mipmap.company_welcome_two
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() inside showLaunchPager does not end onCreate, so the layout and the setup below
		// still run after a redirect.
		showLaunchPager();
		setContentView(R.layout.activity_welcome);
		fullScreen();

		initView();
		initData();
		initListener();
        checkPermission();

    }
    //不需要显示欢迎页时直接跳转
    private void showLaunchPager() {
         boolean showWelcome = AppUserInfo.isShowWelcome();
         if(!showWelcome){
             if(AppUserInfo.getUser() != null){
                 getActivity(LaunchActivity.class).startActivity();
                 finish();
             }else{
                 getActivity(LoginActivity.class).startActivity();
                 finish();
             }
         }
    }


    private void initView() {
		viewPager = findViewById(R.id.viewPager);
		llIndicator = findViewById(R.id.llIndicator);

		viewList = new ArrayList<>();
		indicatorImgs = new ImageView[imgs.length];
	}

	private void initData() {
        for (int i = 0; i < imgs.length; i++) {
            // Each image gets its own inflated page, and its picture is set as the background of
            // img_welcome.
            View view = LayoutInflater.from(context).inflate(R.layout.item_welcome_view, null);
            view.findViewById(R.id.img_welcome).setBackgroundResource(imgs[i]);
            viewList.add(view);

            //设置indicator图标
            indicatorImgs[i] = new ImageView(this);
            // The first dot starts selected and has no margin. Each later dot starts unselected
            // with a 20-pixel left margin to space the row.
            if (i == 0) {
                indicatorImgs[0].setImageResource(R.mipmap.icon_indicator);
            } else {
                indicatorImgs[i].setImageResource(R.mipmap.icon_unindicator);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(20, 0, 0, 0);
                indicatorImgs[i].setLayoutParams(layoutParams);
            }
            llIndicator.addView(indicatorImgs[i]);
        }

        WelcomePagerAdapter adapter = new WelcomePagerAdapter(viewList);
        viewPager.setAdapter(adapter);
	}

	private void initListener() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setInditor(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void setInditor(int position){
		// With two images, position 1 gives 1 + 1 == 2, so page 1 is the last page. Its tap
		// listener is attached only once that page is reached, and it stays attached if the user
		// swipes back.
		if(position + 1 == indicatorImgs.length){
			for (ImageView indicatorImg : indicatorImgs) {
				indicatorImg.setVisibility(View.GONE);
			}
			AppUserInfo.setIsFirstIntoApp(false);
			viewList.get(position).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity(LoginActivity.class).startActivity();
					finish();
				}
			});
		}else {
			for (ImageView indicatorImg : indicatorImgs) {
				indicatorImg.setVisibility(View.VISIBLE);
				indicatorImg.setImageResource(R.mipmap.icon_unindicator);
			}
			// The loop above has already reset every dot to unselected, so only the current page's
			// dot ends up highlighted.
			indicatorImgs[position].setImageResource(R.mipmap.icon_indicator);
		}
	}

}
