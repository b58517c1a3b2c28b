/*
 * Receives WeChat SDK callbacks and passes payment results to one static listener. onCreate and
 * onNewIntent both hand the incoming intent to the IWXAPI, which calls onResp. onResp forwards
 * success, general-error and user-cancel codes to the listener set through setOnPayClickListener,
 * then finishes the activity. The listener and the current instance sit in static fields, so they
 * outlive any single activity. onDestroy clears the instance reference only while it still points
 * to this activity.
 */
package com.dravivio.dushimayi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dravivio.config.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
    private static OnPayClickListener onPayClickListener;
    public static WXPayEntryActivity wXPayEntryActivity;
    private MyApplication myapp;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        wXPayEntryActivity=this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        myapp=MyApplication.getApplication();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        if(wXPayEntryActivity==this){
            wXPayEntryActivity=null;
        }
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // With no listener set, the result is dropped, but the activity still finishes below;
        // codes other than the three listed are not forwarded either.
        if(onPayClickListener==null){
        }else if(resp.errCode==BaseResp.ErrCode.ERR_OK){
            onPayClickListener.onPayClickListener(resp.errCode);
        }else if(resp.errCode==BaseResp.ErrCode.ERR_COMM){
            onPayClickListener.onPayClickListener(resp.errCode);
        }else if(resp.errCode==BaseResp.ErrCode.ERR_USER_CANCEL){
            onPayClickListener.onPayClickListener(resp.errCode);
        }
        this.finish();
    }

    public static void setOnPayClickListener(OnPayClickListener onPayClickListener0){
        onPayClickListener=onPayClickListener0;
    }
    
    public interface OnPayClickListener {
        public void onPayClickListener(int code);
    }
	
}
