/*
 * Lets the user call a number after confirming. An empty number only shows a toast; otherwise a
 * confirm dialog opens the dialer with the number filled in.
 */
package com.garsabex.decoration_worker.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.bravivio.android.base.utils.DialogUtils;

import org.apache.commons.lang3.StringUtils;

public class PhoneUtils {
    /**
     * 确认后拨打电话
     */
    public static void callPhone(final Context context, final String phone) {
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(context, "暂无联系方式", Toast.LENGTH_LONG).show();
        } else {
            DialogUtils.confirm(context, "温馨提示", "是否拨打电话：" + phone, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // ACTION_DIAL only opens the dialer, so no call permission is needed.
                    // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }
}
