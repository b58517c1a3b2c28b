/*
 * Wraps the app's backend calls for accounts, goods, cart, orders, refunds, payments, the talent
 * show, micro shops and agents. Each public method builds a query string or form on URLTools.url
 * (some as multipart uploads with files), sends it asynchronously through OkHttpClientManager, and
 * answers by posting a Message to the caller's Handler. JSONTools parses every reply. Code "0"
 * counts as success, and the parsed data goes either into msg.obj or into shared fields of
 * MyApplication that the receiver reads after its message arrives. Code 40006 makes isToken fetch
 * a new API token through GetToken and store it in MyApplication, and ReturnMessaging displays any
 * other code. Paged lists that append to shared state need page 1 loaded before later pages.
 */
package com.dravivio.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.dravivio.bean.CollectionGoodsBean;
import com.dravivio.bean.CollectionStoreBean;
import com.dravivio.bean.GoodsClassBean;
import com.dravivio.bean.GoodsDetailBean;
import com.dravivio.bean.GoodsListBean;
import com.dravivio.bean.GoodsShiyiInfoBean;
import com.dravivio.bean.GuangjieGoodsBean;
import com.dravivio.bean.ModelTopBean;
import com.dravivio.bean.MyTopBean;
import com.dravivio.bean.SceneBean;
import com.dravivio.bean.ShopStoreBean;
import com.dravivio.bean.StoreInfoBean;
import com.dravivio.bean.User;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.OkHttpClientManager.Param;
import com.dravivio.tools.OkHttpClientManager.ResultCallback;
import com.squareup.okhttp.Request;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No per-request state is kept in fields, so one instance can have many requests in flight at
 * once. Every result travels back through the Handler, what and flg passed to that call, never
 * through a return value.
 */
