// Stand-in for Umeng's update agent: no update is ever offered.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void update(Context context) {
    }
}
