package com.other.chinalao.units;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtil {

    /**
     * Opens the dialer with the number; false, and nothing opened, for an empty number.
     */
    public static boolean intentToDIAL(Context context, String mobile) {
        if (EmptyUtil.isEmpty(mobile)) {
            return false;
        }
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
        return true;
    }

    /**
     * Opens the SMS compose screen with the text; false, and nothing opened, for an empty text.
     */
    public static boolean intentToSMS(Context context, String text) {
        if (EmptyUtil.isEmpty(text)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        context.startActivity(intent);
        return true;
    }
}
