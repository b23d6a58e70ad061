package com.example.ttn.yxapi;

import com.umeng.socialize.yixin.controller.activity.YXCallbackActivity;

/**
 * 易信客户端回调activity
 * 
 */
public class YXEntryActivity extends YXCallbackActivity {

	// All the methods is not override in this class. (nothing)
}
