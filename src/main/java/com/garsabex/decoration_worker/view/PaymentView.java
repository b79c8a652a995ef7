/*
 * Builds a payment popup that puts a server-supplied amount on the pay button, tracks which of two
 * payment methods is chosen, and on pay closes the popup and hands that choice to PayUtils. The
 * constructor finds the views, routes all four clickable views to the one onClick, and only then
 * starts the amount request. payType is the only state the method rows share with the pay button;
 * a user who never taps a row pays with the default type 1.
 */
package com.garsabex.decoration_worker.view;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.utils.NumberUtils;
import com.bravivio.android.base.views.menu.BravivioPopupMenu;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.CitySetEntity;
import com.garsabex.decoration_worker.listener.OnPayListener;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.PayUtils;
import com.garsabex.decoration_worker.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Payment sheet shown inside a BravivioPopupMenu. It lets the user pick Alipay or WeChat Pay and
 * starts the payment through PayUtils. The context must be an AppCompatActivity, because the pay
 * result is posted back with runOnUiThread.
 */
public class PaymentView extends FrameLayout implements View.OnClickListener{

    /**
     * Kept for the pay call and the toast, and cast to AppCompatActivity when the pay result
     * arrives.
     */
    private Context context;
    private BravivioPopupMenu bravivioPopupMenu;
    private ImageView img_alipay, img_wxpay;
    private Button btn_pay;

    // 1 = Alipay, 2 = WeChat Pay
    private int payType = 1;

    public PaymentView(final Context context, final BravivioPopupMenu bravivioPopupMenu){
        super(context);
        this.context=context;
        this.bravivioPopupMenu=bravivioPopupMenu;

        // Inflating with this as root attaches the layout straight to this FrameLayout, so the
        // returned view is this view and nothing else needs adding.
        View view = LayoutInflater.from(context).inflate(R.layout.payment_view,this);

        img_alipay = view.findViewById(R.id.img_alipay);
        img_wxpay = view.findViewById(R.id.img_wxpay);
        btn_pay = view.findViewById(R.id.btn_pay);

        btn_pay.setOnClickListener(this);

        view.findViewById(R.id.img_close).setOnClickListener(this);
        view.findViewById(R.id.ll_wxpay).setOnClickListener(this);
        view.findViewById(R.id.ll_alipay).setOnClickListener(this);

        // Started last, because its callback writes to btn_pay, which must already be found.
        getPayData();

    }

    /**
     * Requests the city settings and, on success with a non-null entity, shows the recommended
     * amount on the pay button, formatted with the pattern "#.##". On failure or a null entity the
     * button keeps the text from the layout.
     */
    private void getPayData() {
        RequestServer.getCitySet(new SimpleHttpCallBack<CitySetEntity>() {
            @Override
            public void onCallBackEntity(boolean isSuccess, String message, CitySetEntity citySetEntity) {
                super.onCallBackEntity(isSuccess, message, citySetEntity);
                if(isSuccess && citySetEntity != null){
                    btn_pay.setText("立即支付("+ NumberUtils.numberFormat(citySetEntity.getRecommendMoney(), "#.##")+")");
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_close:
                bravivioPopupMenu.close();
                break;
            case R.id.btn_pay:
                // The popup is closed before payment starts, so it is gone whatever the result.
                bravivioPopupMenu.close();
                PayUtils.getInstance().JoinAnElection(context, payType, new OnPayListener() {
                    // Only the toast is moved to the UI thread; the EventBus post below runs on
                    // whichever thread delivers onPay.
                    @Override
                    public void onPay(boolean isPaySuccess, final String message, String orderNumber) {

                        ((AppCompatActivity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToastLong(context, message);
                            }
                        });
                        // On success, subscribers are told through a plain "refreshUserInfo"
                        // string event; a failed payment only shows the message.
                        if(isPaySuccess){
                            EventBus.getDefault().post("refreshUserInfo");
                        }
                    }
                });
                break;
            // Each row sets payType and swaps both icons, so exactly one method shows as selected.
            case R.id.ll_wxpay:
                payType = 2;
                img_alipay.setImageResource(R.mipmap.icon_center_unselect);
                img_wxpay.setImageResource(R.mipmap.iocn_center_select);

                break;
            case R.id.ll_alipay:
                payType = 1;
                img_alipay.setImageResource(R.mipmap.iocn_center_select);
                img_wxpay.setImageResource(R.mipmap.icon_center_unselect);
                break;
        }
    }


}
