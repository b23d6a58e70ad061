// Stand-in for Umeng social's UMSocialService: no social account is ever signed in.
package com.umeng.socialize.controller;

import android.content.Context;
import android.widget.Toast;

public class UMSocialService {
    UMSocialService() {
    }

    /** There is no user center to open: says that no account is signed in. */
    public void openUserCenter(Context context, int flags) {
        Toast.makeText(context, "未登录", Toast.LENGTH_SHORT).show();
    }
}