@SuppressLint("ShowToast")
public class HttpTools {
	/**
	 * Used for every toast, for the SharedPreferences writes in the login methods and for the
	 * NetTools check. It must stay usable until the last callback of any request started here has
	 * run, because the callbacks capture it.
	 */
	Context context;
	/**
	 * Fetched once in the constructor. Callbacks store the API token, the logged-in User and
	 * several parsed lists through its instance setters, while many other results go through
	 * MyApplication's static setters instead.
	 */
	private MyApplication mApplication;
	/**
	 * Takes the caller's Context and grabs the application singleton. No request is made here, so
	 * constructing an instance is cheap.
	 */
	public HttpTools(Context context){
		this.context=context;
		mApplication=MyApplication.getApplication();
	}
	private String tokenstr(String token){		
		StringBuilder str=new StringBuilder();
		str.append("&token=");
		str.append(token);
		return str.toString();
	}
	/**
	 * Only warns with a short toast when NetTools reports no usable network. It returns nothing
	 * and blocks nothing, so every caller still sends its request afterwards.
	 */
	private void isnetwork(){
		NetTools nettool=new NetTools(context);
		if(!nettool.isNetworkAvailable()){
			Toast.makeText(context,"没有可用的网络连接！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Success test used by the older callbacks: true only for code "0". For "40006" it also starts
	 * GetToken with the stored app id and secret and a Handler created right here with what 0, so
	 * the caller's own handler is never told about that refresh. Any other code just yields false,
	 * and the caller decides what to show. The code must not be null, since equals is called on
	 * it.
	 */
	private boolean isToken(String code){
		boolean flag=false;
		if(code.equals("0")){
			flag=true;
		}else if(code.equals("40006")){
			// The refresh result goes to this new Handler, so a caller using the one-argument
			// isToken gets no signal that the token was replaced.
			GetToken(MyApplication.getAppId(),
					MyApplication.getAppSecret(),new Handler(),0);
		}
		return flag;
	}
	/**
	 * Same success test as the one-argument form, but a 40006 reply refreshes through the
	 * five-argument GetToken with the caller's handler, what -1 and flg. Once the new token is
	 * saved, the caller receives what -1 with obj set to flg and can tell which request hit the
	 * refresh. Example: a call made with flg "order" that is answered with 40006 later yields a
	 * message with what -1 and obj "order".
	 */
	private boolean isToken(String code,Handler handler,String flg){
		boolean flag=false;
		if(code.equals("0")){
			flag=true;
		}else if(code.equals("40006")){
			// what -1 is the fixed signal for "token was refreshed", shared by every method that
			// uses this form of isToken.
			GetToken(MyApplication.getAppId(),
					MyApplication.getAppSecret(),handler,-1,flg);
		}
		return flag;
	}
	//获取系统访问token
	public void GetToken(String appId,String appSecret,final Handler handler,final int what){
		// Fetches the system API token with the app id and secret in the query string. On code 0
		// the token is saved into the application object and an empty message with the given what
		// is posted. The message has no obj, so the receiver reads the token back from
		// MyApplication. A transport failure only toasts, and a non-zero code posts nothing.
		isnetwork();
		String url=URLTools.url + "c=public&a=getApiToken"
				+"&appId="+appId
				+"&appSecret="+appSecret;
		// The callback runs later, so this method returns before the token exists. Callers have to
		// wait for the what message before using mApplication's token.
		OkHttpClientManager.getAsyn(url, new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			@Override
			public void onResponse(String response) {
				if(isToken(JSONTools.getCode(response))){
					// The token must be stored before the message is sent, because the receiver
					// reads it from the application object as soon as it sees what.
					mApplication.setApitoken(JSONTools.getApitoken(response));
					Message msg=new Message();
					msg.what=what;
					handler.sendMessage(msg);
				}
			}
		});
	}
	//获取系统访问token
		public void GetToken(String appId,String appSecret,final Handler handler,final int what,final String flg){
			// Same token fetch as the four-argument GetToken, but flg is also put into msg.obj.
			// This is the form the three-argument isToken calls with what -1, so the receiver gets
			// both the refresh signal and the tag of the request that triggered it.
			isnetwork();
			String url=URLTools.url + "c=public&a=getApiToken"
					+"&appId="+appId
					+"&appSecret="+appSecret;
			OkHttpClientManager.getAsyn(url, new ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					Toast.makeText(context, R.string.request_fail, 1000).show();
				}
				@Override
				public void onResponse(String response) {
					if(isToken(JSONTools.getCode(response))){
						mApplication.setApitoken(JSONTools.getApitoken(response));
						Message msg=new Message();
						msg.what=what;
						// Carries the caller's tag through the refresh. A receiver can switch on
						// this string to repeat the request that failed with 40006.
						msg.obj=flg;
						handler.sendMessage(msg);
					}
				}
			});
		}
		//获取版本接口
			public void GetVersion(String apiToken,final Handler handler,final int what,final String flg){
				// Asks the System getVersion action for the android type and posts the value
				// JSONTools.getVersion extracts as msg.obj under what. A 40006 reply yields what
				// -1 with flg instead. Any other non-zero code is not reported at all, because
				// this callback has no else branch, and a transport failure only toasts.
				isnetwork();
				String url=URLTools.url + "c=System&a=getVersion"
						+"&apiToken="+apiToken
						+"&type=android";
				OkHttpClientManager.getAsyn(url, new ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000).show();
					}
					@Override
					public void onResponse(String response) {
						if(isToken(JSONTools.getCode(response),handler,flg)){
							Message msg=new Message();
							msg.obj=JSONTools.getVersion(response);
							msg.what=what;
							handler.sendMessage(msg);
						}
					}
				});
			}
	// 意见反馈
	public void FeedbackUpdate(String apiToken,String userToken,
			String sign,String feedback_content,String feedback_type,
			final Handler handler,final int what,final String flg){
		// Posts feedback text and type as form fields beside the api token, user token and sign.
		// On code 0 it toasts a thank-you and sends an empty message with what. A rejected code is
		// handed to ReturnMessaging for display and the handler hears nothing, and a transport
		// failure only toasts.
		isnetwork();
		String url=URLTools.url + "c=systemProtect&a=addFeedback";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("feedback_content", feedback_content);
		params.put("feedback_type",feedback_type);
		OkHttpClientManager.postAsyn(url, new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			@Override
			public void onResponse(String response) {
				if(isToken(JSONTools.getCode(response),handler,flg)){
					Toast.makeText(context, "您的意见反馈成功!感谢使用", 1000).show();
					handler.sendEmptyMessage(what);
				}else{
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		},params);
	}
	//用户登录
	public void userLogin(String apiToken,
			final String account,final String pwd,final Handler handler,final int what,final String flg){
		// Logs a member in by POSTing account and password. On code 0 the parsed User becomes the
		// application's current user and the static login flag becomes 1. The credentials then go
		// into the dsmy_userinfo preferences with openid, nickname, qqimg and sex blanked, the
		// mirror image of userLoginother, which blanks username and userpass. A transport failure
		// and a rejected login both post what 99, so the caller learns of failure either way.
		isnetwork();
		String url=URLTools.url + "c=member&a=memberLogin";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("account", account);
		params.put("pwd", pwd);
		OkHttpClientManager.postAsyn(url, new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
				// 99 is posted even though no what was agreed for failure. Receivers of every
				// login call must recognise 99 as the failure signal.
				handler.sendEmptyMessage(99);
			}
			@Override
			public void onResponse(String response) {
				if(isToken(JSONTools.getCode(response),handler,flg)){
					User u=JSONTools.getUser(response);
					mApplication.setUser(u);
					MyApplication.setIslogin(1);
					SharedPreferences userinfos = context.getSharedPreferences("dsmy_userinfo", 0);
					SharedPreferences.Editor editor =userinfos.edit();
					editor.putString("username",account);
					editor.putString("userpass",pwd);
					editor.putString("openid", "");
					editor.putString("nickname", "");
					editor.putString("qqimg", "");
					editor.putString("sex", "");
					// commit writes synchronously before the toast and the what message, so a
					// receiver that reads the preferences as soon as it is woken already sees the
					// new values.
					editor.commit();
					Toast.makeText(context,  "登录成功", 1000).show();
					handler.sendEmptyMessage(what);
				}else{
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
					handler.sendEmptyMessage(99);
				}
			}
		},params);
	}
	//商家登录
	public void StoreLogin(String apiToken,
			final String account,final String pwd,final Handler handler,final int what,final String flg){
		// Merchant login against the shangjiaLogin action. From the data object it saves userToken
		// and id into static MyApplication fields, sets the login flag, and installs a new User
		// whose only set field is that user token. Only the account name is written to
		// dsmy_storeinfo, and any stored userpass key is removed. Failures post what 99 exactly as
		// in userLogin.
		isnetwork();
		String url=URLTools.url + "c=member&a=shangjiaLogin";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("account", account);
		params.put("pwd", pwd);
		OkHttpClientManager.postAsyn(url, new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
				handler.sendEmptyMessage(99);
			}
			@Override
			public void onResponse(String response) {
				if(isToken(JSONTools.getCode(response),handler,flg)){
					// data is read as a raw JSON string once and queried twice. An absent data
					// object makes both the token and the id whatever getJsonString returns for a
					// missing key.
					String data=JSONTools.getJsonString(response, "data");
					MyApplication.setStoreusertoken(JSONTools.
							getJsonString(data, "userToken"));
					MyApplication.setStoreid(JSONTools.getJsonString(data, "id"));
					MyApplication.setIslogin(1);
					User u=new User();
					// The token is read back from MyApplication rather than from data, so the
					// store-token setter must run first, as it does on the line above.
					u.setUserToken(MyApplication.getStoreusertoken());
					mApplication.setUser(u);
					SharedPreferences userinfos = context.getSharedPreferences("dsmy_storeinfo", 0);
					SharedPreferences.Editor editor =userinfos.edit();
					editor.putString("username",account);
					// remove rather than an empty putString, so after a merchant login the key is
					// absent from this file.
					editor.remove("userpass");
					editor.commit();
					Toast.makeText(context,  "登录成功", 1000).show();
					handler.sendEmptyMessage(what);
				}else{
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
					handler.sendEmptyMessage(99);
				}
			}
		},params);
	}
	//第三方登录
	public void userLoginother(String apiToken,
			final String openid,final String name,final String avatar,final String sex,
			final Handler handler,final int what,final String flg){
		// Signs in with a third-party identity: openid, display name, avatar and a numeric sex are
		// posted to memberThird. On success it marks the session as third-party, stores the
		// returned User, sets the login flag, and saves the identity to dsmy_userinfo while
		// blanking username and userpass. A rejected code only goes to ReturnMessaging; only a
		// transport failure posts what 99 here.
		isnetwork();
		String url=URLTools.url + "c=member&a=memberThird";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("openid", openid);
		params.put("name", name);
		params.put("avatar", avatar);
		// The form always gets "1" or "2". 男 and "1" become "1"; 女, null and every other value
		// become "2". Example: an incoming "1" is sent as "1", while "0" or "2" both end up as
		// "2".
		if(sex==null){
			params.put("sex", "2");
		}else{
			if(sex.equals("男")){
				params.put("sex", "1");
			}else if(sex.equals("女")){
				params.put("sex", "2");
			}else if(sex.equals("1")){
				params.put("sex", "1");
			}else{
				params.put("sex", "2");
			}
		}
		OkHttpClientManager.postAsyn(url, new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
				handler.sendEmptyMessage(99);
			}
			@Override
			public void onResponse(String response) {
				if(isToken(JSONTools.getCode(response),handler,flg)){
					// The third-party flag is set before the User is stored and the message sent,
					// so a receiver can already branch on it when what arrives.
					MyApplication.setIsthird_party(true);
					User u=JSONTools.getUser(response);
					mApplication.setUser(u);
					MyApplication.setIslogin(1);
					SharedPreferences userinfos = context.getSharedPreferences("dsmy_userinfo", 0);
					SharedPreferences.Editor editor =userinfos.edit();
					editor.putString("openid", openid);
					editor.putString("nickname", name);
					editor.putString("qqimg", avatar);
					// The raw sex as received is saved, not the mapped "1" or "2", so this key may
					// hold 男, "1", "0" or null.
					editor.putString("sex", sex);
					editor.putString("username","");
					editor.putString("userpass","");
					editor.commit();
					Toast.makeText(context,  "登录成功", 1000).show();
					handler.sendEmptyMessage(what);
				}else{
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		},params);
	}
	//用户注册
		public void Register(String apiToken,String mobile,
				final String account,final String pwd,final Handler handler,final int what,final String flg){
			// Creates an account from mobile, account and password. Success posts only what.
			// Nothing is stored and no login happens here. A transport failure only toasts and
			// gives the handler no message.
			isnetwork();
			StringBuilder str=new StringBuilder(URLTools.url + "c=member&a=memberRegister");
			Map<String, String> params = new HashMap<String, String>();
			params.put("apiToken", apiToken);
			params.put("mobile", mobile);
			params.put("account", account);
			params.put("pwd", pwd);
			OkHttpClientManager.postAsyn(str.toString(), new ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					Toast.makeText(context, R.string.request_fail, 1000).show();
				}
				@Override
				public void onResponse(String response) {
					if(isToken(JSONTools.getCode(response),handler,flg)){
						handler.sendEmptyMessage(what);	
					}else{
						ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
					}
				}
			},params);
		}
	//忘记密码
		public void Forgetpwd(String apiToken,String sign,
				String phone,String code,String pwd,final Handler handler,final int what,final String flg){
			// Resets a password with phone, verification code and new password, sending the new
			// one under the field name password, where Register uses pwd. A transport failure and
			// a rejected code both post what 99, so the caller always hears back.
			isnetwork();
			StringBuilder str=new StringBuilder(URLTools.url + "c=Member&a=forgetPassword");
			Map<String, String> params = new HashMap<String, String>();
			params.put("apiToken", apiToken);
			params.put("sign", sign);
			params.put("phone",phone);
			params.put("code", code);
			params.put("password", pwd);
			OkHttpClientManager.postAsyn(str.toString(), new ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					Toast.makeText(context, R.string.request_fail, 1000).show();
					handler.sendEmptyMessage(99);
				}
				@Override
				public void onResponse(String response) {
					if(isToken(JSONTools.getCode(response),handler,flg)){
						handler.sendEmptyMessage(what);	
					}else{
						ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
						handler.sendEmptyMessage(99);
					}
				}
			},params);
		}
	//获取用户信息
	public void UserInfo(String apiToken,String userToken,String sign,
			final Handler handler,final int what,final String flg){
		// Loads the member profile into MyApplication's static user info, then posts a bare what.
		// The message carries no data, so the receiver must read the profile from MyApplication.
		isnetwork();
		String url=URLTools.url + "c=MemberProtect&a=getMemberInfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		OkHttpClientManager.postAsyn(url, new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			@Override
			public void onResponse(String response) {
				if(isToken(JSONTools.getCode(response),handler,flg)){
					MyApplication.setUserinfo(JSONTools.getUserInfo(response));
					handler.sendEmptyMessage(what);					
				}else{
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		},params);
	}
	//上传头像
	public void UserInfoTopup(String apiToken,String userToken,String sign,
			final File file,final Handler handler,final int what,final String flg){
		// Uploads an avatar as a multipart part named FileData beside the three token fields. The
		// local file is deleted through FileTool only after a code-0 reply, so a rejected upload
		// leaves it on disk. If postAsyn throws an IOException, the trace is printed and this
		// method sends nothing to the handler.
		isnetwork();
		String url=URLTools.url + "c=MemberProtect&a=setMemberAvatar";
		Param params1=new Param("apiToken", apiToken);
		Param params2=new Param("userToken",userToken);
		Param params3=new Param("sign",sign);
		try {
			OkHttpClientManager.postAsyn(url, new ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					Toast.makeText(context, R.string.request_fail, 1000).show();
				}
				@Override
				public void onResponse(String response) {
					if(isToken(JSONTools.getCode(response),handler,flg)){					
						Toast.makeText(context, "上传成功", 1000).show();
						handler.sendEmptyMessage(what);
						// Deleting after the message is sent keeps the path valid for the receiver
						// only until this line runs. A receiver that opens the file later will
						// find it gone.
						FileTool.DeleteImage(context,file.getPath());
					}else{
						ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
					}
			}
		},file,"FileData",params1,params2,params3);			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	//更新用户信息
	public void UserInfoUpdata(String apiToken,String userToken,String sign,
			String key,String value,final Handler handler,final int what,final String flg){
		// Changes one profile field. key and value become a single extra form entry: key
		// "nickname" with value "Ann", for instance, adds nickname=Ann. Success only toasts. The
		// handler, what and flg serve solely the 40006 refresh, so the caller gets no completion
		// message.
		isnetwork();
		String url=URLTools.url + "c=MemberProtect&a=setMemberInfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		// HashMap.put replaces existing entries, so a key of apiToken, userToken or sign would
		// overwrite the value set just above.
		params.put(key,value);
		OkHttpClientManager.postAsyn(url, new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			@Override
			public void onResponse(String response) {
				if(isToken(JSONTools.getCode(response),handler,flg)){
					Toast.makeText(context, " 修改成功", 1000).show();
				}else{
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		},params);
	}
	//获取我的收藏-商品列表
		public void CollectionGoodsList(String apiToken,String userToken,
				String sign,String type,int page,String page_count,
				final Handler handler,final int what,final String flg){
			// Fetches one page of the member's collection by GET, with type selecting what
			// collectionList returns. The parsed goods list replaces the shared goods-collection
			// list on every call, whatever the page, so earlier pages are not kept there. A
			// transport failure posts what 99 with obj flg.
			isnetwork();
			String url=URLTools.url + "c=MemberProtect&a=collectionList";
			StringBuilder str=new StringBuilder(url);
			str.append("&apiToken=");
			str.append(apiToken);
			str.append("&userToken=");
			str.append(userToken);
			str.append("&sign=");
			str.append(sign);
			str.append("&type=");
			str.append(type);
			str.append("&page=");
			// page is an int appended as decimal text, while page_count arrives as a ready-made
			// string.
			str.append(page);
			str.append("&page_count=");
			str.append(page_count);
			OkHttpClientManager.getAsyn(str.toString(), new ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					Toast.makeText(context, R.string.request_fail, 1000).show();
					Message msg=new Message();
					msg.what=99;
					msg.obj=flg;
					handler.sendMessage(msg);
				}
				@Override
				public void onResponse(String response) {
					if(isToken(JSONTools.getCode(response),handler,flg)){
						List<CollectionGoodsBean> cglist=JSONTools.getCollectionGoods(response);
						// Stored on the application instance before the message, so the receiver
						// finds the list in place when what arrives.
						mApplication.setCglist(cglist);
						handler.sendEmptyMessage(what);	
					}else{
						ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
					}
				}
			});
		}
	//获取我的收藏-店铺列表
		public void CollectionStoreList(String apiToken,String userToken,
				String sign,String type,int page,String page_count,
				final Handler handler,final int what,final String flg){
			// Same request as CollectionGoodsList against the same action. Only the parser and
			// destination differ: the reply is read as stores and replaces the shared
			// store-collection list. type must therefore ask the server for stores, because
			// nothing here checks that it did.
			isnetwork();
			String url=URLTools.url + "c=MemberProtect&a=collectionList";
			StringBuilder str=new StringBuilder(url);
			str.append("&apiToken=");
			str.append(apiToken);
			str.append("&userToken=");
			str.append(userToken);
			str.append("&sign=");
			str.append(sign);
			str.append("&type=");
			str.append(type);
			str.append("&page=");
			str.append(page);
			str.append("&page_count=");
			str.append(page_count);
			OkHttpClientManager.getAsyn(str.toString(), new ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					Toast.makeText(context, R.string.request_fail, 1000).show();
					Message msg=new Message();
					msg.what=99;
					msg.obj=flg;
					handler.sendMessage(msg);
				}
				@Override
				public void onResponse(String response) {
					if(isToken(JSONTools.getCode(response),handler,flg)){
						List<CollectionStoreBean> cslist=JSONTools.getCollectionStore(response);
						mApplication.setCslist(cslist);
						handler.sendEmptyMessage(what);	
					}else{
						ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
					}
				}
			});
		}
	//加入收藏
	public void CollectionGoodsAdd(String apiToken,String userToken,
			String sign,String type,String value,String is_micro,String micro_id,
			final Handler handler,final String flg){
		// Adds an item to the member's collection by POST. Success only shows a toast. The handler
		// receives nothing except the what -1 notice after a 40006 refresh, so callers cannot wait
		// on completion.
		isnetwork();
		String url=URLTools.url + "c=MemberProtect&a=collectionAdd";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("type", type);
		params.put("value", value);
		// is_micro and micro_id are sent only when is_micro is "1"; for any other value both are
		// left out and micro_id is dropped. is_micro must not be null, since equals is called on
		// it.
		if(is_micro.equals("1")){
			params.put("is_micro", is_micro);
			params.put("micro_id", micro_id);
		}
		OkHttpClientManager.postAsyn(url, new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			@Override
			public void onResponse(String response) {
				if(isToken(JSONTools.getCode(response),handler,flg)){
					Toast.makeText(context, "已收藏", 1000).show();
				}else{
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		},params);
	}

	/**
	 * 收藏商品删除
	 * @param apiToken
	 * @param userToken
	 * @param sign
	 * @param type
	 * @param value
	 * @param is_micro
	 * @param micro_id
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void CollectionGoodsDelete(String apiToken ,String userToken,String sign,String type,String value,String is_micro,String micro_id,
			final Handler handler, final int what,final String flg){
		// Removes a collected item with a GET whose query carries every argument, including
		// is_micro and micro_id whatever their values. A null argument is concatenated as the text
		// "null". On success it toasts and posts what.
		isnetwork();
		String url = URLTools.url + "c=MemberProtect&a=collectionDel";// 拼接网址
		url += "&apiToken=" + apiToken;
		url += "&userToken=" + userToken;
		url += "&sign=" + sign;
		url += "&type=" + type;
		url += "&value=" + value;
		url += "&is_micro=" + is_micro;
		url += "&micro_id=" + micro_id;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) {
					Toast.makeText(context, "删除成功", 1000).show();
					handler.sendEmptyMessage(what);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(data));
				}
			}
		});
	}
	/**
	 * 收藏商品添加 
	 * @param apitoken
	 * @param type
	 * @param value
	 * @param is_micro
	 * @param micro_id
	 * @param handler
	 * @param flg
	 */
	public void CollectionStoreAdd(String apitoken,String userToken,String sign,String type,String value,String is_micro,String micro_id,
			final Handler handler,final String flg){
		// Collects a store by POST. is_micro is always sent and micro_id never is;
		// CollectionMicroStoreAdd is the variant that includes micro_id. Success only toasts.
		isnetwork();
		String url = URLTools.url + "c=MemberProtect&a=collectionAdd";// 拼接网址
		Map<String,String> params = new HashMap<String,String>();
		params.put("apiToken", apitoken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("type", type);
		params.put("value", value);
		params.put("is_micro", is_micro);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) 
				{
					Toast.makeText(context, "收藏成功", 1000).show();
				}
				else{
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(data));
				}
			}
		},params);
	}

	/**
	 * Identical to CollectionStoreAdd except that micro_id is always put into the form, for adding
	 * a micro-shop entry. Success again only toasts, and the handler sees only a possible what -1
	 * refresh.
	 */
	public void CollectionMicroStoreAdd(String apitoken,String userToken,String sign,String type,String value,String is_micro,String micro_id,
			final Handler handler,final String flg){
		isnetwork();
		String url = URLTools.url + "c=MemberProtect&a=collectionAdd";// 拼接网址
		Map<String,String> params = new HashMap<String,String>();
		params.put("apiToken", apitoken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("type", type);
		params.put("value", value);
		params.put("is_micro", is_micro);
		params.put("micro_id", micro_id);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) 
				{
					Toast.makeText(context, "收藏成功", 1000).show();
				}
				else{
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(data));
				}
			}
		},params);
	}
	
	/**
	 * 收藏店铺删除
	 * @param apiToken
	 * @param userToken
	 * @param sign
	 * @param type
	 * @param value
	 * @param is_micro
	 * @param micro_id
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void CollectionStoreDelete(String apiToken ,String userToken,String sign,String type,String value,String is_micro,String micro_id,
			final Handler handler, final int what,final String flg){
		// Request and handling match CollectionGoodsDelete on the same collectionDel action. What
		// gets removed depends only on type and value, so the two methods are interchangeable
		// apart from what the caller passes.
		isnetwork();
		String url = URLTools.url + "c=MemberProtect&a=collectionDel";// 拼接网址
		url += "&apiToken=" + apiToken;
		url += "&userToken=" + userToken;
		url += "&sign=" + sign;
		url += "&type=" + type;
		url += "&value=" + value;
		url += "&is_micro=" + is_micro;
		url += "&micro_id=" + micro_id;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) {
					Toast.makeText(context, "删除成功", 1000).show();
					handler.sendEmptyMessage(what);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(data));
				}
			}
		});
	}

	/**
	 * 全部评价类型数量
	 * @param apiToken
	 * @param userToken
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void MyEvaluateCount(String apiToken ,String userToken , final Handler handler,final int what,final String flg){
		// Reads the member's review counts per review type and posts whatever getMyEvaluateCount
		// returns as msg.obj. Nothing is cached, so each call is a fresh fetch.
		isnetwork();
		String url = URLTools.url + "c=MemberProtect&a=getMemberCommentCount";// 拼接网址
		url += "&apiToken=" + apiToken;
		url += "&userToken=" + userToken;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getMyEvaluateCount(data);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(data));
				}
			}
		});
	}
	/**
	 * 按 type 获取评价列表，结果通过 handler 发送
	 * @param apiToken
	 * @param userToken
	 * @param handler
	 * @param type
	 * @param what
	 * @param flg
	 */
	public void MyEvaluateList(String apiToken ,String userToken, String type, int page,String pageCount , final Handler handler,final int what,final String flg){
		// Pages through the member's reviews of one type. The page size goes out under pageCount
		// for this action, and page is an int turned into decimal text. The parsed list travels in
		// msg.obj rather than shared state, so the receiver does its own merging across pages.
		isnetwork();
		String url = URLTools.url + "c=MemberProtect&a=getMemberComment";// 拼接网址
		url += "&apiToken=" + apiToken;
		url += "&userToken=" + userToken;
		url += "&type=" + type;
		url += "&page=" + page;
		url += "&pageCount=" + pageCount;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getMyEvaluateList(data);
					handler.sendMessage(msg);
				}else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(data));
				}
			}
		});
	}
	/**
	 * 获取模特照片 然后放入单例
	 * @param apitoken
	 * @param sex
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void ModelTopList(String apitoken, String sex, final Handler handler, final int what, final String flg){
		// Loads model photos for one sex, replaces the application's model list with the parsed
		// one, and posts a bare what. The receiver reads the list from mApplication, since the
		// message carries nothing.
		isnetwork();
		String url = URLTools.url + "c=Online&a=getModelList";// 拼接网址
		url += "&apiToken=" + apitoken;
		url += "&sex=" + sex;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) {
					List<ModelTopBean> mytlist = new ArrayList<ModelTopBean>();
					mytlist = JSONTools.getModelTop(data);
					mApplication.setMtlist(mytlist);
					Message msg = new Message();
					msg.what = what;
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(data));
				}
			}
		});
	}
	
	/**
	 * 获取个人照片 放入单例
	 * @param apitoken
	 * @param userToken
	 * @param status
	 * @param sex
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void MyTopList(String apitoken,String userToken,final String status, String sex,int page,String pageCount ,
			 final Handler handler, final int what, final String flg){
		// Lists the member's own photos for one status, optionally filtered by sex, with paging.
		// The result is stored under the status key in a new map that replaces MyApplication's map
		// before a bare what is posted.
		isnetwork();
		StringBuilder stb = new StringBuilder();
		stb.append(URLTools.url + "c=OnlineProtect&a=getMyImgList");// 拼接网址
		stb.append("&apiToken=" + apitoken);
		stb.append("&userToken=" + userToken);
		stb.append("&status=" + status);
		// sex must not be null. An empty string leaves the sex parameter out of the query
		// entirely.
		if(!sex.equals("")){
			stb.append("&sex=" + sex);
		}
		stb.append("&page=" + page);
		stb.append("&pageCount=" + pageCount);
		
		OkHttpClientManager.getAsyn(stb.toString(), new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) {
					// A fresh map holding just this status replaces the stored one each time.
					// Loading status "1" and then "2" therefore leaves only the "2" list in
					// MyApplication.
					Map<String, List<MyTopBean>> mytlist = new HashMap<String, List<MyTopBean>>();
					List<MyTopBean> myt = new  ArrayList<MyTopBean>();
					myt =  JSONTools.getMyTop(data);
					mytlist.put(status, myt);
					MyApplication.setMytlist(mytlist);
					handler.sendEmptyMessage(what);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(data));
				}
			}
		});
	}
	/**
	 * 删除自己的照片
	 * @param apitoken
	 * @param userToken
	 * @param id
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void MyTopDel(String apitoken,String userToken,String id,
			final Handler handler, final int what, final String flg){
		// Deletes one of the member's photos by id through a GET. Success toasts and posts what. A
		// transport failure only toasts and the handler is not told.
		isnetwork();
		String url = URLTools.url + "c=OnlineProtect&a=delMyImg";// 拼接网址
		url += "&apiToken=" + apitoken;
		url += "&userToken=" + userToken;
		url += "&id=" + id;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) {
					Toast.makeText(context, "删除成功", 1000).show();
					handler.sendEmptyMessage(what);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(data));
				}
			}
		});
	}

	/**
	 * 上传个人照片，成功后删除本地文件
	 * @param apiToken
	 * @param userToken
	 * @param sign
	 * @param sex
	 * @param file
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void MyTopUp(String apiToken ,String userToken ,String sign , String sex,final File file ,
			final Handler handler,final int what,final String flg){
		// Uploads a personal photo as multipart FileData together with the three token fields and
		// sex. The local file is removed only after a code-0 reply. An IOException while building
		// the request is printed, and nothing reaches the handler.
		isnetwork();
		String url = URLTools.url + "c=OnlineProtect&a=addMyImg";
		OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("apiToken" , apiToken);
		OkHttpClientManager.Param param2 = new OkHttpClientManager.Param("userToken" , userToken);
		OkHttpClientManager.Param param3 = new OkHttpClientManager.Param("sign" , sign);
		OkHttpClientManager.Param param4 = new OkHttpClientManager.Param("sex" , sex);
		try{
			OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
				public void onError(Request request, Exception e) {
					Toast.makeText(context, R.string.request_fail, 1000).show();
				}
				public void onResponse(String data) {
					if (isToken(JSONTools.getCode(data), handler, flg)) {
						Toast.makeText(context, "上传成功", 1000).show();
						handler.sendEmptyMessage(what);
						FileTool.DeleteImage(context, file.getPath());
					} else {
						ReturnMessaging.what(context).getMessage(JSONTools.getCode(data));
						
					}
				}
			} , file , "FileData" ,  param1 , param2 , param3 , param4);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所有场景 放入单例
	 * @param apitoken
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void SceneList(String apitoken, final Handler handler, final int what, final String flg){
		// Fetches every scene, replaces the application's scene list, and posts a bare what so the
		// receiver can read the list from mApplication.
		isnetwork();
		String url = URLTools.url + "c=Online&a=getScene";// 拼接网址
		url += "&apiToken=" + apitoken;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) {
					List<SceneBean> mytlist = new ArrayList<SceneBean>();
					mytlist = JSONTools.getScene(data);
					mApplication.setStlist(mytlist);
					Message msg = new Message();
					msg.what = what;
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(data));
				}
			}
		});
	}
	/**
	 * 随机获取一个场景
	 * @param apitoken
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void RandScene(String apitoken , final Handler handler , final int what , final String flg){
		// Asks for one random scene and posts the parsed scene as msg.obj. Unlike SceneList,
		// nothing is cached, so two calls may yield different scenes.
		isnetwork();
		String url = URLTools.url + "c=Online&a=getRandScene";// 拼接网址
		url += "&apiToken=" + apitoken;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getRandScene(data);
					handler.sendMessage(msg);
				} else {
					String code = JSONTools.getCode(data);
					ReturnMessaging.what(context).getMessage(code);
				}
			}
		});
	}
	/**
	 * Fetches the online goods classes for one type and replaces the shared class list before
	 * posting what. The list is read from mApplication, not from the message.
	 */
	public void GoodsClassList(String apiToken ,String type, final Handler handler, final int what, final String flg){
		isnetwork();
		String url = URLTools.url + "c=Goods&a=getOnlineClassList";// 拼接网址
		url += "&apiToken=" + apiToken;
		url += "&type=" + type;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) {
					List<GoodsClassBean> gclist = new ArrayList<GoodsClassBean>();
					gclist = JSONTools.getGoodsClass(data);
					mApplication.setGclist(gclist);
					handler.sendEmptyMessage(what);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(data));
				}
			}
		});
	}
	/**
	 * 放入的goodslist与单例直接交互
	 * @param apitoken
	 * @param page
	 * @param page_count
	 * @param class_id
	 * @param order
	 * @param order_cell
	 * @param sex
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void GoodsListList(String apitoken,
							  final String class_id, String sex, String order_cell,
							  String order, final int page, String page_count, final Handler handler,
			final int what, final String flg){
		// Loads one page of online goods into the shared map keyed by class_id, then posts the
		// total that getonlinegoodslistcount reports as msg.obj.
		isnetwork();
		StringBuilder stb = new StringBuilder();
		stb.append(URLTools.url + "c=Goods&a=getOnlineGoodsList");// 拼接网址
		stb.append("&apiToken=" + apitoken);
		// The pseudo class "new" sends sex instead of class_id, and its list is still cached under
		// the key "new". class_id must not be null.
		if(class_id.equals("new")){
			stb.append("&sex=" + sex);
		}else {
			stb.append("&class_id=" + class_id);
		}
		stb.append("&order_cell=" + order_cell);
		stb.append("&order=" + order);
		stb.append("&page=" + page);
		stb.append("&page_count=" + page_count);
		
		OkHttpClientManager.getAsyn(stb.toString(), new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) {
					// Page 1 (or any page below 2) replaces the list stored under class_id, and
					// later pages append to it. Page 1 for that key must already be loaded,
					// otherwise get returns null. Example: page 1 of class "12" stores 20 items
					// and page 2 adds 20 more, leaving 40 under "12".
					if (page > 1) {
						List<GoodsListBean> ls = JSONTools.getGoodsList(data);
						for (int i = 0; i < ls.size(); i++) {
							mApplication.getGslist().get(class_id).add(ls.get(i));
						}
					} else {
						mApplication.getGslist().put(class_id,JSONTools.getGoodsList(data));
					}
					Message msg = new Message();
					msg.what = what;
					// The count is computed by a parser that is not given this response. It is
					// read after getGoodsList has parsed the reply, and that order is best kept.
					msg.obj = JSONTools.getonlinegoodslistcount(data);
					handler.sendMessage(msg);
				}else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(data));
				}
			}
		});
	}

	/**
	 * 店铺商品
	 * @param apitoken
	 * @param class_id
	 * @param sex
	 * @param micro_id
	 * @param order_cell
	 * @param order
	 * @param page
	 * @param page_count
	 * @param handler
	 * @param what
	 * @param flg
     */
	public void GoodsListListStore(String apitoken,
			  final String class_id, String sex,String micro_id, String order_cell,
			  String order, final int page, String page_count, final Handler handler,
			final int what, final String flg){
		// Micro-shop version of GoodsListList that adds micro_id to the query. It writes into the
		// same shared gslist map keyed only by class_id, so a micro-shop list and a general list
		// for the same class_id overwrite each other. Paging follows the same rule: page 1
		// replaces, later pages append to the stored list.
		isnetwork();
		StringBuilder stb = new StringBuilder();
		stb.append(URLTools.url + "c=Goods&a=getOnlinemicroGoodsList");// 拼接网址
		stb.append("&apiToken=" + apitoken);
		// As in GoodsListList, "new" switches the filter from class_id to sex, and the cache key
		// stays "new".
		if(class_id.equals("new")){
			stb.append("&sex=" + sex);
		}else {
			stb.append("&class_id=" + class_id);
		}
		stb.append("&micro_id=" + micro_id);
		stb.append("&order_cell=" + order_cell);
		stb.append("&order=" + order);
		stb.append("&page=" + page);
		stb.append("&page_count=" + page_count);
		
		OkHttpClientManager.getAsyn(stb.toString(), new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) {
					if (page > 1) {
						List<GoodsListBean> ls = JSONTools.getGoodsList(data);
						for (int i = 0; i < ls.size(); i++) {
							mApplication.getGslist().get(class_id).add(ls.get(i));
						}
					} else {
						mApplication.getGslist().put(class_id,JSONTools.getGoodsList(data));
					}
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getonlinegoodslistcount(data);
					handler.sendMessage(msg);
				}else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(data));
				}
			}
		});
	}
	/**
	 * Loads one online goods record into MyApplication's static goods info and posts a bare what.
	 */
	public void OnlineGoodsinfo(String apitoken, String goods_id, final Handler handler, final int what, final String flg){
		isnetwork();
		String url = URLTools.url + "c=Goods&a=onlineGoodsInfo";// 拼接网址
		url += "&apiToken=" + apitoken;
		url += "&goods_id=" + goods_id;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) {
					MyApplication.setGsinfo(JSONTools.getGoodsinfo(data));
					handler.sendEmptyMessage(what);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(data));
				}
			}
		});
	}

	/**
	 * 店铺商品详情
	 * @param apitoken
	 * @param goods_id
	 * @param micro_id
	 * @param handler
	 * @param what
	 * @param flg
     */
	public void OnlineGoodsinfoStore(String apitoken, String goods_id,String micro_id, final Handler handler, final int what, final String flg){
		// Same flow as OnlineGoodsinfo but through the micro-shop action with micro_id. Both write
		// the same static goods info, so whichever reply arrives last wins.
		isnetwork();
		String url = URLTools.url + "c=Goods&a=microonlineGoodsInfo";// 拼接网址
		url += "&apiToken=" + apitoken;
		url += "&goods_id=" + goods_id;
		url += "&micro_id=" + micro_id;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) {
					MyApplication.setGsinfo(JSONTools.getGoodsinfo(data));
					handler.sendEmptyMessage(what);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(data));
				}
			}
		});
	}

    /**
     * 获取分类商品信息
     *
     * @param goods_id 参数   商品id
     */
    public void OnlineGoodsinfoColl(String apitoken, String goods_id, final String gsnid, final boolean send,
                                    final Handler handler,final int what, final String flg) {
        // Loads a goods record and files it, its matching sub-item and that sub-item's image into
        // three shared maps under a key built from the record's online_index. The message is sent
        // only when send is true.
        isnetwork();
        String str_ur = URLTools.url + "c=Goods&a=onlineGoodsInfo&apiToken=" + apitoken;
        String paras_ = "&goods_id=" + goods_id;
        String url = (String) (str_ur + paras_);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    String json = JSONTools.getJsonString(response, "data");
                    String Online_index = JSONTools.getJsonString(json, "online_index");
                    GoodsShiyiInfoBean gs = JSONTools.getGoodsinfo(response);
                    String imgbg = "";
                    GoodsShiyiInfoBean.Son_goods sg = null;
                    // Every son_goods entry is scanned, and when several share gsnid the last one
                    // wins. With no match, sg stays null and imgbg stays empty, and those values
                    // are still stored below. The son_goods list must not be null, as its size is
                    // read directly.
                    for (int i = 0; i < gs.getSon_goods().size(); i++) {
                        if (gsnid.equals(gs.getSon_goods().get(i).getGsnid())){
                            sg = gs.getSon_goods().get(i);
                            imgbg = sg.getCl_img();
                        }
                    }
                    // The maps are filled only when all three exist, and the single & evaluates
                    // every getter. Keys use online_index from data: index 3, for example, gives
                    // "ceng3" in the image, son-goods and goods maps alike.
                    if (mApplication.getCengimg() != null & mApplication.getMapceng() != null &
                            mApplication.getCeng() != null) {
                        mApplication.getCengimg().put("ceng" + Online_index, imgbg);
                        mApplication.getMapceng().put("ceng" + Online_index, sg);
                        mApplication.getCeng().put("ceng" + Online_index, gs);
                    }
                    // With send false the maps are updated silently and no message is posted at
                    // all.
                    if (send){
                        handler.sendEmptyMessage(what);
                    }

                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 获取商品信息
     *
     * @param goods_id 参数   商品id
     */
    public void GoodsDetails(String apiToken, String userToken, String goods_id, String store_id,
                             final Handler handler, final int what,final String flg) {
        // Fetches full goods details, passing user and store ids as well, stores them on the
        // application instance and posts a bare what.
        isnetwork();
        String url = URLTools.url + "c=Goods&a=getGoodsInfo&apiToken=" + apiToken +
                "&userToken=" + userToken +
                "&goods_id=" + goods_id +
                "&store_id=" + store_id;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    mApplication.setGd(JSONTools.getGoodsDetails(response));
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });

    }

    /**
     * 获取多件商品信息
     *
     * @param goods_str 参数   商品id
     */
    public void GoodsManyDetails(String apiToken, String goods_str,
                                 final Handler handler, final int what, final String flg) {
        // Fetches details for several goods at once. goods_str is passed through as given, so the
        // caller formats the id list. The parsed list goes in msg.obj and is not cached.
        isnetwork();
        String str_ur = URLTools.url + "c=Goods&a=getGoodsListInfo&apiToken=" + apiToken;
        String paras_ = "&goods_str=" + goods_str;
        String url = str_ur + paras_;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    List<GoodsDetailBean> gdlist = JSONTools.getGoodsManyDetails(response);
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = gdlist;
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });

    }

    /**
     * 商品评论数量
     *
     * @param gid 参数   商品id
     */
    public void GoodsCommentCount(String apiToken, String gid, final Handler handler, final int what, final String flg) {
        // Fetches the review counts for one goods id and posts the parsed counts as msg.obj.
        isnetwork();
        String str_ur = URLTools.url + "c=Goods&a=getGoodsCommentCount&apiToken=" + apiToken;
        String paras_ = "&gid=" + gid;
        String url = str_ur + paras_;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = JSONTools.getCommentCount(response);
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 商品评论列表
     *
     * @param gid 参数   商品id
     */
    public void GoodsCommentList(String apiToken, String gid, String start, int page,
                                 String pageCount, final Handler handler, final int what, final String flg) {
        // Pages through reviews of one goods id. start is sent as its own filter parameter, and
        // the list travels in msg.obj.
        isnetwork();
        String str_ur = URLTools.url + "c=Goods&a=getGoodsComment&apiToken=" + apiToken;
        String paras_ = "&gid=" + gid;
        String paras_start = "&start=" + start;
        String paras_page = "&page=" + page;
        String paras_Count = "&pageCount=" + pageCount;
        String url = (String) (str_ur + paras_ + paras_start + paras_page + paras_Count);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = JSONTools.getCommentList(response);
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 获取我的搭配list
     */
    public void MyCollocation(String apitoken, String userToken, final Handler handler,final int what, final String flg){
        // Loads the member's saved outfits into the application instance and posts a bare what.
        isnetwork();
        String str_ur = URLTools.url + "c=OnlineProtect&a=getCollocationList&apiToken=" + apitoken;
        String paras_ = "&userToken=" + userToken;
        String url = str_ur + paras_;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    mApplication.setMycoll(JSONTools.getMyCollocation(response));
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 删除我的搭配
     *
     * @param id 参数   搭配id
     */
    public void MyCollocationDelete(String apitoken, String userToken, String sign, String
            id,final Handler handler,final int what, final String flg){
        // Deletes one saved outfit by id through a signed POST. Success toasts and posts what, and
        // a transport failure only toasts.
        isnetwork();
        StringBuilder str = new StringBuilder();
        str.append(URLTools.url + "c=OnlineProtect&a=DelCollocation");
        Map<String, String> params = new HashMap<>();
        params.put("apiToken", apitoken);
        params.put("userToken", userToken);
        params.put("sign", sign);
        params.put("id", id);
        OkHttpClientManager.postAsyn(str.toString(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Toast.makeText(context,"删除成功",1000).show();
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        }, params);
    }

    /**
     * 获取我的搭配详情
     */
    public void MyCollocationInfo(String apitoken, String sign, String id,
                                  final Handler handler,final int what, final String flg) {
        // Fetches one outfit through the public Online action; no userToken is sent, only
        // apiToken, sign and id. The parsed detail goes in msg.obj.
        isnetwork();
        StringBuilder str = new StringBuilder();
        str.append(URLTools.url + "c=Online&a=getCollocationInfo");
        Map<String, String> params = new HashMap<>();
        params.put("apiToken", apitoken);
        params.put("sign", sign);
        params.put("id", id);
        OkHttpClientManager.postAsyn(str.toString(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {

                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Message msg = new Message();
                    msg.obj = JSONTools.getMyCollDetail(response);
                    msg.what = what;
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        }, params);
    }

    /**
     * 上传搭配
     */
    public void MyCollocationSave(String apiToken, String userToken, String sign, String sex,
                                  String goods_ids,String scene_id, String title,
                                  final File file,final Handler handler,final int what, final String flg){
        // Saves an outfit as a multipart upload with the image under the field name picture, plus
        // sex, goods ids, scene id and title. The local image is deleted only after a code-0
        // reply. An IOException is printed and nothing reaches the handler.
        isnetwork();

        OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("apiToken", apiToken);
        OkHttpClientManager.Param param2 = new OkHttpClientManager.Param("userToken", userToken);
        OkHttpClientManager.Param param3 = new OkHttpClientManager.Param("sign", sign);
        OkHttpClientManager.Param param4 = new OkHttpClientManager.Param("sex", sex);
        OkHttpClientManager.Param param5 = new OkHttpClientManager.Param("goods_ids", goods_ids);
        OkHttpClientManager.Param param6 = new OkHttpClientManager.Param("scene_id", scene_id);
        OkHttpClientManager.Param param7 = new OkHttpClientManager.Param("title", title);
        String url = URLTools.url + "c=OnlineProtect&a=saveCollocation";
        try {
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // This failure toast shows the request's toString text instead of the shared
                    // failure string used elsewhere.
                    Toast.makeText(context, request.toString(), 1000).show();
                }

                @Override
                public void onResponse(String response) {
                    if (isToken(JSONTools.getCode(response), handler, flg)) {
                        Toast.makeText(context, "上传成功", 1000).show();
                        handler.sendEmptyMessage(what);
                        FileTool.DeleteImage(context, file.getPath());
                    } else {
                        ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                    }
                }
            }, file, "picture", param1, param2, param3, param4, param5, param6, param7);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取推荐搭配场景
     */
    public void CollocationRecommend(String apitoken, String sex, final Handler handler,
                                     final int what, final String flg){
        // Fetches a random recommended outfit for one sex and stores it with setCollrd before
        // posting what.
        isnetwork();
        String str_ur = URLTools.url + "c=Online&a=randRecommended&apiToken=" + apitoken;
        String paras_ = "&sex=" + sex;
        String url = str_ur + paras_;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    mApplication.setCollrd(JSONTools.getCollocationRecommend(response));
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 获取推荐搭配场景
     */
    public void CollocationRecommends(String apitoken, String userToken, final Handler handler,
                                      final int what, final String flg){
        // Member-specific counterpart of CollocationRecommend, sending userToken instead of sex.
        // It writes the same setCollrd slot, so the two calls overwrite each other.
        isnetwork();
        String str_ur = URLTools.url + "c=MemberProtect&a=randRecommendeds&apiToken=" + apitoken;
        String paras_ = "&userToken=" + userToken;
        String url = str_ur + paras_;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    mApplication.setCollrd(JSONTools.getCollocationRecommend(response));
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 搭配试衣
     */
    public void MyCollocationShiyi(String apiToken, String sign, String id,
                                   final Handler handler, final int what, final String flg) {
        // Calls the same getCollocationInfo action as MyCollocationInfo, but instead of a bean it
        // pulls four raw strings from data into a map sent as msg.obj. A transport failure and a
        // rejected code both post 99.
        isnetwork();

        StringBuilder str = new StringBuilder(URLTools.url + "c=Online&a=getCollocationInfo");
        Map<String, String> params = new HashMap<>();
        params.put("apiToken", apiToken);
        params.put("sign", sign);
        params.put("id", id);

        OkHttpClientManager.postAsyn(str.toString(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
                handler.sendEmptyMessage(99);// 错误码
            }

            @Override
            public void onResponse(String response) {

                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    // Each field is copied as raw text. A data object with sex "1" and scene_id
                    // "7", for example, yields map entries sex=1 and scene_id=7, and
                    // goods_id_gsnid is passed on unparsed.
                    String json = JSONTools.getJsonString(response, "data");
                    String sex = JSONTools.getJsonString(json, "sex");
                    String scene_id = JSONTools.getJsonString(json, "scene_id");
                    String scene_img_url = JSONTools.getJsonString(json, "scene_img_url");
                    String goods_id_gsnid = JSONTools.getJsonString(json, "goods_id_gsnid");
                    Map<String, String> map = new HashMap<>();
                    map.put("sex", sex);
                    map.put("scene_id", scene_id);
                    map.put("scene_img_url", scene_img_url);
                    map.put("goods_id_gsnid", goods_id_gsnid);
                    Message msg = new Message();
                    msg.obj = map;
                    msg.what = what;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(99);// 错误码
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        }, params);
    }

    /**
     * 获取购物车商品信息
     */
    public void ShopCartList(String apitoken, String userToken, int page, String pageCount,
                             final Handler handler, final String flg) {
        // Loads one page of the cart into the application instance. This method takes no what;
        // success always posts 0.
        isnetwork();
        String str_ur = URLTools.url + "c=OrderProtect&a=listCart&apiToken=" + apitoken;
        String paras_ = "&userToken=" + userToken;
        String pages = "&page=" + page;
        String pas = "&pageCount=" + pageCount;
        String url = (String) (str_ur + paras_ + pages + pas);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    mApplication.setShopcart(JSONTools.getShopCart(response));
                    // The fixed 0 is the only way a receiver can identify this reply, so 0 must
                    // stay free of other meanings in handlers that use this call.
                    handler.sendEmptyMessage(0);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 添加一个商品进购物车
     */
    public void ShopCartAdd(String apiToken, String userToken, String sign,
                            String storeId, String is_micro, String storeName, String gid, String gsnid,
                            String num, String type, final Handler handler, final int what, final String flg) {
         // Adds a goods item to the cart by signed POST, naming the store, whether it is a micro
         // shop, the goods and sub-item ids, a quantity and a type. Success toasts and posts what.
         isnetwork();
        String url = URLTools.url + "c=OrderProtect&a=addCart";
        Map<String, String> params = new HashMap<>();
        params.put("apiToken", apiToken);
        params.put("userToken", userToken);
        params.put("sign", sign);
        params.put("storeId", storeId);
        params.put("is_micro", is_micro);
        params.put("storeName", storeName);
        params.put("gid", gid);
        params.put("gsnid", gsnid);

        params.put("num", num);
        params.put("type", type);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Toast.makeText(context, "已添加到购物车", 1000).show();
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        }, params);
    }

    /**
     * 删除购物车中商品
     */
    public void ShopCartDelete(String apiToken, String userToken, String sign,
                               String cart_id, final Handler handler, final int what, final String flg) {
         // Deletes a cart row. The argument cart_id is sent under the field name cartId, as the
         // server expects. Success posts what without a toast.
         isnetwork();

        String url = URLTools.url + "c=OrderProtect&a=delCart";
        Map<String, String> params = new HashMap<>();
        params.put("apiToken", apiToken);
        params.put("userToken", userToken);
        params.put("sign", sign);
        params.put("cartId", cart_id);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        }, params);
    }

    /**
     * 个人订单数量
     */
    public void OrderCount(String apitoken, String userToken, final Handler handler, final int what,
                           final String flg) {
         // Fetches the member's order counts and posts the parsed counts as msg.obj.
         isnetwork();
        String str_ur = URLTools.url + "c=orderProtect&a=getOrderCount&apiToken=" + apitoken;
        String paras_ = "&userToken=" + userToken;
        String url = (String) (str_ur + paras_);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = JSONTools.getOrderCount(response);
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });

    }

    /**
     * 微店订单数量
     */
    public void MicroOrderCount(String apitoken, String userToken,String micro_id, final Handler handler, final int what,
                                final String flg) {
         // Micro-shop version of OrderCount with micro_id. It reuses the same getOrderCount
         // parser, so both replies must share one layout.
         isnetwork();
        String str_ur = URLTools.url + "c=MicroshopProtect&a=getOrderCount&apiToken=" + apitoken;
        String paras_ = "&userToken=" + userToken;
        String paras_micro_id = "&micro_id=" + micro_id;
        String url = (String) (str_ur + paras_ + paras_micro_id);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = JSONTools.getOrderCount(response);
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

	/**
	 * Pages through the member's orders in one state; state_type is sent as state. The parsed
	 * orders travel in msg.obj.
	 */
	public void Order(String apitoken, String userToken, String state_type,
			int page, String pageCount,final Handler handler,final int what,final String flg) {
		isnetwork();
		String request = URLTools.url + "" + "c=orderProtect&a=listOrder&apiToken="+apitoken
				+"&userToken="+userToken+"&state="+state_type+"&page="+page+"&pageCount="+pageCount;
		OkHttpClientManager.getAsyn(request, new OkHttpClientManager.ResultCallback<String>(){
		public void onError(Request request, Exception e) {
			Toast.makeText(context, R.string.request_fail, 1000).show();
		}

		public void onResponse(String str) {
			if (isToken(JSONTools.getCode(str),handler,flg)) {
				Message msg = new Message();
				msg.what = what;
				msg.obj = JSONTools.getOrder(str);
				handler.sendMessage(msg);
			} else {
				ReturnMessaging.what(context).getMessage(JSONTools.getCode(str));
			}
		}
		});
	}
	
	/**
	 * Micro-shop order list with micro_id, parsed by the same getOrder as Order, so the two
	 * screens can share one receiver.
	 */
	public void MicroOrder(String apitoken, String userToken,String micro_id, String state_type,
			int page, String pageCount,final Handler handler,final int what,final String flg) {
		isnetwork();
		String request = URLTools.url + "" + "c=MicroshopProtect&a=order_list&apiToken="+apitoken
				+"&userToken="+userToken+"&micro_id="+micro_id+"&state="+state_type+"&page="+page+"&pageCount="+pageCount;
		OkHttpClientManager.getAsyn(request, new OkHttpClientManager.ResultCallback<String>(){
		public void onError(Request request, Exception e) {
			Toast.makeText(context, R.string.request_fail, 1000).show();
		}
		public void onResponse(String str) {
			if (isToken(JSONTools.getCode(str),handler,flg)) {
				Message msg = new Message();
				msg.what = what;
				msg.obj = JSONTools.getOrder(str);
				handler.sendMessage(msg);
			} else {
				ReturnMessaging.what(context).getMessage(JSONTools.getCode(str));
			}
		}
		});
	}

	/**
	 * Loads one order's detail into MyApplication's static slot and posts a bare what. A transport
	 * failure posts 99 with obj flg, so the receiver can tell which request failed.
	 */
	public void OrderDetail(String apitoken, String userToken, String Orderid, final Handler handler,final int what,final String flg) {
		isnetwork();
		String request = URLTools.url + "" + "c=orderProtect&a=infoOrder&apiToken=" + apitoken
				+"&userToken="+userToken+"&orderId="+Orderid;
		OkHttpClientManager.getAsyn(request, new OkHttpClientManager.ResultCallback<String>(){
		public void onError(Request request, Exception e) {
			Toast.makeText(context, R.string.request_fail, 1000).show();
			Message msg = new Message();
			msg.what = 99;
			msg.obj = flg;
			handler.sendMessage(msg);
		}
		public void onResponse(String str) {
			if (isToken(JSONTools.getCode(str),handler,flg)) {
				MyApplication.setOrderdetail((JSONTools.getOrderdetail(str)));
				handler.sendEmptyMessage(what);
			} else {
				ReturnMessaging.what(context).getMessage(JSONTools.getCode(str));
			}
		}
		});
	}

	/**
	 * Fetches the goods of one order that can be reviewed, sending the id as order_id, and posts
	 * the parsed data as msg.obj.
	 */
	public void OrderEvaInfo(String apitoken, String userToken, String Orderid, final Handler handler,final int what,final String flg) {
		isnetwork();
		String request = URLTools.url + "" + "c=orderProtect&a=Review_goods&apiToken=" + apitoken
				+"&userToken="+userToken+"&order_id="+Orderid;
		OkHttpClientManager.getAsyn(request, new OkHttpClientManager.ResultCallback<String>(){
		public void onError(Request request, Exception e) {
			Toast.makeText(context, R.string.request_fail, 1000).show();
		}
		public void onResponse(String str) {
			if (isToken(JSONTools.getCode(str),handler,flg)) {
				Message msg = new Message();
				msg.what = what;
				msg.obj = JSONTools.getOrderEvaInfo(str);
				handler.sendMessage(msg);
			} else {
				ReturnMessaging.what(context).getMessage(JSONTools.getCode(str));
			}
		}
		});
	}
	
	/**
	 * Submits a review as a multipart upload. The file array and filename array go together, so
	 * they must match in length and order. goods_id and spec_id go out as gid and gsnid. Success
	 * toasts and posts what. An IOException is printed and nothing reaches the handler.
	 */
	public void OrderEvaluate(String apiToken,String userToken,String sign,
			String order_id,String goods_id,String spec_id,String content, String start, 
			File[] file, String[] filename,final Handler handler,final int what,final String flg) {
		isnetwork();
		String request = URLTools.url + "" +"c=OrderProtect&a=addComment";
        OkHttpClientManager.Param param_apiToken = new OkHttpClientManager.Param("apiToken", apiToken);
        OkHttpClientManager.Param param_userToken = new OkHttpClientManager.Param("userToken", userToken);
        OkHttpClientManager.Param param_sign = new OkHttpClientManager.Param("sign",sign);
        OkHttpClientManager.Param param_order_id = new OkHttpClientManager.Param("orderId", order_id);
        OkHttpClientManager.Param param_goods_id = new OkHttpClientManager.Param("gid", goods_id);
        OkHttpClientManager.Param param_spec_id = new OkHttpClientManager.Param("gsnid", spec_id);
		OkHttpClientManager.Param param_content = new OkHttpClientManager.Param("content", content);
        OkHttpClientManager.Param param_start = new OkHttpClientManager.Param("start", start);
        try {
			OkHttpClientManager.postAsyn(request, new OkHttpClientManager.ResultCallback<String>(){
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String str) {
				if (isToken(JSONTools.getCode(str),handler,flg)) {
					Toast.makeText(context, "评价完成", 1000).show();
					handler.sendEmptyMessage(what);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(str));
				}
			}
			},file,filename,param_apiToken,param_userToken,param_sign,param_order_id,param_goods_id,param_spec_id,param_content,param_start);
		} catch (IOException e) {
				e.printStackTrace();
		}
	}
	
	/**
	 * Adds a follow-up review with optional images, keyed by order_id and shop_id. The rest
	 * matches OrderEvaluate: the two arrays must line up, and success toasts and posts what.
	 */
	public void OrderEvaluateMore(String apiToken,String userToken,String sign,String order_id,String shop_id,
			String content,File[] file, String[] filename,final Handler handler,final int what,final String flg) {
		isnetwork();
		String request = URLTools.url + "" +"c=OrderProtect&a=additional_comments";
        OkHttpClientManager.Param param_apiToken = new OkHttpClientManager.Param("apiToken", apiToken);
        OkHttpClientManager.Param param_userToken = new OkHttpClientManager.Param("userToken", userToken);
        OkHttpClientManager.Param param_sign = new OkHttpClientManager.Param("sign",sign);
        OkHttpClientManager.Param param_order_id = new OkHttpClientManager.Param("order_id", order_id);
        OkHttpClientManager.Param param_shop_id = new OkHttpClientManager.Param("shop_id", shop_id);
        OkHttpClientManager.Param param_content = new OkHttpClientManager.Param("content", content);
        try {
			OkHttpClientManager.postAsyn(request, new OkHttpClientManager.ResultCallback<String>(){
				public void onError(Request request, Exception e) {
					Toast.makeText(context, R.string.request_fail, 1000).show();
				}
				public void onResponse(String str) {
					if (isToken(JSONTools.getCode(str),handler,flg)) {
						Toast.makeText(context, "追加评价完成", 1000).show();
						handler.sendEmptyMessage(what);
					} else {
						ReturnMessaging.what(context).getMessage(JSONTools.getCode(str));
					}
				}
			},file,filename,param_apiToken,param_userToken,param_sign,param_order_id,param_shop_id,param_content);
		} catch (IOException e) {
				e.printStackTrace();
		}
	}

	/**
	 * Changes an order's status by signed POST. The status string is final so the callback can
	 * choose the toast, and what is posted for every successful status.
	 */
	public void OrderUpdate(String apiToken,String userToken,String sign,
			String orderId,final String status,final Handler handler,final int what,final String flg) {
		isnetwork();
		 StringBuilder urlpath = new StringBuilder();
		    urlpath.append(URLTools.url + "" + "c=orderProtect&a=saveOrderStatus");
		    Map<String,String> map=new HashMap<String, String>();
		    map.put("apiToken", apiToken);
		    map.put("userToken", userToken);
		    map.put("sign", sign);
		    map.put("orderId", orderId);
		    map.put("status", status);
		OkHttpClientManager.postAsyn(urlpath.toString(), new OkHttpClientManager.ResultCallback<String>(){
		public void onError(Request request, Exception e) {
			Toast.makeText(context, R.string.request_fail, 1000).show();
		}
		public void onResponse(String str) {
			if (isToken(JSONTools.getCode(str),handler,flg)) {
				// Only "0", "40" and "66" have a toast. Any other status still succeeds silently
				// and reaches handler.sendEmptyMessage below.
				switch (status) {
				case "0":
					Toast.makeText(context, "取消订单成功", 1000).show();
					break;
				case "40":
					Toast.makeText(context, "已确认收货", 1000).show();
					break;
				case "66":
					Toast.makeText(context, "订单删除成功", 1000).show();
					break;
				}
				handler.sendEmptyMessage(what);
			} else {
				ReturnMessaging.what(context).getMessage(JSONTools.getCode(str));
			}
		}
		},map);
	}
	/**
	 * Checks the member's payment password against the server. Code 0 posts what, and a mismatch
	 * is only shown through ReturnMessaging, so a receiver waiting for a result hears nothing on
	 * failure.
	 */
	public void IsConfirmPass(String apiToken,String userToken,String sign,
			String payPwd,final Handler handler,final int what,final String flg) {
		isnetwork();
		 StringBuilder urlpath = new StringBuilder();
		    urlpath.append(URLTools.url + "" + "c=orderProtect&a=matching_pwd");
		    Map<String,String> map=new HashMap<String, String>();
		    map.put("apiToken", apiToken);
		    map.put("userToken", userToken);
		    map.put("sign", sign);
		    map.put("payPwd", payPwd);
		OkHttpClientManager.postAsyn(urlpath.toString(), new OkHttpClientManager.ResultCallback<String>(){
		public void onError(Request request, Exception e) {
			Toast.makeText(context, R.string.request_fail, 1000).show();
		}
		public void onResponse(String str) {
			if (isToken(JSONTools.getCode(str),handler,flg)) {
				handler.sendEmptyMessage(what);
			} else {
				ReturnMessaging.what(context).getMessage(JSONTools.getCode(str));
			}
		}
		},map);
	}
	/**
	 * Fetches tracking for one order number and posts the parsed logistics as msg.obj. A transport
	 * failure posts 99 with obj flg.
	 */
	public void LogisticsInfo(String apiToken,String userToken,String sign,
			String OrderSn,final Handler handler,final int what,final String flg) {
		isnetwork();
		 StringBuilder urlpath = new StringBuilder();
		    urlpath.append(URLTools.url + "" + "c=orderProtect&a=getLogisticsInfo");
		    Map<String,String> map=new HashMap<String, String>();
		    map.put("apiToken", apiToken);
		    map.put("userToken", userToken);
		    map.put("sign", sign);
		    map.put("OrderSn", OrderSn);
		OkHttpClientManager.postAsyn(urlpath.toString(), new OkHttpClientManager.ResultCallback<String>(){
		public void onError(Request request, Exception e) {
			Toast.makeText(context, R.string.request_fail, 1000).show();
			Message msg = new Message();
			msg.what = 99;
			msg.obj = flg;
			handler.sendMessage(msg);
		}
		public void onResponse(String str) {
			if (isToken(JSONTools.getCode(str),handler,flg)) {
				Message msg = new Message();
				msg.what = what;
				msg.obj = (JSONTools.getLogisticsInfo(str));
				handler.sendMessage(msg);
			} else if(JSONTools.getCode(str).equals("40322")){
				handler.sendEmptyMessage(10011);
			} else {
				ReturnMessaging.what(context).getMessage(JSONTools.getCode(str));
			}
		}
		},map);
	}
	/**
	 * Tracking for a refund return, keyed by order_id and rec_id. It shares the getLogisticsInfo
	 * parser and the 40322 to 10011 rule with LogisticsInfo.
	 */
	public void LogisticsInfoRefund(String apiToken,String userToken,String sign,
			String order_id,String rec_id,final Handler handler,final int what,final String flg) {
		isnetwork();
		 StringBuilder urlpath = new StringBuilder();
		    urlpath.append(URLTools.url + "" + "c=OrderProtect&a=getRefundLogisticsInfo");
		    Map<String,String> map=new HashMap<String, String>();
		    map.put("apiToken", apiToken);
		    map.put("userToken", userToken);
		    map.put("sign", sign);
		    map.put("order_id", order_id);
		    map.put("rec_id", rec_id);
		OkHttpClientManager.postAsyn(urlpath.toString(), new OkHttpClientManager.ResultCallback<String>(){
		public void onError(Request request, Exception e) {
			Toast.makeText(context, R.string.request_fail, 1000).show();
			Message msg = new Message();
			msg.what = 99;
			msg.obj = flg;
			handler.sendMessage(msg);
		}
		public void onResponse(String str) {
			if (isToken(JSONTools.getCode(str),handler,flg)) {
				Message msg = new Message();
				msg.what = what;
				msg.obj = (JSONTools.getLogisticsInfo(str));
				handler.sendMessage(msg);
			} else if(JSONTools.getCode(str).equals("40322")){
				handler.sendEmptyMessage(10011);
			} else {
				ReturnMessaging.what(context).getMessage(JSONTools.getCode(str));
			}
		}
		},map);
	}
	/**
	 * Records the buyer's return shipment: courier company id, tracking number and a note. Success
	 * posts what.
	 */
	public void RefundLogisticsAdd(String apiToken,String userToken,String sign,
			String order_id,String rec_id,String logistics_company_id,String shipping_code,
			String buyer_refund_text,final Handler handler,final int what,final String flg) {
		isnetwork();
		 StringBuilder urlpath = new StringBuilder();
		    urlpath.append(URLTools.url + "" + "c=OrderProtect&a=addRefundLogistics");
		    Map<String,String> map=new HashMap<String, String>();
		    map.put("apiToken", apiToken);
		    map.put("userToken", userToken);
		    map.put("sign", sign);
		    map.put("order_id", order_id);
		    map.put("rec_id", rec_id);
		    map.put("logistics_company_id", logistics_company_id);
		    map.put("shipping_code", shipping_code);
		    map.put("buyer_refund_text", buyer_refund_text);
		OkHttpClientManager.postAsyn(urlpath.toString(), new OkHttpClientManager.ResultCallback<String>(){
		public void onError(Request request, Exception e) {
			Toast.makeText(context, R.string.request_fail, 1000).show();
		}
		public void onResponse(String str) {
			if (isToken(JSONTools.getCode(str),handler,flg)) {
				handler.sendEmptyMessage(what);
			} else {
				ReturnMessaging.what(context).getMessage(JSONTools.getCode(str));
			}
		}
		},map);
	}
	/**
	 * Confirms a refund as complete for the given order, item and refund id (orid). Success toasts
	 * and posts what.
	 */
	public void RefundComplete(String apiToken,String userToken,String sign,
			String order_id,String rec_id,String orid,final Handler handler,final int what,final String flg) {
		isnetwork();
		 StringBuilder urlpath = new StringBuilder();
		    urlpath.append(URLTools.url + "" + "c=OrderProtect&a=sureComplete");
		    Map<String,String> map=new HashMap<String, String>();
		    map.put("apiToken", apiToken);
		    map.put("userToken", userToken);
		    map.put("sign", sign);
		    map.put("order_id", order_id);
		    map.put("rec_id", rec_id);
		    map.put("orid", orid);
		OkHttpClientManager.postAsyn(urlpath.toString(), new OkHttpClientManager.ResultCallback<String>(){
		public void onError(Request request, Exception e) {
			Toast.makeText(context, R.string.request_fail, 1000).show();
		}
		public void onResponse(String str) {
			if (isToken(JSONTools.getCode(str),handler,flg)) {
				Toast.makeText(context, "操作完成", 1000).show();
				handler.sendEmptyMessage(what);
			} else {
				ReturnMessaging.what(context).getMessage(JSONTools.getCode(str));
			}
		}
		},map);
	}
	/**
	 * Asks for platform intervention on the refund given by order, item and orid. It takes the
	 * same arguments as RefundComplete, and success posts what without a toast.
	 */
	public void Intervention(String apiToken,String userToken,String sign,
			String order_id,String rec_id,String orid,final Handler handler,final int what,final String flg) {
		isnetwork();
		 StringBuilder urlpath = new StringBuilder();
		    urlpath.append(URLTools.url + "" + "c=OrderProtect&a=intervention");
		    Map<String,String> map=new HashMap<String, String>();
		    map.put("apiToken", apiToken);
		    map.put("userToken", userToken);
		    map.put("sign", sign);
		    map.put("order_id", order_id);
		    map.put("rec_id", rec_id);
		    map.put("orid", orid);
		OkHttpClientManager.postAsyn(urlpath.toString(), new OkHttpClientManager.ResultCallback<String>(){
		public void onError(Request request, Exception e) {
			Toast.makeText(context, R.string.request_fail, 1000).show();
		}
		public void onResponse(String str) {
			if (isToken(JSONTools.getCode(str),handler,flg)) {
				handler.sendEmptyMessage(what);
			} else {
				ReturnMessaging.what(context).getMessage(JSONTools.getCode(str));
			}
		}
		},map);
	}
	
	/**
	 * Files a refund request as a multipart upload of evidence images plus reason, amount, type,
	 * item and explanation. Success posts what. The file and name arrays must line up.
	 */
	public void RefundAdd(String apiToken,String userToken,String sign,
			String order_id,String reason,String amount,String type,
			String rec_id,String explain,File[] file,String[] filename,final Handler handler,final int what,final String flg) {
		isnetwork();
		String request = URLTools.url + "" +"c=OrderProtect&a=addRefund";
        OkHttpClientManager.Param param_apiToken = new OkHttpClientManager.Param("apiToken", apiToken);
        OkHttpClientManager.Param param_userToken = new OkHttpClientManager.Param("userToken", userToken);
        OkHttpClientManager.Param param_sign = new OkHttpClientManager.Param("sign",sign);
        OkHttpClientManager.Param param_order_id = new OkHttpClientManager.Param("order_id", order_id);
        OkHttpClientManager.Param param_reason = new OkHttpClientManager.Param("reason", reason);
        OkHttpClientManager.Param param_amount = new OkHttpClientManager.Param("amount", amount);
        OkHttpClientManager.Param param_type = new OkHttpClientManager.Param("type", type);
        OkHttpClientManager.Param param_rec_id = new OkHttpClientManager.Param("rec_id", rec_id);
        OkHttpClientManager.Param param_explain = new OkHttpClientManager.Param("explain", explain);
        try {
			OkHttpClientManager.postAsyn(request, new OkHttpClientManager.ResultCallback<String>(){
				public void onError(Request request, Exception e) {
					Toast.makeText(context, R.string.request_fail, 1000).show();
				}
				public void onResponse(String str) {
					if (isToken(JSONTools.getCode(str),handler,flg)) {
						handler.sendEmptyMessage(what);
					} else {
						ReturnMessaging.what(context).getMessage(JSONTools.getCode(str));
					}
				}
			},file,filename,param_apiToken,param_userToken,param_sign,param_order_id,param_reason,param_amount,param_type,param_rec_id,param_explain);
		} catch (IOException e) {
				e.printStackTrace();
		}
	}

	/**
	 * 订单退款申请
	 */
	public void RefundUpdata(String apiToken, String userToken, String sign,
			String order_id, String reason, String amount, String type,
			String rec_id, String explain, final File[] file,final String[] filename,
			final Handler handler, final int what,final String flg) {
		// Same addRefund action and same fields as RefundAdd; only the arrays are final here.
		// Responses are handled identically, so either method may be used.
		isnetwork();
		String url = URLTools.url + "c=OrderProtect&a=addRefund";
		Param p1 = new Param("apiToken", apiToken);
		Param p2 = new Param("userToken", userToken);
		Param p3 = new Param("sign", sign);
		Param p4 = new Param("order_id", order_id);
		Param p5 = new Param("reason", reason);
		Param p6 = new Param("amount", amount);
		Param p7 = new Param("type", type);
		Param p8 = new Param("rec_id", rec_id);
		Param p9 = new Param("explain", explain);
		try {
			OkHttpClientManager.postAsyn(url,
					new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
							Toast.makeText(context, R.string.request_fail, 1000).show();
						}

						@Override
						public void onResponse(String response) {
							if (isToken(JSONTools.getCode(response), handler,
									flg)) {
								handler.sendEmptyMessage(what);
							} else {
								ReturnMessaging.what(context).getMessage(
										JSONTools.getCode(response));
							}
						}
					}, file,filename, p1, p2, p3, p4, p5, p6, p7, p8, p9);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 取消订单退款
	 * 
	 * @param apiToken
	 * @param userToken
	 * @param rec_id
	 * @param orid
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void RefundDel(String apiToken, String userToken, String sign,String order_id,
			String rec_id, String orid, final Handler handler,final int what,final String flg) {
		// Withdraws a refund request by signed POST. Success toasts and posts what.
		isnetwork();
		StringBuilder str = new StringBuilder(URLTools.url + "c=OrderProtect&a=delRefund");
		Map<String, String> map = new HashMap<String, String>();
		map.put("apiToken", apiToken);
		map.put("userToken", userToken);
		map.put("sign", sign);
		map.put("order_id", order_id);
		map.put("rec_id", rec_id);
		map.put("orid", orid);

		OkHttpClientManager.postAsyn(str.toString(),
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000).show();
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response), handler, flg)) {
							Toast.makeText(context, "取消成功", 1000).show();
							handler.sendEmptyMessage(what);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}

				}, map);
	}

	/**
	 * 退款退货详情
	 * 
	 * @param apiToken
	 * @param userToken
	 * @param order_id
	 * @param rec_id
	 */
	public void RefundDetail(String apiToken, String userToken,
			String order_id, String rec_id, final Handler handler,final int what,final String flg) {
		// Fetches a refund's detail by order_id and rec_id and posts the parsed record as msg.obj.
		isnetwork();
		StringBuilder str = new StringBuilder(URLTools.url + "c=OrderProtect&a=refundInfo");
		str.append("&apiToken=" + apiToken);
		str.append("&userToken=" + userToken);
		str.append("&order_id=" + order_id);
		str.append("&rec_id=" + rec_id);
		OkHttpClientManager.getAsyn(str.toString(),
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000).show();
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response), handler, flg)) {
							Message msg = new Message();
							msg.what = what;
							msg.obj = JSONTools.getRefundDetail(response);
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}

				});
	}

	/**
	 * Adds a message with optional images to a refund conversation (orid). Success posts what. A
	 * rejected code posts 10012 before ReturnMessaging shows the text, while a transport failure
	 * only toasts.
	 */
	public void RefundUpmsg(String apiToken, String userToken, String sign,
			String orid, String content, final File[] file, final String[] filename, final Handler handler,final int what,
			final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder(URLTools.url + "c=OrderProtect&a=addRefundMsg");
		Param p1 = new Param("apiToken", apiToken);
		Param p2 = new Param("userToken", userToken);
		Param p3 = new Param("sign", sign);
		Param p4 = new Param("orid", orid);
		Param p5 = new Param("content", content);
		try {
			OkHttpClientManager.postAsyn(str.toString(),
					new OkHttpClientManager.ResultCallback<String>() {

						@Override
						public void onError(Request request, Exception e) {
							Toast.makeText(context, R.string.request_fail,
									1000).show();
						}

						@Override
						public void onResponse(String response) {
							if (isToken(JSONTools.getCode(response), handler,
									flg)) {
								handler.sendEmptyMessage(what);
							} else {
								// 10012 lets the screen reset its sending state, since the
								// rejection produces no what.
								handler.sendEmptyMessage(10012);
								ReturnMessaging.what(context).getMessage(
										JSONTools.getCode(response));
							}
						}
					}, file,filename, p1, p2, p3, p4, p5);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pages through a refund conversation by POST, sorted by order. Parsed messages go in msg.obj,
	 * and a rejected code posts 10012 as in RefundUpmsg.
	 */
	public void RefundLoadmsg(String apiToken, String userToken, String sign,
			String orid, String order, int page, String page_count,
			final Handler handler,final int what,final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder(URLTools.url + "c=OrderProtect&a=selMsg");
		Map<String, String> p = new HashMap<String, String>();
		p.put("apiToken", apiToken);
		p.put("userToken", userToken);
		p.put("sign", sign);
		p.put("orid", orid);
		p.put("order", order);
		// The form only holds strings, so the int page is turned into text: page 2 becomes "2".
		p.put("page", "" + page);
		p.put("page_count", page_count);
		OkHttpClientManager.postAsyn(str.toString(),
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response), handler, flg)) {
							Message msg = new Message();
							msg.what = what;
							msg.obj = JSONTools.getRefundMessage(response);
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(10012);
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				}, p);
	}

	/**
	 * Fetches the list of courier companies and posts the parsed list as msg.obj. Concatenating ""
	 * with the builder turns it into a String for getAsyn.
	 */
	public void LogisticsCompany(String apiToken, final Handler handler,final int what,final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder(URLTools.url + "c=System&a=getLogisticsCompany");
		str.append("&apiToken=" + apiToken);
		OkHttpClientManager.getAsyn("" + str,
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000).show();
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response), handler, flg)) {
							Message msg = new Message();
							msg.what = what;
							msg.obj = JSONTools.getLogisticsCompany(response);
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}

				});
	}

	/**
	 * Loads the member's addresses into MyApplication's static slot and posts a bare what. A
	 * transport failure posts 99 with obj flg.
	 */
	public void Address(String apitoken, String userToken,
			final Handler handler,final int what,final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder(URLTools.url + "c=MemberProtect&a=listAddress");
		str.append("&apiToken=" + apitoken);
		str.append("&userToken=" + userToken);

		OkHttpClientManager.getAsyn(str.toString(),
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000).show();
						Message msg = new Message();
						msg.what = 99;
						msg.obj = flg;
						handler.sendMessage(msg);
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response), handler, flg)) {
							MyApplication.setAddress(JSONTools
									.getAddress(response));
							handler.sendEmptyMessage(what);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});
	}

	/**
	 * Marks one address as default by GET. Success toasts and posts what, and the address list is
	 * not reloaded here.
	 */
	public void AddressSetDefault(String apitoken, String userToken, String addressId,
			final Handler handler, final int what,final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder(URLTools.url + "c=MemberProtect&a=defaultAddress");
		str.append("&apiToken=" + apitoken);
		str.append("&userToken=" + userToken);
		str.append("&addressId=" + addressId);
		OkHttpClientManager.getAsyn(str.toString(),
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response), handler, flg)) {
							Toast.makeText(context, "设置成功", 1000).show();
							handler.sendEmptyMessage(what);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});
	}

	/**
	 * Edits an address by signed POST, resending every field: name, province, city and area ids,
	 * area text and phone. Success toasts and posts what.
	 */
	public void AddressEdit(String apiToken, String userToken, String sign,
			String addressId, String trueName, String provinceId,
			String cityId, String areaId, String areaInfo, String phone,
			final Handler handler, final int what, final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder(URLTools.url + "c=MemberProtect&a=editAddress");
		Map<String, String> map = new HashMap<String, String>();
		map.put("apiToken", apiToken);
		map.put("userToken", userToken);
		map.put("sign", sign);
		map.put("addressId", addressId);
		map.put("trueName", trueName);
		map.put("provinceId", provinceId);
		map.put("cityId", cityId);
		map.put("areaId", areaId);
		map.put("areaInfo", areaInfo);
		map.put("phone", phone);
		OkHttpClientManager.postAsyn(str.toString(),
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response), handler, flg)) {
							Toast.makeText(context, "修改成功", 1000).show();
							handler.sendEmptyMessage(what);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}

				}, map);

	}

	/**
	 * Deletes an address by id. Success toasts and posts what. The cached address list is not
	 * changed, so the caller should reload it through Address if it needs the new list.
	 */
	public void AddressDelete(String apitoken, String userToken, String addressId,
			final Handler handler, final int what, final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder(URLTools.url + "c=MemberProtect&a=delAddress");
		str.append("&apiToken=" + apitoken);
		str.append("&userToken=" + userToken);
		str.append("&addressId=" + addressId);
		OkHttpClientManager.getAsyn(str.toString(),
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response), handler, flg)) {
							Toast.makeText(context, "删除成功", 1000).show();
							handler.sendEmptyMessage(what);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}

				});
	}

	/**
	 * Sets the quantity of one cart row. Success is silent: no toast and no message, only the what
	 * -1 refresh notice on 40006.
	 */
	public void ShopcartCount(String apiToken, String userToken, String sign,
			String cartId, String num, final Handler handler, final int what,
			final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder(URLTools.url + "c=OrderProtect&a=saveCart");
		Map<String, String> map = new HashMap<String, String>();
		map.put("apiToken", apiToken);
		map.put("userToken", userToken);
		map.put("sign", sign);
		map.put("cartId", cartId);
		map.put("num", num);

		OkHttpClientManager.postAsyn(str.toString(),
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
					}

					@Override
					public void onResponse(String response) {
						// Only the failure branch exists. A receiver waiting for confirmation of
						// the new quantity will not get one.
						if (!isToken(JSONTools.getCode(response), handler, flg)) {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}

				}, map);
	}

	/**
	 * Loads the home street listing into MyApplication's static slot and posts 0. No apiToken is
	 * passed in, so the request uses whatever token the application object holds.
	 */
	public void Guangjie(final Handler handler, final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder(URLTools.url + "c=System&a=getIndexList");
		// The token is read at call time, so a refresh that finishes later does not change this
		// request.
		str.append("&apiToken=" + mApplication.getApitoken());
		OkHttpClientManager.getAsyn(str.toString(),
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000).show();
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response), handler, flg)) {
							MyApplication.setGuangjie(JSONTools.getGuangjie(response));
							handler.sendEmptyMessage(0);
						} else {
							ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
						}
					}
				});
	}

	public void GiftList(String member_id, final Handler handler, final int what) {
		isnetwork();

	}

	public void GiveList(String member_id, final Handler handler, final int what) {
		isnetwork();
	}

	/**
	 * Pages through stores, optionally filtered by type and address, merging pages into
	 * MyApplication's static store list. The obj of the message is the page total.
	 */
	public void AllStore(String apiToken, String type, String address,
			final int page, String pageCount, final Handler handler,
			final int what, final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder(URLTools.url + "c=Store&a=getStoreList");
		str.append("&apiToken=" + apiToken);
		// type "0" means no type filter, and an empty address means no address filter. Neither
		// argument may be null.
		if (!type.equals("0"))
			str.append("&type=" + type);
		if (!address.equals(""))
			str.append("&address=" + address);
		str.append("&page=" + page);
		str.append("&pageCount=" + pageCount);

		OkHttpClientManager.getAsyn(str.toString(),
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
						Message msg = new Message();
						msg.what = 99;
						msg.obj = flg;
						handler.sendMessage(msg);
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response), handler, flg)) {
							// later pages are appended to the stores already loaded
							if (page > 1) {
								// Appending reads the stored list, so page 1 must have been loaded
								// earlier. Example: 10 stores from page 1 plus 10 from page 2
								// leave 20.
								List<ShopStoreBean> lsa = MyApplication
										.getAllstore();
								List<ShopStoreBean> lsb = JSONTools
										.getAllStore(response);
								for (int i = 0; i < lsb.size(); i++) {
									lsa.add(lsb.get(i));
								}
								MyApplication.setAllstore(lsa);
							} else {
								MyApplication.setAllstore(JSONTools
										.getAllStore(response));
							}
							Message msg = new Message();
							msg.what = what;
							// The total comes from a parser that takes no response. It is read
							// only after getAllStore has parsed this reply.
							msg.obj = JSONTools.getallstore_page_total();
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}

				});
	}

	/**
	 * Pages through micro shops and posts the parsed page as msg.obj without caching it. A
	 * transport failure posts 99 with obj flg.
	 */
	public void MicroshopList(String apiToken,
			final int page, String pageCount, final Handler handler,
			final int what, final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder(URLTools.url + "c=Store&a=store_list_micro");
		str.append("&apiToken=" + apiToken);
		str.append("&page=" + page);
		str.append("&pageCount=" + pageCount);

		OkHttpClientManager.getAsyn(str.toString(),
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
						Message msg = new Message();
						msg.what = 99;
						msg.obj = flg;
						handler.sendMessage(msg);
					}

					@Override
					public void onResponse(String response) {
						// The one-argument isToken is used here, so on 40006 this handler gets no
						// what -1 notice and the caller sees no reply at all.
						if (isToken(JSONTools.getCode(response))) {
							Message msg = new Message();
							msg.what = what;
							msg.obj = JSONTools.getMicroShopList(response);
							handler.sendMessage(msg);
					
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}

				});
	}

	/**
	 * Loads goods classes for a class type and parent id into MyApplication's static slot and
	 * posts what. A transport failure posts 99 with obj flg.
	 */
	public void AllClass(String apiToken, String gc_type, String gc_id,
			final Handler handler, final int what, final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder(URLTools.url + "c=Goods&a=getGoodsClass");
		str.append("&apiToken=" + apiToken);
		str.append("&gc_type=" + gc_type);
		str.append("&gc_id=" + gc_id);
		OkHttpClientManager.getAsyn(str.toString(),
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
						Message msg = new Message();
						msg.what = 99;
						msg.obj = flg;
						handler.sendMessage(msg);
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response), handler, flg)) {
							MyApplication.setAllclass(JSONTools
									.getAllClass(response));
							handler.sendEmptyMessage(what);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}

				});
	}

	/**
	 * Fetches the member's points summary and posts the parsed list as msg.obj.
	 */
	public void Jflist(String apiToken, String userToken,
			final Handler handler, final int what, final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder(URLTools.url + "c=MemberProtect&a=Integral_info");
		str.append("&apiToken=" + apiToken);
		str.append("&userToken=" + userToken);
		OkHttpClientManager.getAsyn(str.toString(),
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response), handler, flg)) {
							Message msg = new Message();
							msg.what = what;
							msg.obj = JSONTools.getJfList(response);
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}

				});
	}

	/**
	 * Claims share points for one share type. Success posts a bare what, and the new balance is
	 * not returned here.
	 */
	public void ShareIntegral(String apiToken, String userToken, String type,
			final Handler handler, final int what, final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder(URLTools.url + "c=MemberProtect&a=Integral_share");
		str.append("&apiToken=" + apiToken);
		str.append("&userToken=" + userToken);
		str.append("&type=" + type);
		OkHttpClientManager.getAsyn(str.toString(),
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response), handler, flg)) {
							Message msg = new Message();
							msg.what = what;
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}

				});
	}

    
    /**
     * 预存款明细
     */
    public void Predeposit(String apiToken, String userToken, final Handler handler, final int what,
            final String flg) {
        // Fetches the member's stored balance details and posts the parsed result as msg.obj.
        isnetwork();
        String url = URLTools.url + "c=MemberProtect&a=getPredeposit"
                + "&apiToken=" + apiToken;
        url = url + "&userToken=" + userToken;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj=JSONTools.getPredeposit(response);
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }
    
    /**
     * 账单明细
     */
    public void Billlist(String apiToken, String userToken,String page,String pageCount, final Handler handler, final int what,
            final String flg) {
        // Pages through the member's bills. Here page is already a String, unlike most list calls,
        // and the parsed list is stored statically before a bare what.
        isnetwork();
        String url = URLTools.url + "c=memberProtect&a=getBillList"
                + "&apiToken=" + apiToken;
        url = url + "&userToken=" + userToken;
        url = url + "&page=" + page;
        url = url + "&pageCount=" + pageCount;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    MyApplication.setBilllist(JSONTools.getBillList(response));
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }
    
    /**
     * 积分规则
     */
    public void Integralrule(String apiToken, String userToken, final Handler handler, final int what,
            final String flg) {
        // Fetches the points rules and posts the parsed result as msg.obj.
        isnetwork();
        String url = URLTools.url + "c=MemberProtect&a=Integral_rule"
                + "&apiToken=" + apiToken;
        url = url + "&userToken=" + userToken;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj=JSONTools.getIntegralrule(response);
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }
    
    /**
     * 获取 Presentation_record 记录
     */
    public void BillingRecord(String apiToken, String userToken, final Handler handler, final int what,
            final String flg) {
        // Fetches the Presentation_record entries and posts the parsed result as msg.obj.
        isnetwork();
        String url = URLTools.url + "c=MemberProtect&a=Presentation_record"
                + "&apiToken=" + apiToken;
        url = url + "&userToken=" + userToken;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj=JSONTools.getBillingRecord(response);
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 逛街 关键字搜索 商品/店铺
     */
    public void GoodsSS(String apitoken, String userToken, String keyword, final String type,
            final int page, String page_count, final Handler handler, final int what, final String flg) {
        // Keyword search over goods or stores. type "goods" fills the shared street goods list,
        // and any other type fills the shared street store list. The page total from
        // getgj_page_total goes in msg.obj. A transport failure posts 99 with obj flg.
        isnetwork();
        String url = URLTools.url + "c=Goods&a=keyWord" + "&apiToken=" + apitoken;
        url = url + "&userToken=" + userToken;
        url = url + "&keyword=" + keyword;
        url = url + "&type=" + type;
        url = url + "&page=" + page;
        url = url + "&page_count=" + page_count;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
                Message msg = new Message();
                msg.what = 99;
                msg.obj = flg;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    // For page 2 onward the new rows are appended to the list for the chosen type,
                    // which must have been loaded already. Page 1 replaces it.
                    if (page > 1) {
                        if (type.equals("goods")) {
                            List<GuangjieGoodsBean> lsa = MyApplication.getGjgoods();
                            List<GuangjieGoodsBean> lsb = JSONTools.getGjGoodsList(response);
                            for (int i = 0; i < lsb.size(); i++) {
                                lsa.add(lsb.get(i));
                            }
                            MyApplication.setGjgoods(lsa);
                        } else {
                            List<ShopStoreBean> gjstorea = MyApplication.getGjstore();
                            List<ShopStoreBean> gjstoreb = JSONTools.getGjStoreList(response);
                            for (int i = 0; i < gjstoreb.size(); i++) {
                                gjstorea.add(gjstoreb.get(i));
                            }
                            MyApplication.setGjstore(gjstorea);
                        }
                    } else {
                        if (type.equals("goods")) {
                            MyApplication.setGjgoods(JSONTools.getGjGoodsList(response));
                        } else {
                            MyApplication.setGjstore(JSONTools.getGjStoreList(response));
                        }
                    }
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = JSONTools.getgj_page_total();
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 逛街 分类搜索 商品信息
     */
    public void GoodsClassidSS(String apitoken, String userToken, String class_id, String brand_id,
            final int page, String order_cell, String order, String page_count, final Handler handler,
            final int what, final String flg) {
        // Goods search by class and brand with sorting and paging. It shares the street goods list
        // and its paging rule with GoodsSS, so a class search and a keyword search replace or
        // extend the same list.
        isnetwork();
        String url = URLTools.url + "c=Goods&a=getClassGoodsList" + "&apiToken="
                + apitoken;
        url = url + "&userToken=" + userToken;
        url = url + "&class_id=" + class_id;
        url = url + "&brand_id=" + brand_id;
        url = url + "&order_cell=" + order_cell;
        url = url + "&order=" + order;
        url = url + "&page=" + page;
        url = url + "&page_count=" + page_count;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
                Message msg = new Message();
                msg.what = 99;
                msg.obj = flg;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    if (page > 1) {
                        List<GuangjieGoodsBean> lsa = MyApplication.getGjgoods();
                        List<GuangjieGoodsBean> lsb = JSONTools.getGjGoodsList(response);
                        for (int i = 0; i < lsb.size(); i++) {
                            lsa.add(lsb.get(i));
                        }
                        MyApplication.setGjgoods(lsa);
                    } else {
                        MyApplication.setGjgoods(JSONTools.getGjGoodsList(response));
                    }

                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = JSONTools.getgj_page_total();
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 获取文章列表
     */
    public void News(String apitoken, final Handler handler, final int what, final String flg) {
        // Loads the article list into MyApplication's static slot and posts a bare what. A
        // transport failure posts 99 with obj flg.
        isnetwork();
        String url = URLTools.url + "c=System&a=getArticleList" + "&apiToken="
                + apitoken;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
                Message msg = new Message();
                msg.what = 99;
                msg.obj = flg;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    MyApplication.setNews(JSONTools.getNews(response));
                    handler.sendEmptyMessage(what);

                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 店铺信息获取
     */
    public void Storeinfo(String apitoken, String store_id, final Handler handler, final int what,
            final String flg) {
        // Loads a store's home data, sent as storeID, into MyApplication's static slot and posts a
        // bare what.
        isnetwork();
        String url = URLTools.url + "c=Store&a=StoreHome" + "&apiToken="
                + apitoken;
        url = url + "&storeID=" + store_id;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    MyApplication.setStoreinfo(JSONTools.getStoreinfo(response));
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }
    
    /**
     * 微店店铺信息获取
     */
    public void MicroStoreinfo(String apitoken, String store_id, final Handler handler, final int what,
            final String flg) {
        // Micro-shop home data. Unlike Storeinfo, the parsed record goes in msg.obj and is not
        // stored.
        isnetwork();
        String url = URLTools.url + "c=Store&a=micro_shop_index" + "&apiToken="
                + apitoken;
        url = url + "&storeID=" + store_id;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                // The one-argument isToken is used, so a 40006 reply leaves this handler without
                // any message.
                if (isToken(JSONTools.getCode(response))) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj =  JSONTools.getMicroShopStoreinfo(response);
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 店铺 商品
     */
    public void StoreGoods(String apitoken, String userToken, final String class_id,
            String store_id, String order_cell, String order, final int page, String page_count,
            final Handler handler, final int what, final String flg) {
        // Pages through one store's goods for a class, with sorting, merging into the shared
        // storegoods map keyed by class_id. The page total goes in msg.obj.
        isnetwork();
        StringBuilder str = new StringBuilder();
        str.append(URLTools.url + "c=Goods&a=getStoreClassGoodsList" + "&apiToken="
                + apitoken);
        str.append("&userToken=" + userToken);
        // "all" omits the class filter, but the list is still cached under the key "all".
        if (!class_id.equals("all"))
            str.append("&class_id=" + class_id);
        str.append("&store_id=" + store_id);
        str.append("&order_cell=" + order_cell);
        str.append("&order=" + order);
        str.append("&page=" + page);
        str.append("&page_count=" + page_count);
        OkHttpClientManager.getAsyn(str.toString(),
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(context, R.string.request_fail, 1000).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (isToken(JSONTools.getCode(response), handler, flg)) {
                            // Page 1 replaces the list for the key and later pages append to it,
                            // so page 1 must come first or the get returns null.
                            if (page > 1) {
                                List<StoreInfoBean.Goods_list> lsa = MyApplication.getStoregoods()
                                        .get(class_id);
                                List<StoreInfoBean.Goods_list> lsb = JSONTools
                                        .getStoreGoods(response);
                                for (int i = 0; i < lsb.size(); i++) {
                                    lsa.add(lsb.get(i));
                                }
                                MyApplication.getStoregoods().put(class_id, lsa);
                            } else {
                                MyApplication.getStoregoods().put(class_id,
                                        JSONTools.getStoreGoods(response));
                            }

                            Message msg = new Message();
                            msg.what = what;
                            msg.obj = JSONTools.getstoregoods_page_total();
                            handler.sendMessage(msg);
                        } else {
                            ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                        }
                    }
                });

    }
    
    /**
     * 微店 商品
     */
    public void MicroStoreGoods(String apitoken,  final String class_id, String store_id,  final int page, String page_count,
            final Handler handler, final int what, final String flg) {
        // Micro-shop goods list. store_id is sent as micro_id and there are no sort fields. It
        // uses the same storegoods map and paging rule as StoreGoods, so a micro shop and a store
        // with the same class key overwrite each other.
        isnetwork();
        StringBuilder str = new StringBuilder();
        str.append(URLTools.url + "c=Store&a=goods_class&apiToken="
                + apitoken);
        if (!class_id.equals("all"))
            str.append("&class_id=" + class_id);
        // The argument named store_id is what the server receives as micro_id.
        str.append("&micro_id=" + store_id);
        str.append("&page=" + page);
        str.append("&page_count=" + page_count);
        OkHttpClientManager.getAsyn(str.toString(),
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(context, R.string.request_fail, 1000).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (isToken(JSONTools.getCode(response), handler, flg)) {
                            if (page > 1) {
                                List<StoreInfoBean.Goods_list> lsa = MyApplication.getStoregoods()
                                        .get(class_id);
                                List<StoreInfoBean.Goods_list> lsb = JSONTools
                                        .getStoreGoods(response);
                                for (int i = 0; i < lsb.size(); i++) {
                                    lsa.add(lsb.get(i));
                                }
                                MyApplication.getStoregoods().put(class_id, lsa);
                            } else {
                                MyApplication.getStoregoods().put(class_id,
                                        JSONTools.getStoreGoods(response));
                            }

                            Message msg = new Message();
                            msg.what = what;
                            msg.obj = JSONTools.getstoregoods_page_total();
                            handler.sendMessage(msg);
                        } else {
                            ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                        }
                    }
                });

    }



    /**
     * 添加收获地址
     */
    public void AddressAdd(String apiToken, String userToken, String sign, String trueName,
            String provinceId, String cityId, String areaId, String areaInfo, String phone,
            final Handler handler, final int what, final String flg) {
        // Adds an address by signed POST with the same fields as AddressEdit minus addressId.
        // Success toasts and posts what.
        isnetwork();
        String url = URLTools.url + "c=MemberProtect&a=addAddress";
        Map<String, String> params = new HashMap<String, String>();
        params.put("apiToken", apiToken);
        params.put("userToken", userToken);
        params.put("sign", sign);
        params.put("trueName", trueName);
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("areaId", areaId);
        params.put("areaInfo", areaInfo);
        params.put("phone", phone);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Toast.makeText(context, "添加成功", 1000).show();
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        }, params);
    }

   

    // 获取图片列表
    public void PictureList(String apiToken, String userToken, String sign, final Handler handler,
            final int what, final String flg) {
        // Loads the member's album into MyApplication's static slot, then posts what with obj set
        // to the Integer 1.
        isnetwork();
        String url = URLTools.url + "c=MemberProtect&a=albumList";
        Map<String, String> params = new HashMap<String, String>();
        params.put("apiToken", apiToken);
        params.put("userToken", userToken);
        params.put("sign", sign);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {

                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    MyApplication.setPicture(JSONTools.getPictureList(response));
                    Message msg=new Message();
                    // The receiver sees obj 1 and the list in MyApplication; no other value is
                    // ever placed here.
                    msg.obj=1;
                    msg.what=what;
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        }, params);
    }

    // 删除图片
    public void PictureDel(String apiToken, String userToken, String sign, String album_id,
            String img_id, final Handler handler, final int what, final String flg) {
        // Deletes one image from an album by album_id and img_id. Success toasts and posts a bare
        // what.
        isnetwork();
        String url = URLTools.url + "c=MemberProtect&a=albumDelete";
        Map<String, String> params = new HashMap<String, String>();
        params.put("apiToken", apiToken);
        params.put("userToken", userToken);
        params.put("sign", sign);
        params.put("album_id", album_id);
        params.put("img_id", img_id);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {

                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Toast.makeText(context, "删除成功", 1000).show();
                    Message msg = new Message();
                    msg.what = what;
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        }, params);
    }

    // 添加图片
    public void PictureUp(String apiToken, String userToken, String sign, final File file,
            final Handler handler, final int what, final String flg) {
        // Uploads one album image as the multipart field picture0. The local file is deleted only
        // after a code-0 reply, and an IOException is printed without any message to the handler.
        isnetwork();
        String url = URLTools.url + "c=MemberProtect&a=albumAdd";
        OkHttpClientManager.Param params1 = new OkHttpClientManager.Param("apiToken", apiToken);
        OkHttpClientManager.Param params2 = new OkHttpClientManager.Param("userToken", userToken);
        OkHttpClientManager.Param params3 = new OkHttpClientManager.Param("sign", sign);
        try {
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    Toast.makeText(context, R.string.request_fail, 1000).show();
                }

                @Override
                public void onResponse(String response) {

                    if (isToken(JSONTools.getCode(response), handler, flg)) {
                        Toast.makeText(context, "上传成功", 1000).show();
                        handler.sendEmptyMessage(what);
                        FileTool.DeleteImage(context, file.getPath());
                    } else {
                        ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                    }
                }
            }, file, "picture0", params1, params2, params3);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Reads the member's security info and reports the bound phone number. If none is bound,
	 * behaviour depends on isphone: either an empty string is posted or only a toast is shown.
	 */
	public void SecurityBinding(String apiToken, String userToken,
			final Handler handler, final int what,final boolean isphone,final String flg) {
		isnetwork();
		String url = URLTools.url + "c=memberProtect&a=getSafeInfo&apiToken="
				+ apiToken;
		url += "&userToken=" + userToken;
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response),handler,flg)) {
							// data is parsed twice from the same response. member_mobile_bind "1"
							// means the number in member_mobile is posted as obj.
							if (JSONTools.getJsonString(
									JSONTools
											.getJsonString(response, "data"),
									"member_mobile_bind").equals("1")) {
								Message msg =new Message();
								msg.what = what;
								msg.obj= JSONTools.getJsonString(
										JSONTools.getJsonString(response,
												"data"), "member_mobile");
								handler.sendMessage(msg);
							} else {
								// isphone true posts obj "" so the receiver can go on to bind a
								// number; false shows a toast and posts nothing.
								if (isphone) {
									Message msg =new Message();
									msg.what = what;
									msg.obj= "";
									handler.sendMessage(msg);
								}else {
									Toast.makeText(context, "请先绑定手机", 1000)
									.show();
								
								}

							}
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});
	}
	/**
	 * Same request as SecurityBinding, but it always posts a Boolean in obj: true when
	 * member_mobile_bind is "1", otherwise false. isphone is not consulted.
	 */
	public void SecurityBinding2(String apiToken, String userToken,
			final Handler handler, final int what,final boolean isphone,final String flg) {
		isnetwork();
		String url = URLTools.url + "c=memberProtect&a=getSafeInfo&apiToken="
				+ apiToken;
		url += "&userToken=" + userToken;
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response),handler,flg)) {
							if (JSONTools.getJsonString(
									JSONTools
											.getJsonString(response, "data"),
									"member_mobile_bind").equals("1")) {
								Message msg =new Message();
								msg.what = what;
								msg.obj= true;
								handler.sendMessage(msg);
							} else {
								Message msg =new Message();
								msg.what = what;
								msg.obj= false;
								handler.sendMessage(msg);
							
							}
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});
	}
	/**
	 * Requests an SMS code for a mobile number and type. The value of data.mobileCode is posted as
	 * obj. userToken must not be null; an empty one is left out of the query.
	 */
	public void VerificationPhoneCode(String apiToken, String mobile,String type,
			String userToken, final Handler handler, final int what,final String flg) {
		isnetwork();
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(URLTools.url + "c=system&a=getMobileCode&apiToken=" + apiToken);
		urlBuilder.append("&mobile=" + mobile);
		urlBuilder.append("&type=" + type);
		// An empty userToken omits the parameter, so callers without a login pass "" rather than
		// null.
		if (!userToken.equals("")) {
			urlBuilder.append("&userToken=" + userToken);
		}
		
		OkHttpClientManager.getAsyn(urlBuilder.toString(),
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response),handler,flg)) {
							Message msg =new Message();
							msg.what = what;
							msg.obj=JSONTools
										.getJsonString(
										JSONTools.getJsonString(
														response, "data"),
										"mobileCode");
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
						}
					}
				});
	}

	/**
	 * Checks a received code against mobile and type, with the same optional userToken rule.
	 * Success posts a bare what, and the Message object created inside is never sent.
	 */
	public void IsVerification(String apiToken, String mobile, String code,
			String type, String userToken, final Handler handler,
			final int what,final String flg) {
		isnetwork();
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(URLTools.url + "c=system&a=verifyMobileCode&apiToken="
				+ apiToken);
		urlBuilder.append("&mobile=" + mobile);
		urlBuilder.append("&code=" + code);
		urlBuilder.append("&type=" + type);
		if (!userToken.equals("")) {
			urlBuilder.append("&userToken=" + userToken);
		}

		OkHttpClientManager.getAsyn(urlBuilder.toString(),
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response),handler,flg)) {
							Message msg =new Message();
							msg.what = what;
							handler.sendEmptyMessage(what);
						} else {
							ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
						}
					}
				});
	}

	/**
	 * Sets a new login password by signed POST. Success toasts and posts a bare what.
	 */
	public void UpdateLoginPass(String apiToken, String userToken, String sign,
			String pwd, final Handler handler, final int what,final String flg) {
		isnetwork();
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(URLTools.url + "c=MemberProtect&a=setPwd");

		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("pwd", pwd);
		OkHttpClientManager.postAsyn(urlBuilder.toString(),
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response),handler,flg)) {
							Toast.makeText(context, "修改成功", 1000).show();
							Message msg =new Message();
							msg.what = what;
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				}, params);

	}

	/**
	 * Sets a new payment password. The request matches UpdateLoginPass except for the action name.
	 */
	public void UpdatePayPass(String apiToken, String userToken, String sign,
			String pwd, final Handler handler, final int what,final String flg) {
		isnetwork();
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(URLTools.url + "c=MemberProtect&a=setPayPwd");

		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("pwd", pwd);
		OkHttpClientManager.postAsyn(urlBuilder.toString(),
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response),handler,flg)) {
							Toast.makeText(context, "修改成功", 1000).show();
							Message msg =new Message();
							msg.what = what;
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				}, params);
	}

	/**
	 * Binds a mobile number using its verification code. Success toasts and posts a bare what.
	 */
	public void BindingPhone(String apiToken, String userToken, String sign,
			String mobile, String code, final Handler handler, final int what,final String flg) {
		isnetwork();
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(URLTools.url + "c=memberProtect&a=saveBindMobile");

		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("mobile", mobile);
		params.put("code", code);
		OkHttpClientManager.postAsyn(urlBuilder.toString(),
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response),handler,flg)) {
							Toast.makeText(context, "绑定成功", 1000).show();
							Message msg =new Message();
							msg.what = what;
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				}, params);
	}

	/**
	 * Reads a WeChat user profile with the given access token and openid. If the reply contains a
	 * unionid, it passes that unionid, the nickname, the avatar url and the sex to userLoginother,
	 * which completes the app login. Otherwise it posts 99 and toasts the errcode and errmsg from
	 * the reply.
	 */
	public void WXUserinfo(String apiToken,String access_token, String openid,
			final Handler handler, final int what,final String flg) {
		isnetwork();
		// This request goes straight to WeChat's public userinfo endpoint, not to URLTools.url, so
		// no apiToken is attached here.
		String GetUserInfo = "https://api.weixin.qq.com/sns/userinfo" + "?access_token="+access_token + "&openid=" + openid;
		OkHttpClientManager.getAsyn(GetUserInfo,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
						handler.sendEmptyMessage(99);
					}

					@Override
					public void onResponse(String response) {
						
						// The unionid, not the provider's openid, becomes the openid for
						// userLoginother, so the same account is matched across WeChat apps that
						// share it.
						if (!JSONTools.getJsonString(response, "unionid").equals("")) {						
						String openid = JSONTools.getJsonString(response, "unionid");
						String nickname = JSONTools.getJsonString(response, "nickname"); 
						String headimgurl = JSONTools.getJsonString(response, "headimgurl"); 
						String sex = JSONTools.getJsonString(response,"sex");
						if (openid != null & !openid.equals("") ) {

							// The same handler, what and flg are forwarded, so the caller receives
							// the final login result. The numeric sex goes through
							// userLoginother's mapping: "1" stays "1" and any other value becomes
							// "2".
							userLoginother(apiToken,openid,nickname,headimgurl,sex,handler,what,flg);

						} else {
							handler.sendEmptyMessage(99);
							Toast.makeText(
									context,
									"错误编码:" + JSONTools.getJsonString(response, "errcode")
											+ " \n错误信息:" + JSONTools.getJsonString(response, "errmsg"),
											1000).show();
						}
						} else {
							handler.sendEmptyMessage(99);
							Toast.makeText(
									context,
									"错误编码:" + JSONTools.getJsonString(response, "errcode")
											+ " \n错误信息:" + JSONTools.getJsonString(response, "errmsg"),
											1000).show();
						}
					}
				});

	}


	/**
	 * First order step from cart rows: cartIds are sent as given and the parsed confirmation goes
	 * into MyApplication's static slot before a bare what. A transport failure posts 99 with obj
	 * flg.
	 */
	public void Uporder_step1_cart(String apiToken, String userToken, String cartIds, final Handler handler, final int what,final String flg) {
		isnetwork();
		String trueURL = URLTools.url + "c=orderProtect&a=addOrderStep1ByCarts&apiToken=" + apiToken;
		trueURL += "&userToken=" + userToken;
		trueURL += "&cartIds=" + cartIds;
		OkHttpClientManager.getAsyn(trueURL, new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000).show();
						Message msg = new Message();
						msg.what = 99;
						msg.obj = flg;
						handler.sendMessage(msg);
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response),handler,flg)) {
						MyApplication.setConfirmInfoBean(JSONTools.getConfirm(response));
						handler.sendEmptyMessage(what);
							
						}else {
							ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
						}
					}
				});
	}

	/**
	 * First order step for a single goods item with its sub-item, quantity, type, micro flag and
	 * store id. It fills the same static confirmation slot as the cart version.
	 */
	public void Uporder_step1_goods(String apiToken, String userToken, String gid,String gsnid,String num,String type, String is_micro,String store_id,
			final Handler handler, final int what,final String flg) {
		isnetwork();
		String trueURL = URLTools.url + "c=orderProtect&a=addOrderStep1ByGoods&apiToken="
				+ apiToken;
		trueURL += "&userToken=" + userToken;
		trueURL += "&gid=" + gid;
		trueURL += "&gsnid=" + gsnid;

		trueURL += "&num=" + num;

		trueURL += "&type=" + type;
		trueURL += "&is_micro=" + is_micro;
		trueURL += "&store_id=" + store_id;
		OkHttpClientManager.getAsyn(trueURL,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
						Message msg = new Message();
						msg.what = 99;
						msg.obj = flg;
						handler.sendMessage(msg);
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response),handler,flg)) {
							MyApplication
									.setConfirmInfoBean(JSONTools
											.getConfirm(response
													));
							handler.sendEmptyMessage(what);

						} else {
						
							// 40325 additionally posts 10099 before the text is shown. Other codes
							// only show text.
							if (JSONTools.getCode(response).equals("40325")) {
								handler.sendEmptyMessage(10099);
								ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
							} else {

								ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
							}
						}
					}
				});

	}

	/**
	 * Second order step: submits the goods, source, address, note and type. On success it toasts
	 * and posts what with arg1 set to store_count and obj set to order_id.
	 */
	public void Uporder_step2(String apiToken, String userToken, String sign,
			String goodsAll, String orderFrom, String addressId,
			String cartIds, String orderMsg, String type, final Handler handler, final int what,final String flg) {
		isnetwork();
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(URLTools.url + "c=orderProtect&a=addOrderStep2");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("goodsAll", goodsAll);
		params.put("orderFrom", orderFrom);
		
		params.put("addressId", addressId);
		
		// cartIds is left out when empty, which is the case for an order built from a single goods
		// item. It must not be null.
		if (!cartIds.equals("")) {
			
			params.put("cartIds", cartIds);
		}
		
		params.put("orderMsg", orderMsg);
		params.put("type", type);
		OkHttpClientManager.postAsyn(
				urlBuilder.toString(),
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						// 10102 tells the caller the order was not placed.
						handler.sendEmptyMessage(10102);
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();

					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response),handler,flg)) {
							Toast.makeText(context, "提交成功", 1000).show();
							Message msg = new Message();
							msg.what = what;
							// store_count must be integer text, or parseInt throws inside the
							// callback. Example: "2" gives arg1 2, telling the receiver two
							// stores' orders were created.
							msg.arg1 = Integer
									.parseInt(JSONTools
											.getJsonString(
													JSONTools.getJsonString(
															JSONTools
																	.getJsonString(
																			response,
																			"data"),
															"order_info"),
													"store_count"));
							msg.obj = JSONTools.getJsonString(
									JSONTools.getJsonString(
											JSONTools.getJsonString(response,
													"data"), "order_info"),
									"order_id");
							handler.sendMessage(msg);
						} else {
							// The server's msg text is handed to ReturnMessaging before the code
							// is shown, the only method here that does this.
							handler.sendEmptyMessage(10102);
							ReturnMessaging.what(context).setmsg(
									JSONTools.getMsg(response));
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}

					}
				}, params);
	}


	/**
	 * Loads one article by articleId into MyApplication's static slot and posts a bare what. This
	 * method has no flg.
	 */
	public void NewsDetails(String apitoken,String article_id, final Handler handler, final int what) {
		isnetwork();
		String url = URLTools.url + "c=System&a=getArticleInfo&apiToken=" + apitoken;
		url += "&articleId=" + article_id;
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
					}
					@Override
					public void onResponse(String response) {
						
						// One-argument isToken: a 40006 reply triggers a refresh but sends nothing
						// to this handler.
						if (isToken(JSONTools.getCode(response))) {
						MyApplication.setGndb(JSONTools.getNewsDetails(response));
						handler.sendEmptyMessage(what);
                       }else {
						ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                    }

					}
				});

	}


	/**
	 * Pages through points-exchange goods and posts the parsed page as msg.obj.
	 */
	public void IntegralList(String apiToken, int page, String page_count, final Handler handler, final int what,final String flg) {
		isnetwork();
		String url = URLTools.url + "c=Goods&a=goods_exchange&apiToken="
				+ apiToken;
		url += "&page=" + page;
		url += "&page_count=" + page_count;

		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response),handler,flg)) {
							Message msg = new Message();
							msg.what = what;
							msg.obj = JSONTools.getIntegralList(response);
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
						}
					}
				});
	}

	/**
	 * Pages through flash-sale goods, with the same paging fields as IntegralList, and posts the
	 * parsed page as msg.obj.
	 */
	public void FlashsaleList(String apiToken, int page, String page_count, final Handler handler, final int what,final String flg) {
		isnetwork();
		String url = URLTools.url + "c=Goods&a=goods_flash&apiToken="
				+ apiToken;
		url += "&page=" + page;
		url += "&page_count=" + page_count;

		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail, 1000)
								.show();
					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response),handler,flg)) {
							Message msg = new Message();
							msg.what = what;
							msg.obj = JSONTools.getFlashsaleList(response);
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
						}

					}
				});
	}

	/**
	 * Third order step for WeChat Pay: paymentCode is fixed to wxpay, and the payment parameters
	 * from getWeixinpay go in msg.obj for the caller to hand to the payment SDK.
	 */
	public void Uporder_step3weixin(String apiToken, String userToken, String sign,
			String orderID, final Handler handler, final int what,final String flg) {
		isnetwork();
		String url = URLTools.url + "c=orderProtect&a=addOrderStep3ByWxPay";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("orderId", orderID);
		params.put("paymentCode", "wxpay");
		OkHttpClientManager.postAsyn(
				url,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {

						Toast.makeText(context, R.string.request_fail, 1000)
								.show();

					}

					@Override
					public void onResponse(String response) {
						
						if (isToken(JSONTools.getCode(response),handler,flg)) {
						   Message msg = new Message();
						   msg.what = what;
						   msg.obj = JSONTools.getWeixinpay(response);
						   handler.sendMessage(msg);
						 }else {
						ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
					}}
				}, params);
	}

	/**
	 * Third order step for Alipay: paymentCode alipay. The string at data.payTask.sign is posted
	 * as obj.
	 */
	public void Uporder_step3alipay(String apiToken, String userToken, String sign,
			String orderID, final Handler handler, final int what,final String flg) {
		isnetwork();
		String url = URLTools.url + "c=orderProtect&a=addOrderStep3ByAliPay";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("orderId", orderID);
		params.put("paymentCode", "alipay");
		OkHttpClientManager.postAsyn(
				url,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {

						Toast.makeText(context, R.string.request_fail, 1000)
								.show();

					}

					@Override
					public void onResponse(String response) {
						
						if (isToken(JSONTools.getCode(response),handler,flg)) {
							   Message msg = new Message();
							   msg.what = what;
							   // Three nested lookups: data, then payTask inside it, then sign.
							   // Any missing level makes the result whatever getJsonString returns
							   // for a missing key.
							   msg.obj = JSONTools.getJsonString(
										JSONTools.getJsonString(
												JSONTools.getJsonString(response,
														"data"), "payTask"), "sign");
							   handler.sendMessage(msg);
							 }else {
							ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
						}}
				}, params);
	}

	/**
	 * 订单详情余额支付
	 */
	public void Uporder_step3balance(String apiToken, String userToken,
									 String sign, String orderID, String payPwd, final Handler handler,
			final int what, final String flg) {

		// Pays an order from the stored balance: paymentCode predeposit, plus the payment password
		// under payPwd. Success toasts and posts a bare what, since there is nothing to hand to a
		// payment SDK.
		isnetwork();
		String url = URLTools.url + "c=orderProtect&a=addOrderStep3ByBalance";
		// 有参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("orderId", orderID);
		params.put("paymentCode", "predeposit");
		params.put("payPwd", payPwd);
		OkHttpClientManager.postAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context,
								R.string.request_fail,
								1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response), handler, flg)) {
							Toast.makeText(context, "支付成功",
									1000).show();
							Message msg = new Message();
							msg.what = what;
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				}, params);
	}

	/**
	 * 微信支付
	 */
	public void MyTopPay_weixin(String apiToken, String userToken,
			String sign, String myid, final Handler handler, final int what,
			final String flg) {

		// Pays for a personal image item (myid) through WeChat Pay on the myHeadPortrait action.
		// The getWeixinpay result goes in msg.obj.
		isnetwork();
		String url = URLTools.url + "c=orderProtect&a=myHeadPortrait";
		// 有参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("myid", myid);
		params.put("paymentCode", "wxpay");
		OkHttpClientManager.postAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context,
								R.string.request_fail,
								1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response), handler, flg)) {
							Message msg = new Message();
							msg.what = what;
							msg.obj = JSONTools.getWeixinpay(response);
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				}, params);
	}

	/**
	 * 支付宝支付
	 */
	public void MyTopPay_alipay(String apiToken, String userToken,
			String sign, String myid, final Handler handler, final int what,
			final String flg) {

		// Same myHeadPortrait action with paymentCode alipay. obj is data.payTask.sign, as in the
		// other Alipay calls.
		isnetwork();
		String url = URLTools.url + "c=orderProtect&a=myHeadPortrait";
		// 有参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("myid", myid);
		params.put("paymentCode", "alipay");
		OkHttpClientManager.postAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context,
								R.string.request_fail,
								1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response), handler, flg)) {
							Message msg = new Message();
							msg.what = what;
							msg.obj = JSONTools.getJsonString(JSONTools
									.getJsonString(
											JSONTools.getJsonString(response,
													"data"), "payTask"), "sign");
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				}, params);
	}

	/**
	 * 余额支付
	 */
	public void MyTopPay_balance(String apiToken, String userToken,
			String sign, String myid, String payPwd, final Handler handler,
			final int what, final String flg) {

		// Balance payment for the same item, sending payPwd. Success toasts and posts a bare what.
		isnetwork();
		String url = URLTools.url + "c=orderProtect&a=myHeadPortrait";
		// 有参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("myid", myid);
		params.put("paymentCode", "predeposit");
		params.put("payPwd", payPwd);
		OkHttpClientManager.postAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context,
								R.string.request_fail,
								1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response), handler, flg)) {
							Toast.makeText(context, "支付成功",
									1000).show();
							Message msg = new Message();
							msg.what = what;
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				}, params);
	}

    /**
     * 充值下单
     */
    public void Recharge_pay(String apiToken, String userToken, String sign, String pdr_amount, final Handler handler,
                             final int what, final String flg) {

        // Creates a top-up order for pdr_amount and posts its order_id as obj. The other steps
        // then pay it through Recharge_wxpay or Recharge_alipay.
        isnetwork();
        String url = URLTools.url + "c=MemberProtect&a=recharge";
        // 有参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("apiToken", apiToken);
        params.put("userToken", userToken);
        params.put("sign", sign);
        params.put("pdr_amount", pdr_amount);
        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(context,
                                R.string.request_fail,
                                1000).show();
                    }
                    @Override
                    public void onResponse(String response) {
                        if (isToken(JSONTools.getCode(response), handler, flg)) {
                            Message msg = new Message();
                            msg.what = what;
                            // order_info is read from the top level of the reply here, whereas
                            // Uporder_step2 reads it under data.
                            msg.obj = JSONTools.getJsonString(JSONTools.getJsonString(response, "order_info"), "order_id");
                            handler.sendMessage(msg);
                        } else {
                            ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                        }
                    }
                }, params);
    }

    /**
     * 充值微信支付
     */
    public void Recharge_wxpay(String apiToken, String userToken,
                            String sign, String orderId, final Handler handler, final int what,
                            final String flg) {

        // Pays a top-up order through WeChat Pay on rechargePay, with getWeixinpay's result in
        // obj.
        isnetwork();
        String url = URLTools.url + "c=memberProtect&a=rechargePay";
        // 有参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("apiToken", apiToken);
        params.put("userToken", userToken);
        params.put("sign", sign);
        params.put("orderId", orderId);
        params.put("paymentCode", "wxpay");
        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(context,
                                R.string.request_fail,
                                1000).show();
                    }
                    @Override
                    public void onResponse(String response) {
                        if (isToken(JSONTools.getCode(response), handler, flg)) {
                            Message msg = new Message();
                            msg.what = what;
                            msg.obj = JSONTools.getWeixinpay(response);
                            handler.sendMessage(msg);
                        } else {
                            ReturnMessaging.what(context).getMessage(
                                    JSONTools.getCode(response));
                        }
                    }
                }, params);
    }

    /**
     * 充值支付宝支付
     */
    public void Recharge_alipay(String apiToken, String userToken,
                                String sign, String orderId, final Handler handler,
                                final int what, final String flg) {

        // Pays a top-up order through Alipay, posting data.payTask.sign as obj.
        isnetwork();
        String url = URLTools.url + "c=memberProtect&a=rechargePay";
        // 有参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("apiToken", apiToken);
        params.put("userToken", userToken);
        params.put("sign", sign);
        params.put("orderId", orderId);
        params.put("paymentCode", "alipay");
        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(context,
                                R.string.request_fail,
                                1000).show();
                    }
                    @Override
                    public void onResponse(String response) {
                        if (isToken(JSONTools.getCode(response), handler, flg)) {
                            Message msg = new Message();
                            msg.what = what;
                            msg.obj = JSONTools.getJsonString(JSONTools
                                    .getJsonString(
                                            JSONTools.getJsonString(response,
                                                    "data"), "payTask"), "sign");
                            handler.sendMessage(msg);
                        } else {
                            ReturnMessaging.what(context).getMessage(
                                    JSONTools.getCode(response));
                        }
                    }
                }, params);
    }

	/**
	 * 提现
	 */
	public void Deposit_withdrawals(String apiToken, String userToken,
									String sign, String pdc_alipay_name, String pdc_alipay_no,String pdc_amount,String payPwd,
			final Handler handler,
			final int what, final String flg) {

		// Requests a withdrawal to an Alipay account name and number for an amount, confirmed by
		// payPwd. Success posts a bare what.
		isnetwork();
		String url = URLTools.url + "c=MemberProtect&a=cash";
		// 有参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("pdc_alipay_name", pdc_alipay_name);
		params.put("pdc_alipay_no", pdc_alipay_no);
		params.put("pdc_amount", pdc_amount);
		params.put("payPwd", payPwd);
		OkHttpClientManager.postAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context,
								R.string.request_fail,
								1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response), handler, flg)) {
							Message msg = new Message();
							msg.what = what;
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				}, params);
	}

    /**
     * 获取活动轮播图
     */
    public void GetActivityImgs(String apitoken,String taid, final Handler handler, final int what, final String flg) {

        // Fetches an activity's carousel images and posts the parsed list as msg.obj. taid must
        // not be null; an empty one omits the parameter.
        isnetwork();
        StringBuilder str = new StringBuilder();
        str.append(URLTools.url + "c=Talentshow&a=getActiveImg" + "&apiToken=" + apitoken);
        // With no taid the server picks the images, so "" is a valid argument.
        if (!taid.equals("")) {
            str.append("&taid=" + taid);
        }

        OkHttpClientManager.getAsyn(str.toString(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = JSONTools.getActivityImgs(response);
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 获取活动排名
     */
    public void GetActivityRanking(String apitoken,String taid, int page, String page_count, final Handler handler, final int what, final String flg) {

        // Pages through the ranking of one activity and posts the parsed page as msg.obj.
        isnetwork();
        StringBuilder str = new StringBuilder();
        str.append(URLTools.url + "c=Talentshow&a=activeUserRankList" + "&apiToken=" + apitoken);
        str.append("&taid=" + taid);
        str.append("&page=" + page);
        str.append("&page_count=" + page_count);

        OkHttpClientManager.getAsyn(str.toString(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                // One-argument isToken: on 40006 the token refreshes but this handler hears
                // nothing.
                if (isToken(JSONTools.getCode(response))) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = JSONTools.getActivityRanking(response);
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }


	/**
	 * 搜索参赛者
	 */
	public void SearchRank(String apitoken,String taid, String keyword, final Handler handler, final int what, final String flg) {

		// Searches an activity's entrants by keyword and posts the parsed results as msg.obj.
		// URLEncoder turns a keyword like "a b&c" into "a+b%26c". A null keyword stays null and is
		// appended as the text "null".
		isnetwork();

		StringBuilder str = new StringBuilder();
		str.append(URLTools.url + "c=Talentshow&a=selUserActive" + "&apiToken=" + apitoken);

		// 关键字需编码，避免 & 等字符破坏查询参数
		String encodedKeyword = keyword;
		if (keyword != null) {
			try {
				encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		str.append("&taid=" + taid);
		str.append("&keyword=" + encodedKeyword);

		OkHttpClientManager.getAsyn(str.toString(), new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getSearchRanking(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		});
	}

    /**
     * 获取活动列表
     */
    public void GetActivityList(String apitoken,String order_cell,String order, int page, String page_count,final Handler handler, final int what, final String flg) {

        // Pages through activities with optional sort field and direction, posting the parsed list
        // as msg.obj.
        isnetwork();
		StringBuilder str = new StringBuilder();
		str.append(URLTools.url + "c=Talentshow&a=getActiveList"+ "&apiToken=" + apitoken);
		// Empty order_cell or order leaves that parameter out, letting the server use its default
		// sort. Neither may be null.
		if(!order_cell.equals("")){
			str.append("&order_cell="+ order_cell);
		}
		if(!order.equals("")){
			str.append("&order="+ order);
		}
        str.append("&page="+ page);
        str.append("&page_count="+ page_count);

        OkHttpClientManager.getAsyn(str.toString(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getActivityList(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
            }
        });
    }

    /**
     * 达人秀参赛
     */
    public void DrxJoin(String apiToken, String userToken,String sign, String taid, String dp_id,String content,File []file,String []filename,
						final Handler handler, final int what, final String flg) {
        // Enters the member into an activity as a multipart upload of images plus taid, dp_id and
        // content. Success toasts and posts what.
        isnetwork();

        String url = URLTools.url + "c=TalentshowProtect&a=UserCompetition";
        OkHttpClientManager.Param params1 = new OkHttpClientManager.Param("apiToken", apiToken);
        OkHttpClientManager.Param params2 = new OkHttpClientManager.Param("userToken",userToken);
        OkHttpClientManager.Param params3 = new OkHttpClientManager.Param("sign",sign);
        OkHttpClientManager.Param params4 = new OkHttpClientManager.Param("taid",taid);
        OkHttpClientManager.Param params5 = new OkHttpClientManager.Param("dp_id",dp_id);
        OkHttpClientManager.Param params6 = new OkHttpClientManager.Param("content",content);

        try {
            OkHttpClientManager.postAsyn(url,  new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    Toast.makeText(context,
							R.string.request_fail, 1000).show();
                }

                @Override
                public void onResponse(String response) {
                    if (isToken(JSONTools.getCode(response), handler, flg)) {
                        Toast.makeText(context, "成功参赛",
								1000).show();
                        handler.sendEmptyMessage(what);
                    } else {
						// 99 is posted before the text, so the screen can stop waiting; a
						// transport failure only toasts.
						handler.sendEmptyMessage(99);
						ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                    }
                }
            }, file, filename, params1, params2,params3,params4,params5,params6);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

	/**
	 * 达人秀参赛者详情基本信息
	 */
	public void DrxUserDetail(String apitoken, String taid, String uid, final Handler handler, final int what, final String flg) {
		// Loads an entrant's basic detail for an activity (taid and uid) and posts the parsed
		// images as msg.obj.
		isnetwork();

		StringBuilder str = new StringBuilder();
		str.append(URLTools.url + "c=Talentshow&a=getUserActiveInfo" + "&apiToken=" + apitoken);
		str.append("&taid=" + taid);
		str.append("&uid=" + uid);
		OkHttpClientManager.getAsyn(str.toString(), new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getDrxUserImg(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		});
	}

	/**
	 * 达人秀参赛者详情投票记录
	 */
	public void DrxUserDetail(String apitoken,String taid, String puid, int page, String page_count, final Handler handler, final int what, final String flg) {
		// Overload of DrxUserDetail told apart by its paging arguments: it pages through the votes
		// or comments for entrant puid and posts the parsed list as msg.obj.
		isnetwork();

		StringBuilder str = new StringBuilder();
		str.append(URLTools.url + "c=Talentshow&a=getUserComment" + "&apiToken=" + apitoken);
		str.append("&taid=" + taid);
		str.append("&puid=" + puid);
		str.append("&page="+ page);
		str.append("&page_count="+ page_count);
		OkHttpClientManager.getAsyn(str.toString(), new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getDrxUserDetailList(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		});
	}

	/**
	 * 达人秀点赞信息
	 */
	public void DrxUserPraiseimg(String apitoken, String taid, String uid,String num, final Handler handler, final int what, final String flg) {
		// Fetches like information for an entrant, with num passed through, and posts the parsed
		// result as msg.obj.
		isnetwork();

		StringBuilder str = new StringBuilder();
		str.append(URLTools.url + "c=Talentshow&a=getStart" + "&apiToken=" + apitoken);
		str.append("&taid=" + taid);
		str.append("&uid=" + uid);
		str.append("&num=" + num);
		OkHttpClientManager.getAsyn(str.toString(), new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getDrxUserimg(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		});
	}

	/**
	 * 达人秀关注
	 */
	public void DrxUserFollow(String apitoken,String userToken,String aid,String followUid,final Handler handler, final int what, final String flg) {
		// Follows an entrant in activity aid. The top-level status string from the reply is posted
		// as obj, so the receiver learns the resulting state.
		isnetwork();

		StringBuilder str = new StringBuilder();
		str.append(URLTools.url + "c=TalentshowProtect&a=follow" + "&apiToken=" + apitoken);
		str.append("&userToken=" + userToken);
		str.append("&aid=" + aid);
		str.append("&followUid=" + followUid);

		OkHttpClientManager.getAsyn(str.toString(), new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getJsonString(response,"status");
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		});
	}

    /**
     * 达人秀判断是否已经关注
     */
    public void DrxUserFollowState(String apitoken,String userToken,String aid,String followUid,final Handler handler, final int what, final String flg) {
        // Checks whether the member already follows the entrant. It is the same shape as
        // DrxUserFollow on the follows action, also posting the top-level status.
        isnetwork();

        StringBuilder str = new StringBuilder();
        str.append(URLTools.url + "c=TalentshowProtect&a=follows" + "&apiToken=" + apitoken);
        str.append("&userToken=" + userToken);
        str.append("&aid=" + aid);
        str.append("&followUid=" + followUid);

        OkHttpClientManager.getAsyn(str.toString(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response))) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = JSONTools.getJsonString(response,"status");
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }


	/**
	 * Casts a vote for voteUid in activity aid. Success posts a bare what.
	 */
	public void DrxUserVote(String apitoken, String userToken, String aid, String voteUid, final Handler handler, final int what, final String flg) {
		isnetwork();

		String url = URLTools.url + "c=TalentshowProtect&a=addVote" + "&apiToken=" + apitoken;
		String para1 = "&userToken=" + userToken;
		String para2 = "&aid=" + aid;
		String para3 = "&voteUid=" + voteUid;

		url = url + para1 + para2 + para3;

		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					handler.sendMessage(msg);
				} else {
					// 40403 becomes what 10099 with no ReturnMessaging text, so the receiver shows
					// its own message. Other codes go to ReturnMessaging.
					if (JSONTools.getCode(response).equals("40403")) {
						Message msg = new Message();
						msg.what = 10099;
						handler.sendMessage(msg);
					} else {
						ReturnMessaging rm = ReturnMessaging.what(context);
						rm.getMessage(JSONTools.getCode(response));

					}

				}

			}
		});
	}

	/**
	 * Gives a like to startUid in activity aid and posts the reply's top-level status as obj.
	 */
	public void DrxUserStart(String apitoken, String userToken, String aid, String startUid, final Handler handler, final int what, final String flg) {
		isnetwork();

		String url = URLTools.url + "c=TalentshowProtect&a=start" + "&apiToken=" + apitoken;
		String para1 = "&userToken=" + userToken;
		String para2 = "&aid=" + aid;
		String para3 = "&startUid=" + startUid;

		url = url + para1 + para2 + para3;

		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getJsonString(response, "status");
					handler.sendMessage(msg);
				} else {
					ReturnMessaging rm = ReturnMessaging.what(context);
					rm.getMessage(JSONTools.getCode(response));

				}

			}
		});
	}

	/**
	 * Posts a comment on entrant puid in activity taid by signed POST. Success posts a bare what.
	 * This is one of the few talent-show calls that use the three-argument isToken.
	 */
	public void DrxUserEvaluate(String apiToken, String userToken, String sign, String taid, String puid, String content, final Handler handler, final int what, final String flg) {
		isnetwork();

		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("taid", taid);
		params.put("puid", puid);
		params.put("content", content);

		OkHttpClientManager.postAsyn(URLTools.url + "c=TalentshowProtect&a=addComment", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();

			}

			@Override
			public void onResponse(final String response) {

				if (isToken(JSONTools.getCode(response), handler, flg)) {
					Message msg = new Message();
					msg.what = what;
					handler.sendMessage(msg);
				} else {
					ReturnMessaging rm = ReturnMessaging.what(context);
					rm.getMessage(JSONTools.getCode(response));

				}
			}

		}, params);
	}

	/**
	 * Deletes a talent-show comment by taucid and posts a bare what on success.
	 */
	public void DrxUserEvaluateDel(String apitoken, String userToken, String taucid, final Handler handler, final int what, final String flg) {
		isnetwork();

		String url = URLTools.url + "c=Talentshow&a=del_pl" + "&apiToken=" + apitoken;
		String para1 = "&userToken=" + userToken;
		String para2 = "&taucid=" + taucid;

		url = url + para1 + para2;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();

			}

			@Override
			public void onResponse(final String response) {

				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					handler.sendMessage(msg);
				} else {
					ReturnMessaging rm = ReturnMessaging.what(context);
					rm.getMessage(JSONTools.getCode(response));

				}
			}

		});
	}

	/**
	 * Fetches the talent-show rules and posts the parsed result as msg.obj.
	 */
	public void DrxRule(String apitoken, final Handler handler, final int what, final String flg) {
		isnetwork();

		String url = URLTools.url + "c=Talentshow&a=talent_active_list_key" + "&apiToken=" + apitoken;

		OkHttpClientManager.getAsyn(url + "", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();

			}

			@Override
			public void onResponse(final String response) {

				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getDrxRule(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging rm = ReturnMessaging.what(context);
					rm.getMessage(JSONTools.getCode(response));

				}
			}

		});
	}

	/**
	 * Fetches an activity's content text, taken from data.content as a raw string, and posts it as
	 * obj.
	 */
	public void DrxContext(String apitoken, String taid, final Handler handler, final int what, final String flg) {
		isnetwork();

		String url = URLTools.url + "c=Talentshow&a=talent_activity_content" + "&apiToken=" + apitoken;
		String para1 = "&taid=" + taid;

		url = url + para1;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();

			}

			@Override
			public void onResponse(final String response) {

				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getJsonString(JSONTools.getJsonString(response, "data"), "content");
					handler.sendMessage(msg);
				} else {
					ReturnMessaging rm = ReturnMessaging.what(context);
					rm.getMessage(JSONTools.getCode(response));

				}
			}

		});
	}

	/**
	 * Asks for the member's micro-shop opening status and posts the parsed status as msg.obj.
	 */
	public void Distribution_isstatic(String apitoken, String userToken, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=Opening_situation" + "&apiToken=" + apitoken;
		String para1 = "&userToken=" + userToken;
		url = url + para1;

		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();

			}

			@Override
			public void onResponse(final String response) {

				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getDistribution_shopstatic(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging rm = ReturnMessaging.what(context);
					rm.getMessage(JSONTools.getCode(response));

				}
			}

		});

	}

	/**
	 * Fetches the micro-shop application rules. The parsed rules go in msg.obj, and
	 * Agent_regulations reuses the same parser.
	 */
	public void Distribution_applyrules(String apitoken, String userToken, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=regulations" + "&apiToken=" + apitoken;
		String para1 = "&userToken=" + userToken;
		url = url + para1;

		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();

			}

			@Override
			public void onResponse(final String response) {

				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getDistribution_applyrules(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging rm = ReturnMessaging.what(context);
					rm.getMessage(JSONTools.getCode(response));

				}
			}

		});

	}

	/**
	 * Fetches the data needed for a micro-shop application and posts the parsed result as msg.obj.
	 */
	public void Distribution_applyshopinfo(String apitoken, String userToken, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=Application_opening" + "&apiToken=" + apitoken;
		String para1 = "&userToken=" + userToken;
		url = url + para1;

		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();

			}

			@Override
			public void onResponse(final String response) {

				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getDistribution_applyshopinfo(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging rm = ReturnMessaging.what(context);
					rm.getMessage(JSONTools.getCode(response));

				}
			}

		});

	}

	/**
	 * Fetches the member's micro-shop information through micor_info and posts the parsed result
	 * as msg.obj.
	 */
	public void Distribution_applyshopyinfo(String apitoken, String userToken, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=micor_info" + "&apiToken=" + apitoken;
		String para1 = "&userToken=" + userToken;
		url = url + para1;

		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();

			}

			@Override
			public void onResponse(final String response) {

				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getDistribution_applyshopyinfo(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging rm = ReturnMessaging.what(context);
					rm.getMessage(JSONTools.getCode(response));

				}
			}

		});

	}

	/**
	 * Submits a micro-shop application as a multipart upload of images plus type, address, code
	 * and phone. On success every uploaded file is deleted. A transport failure and a rejected
	 * code both post 10099.
	 */
	public void Distribution_applysubmit(String apiToken, String userToken, String sign, String type_id, String address, String code, String phone, final File[] file, String[] filename, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=Submit_application";
		OkHttpClientManager.Param token_id = new OkHttpClientManager.Param("apiToken", apiToken);
		OkHttpClientManager.Param userToken_id = new OkHttpClientManager.Param("userToken", userToken);
		OkHttpClientManager.Param sign_id = new OkHttpClientManager.Param("sign", sign);
		OkHttpClientManager.Param type_id_id = new OkHttpClientManager.Param("type_id", type_id);
		OkHttpClientManager.Param address_id = new OkHttpClientManager.Param("address", address);
		OkHttpClientManager.Param code_id = new OkHttpClientManager.Param("code", code);
		OkHttpClientManager.Param phone_id = new OkHttpClientManager.Param("phone", phone);

		try {
			OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					// 10099 is sent before the toast, so the receiver can restore its form even
					// while the toast is showing.
					handler.sendEmptyMessage(10099);
					Toast.makeText(context, R.string.request_fail, 1000).show();

				}

				@Override
				public void onResponse(String response_z) {
					if (isToken(JSONTools.getCode(response_z))) {
						Message msg = new Message();
						msg.what = what;
						handler.sendMessage(msg);
						// DeleteImages takes the whole array. The files stay on disk for any
						// failure path.
						FileTool.DeleteImages(context, file);
					} else {
						handler.sendEmptyMessage(10099);
						ReturnMessaging rm = ReturnMessaging.what(context);
						rm.getMessage(JSONTools.getCode(response_z));

					}

				}
			}, file, filename, token_id, userToken_id, sign_id, type_id_id, address_id, code_id, phone_id);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Pays a micro-shop fee by WeChat Pay on store_payment_a with a type name and price, posting
	 * getWeixinpay's result. No type_id is sent, unlike the ShopsjPay variants.
	 */
	public void ShopPay_weixin(String apiToken, String userToken, String sign, String type_name, String store_price, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=store_payment_a";

		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("type_name", type_name);
		params.put("store_price", store_price);
		params.put("paymentCode", "wxpay");

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}

			@Override
			public void onResponse(String response_z) {
				if (isToken(JSONTools.getCode(response_z), handler, flg)) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getWeixinpay(response_z);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging rm = ReturnMessaging.what(context);
					rm.getMessage(JSONTools.getCode(response_z));

				}

			}

		}, params);

	}

	/**
	 * Alipay version of ShopPay_weixin, posting data.payTask.sign as obj.
	 */
	public void ShopPay_alipay(String apiToken, String userToken, String sign, String type_name, String store_price, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=store_payment_a";

		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("type_name", type_name);
		params.put("store_price", store_price);
		params.put("paymentCode", "alipay");

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}

			@Override
			public void onResponse(String response_z) {
				if (isToken(JSONTools.getCode(response_z), handler, flg)) {
					Message msg = new Message();
					msg.what = what;

					// The same variable is reused for each nesting level: data, then payTask, then
					// the sign inside it.
					String data = JSONTools.getJsonString(response_z, "data");
					data = JSONTools.getJsonString(data, "payTask");
					String sign = JSONTools.getJsonString(data, "sign");

					msg.obj = sign;
					handler.sendMessage(msg);
				} else {
					ReturnMessaging rm = ReturnMessaging.what(context);
					rm.getMessage(JSONTools.getCode(response_z));

				}

			}

		}, params);

	}

	/**
	 * Balance payment for the micro-shop fee. It sends type_id, and the payment password goes
	 * under pwd. Success toasts and posts a bare what.
	 */
	public void ShopPay_balance(String apiToken, String userToken, String sign, String type_name, String store_price, String payPwd, String type_id, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=store_payment_a";

		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("type_name", type_name);
		params.put("store_price", store_price);
		params.put("paymentCode", "predeposit");
		// This action takes the password as pwd, while the order balance payments send payPwd.
		params.put("pwd", payPwd);
		params.put("type_id", type_id);

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}

			@Override
			public void onResponse(String response_z) {
				if (isToken(JSONTools.getCode(response_z), handler, flg)) {
					Toast.makeText(context, "支付成功", 1000).show();
					Message msg = new Message();
					msg.what = what;
					handler.sendMessage(msg);
				} else {
					ReturnMessaging rm = ReturnMessaging.what(context);
					rm.getMessage(JSONTools.getCode(response_z));
				}

			}

		}, params);

	}

	/**
	 * Pays a micro-shop bill by pay_number and micro_id through WeChat Pay on store_payment_b,
	 * posting getWeixinpay's result.
	 */
	public void ShopxfPay_weixin(String apiToken, String userToken, String sign, String pay_number, String micro_id, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=store_payment_b";

		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("pay_number", pay_number);
		params.put("micro_id", micro_id);
		params.put("paymentCode", "wxpay");

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}

			@Override
			public void onResponse(String response_z) {
				if (isToken(JSONTools.getCode(response_z), handler, flg)) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getWeixinpay(response_z);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging rm = ReturnMessaging.what(context);
					rm.getMessage(JSONTools.getCode(response_z));

				}

			}

		}, params);

	}

	/**
	 * Alipay version of ShopxfPay_weixin on store_payment_b, posting the nested payTask sign.
	 */
	public void ShopxfPay_alipay(String apiToken, String userToken, String sign, String pay_number, String micro_id, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=store_payment_b";

		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("pay_number", pay_number);
		params.put("micro_id", micro_id);
		params.put("paymentCode", "alipay");

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}

			@Override
			public void onResponse(String response_z) {
				if (isToken(JSONTools.getCode(response_z), handler, flg)) {
					Message msg = new Message();
					msg.what = what;

					String data = JSONTools.getJsonString(response_z, "data");
					data = JSONTools.getJsonString(data, "payTask");
					String sign = JSONTools.getJsonString(data, "sign");

					msg.obj = sign;
					handler.sendMessage(msg);
				} else {
					ReturnMessaging rm = ReturnMessaging.what(context);
					rm.getMessage(JSONTools.getCode(response_z));
				}

			}

		}, params);

	}

	/**
	 * Balance payment on store_payment_b with pwd. Success toasts and posts a bare what.
	 */
	public void ShopxfPay_balance(String apiToken, String userToken, String sign, String pay_number, String micro_id, String payPwd, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=store_payment_b";

		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("pay_number", pay_number);
		params.put("micro_id", micro_id);
		params.put("paymentCode", "predeposit");
		params.put("pwd", payPwd);

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}

			@Override
			public void onResponse(String response_z) {
				if (isToken(JSONTools.getCode(response_z), handler, flg)) {
					Toast.makeText(context, "支付成功", 1000).show();
					Message msg = new Message();
					msg.what = what;
					handler.sendMessage(msg);
				} else {
					ReturnMessaging rm = ReturnMessaging.what(context);
					rm.getMessage(JSONTools.getCode(response_z));

				}

			}

		}, params);

	}

	/**
	 * Micro-shop fee through WeChat Pay on store_payment_a, including type_id this time. The
	 * getWeixinpay result goes in obj.
	 */
	public void ShopsjPay_weixin(String apiToken, String userToken, String sign, String type_name, String store_price, String type_id, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=store_payment_a";

		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("type_name", type_name);
		params.put("store_price", store_price);
		params.put("type_id", type_id);
		params.put("paymentCode", "wxpay");

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}

			@Override
			public void onResponse(String response_z) {
				if (isToken(JSONTools.getCode(response_z), handler, flg)) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getWeixinpay(response_z);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging rm = ReturnMessaging.what(context);
					rm.getMessage(JSONTools.getCode(response_z));

				}

			}

		}, params);

	}

	/**
	 * 微店支付宝支付
	 * 
	 * @param apiToken
	 * @param userToken
	 * @param sign
	 * @param type_name
	 * @param store_price
	 * @param type_id
	 * @param handler
	 * @param what
	 */
	public void ShopsjPay_alipay(String apiToken, String userToken,
			String sign, String type_name, String store_price, String type_id,
			final Handler handler, final int what, final String flg) {
		// Alipay version of ShopsjPay_weixin with type_id, posting data.payTask.sign.
		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=store_payment_a";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("type_name", type_name);
		params.put("store_price", store_price);
		params.put("type_id", type_id);
		params.put("paymentCode", "alipay");
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail,
						1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response), handler, flg)) {
					Message msg = new Message();
					msg.what = what;

					msg.obj = JSONTools.getJsonString(JSONTools.getJsonString(
							JSONTools.getJsonString(response, "data"), "payTask"),
							"sign");
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(
							JSONTools.getCode(response));
				}
			}
		}, params);
	}

	/**
	 * 微店余额支付
	 * 
	 * @param apiToken
	 * @param userToken
	 * @param sign
	 * @param type_name
	 * @param store_price
	 * @param type_id
	 * @param payPwd
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void ShopsjPay_balance(String apiToken, String userToken,
			String sign, String type_name, String store_price, String type_id,
			String payPwd, final Handler handler, final int what,
			final String flg) {
		// Balance version of ShopsjPay_weixin with type_id and pwd. Success toasts and posts a
		// bare what.
		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=store_payment_a";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("type_name", type_name);
		params.put("store_price", store_price);
		params.put("type_id", type_id);
		params.put("paymentCode", "predeposit");
		params.put("pwd", payPwd);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail,
						1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response), handler, flg)) {
					Toast.makeText(context, "支付成功", 1000).show();
					Message msg = new Message();
					msg.what = what;
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(
							JSONTools.getCode(response));
				}
			}
		}, params);
	}

	/**
	 * 代理微信支付
	 * 
	 * @param apiToken
	 * @param userToken
	 * @param sign
	 * @param type_name
	 * @param store_price
	 * @param type_id
	 * @param handler
	 * @param what
	 */
	public void AgentkPay_weixin(String apiToken, String userToken,
			String sign, String type_name, String store_price, String type_id,
			final Handler handler, final int what, final String flg) {
		// Agent fee by WeChat Pay on the RegionProtect store_payment_a action. It has the same
		// fields as ShopsjPay_weixin and sends getWeixinpay's result.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=store_payment_a";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("type_name", type_name);
		params.put("store_price", store_price);
		params.put("type_id", type_id);
		params.put("paymentCode", "wxpay");
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail,
						1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response), handler, flg)) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getWeixinpay(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(
							JSONTools.getCode(response));
				}
			}
		}, params);
	}

	/**
	 * 代理支付宝支付
	 * 
	 * @param apiToken
	 * @param userToken
	 * @param sign
	 * @param type_name
	 * @param store_price
	 * @param type_id
	 * @param handler
	 * @param what
	 */
	public void AgentkPay_alipay(String apiToken, String userToken,
			String sign, String type_name, String store_price, String type_id,
			final Handler handler, final int what, final String flg) {
		// Agent fee by Alipay on RegionProtect, posting the nested payTask sign.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=store_payment_a";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("type_name", type_name);
		params.put("store_price", store_price);
		params.put("type_id", type_id);
		params.put("paymentCode", "alipay");
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail,
						1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response), handler, flg)) {
					Message msg = new Message();
					msg.what = what;

					msg.obj = JSONTools.getJsonString(JSONTools.getJsonString(
							JSONTools.getJsonString(response, "data"), "payTask"),
							"sign");
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(
							JSONTools.getCode(response));
				}
			}
		}, params);
	}

	/**
	 * 代理余额支付
	 * 
	 * @param apiToken
	 * @param userToken
	 * @param sign
	 * @param type_name
	 * @param store_price
	 * @param type_id
	 * @param payPwd
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void AgentkPay_balance(String apiToken, String userToken,
			String sign, String type_name, String store_price, String type_id,
			String payPwd, final Handler handler, final int what,
			final String flg) {
		// Agent fee from balance on RegionProtect, with pwd. Success toasts and posts a bare what.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=store_payment_a";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("type_name", type_name);
		params.put("store_price", store_price);
		params.put("type_id", type_id);
		params.put("paymentCode", "predeposit");
		params.put("pwd", payPwd);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail,
						1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response), handler, flg)) {
					Toast.makeText(context, "支付成功", 1000).show();
					Message msg = new Message();
					msg.what = what;
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(
							JSONTools.getCode(response));
				}
			}
		}, params);
	}

	/**
	 * 代理商家微信支付
	 * 
	 * @param apiToken
	 * @param userToken
	 * @param sign
	 * @param pay_number
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void AgentxPay_weixin(String apiToken, String userToken,
			String sign, String pay_number, final Handler handler,
			final int what, final String flg) {
		// Agent bill by WeChat Pay on RegionProtect store_payment_b, keyed only by pay_number with
		// no micro_id.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=store_payment_b";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("pay_number", pay_number);
		params.put("paymentCode", "wxpay");
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail,
						1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response), handler, flg)) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getWeixinpay(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(
							JSONTools.getCode(response));
				}
			}
		}, params);
	}

	/**
	 * 代理商家支付宝支付
	 * 
	 * @param apiToken
	 * @param userToken
	 * @param sign
	 * @param pay_number
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void AgentxPay_alipay(String apiToken, String userToken,
			String sign, String pay_number, final Handler handler,
			final int what, final String flg) {
		// Agent bill by Alipay on store_payment_b, posting data.payTask.sign.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=store_payment_b";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("pay_number", pay_number);
		params.put("paymentCode", "alipay");
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail,
						1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response), handler, flg)) {
					Message msg = new Message();
					msg.what = what;

					msg.obj = JSONTools.getJsonString(JSONTools.getJsonString(
							JSONTools.getJsonString(response, "data"), "payTask"),
							"sign");
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(
							JSONTools.getCode(response));
				}
			}
		}, params);
	}

	/**
	 * 代理商家余额支付
	 * 
	 * @param apiToken
	 * @param userToken
	 * @param sign
	 * @param pay_number
	 * @param payPwd
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void AgentxPay_balance(String apiToken, String userToken,
			String sign, String pay_number, String payPwd,
			final Handler handler, final int what, final String flg) {
		// Agent bill paid from balance with pwd. Success toasts and posts a bare what.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=store_payment_b";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("pay_number", pay_number);
		params.put("paymentCode", "predeposit");
		params.put("pwd", payPwd);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail,
						1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response), handler, flg)) {
					Toast.makeText(context, "支付成功", 1000).show();
					Message msg = new Message();
					msg.what = what;
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(
							JSONTools.getCode(response));
				}
			}
		}, params);
	}

	/**
	 * 会员分销商店铺基本信息
	 * 
	 * @param apitoken
	 * @param userToken
	 * @param handler
	 * @param what
	 */
	public void Distribution_shopinfo(String apitoken,
			String userToken, final Handler handler, final int what,
			final String flg) {
		// Fetches the member's distribution shop home data and posts the parsed result as msg.obj.
		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=micro_index";
		String apiToken = "&apiToken=" + apitoken;
		String userToken1 = "&userToken=" + userToken;
		String param = url + apiToken + userToken1;

		OkHttpClientManager.getAsyn(param, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail,
						1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getDistribution_shopinfo(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(
							JSONTools.getCode(response));
				}
			}
		});
	}

	/**
	 * 会员分销更新微店名称
	 * 
	 * @param apiToken
	 * @param userToken
	 * @param sign
	 * @param name
	 * @param id
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void Distribution_updatestorename(String apiToken,
			String userToken, String sign, String name, String id,
			final Handler handler, final int what, final String flg) {
		// Renames the distribution shop given by id. Success posts a bare what.
		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=update_microshop_name";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("name", name);
		params.put("id", id);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail,
						1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response), handler, flg)) {
					Message msg = new Message();
					msg.what = what;
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(
							JSONTools.getCode(response));
				}
			}
		}, params);
	}

	/**
	 * 更新分销店铺logo
	 * 
	 * @param apiToken
	 * @param userToken
	 * @param sign
	 * @param id
	 * @param logoimg
	 * @param filename
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void Distribution_updatestorelogo(String apiToken,
			String userToken, String sign, String id, final File logoimg,
			String filename, final Handler handler, final int what,
			final String flg) {
		// Uploads a new shop logo under the caller-chosen field name. The local image is deleted
		// after a code-0 reply, and an IOException is printed without a message.
		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=update_microshop_logo";
		OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("apiToken", apiToken);
		OkHttpClientManager.Param param2 = new OkHttpClientManager.Param("userToken", userToken);
		OkHttpClientManager.Param param3 = new OkHttpClientManager.Param("sign", sign);
		OkHttpClientManager.Param param4 = new OkHttpClientManager.Param("id", id);
		try {
			OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					Toast.makeText(context, R.string.request_fail,
							1000).show();
				}

				@Override
				public void onResponse(String response) {
					if (isToken(JSONTools.getCode(response), handler, flg)) {
						Message msg = new Message();
						msg.what = what;
						handler.sendMessage(msg);
						// Of the three shop-image updates, only the logo deletes its local file
						// afterwards.
						FileTool.DeleteImage(context, logoimg.getPath());
					} else {
						ReturnMessaging.what(context).getMessage(
								JSONTools.getCode(response));
					}
				}
			}, logoimg, filename, param1, param2, param3, param4);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新分销店铺背景图片
	 * 
	 * @param apiToken
	 * @param userToken
	 * @param sign
	 * @param id
	 * @param shopbg
	 * @param filename
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void Distribution_updatestorebg(String apiToken,
			String userToken, String sign, String id, final File shopbg,
			String filename, final Handler handler, final int what,
			final String flg) {
		// Uploads a shop background image. A transport failure and a rejected code both post
		// 10099, and the local file is kept.
		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=update_microshop_bg";
		OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("apiToken", apiToken);
		OkHttpClientManager.Param param2 = new OkHttpClientManager.Param("userToken", userToken);
		OkHttpClientManager.Param param3 = new OkHttpClientManager.Param("sign", sign);
		OkHttpClientManager.Param param4 = new OkHttpClientManager.Param("id", id);
		try {
			OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					handler.sendEmptyMessage(10099);
					Toast.makeText(context, R.string.request_fail,
							1000).show();
				}

				@Override
				public void onResponse(String response) {
					if (isToken(JSONTools.getCode(response), handler, flg)) {
						Message msg = new Message();
						msg.what = what;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(10099);
						ReturnMessaging.what(context).getMessage(
								JSONTools.getCode(response));
					}
				}
			}, shopbg, filename, param1, param2, param3, param4);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新分销店铺广告图片
	 * 
	 * @param apiToken
	 * @param userToken
	 * @param sign
	 * @param id
	 * @param logoimg
	 * @param filename
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void Distribution_updatestoreadv(String apiToken,
			String userToken, String sign, String id, String imgs,
			final File[] logoimg, String[] filename, final Handler handler,
			final int what, final String flg) {
		// Uploads shop advertisement images together with imgs, which is passed through as given.
		// It reports failures with 10099 like the background update.
		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=update_microshop_advertisement";
		OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("apiToken", apiToken);
		OkHttpClientManager.Param param2 = new OkHttpClientManager.Param("userToken", userToken);
		OkHttpClientManager.Param param3 = new OkHttpClientManager.Param("sign", sign);
		OkHttpClientManager.Param param4 = new OkHttpClientManager.Param("id", id);
		OkHttpClientManager.Param param5 = new OkHttpClientManager.Param("imgs", imgs);
		try {
			OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					handler.sendEmptyMessage(10099);
					Toast.makeText(context, R.string.request_fail,
							1000).show();
				}

				@Override
				public void onResponse(String response) {
					if (isToken(JSONTools.getCode(response), handler, flg)) {
						Message msg = new Message();
						msg.what = what;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(10099);
						ReturnMessaging.what(context).getMessage(
								JSONTools.getCode(response));
					}
				}
			}, logoimg, filename, param1, param2, param3, param4, param5);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 店铺广告
	 * 
	 * @param apitoken
	 * @param userToken
	 * @param id
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void Distribution_storeadvlist(String apitoken,
			String userToken, String id, final Handler handler, final int what,
			final String flg) {
		// Lists the shop's advertisements and posts the parsed list as msg.obj.
		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=advertisement_list";
		String apiToken = "&apiToken=" + apitoken;
		String userToken1 = "&userToken=" + userToken;
		// The argument id reaches the server as micro_id.
		String id1 = "&micro_id=" + id;
		String param = url + apiToken + userToken1 + id1;
		OkHttpClientManager.getAsyn(param, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail,
						1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getDistribution_shopadminadv(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(
							JSONTools.getCode(response));
				}
			}
		});
	}

	/**
	 * 删除店铺广告
	 * 
	 * @param apiToken
	 * @param userToken
	 * @param sign
	 * @param micro_id
	 * @param img_id
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void Distribution_storeadvdelete(String apiToken,
			String userToken, String sign, String micro_id, String img_id,
			final Handler handler, final int what, final String flg) {
		// Deletes one advertisement image by img_id for micro_id. Failures post 10099.
		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=update_advertisement";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("micro_id", micro_id);
		params.put("img_id", img_id);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				handler.sendEmptyMessage(10099);
				Toast.makeText(context, R.string.request_fail,
						1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response), handler, flg)) {
					Message msg = new Message();
					msg.what = what;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(10099);
					ReturnMessaging.what(context).getMessage(
							JSONTools.getCode(response));
				}
			}
		}, params);
	}

	/**
	 * 分销商家店铺分类
	 * 
	 * @param apitoken
	 * @param userToken
	 * @param id
	 * @param handler
	 * @param what
	 * @param flg
	 */
	public void Distribution_updatestoreclass(String apitoken,
			String userToken, String id, final Handler handler, final int what,
			final String flg) {
		// Lists the shop's goods classes, with id sent as id, and posts the parsed list as
		// msg.obj.
		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=microshop_class";
		String apiToken = "&apiToken=" + apitoken;
		String userToken1 = "&userToken=" + userToken;
		String id1 = "&id=" + id;
		String param = url + apiToken + userToken1 + id1;
		OkHttpClientManager.getAsyn(param, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail,
						1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getDistribution_shopadminclass(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(
							JSONTools.getCode(response));
				}
			}
		});
	}

	//更新分销店铺商品分类
	public void Distribution_updatestoreclassAdd(String apiToken,String userToken,
			String sign,
			String name,String id,
			final Handler handler,final int what,final String flg) {
		// Adds a goods class named name to shop id by signed POST. Success posts a bare what.
		isnetwork();
		String url=URLTools.url + "c=MicroshopProtect&a=microshop_class_add";
		Map<String, String> list = new HashMap<String, String>();
		list.put("apiToken", apiToken);
		list.put("userToken", userToken);
		list.put("sign", sign);
		list.put("name", name);
		list.put("id", id);
		OkHttpClientManager.postAsyn(url,new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response), handler, flg)) {
					Message msg=new Message();
					msg.what=what;
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(
							JSONTools.getCode(response));
				}
			}
		}, list);
	}

	//更新分销店铺商品分类(删除)
	public void Distribution_updatestoreclassDel(String apitoken,String userToken,String class_id,
			final Handler handler,final int what,final String flg) {
		// Deletes a shop goods class by class_id through a GET and posts a bare what on success.
		isnetwork();
		String ad=URLTools.url + "c=MicroshopProtect&a=microshop_class_del";
		String apitoken2="&apiToken="+apitoken;
		String usertoken2="&userToken="+userToken;
		String class_id2="&class_id="+class_id;
		OkHttpClientManager.getAsyn(ad+apitoken2+usertoken2+class_id2,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail,1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response))) {
							Message msg=new Message();
							msg.what=what;
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});

	}
	//获取分销店铺升级信息
	public void Distribution_updatestoreupg(String apitoken,String userToken,String micro_id,
			final Handler handler,final int what,final String flg) {
		// Fetches the shop's upgrade options and posts the parsed result as msg.obj.
		isnetwork();
		String ad=URLTools.url + "c=MicroshopProtect&a=Micro_upgrade";
		String apitoken2="&apiToken="+apitoken;
		String usertoken2="&userToken="+userToken;
		String micro_id2="&micro_id="+micro_id;
		OkHttpClientManager.getAsyn(ad+apitoken2+usertoken2+micro_id2,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail,1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response))) {
							Message msg=new Message();
							msg.what=what;
							msg.obj=JSONTools.getDistribution_shopadminupg(response);
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});

	}

	//升级分销店铺
	public void Distribution_storeupgUp(String apiToken,String userToken,String sign,String micro_id,String type_id,String pay_price,
			final Handler handler,final int what,final String flg) {
		// Requests an upgrade to type_id at pay_price. Success posts a bare what, and failures
		// post 10099.
		isnetwork();
		String url=URLTools.url + "c=MicroshopProtect&a=newpay";
		Map<String, String> list = new HashMap<String, String>();
		list.put("apiToken", apiToken);
		list.put("userToken", userToken);
		list.put("sign", sign);
		list.put("micro_id", micro_id);
		list.put("type_id", type_id);
		list.put("pay_price", pay_price);
		OkHttpClientManager.postAsyn(url,new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				handler.sendEmptyMessage(10099);
				Toast.makeText(context, R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response), handler, flg)) {
					Message msg=new Message();
					msg.what=what;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(10099);
					ReturnMessaging.what(context).getMessage(
							JSONTools.getCode(response));
				}
			}
		}, list);
	}

	//获取分销店铺续费信息
	public void Distribution_storerenew(String apitoken,String userToken,String micro_id,
			final Handler handler,final int what,final String flg) {
		// Fetches the shop's renewal options and posts the parsed result as msg.obj.
		isnetwork();
		String ad=URLTools.url + "c=MicroshopProtect&a=shop_renewal";
		String apitoken2="&apiToken="+apitoken;
		String usertoken2="&userToken="+userToken;
		String micro_id2="&micro_id="+micro_id;
		OkHttpClientManager.getAsyn(ad+apitoken2+usertoken2+micro_id2,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail,1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response))) {
							Message msg=new Message();
							msg.what=what;
							msg.obj=JSONTools.getDistribution_shopadminrenew(response);
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});
	}


	//分销店铺续费
	public void Distribution_storerenewUp(String apiToken,String userToken,String sign,String micro_id,String pay_price,
			final Handler handler,final int what,final String flg) {
		// Creates a renewal order for pay_price and posts its data.pay_number as obj, which the
		// ShopxfPay methods then pay.
		isnetwork();
		String url=URLTools.url + "c=MicroshopProtect&a=add_shop_renewal";
		Map<String, String> list = new HashMap<String, String>();
		list.put("apiToken", apiToken);
		list.put("userToken", userToken);
		list.put("sign", sign);
		list.put("micro_id", micro_id);
		list.put("pay_price", pay_price);
		OkHttpClientManager.postAsyn(url,new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				handler.sendEmptyMessage(10099);
				Toast.makeText(context, R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response), handler, flg)) {
					Message msg=new Message();
					msg.what=what;
					// pay_number is read as raw text from data, so the receiver gets a String.
					msg.obj=JSONTools.getJsonString(JSONTools.getJsonString(response,"data"),"pay_number");
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(10099);
					ReturnMessaging.what(context).getMessage(
							JSONTools.getCode(response));
				}
			}
		}, list);
	}

	//获取分销店铺联系方式
	public void Distribution_updatestorecall(String apitoken,String userToken,String micro_id,
			final Handler handler,final int what,final String flg) {
		// Reads the shop's contact details and posts a map with keys qq and phone.
		isnetwork();
		String ad=URLTools.url + "c=MicroshopProtect&a=contact";
		String apitoken2="&apiToken="+apitoken;
		String usertoken2="&userToken="+userToken;
		String micro_id2="&micro_id="+micro_id;
		OkHttpClientManager.getAsyn(ad+apitoken2+usertoken2+micro_id2,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail,1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response))) {

							// The map is built from data's shop_qq and shop_mebile, renamed to qq
							// and phone for the receiver.
							Map<String, String> list = new HashMap<String, String>();
							list.put("qq", JSONTools.getJsonString(JSONTools.getJsonString(response,"data"),"shop_qq"));
							list.put("phone", JSONTools.getJsonString(JSONTools.getJsonString(response,"data"),"shop_mebile"));
							Message msg=new Message();
							msg.what=what;
							msg.obj=list;
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});

	}

	//更新分销店铺联系方式
	public void Distribution_updatestorecallup(String apiToken,String userToken,
			String sign,
			String micro_id,
			String qq,String mobile,
			final Handler handler,final int what,final String flg) {
		// Updates the shop's contact details. Only non-empty qq and mobile are sent.
		isnetwork();
		String url=URLTools.url + "c=MicroshopProtect&a=up_contact";
		Map<String, String> list = new HashMap<String, String>();
		list.put("apiToken", apiToken);
		list.put("userToken", userToken);
		list.put("sign", sign);
		list.put("micro_id", micro_id);
		// An empty value leaves that field out of the form. Neither argument may be null.
		if (!qq.equals("")){
			list.put("qq", qq);
		}
		if(!mobile.equals("")){
			list.put("mobile", mobile);
		}
		OkHttpClientManager.postAsyn(url,new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail,1000).show();
			}
			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response), handler, flg)) {
					Message msg=new Message();
					msg.what=what;
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(
							JSONTools.getCode(response));
				}
			}
		}, list);
	}
	//获取商品收藏信息
	public void Distribution_updatestorecollectionlist(String apitoken,String userToken,String micro_id,int page,String page_count,
			final Handler handler,final int what,final String flg) {
		// Pages through goods collected into the shop and posts the parsed page as msg.obj. A
		// transport failure posts 10099.
		isnetwork();
		String ad=URLTools.url + "c=MicroshopProtect&a=collection_list";
		String apitoken2="&apiToken="+apitoken;
		String usertoken2="&userToken="+userToken;
		String micro_id2="&micro_id="+micro_id;
		String page2="&page="+page;
		String page_count2="&page_count="+page_count;
		OkHttpClientManager.getAsyn(ad+apitoken2+usertoken2+micro_id2+page2+page_count2,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						handler.sendEmptyMessage(10099);
						Toast.makeText(context, R.string.request_fail,1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response))) {
							Message msg=new Message();
							msg.what=what;
							msg.obj=JSONTools.getDistribution_shopadmincoll(response);
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});

	}
	//分销店铺添加收藏
	public void Distribution_storecollectionadd(String apitoken,String userToken,String micro_id,String goods_id,String class_id,
			final Handler handler,final int what,final String flg) {
		// Adds a goods item to the shop's collection under class_id and posts a bare what on
		// success.
		isnetwork();
		String ad=URLTools.url + "c=MicroshopProtect&a=collection_add_goods";
		String apitoken2="&apiToken="+apitoken;
		String usertoken2="&userToken="+userToken;
		String micro_id2="&micro_id="+micro_id;
		String goods_id2="&goods_id="+goods_id;
		String class_id2="&class_id="+class_id;
		OkHttpClientManager.getAsyn(ad+apitoken2+usertoken2+micro_id2+goods_id2+class_id2,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail,1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response))) {
							Message msg=new Message();
							msg.what=what;
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});

	}
	//删除分销店铺收藏
	public void Distribution_storecollectiondel(String apitoken,String userToken,String micro_id,String goods_id,
			final Handler handler,final int what,final String flg) {
		// Removes a goods item from the shop's collection. Transport and code failures both post
		// 10099.
		isnetwork();
		String ad=URLTools.url + "c=MicroshopProtect&a=del_shouc";
		String apitoken2="&apiToken="+apitoken;
		String usertoken2="&userToken="+userToken;
		String micro_id2="&micro_id="+micro_id;
		String goods_id2="&goods_id="+goods_id;
		OkHttpClientManager.getAsyn(ad+apitoken2+usertoken2+micro_id2+goods_id2,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						handler.sendEmptyMessage(10099);
						Toast.makeText(context, R.string.request_fail,1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response))) {
							Message msg=new Message();
							msg.what=what;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(10099);
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});

	}
	//分销店铺后台商品信息
	public void Distribution_shopgoodsadmin(String apiToken,String userToken,
			String sign,
			String micro_id,int page,String page_count,String class_id,
			final Handler handler,final int what,final String flg) {
		// Pages through the shop's admin goods list by signed POST, optionally filtered by class,
		// and posts the parsed page as msg.obj.
		isnetwork();
		String url=URLTools.url + "c=MicroshopProtect&a=goods_list";
		Map<String, String> list = new HashMap<String, String>();
		list.put("apiToken", apiToken);
		list.put("userToken", userToken);
		list.put("sign", sign);
		list.put("micro_id", micro_id);
		// The int page becomes text, for example 3 becomes "3". An empty class_id omits the
		// filter.
		list.put("page", page+"");
		list.put("page_count", page_count);
		if (!class_id.equals("")){
			list.put("class_id", class_id);
		}
		OkHttpClientManager.postAsyn(url,new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response), handler, flg)) {
					Message msg=new Message();
					msg.what=what;
					msg.obj=JSONTools.getDistribution_shopgoodsadmin(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(
							JSONTools.getCode(response));
				}
			}
		}, list);
	}
	//分销店铺推荐商品
	public void Distribution_shopadmingoodsadd(String apitoken,String userToken,String micro_id,String goods_id,
			final Handler handler,final int what,final String flg) {
		// Marks a shop goods item as recommended and posts a bare what on success.
		isnetwork();
		String ad=URLTools.url + "c=MicroshopProtect&a=recommend";
		String apitoken2="&apiToken="+apitoken;
		String usertoken2="&userToken="+userToken;
		String micro_id2="&micro_id="+micro_id;
		String goods_id2="&goods_id="+goods_id;
		OkHttpClientManager.getAsyn(ad+apitoken2+usertoken2+micro_id2+goods_id2,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail,1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response))) {

							Message msg=new Message();
							msg.what=what;
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});

	}
	//分销店铺取消推荐商品
	public void Distribution_shopadmingoodscancel(String apitoken,String userToken,String micro_id,String goods_id,
			final Handler handler,final int what,final String flg) {
		// Removes the recommended mark from a goods item. It is otherwise identical to
		// Distribution_shopadmingoodsadd.
		isnetwork();
		String ad=URLTools.url + "c=MicroshopProtect&a=del_recommend";
		String apitoken2="&apiToken="+apitoken;
		String usertoken2="&userToken="+userToken;
		String micro_id2="&micro_id="+micro_id;
		String goods_id2="&goods_id="+goods_id;
		OkHttpClientManager.getAsyn(ad+apitoken2+usertoken2+micro_id2+goods_id2,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail,1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response))) {

							Message msg=new Message();
							msg.what=what;
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});

	}
	//分销店铺删除商品
	public void Distribution_shopadmingoodsdel(String apitoken,String userToken,String micro_id,String goods_id,
			final Handler handler,final int what,final String flg) {
		// Removes a goods item from the shop and posts a bare what on success.
		isnetwork();
		String ad=URLTools.url + "c=MicroshopProtect&a=del_goods";
		String apitoken2="&apiToken="+apitoken;
		String usertoken2="&userToken="+userToken;
		String micro_id2="&micro_id="+micro_id;
		String goods_id2="&goods_id="+goods_id;
		OkHttpClientManager.getAsyn(ad+apitoken2+usertoken2+micro_id2+goods_id2,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail,1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response))) {

							Message msg=new Message();
							msg.what=what;
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});

	}
	//搜索商品列表
	public void Distribution_shopgoodslist(String apitoken,String userToken,
			String goods_name,
			String micro_id,String class_id,String brand_id,
			int page,String page_count,
			final Handler handler,final int what,final String flg) {
		// Searches goods for the shop by name, class and brand with paging, posting the parsed
		// page as msg.obj. Every filter is always sent, even when empty.
		isnetwork();
		String ad=URLTools.url + "c=MicroshopProtect&a=goods";
		String apitoken2="&apiToken="+apitoken;
		String usertoken2="&userToken="+userToken;
		String goods_name2="&goods_name="+goods_name;
		String micro_id2="&micro_id="+micro_id;
		String class_id2="&class_id="+class_id;
		String brand_id2="&brand_id="+brand_id;
		String page2="&page="+page;
		String page_count2="&page_count="+page_count;
		OkHttpClientManager.getAsyn(ad+apitoken2+usertoken2+goods_name2+micro_id2+class_id2+brand_id2+page2+page_count2,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail,1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response))) {
							Message msg=new Message();
							msg.what=what;
							msg.obj=JSONTools.getDistribution_shopgoodslist(response);
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});

	}
	//分销店铺添加商品
	public void Distribution_shopgoodsadd(String apitoken,String userToken,String micro_id,String goods_id,String class_id,
			final Handler handler,final int what,final String flg) {
		// Adds a goods item to the shop under class_id and posts a bare what on success.
		isnetwork();
		String ad=URLTools.url + "c=MicroshopProtect&a=add_goods";
		String apitoken2="&apiToken="+apitoken;
		String usertoken2="&userToken="+userToken;
		String micro_id2="&micro_id="+micro_id;
		String goods_id2="&goods_id="+goods_id;
		String class_id2="&class_id="+class_id;
		OkHttpClientManager.getAsyn(ad+apitoken2+usertoken2+micro_id2+goods_id2+class_id2,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail,1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response))) {
							Message msg=new Message();
							msg.what=what;
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});
	}

	//分销店铺收藏商品
	public void Distribution_shopgoodscoll(String apitoken,String userToken,String micro_id,String goods_id,
			final Handler handler,final int what,final String flg) {
		// Collects a goods item for the shop through shouc_goods and posts a bare what on success.
		isnetwork();
		String ad=URLTools.url + "c=MicroshopProtect&a=shouc_goods";
		String apitoken2="&apiToken="+apitoken;
		String usertoken2="&userToken="+userToken;
		String micro_id2="&micro_id="+micro_id;
		String goods_id2="&goods_id="+goods_id;
		OkHttpClientManager.getAsyn(ad+apitoken2+usertoken2+micro_id2+goods_id2,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(context, R.string.request_fail,1000).show();
					}
					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response))) {
							Message msg=new Message();
							msg.what=what;
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});

	}


	//================================================== 代理商 开始 =====================================================

	/**
	 * 微店提成统计
	 * @param userToken
	 * @param flg
	 */
	public void Distribution_shopstatistics(String apitoken,String userToken,String micro_id,String order_time,int page, String pagecount, final Handler handler, final int what, final String flg) {
		// Pages through a shop's commission statistics for one order_time and posts the parsed
		// statistics. The page-size field here is pagecount, all lower case.
		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=data_statistics&apiToken=" + apitoken + "&userToken=" + userToken + "&micro_id=" + micro_id + "&order_time=" + order_time + "&page=" + page + "&pagecount=" + pagecount;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				//判断返回值
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getStatistics(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		});
	}
	/**
	 * 微店提成统计 - 删除
	 * @param userToken
	 * @param flg
	 */
	public void Distribution_shopstatisticsdel(String apitoken,String userToken,String rec_id, final Handler handler, final int what, final String flg) {
		// Deletes one entry from the statistics by rec_id and posts a bare what.
		isnetwork();
		String url = URLTools.url + "c=MicroshopProtect&a=del_order_goods&apiToken=" + apitoken + "&userToken=" + userToken + "&rec_id=" + rec_id;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				//判断返回值
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		});
	}



	/**
	 * 申请代理 - 申请说明 网络请求
	 * @param userToken
	 * @param flg
	 */
	public void Agent_regulations(String apitoken,String userToken, final Handler handler, final int what, final String flg) {
		// Fetches the agent application notes. It reuses getDistribution_applyrules, so both
		// replies must share one layout.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=regulations&apiToken=" + apitoken + "&userToken=" + userToken;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				//判断返回值
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getDistribution_applyrules(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		});
	}

	/**
	 * 申请代理 - 基本资料 网络请求
	 * @param userToken
	 * @param flg
	 */
	public void Agent_applystep2(String apitoken,String userToken, final Handler handler, final int what, final String flg) {
		// Fetches the data for the agent application form and posts the parsed result as msg.obj.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=Application_opening&apiToken=" + apitoken + "&userToken=" + userToken;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				//判断返回值
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getAgent_applystep2(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		});
	}

	/**
	 * 申请代理 - 基本资料提交 网络请求
	 * @param userToken
	 * @param flg
	 */
	public void Agent_applystep2Submit(String apitoken, String userToken, String sign, String type_id, String address, String code, String phone, String advantage, String team_id, String is_store, File[] file,
									   String[] filename, final Handler handler, final int what, final String flg) {
		// Submits an agent application as a multipart upload of images plus type, address, code,
		// phone, advantage text, team and store flag. Transport and code failures both post 10099.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=Submit_application";
		OkHttpClientManager.Param param_apiToken = new OkHttpClientManager.Param("apiToken", apitoken);
		OkHttpClientManager.Param param_userToken = new OkHttpClientManager.Param("userToken",userToken);
		OkHttpClientManager.Param param_sign = new OkHttpClientManager.Param("sign",sign);
		OkHttpClientManager.Param param_type_id = new OkHttpClientManager.Param("type_id", type_id);
		OkHttpClientManager.Param param_address = new OkHttpClientManager.Param("address",address);
		OkHttpClientManager.Param param_code = new OkHttpClientManager.Param("code", code);
		OkHttpClientManager.Param param_phone = new OkHttpClientManager.Param("phone",phone);
		OkHttpClientManager.Param param_advantage = new OkHttpClientManager.Param("advantage", advantage);
		OkHttpClientManager.Param param_team_id = new OkHttpClientManager.Param("team_id",team_id);
		OkHttpClientManager.Param param_is_store = new OkHttpClientManager.Param("is_store", is_store);

		try {
			OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					handler.sendEmptyMessage(10099);
					Toast.makeText(context,R.string.request_fail,1000).show();
				}
				@Override
				public void onResponse(String response) {
					//判断返回值
					if (isToken(JSONTools.getCode(response),handler,flg)) {
						Message msg = new Message();
						msg.what = what;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(10099);
						ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
					}
				}
			}, file, filename, param_apiToken, param_userToken, param_sign, param_type_id, param_address, param_code, param_phone, param_advantage, param_team_id, param_is_store);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 我的区域 - 微店推广 网络请求
	 * @param userToken
	 * @param flg
	 */
	public void AgentIndex(String apitoken,String userToken, final Handler handler, final int what, final String flg) {
		// Fetches the agent's area home data and posts the parsed result as msg.obj.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=micro_index&apiToken=" + apitoken + "&userToken=" + userToken;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				//判断返回值
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getAgentIndex(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		});
	}


	/**
	 * 我的区域统计
	 * @param userToken
	 * @param flg
	 */
	public void AgentIndexSta(String apitoken,String userToken, String order_time, final Handler handler, final int what, final String flg) {
		// Fetches the agent area statistics for one order_time and posts the parsed result as
		// msg.obj.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=index_statistics&apiToken=" + apitoken + "&userToken=" + userToken + "&order_time=" + order_time;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				//判断返回值
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getAgentIndexSta(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		});
	}


	/**
	 * 申请开通情况
	 * @param userToken
	 * @param flg
	 */
	public void AgentSituation(String apitoken,String userToken, final Handler handler, final int what, final String flg) {
		// Fetches the agent application status and posts the parsed result as msg.obj.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=Opening_situation&apiToken=" + apitoken + "&userToken=" + userToken;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				//判断返回值
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getAgentSituation(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		});
	}


	/**
	 * 我的客户
	 * @param userToken
	 * @param flg
	 */
	public void AgentCustomer(String apitoken,String userToken, final Handler handler, final int what, final String flg) {
		// Fetches the agent's customers and posts the parsed list as msg.obj.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=my_custom&apiToken=" + apitoken + "&userToken=" + userToken;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				//判断返回值
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getAgentCustomer(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		});
	}

	/**
	 * 代理商统计
	 * @param userToken
	 * @param flg
	 */
	public void AgentStatistics(String apitoken,String userToken,String order_time ,int page ,String page_count , final Handler handler, final int what, final String flg) {
		// Pages through agent order statistics for one order_time and posts the parsed page as
		// msg.obj.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=order_statistics&apiToken=" + apitoken + "&userToken=" + userToken + "&order_time=" + order_time + "&page=" + page + "&page_count=" + page_count;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				//判断返回值
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getAgentStatistics(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		});
	}

	/**
	 * 代理商排行版
	 * @param userToken
	 * @param flg
	 */
	public void AgentRank(String apitoken,String userToken,String order_time ,int page ,String page_count ,final Handler handler, final int what, final String flg) {
		// Pages through the agent ranking for one order_time and posts the parsed page as msg.obj.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=ranking_list&apiToken=" + apitoken + "&userToken=" + userToken + "&order_time=" + order_time + "&page=" + page + "&page_count=" + page_count;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				//判断返回值
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getAgentRank(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		});
	}

	/**
	 * 联系方式提交
	 */
	public void AgentUpinfo(String apiToken,String userToken,String sign,String qq,String mobile,String wechat,String region_address,String region_text, final Handler handler, final int what, final String flg) {
		// Updates the agent's contact details by signed POST. Unlike the shop version, every field
		// is sent even when empty. Success posts a bare what.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=up_contact";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("qq", qq);
		params.put("mobile", mobile);
		params.put("wechat", wechat);
		params.put("region_address", region_address);
		params.put("region_text", region_text);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				//判断返回值
				if (isToken(JSONTools.getCode(response),handler,flg)) {
					Message msg = new Message();
					msg.what = what;
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		},params);
	}


	/**
	 * 代理商续费
	 */
	public void AgentRenew(String apitoken,String userToken,final Handler handler, final int what, final String flg) {
		// Fetches the agent renewal options and posts the parsed result as msg.obj.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=shop_renewal&apiToken=" + apitoken + "&userToken=" + userToken;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				//判断返回值
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getAgentRenew(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		});
	}

	/**
	 * 代理商续费 - 提交
	 */
	public void AgentRenewUp(String apiToken,String userToken,String sign,String pay_price,final Handler handler, final int what, final String flg) {
		// Creates an agent renewal order and posts data.pay_number as obj, which the AgentxPay
		// methods then pay. Failures post 10099.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=add_shop_renewal";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken",apiToken);
		params.put("userToken",userToken);
		params.put("sign",sign);
		params.put("pay_price", pay_price);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				handler.sendEmptyMessage(10099);
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				//判断返回值
				if (isToken(JSONTools.getCode(response),handler,flg)) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getJsonString(JSONTools.getJsonString(response,"data"),"pay_number");
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(10099);
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		},params);
	}

	/**
	 * 微店统计
	 */
	public void AgentMicroStatistics(String apitoken,String userToken,String micro_id,String order_time,int page ,String page_count , final Handler handler, final int what, final String flg) {
		// Pages through one micro shop's statistics within the agent's area and posts the parsed
		// page as msg.obj.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=micro_statistics&apiToken=" + apitoken + "&userToken=" + userToken + "&micro_id=" + micro_id + "&order_time=" + order_time + "&page=" + page + "&page_count=" + page_count;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				//判断返回值
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getAgentMicroStatistics(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		});
	}


	/**
	 * 查询区域是否已存在
	 */
	public void AgentAlready(String apitoken,String userToken, final Handler handler, final int what, final String flg) {
		// Asks whether the agent's region already exists and posts the parsed answer as msg.obj.
		isnetwork();
		String url = URLTools.url + "c=RegionProtect&a=region_exist&apiToken=" + apitoken + "&userToken=" + userToken;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				//判断返回值
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = JSONTools.getAgentAlready(response);
					handler.sendMessage(msg);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
				}
			}
		});
	}

	//================================================== 代理商 结束 =====================================================

