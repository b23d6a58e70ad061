package com.example.ttn.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信客户端回调activity
 * 
 */
public class WXEntryActivity extends WXCallbackActivity {

	// All the methods is not override in this class. (nothing)
}