/**
 * 测试我的头像
 * @param apiToken
 * @param userToken
 * @param sign
 * @param sex
 * @param file
 */
public void test_mytop(String apiToken, String userToken, String sign,String sex,  File file) {
	// Uploads a personal photo the same way as MyTopUp, but without a handler: the reply is
	// ignored and the local file is kept. A transport failure only toasts.
	isnetwork();
	// Posts to the API address. The file goes under the field name "FileData",
	// next to the four text Params.
	String url = URLTools.url + "c=OnlineProtect&a=addMyImg";
	OkHttpClientManager.Param param_apiToken = new OkHttpClientManager.Param("apiToken", apiToken);
	OkHttpClientManager.Param param_userToken = new OkHttpClientManager.Param("userToken",userToken);
	OkHttpClientManager.Param param_sign = new OkHttpClientManager.Param("sign",sign);
	OkHttpClientManager.Param param_sex = new OkHttpClientManager.Param("sex", sex);

	try {
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
			}
		}, file,"FileData",param_apiToken,param_userToken,param_sign,param_sex);
	} catch (IOException e) {
		e.printStackTrace();
	}
}

	/**
	 * 测试多图片上传
	 * @param apiToken
	 * @param userToken
	 * @param sign
	 * @param file
	 */
	public void test_img(String apiToken, String userToken, String sign, File[]  file, String[] filename) {
		// Uploads several images with matching part names and only the three token fields. The
		// reply is ignored, no handler is involved, and an IOException is printed.
		isnetwork();
		// Posts to the same address as test_mytop. Files and names go through together as
		// arrays, with only the three token fields as Params.
		String url = URLTools.url + "c=TalentshowProtect&a=UserCompetition";
		OkHttpClientManager.Param param_apiToken = new OkHttpClientManager.Param("apiToken", apiToken);
		OkHttpClientManager.Param param_userToken = new OkHttpClientManager.Param("userToken",userToken);
		OkHttpClientManager.Param param_sign = new OkHttpClientManager.Param("sign",sign);
		try {
			OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					Toast.makeText(context,R.string.request_fail,1000).show();
				}

				@Override
				public void onResponse(String response) {
				}
			}, file,filename,param_apiToken,param_userToken,param_sign);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
