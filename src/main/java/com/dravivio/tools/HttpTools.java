package com.dravivio.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dravivio.bean.CollectionGoodsBean;
import com.dravivio.bean.CollectionStoreBean;
import com.dravivio.bean.User;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.OkHttpClientManager.Param;
import com.dravivio.tools.OkHttpClientManager.ResultCallback;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ShowToast")
public class HttpTools {
	Context context;
	private MyApplication mApplication;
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
	private void isnetwork(){
		NetTools nettool=new NetTools(context);
		if(!nettool.isNetworkAvailable()){
			Toast.makeText(context,"没有可用的网络连接！", Toast.LENGTH_SHORT).show();
		}
	}
	private boolean isToken(String code){
		boolean flag=false;
		if(code.equals("0")){
			flag=true;
		}else if(code.equals("40006")){
			GetToken(MyApplication.getAppId(),
					MyApplication.getAppSecret(),new Handler(),0);
		}
		return flag;
	}
	private boolean isToken(String code,Handler handler,String flg){
		boolean flag=false;
		if(code.equals("0")){
			flag=true;
		}else if(code.equals("40006")){
			GetToken(MyApplication.getAppId(),
					MyApplication.getAppSecret(),handler,-1,flg);
		}
		return flag;
	}
	//获取系统访问token
	public void GetToken(String appId,String appSecret,final Handler handler,final int what){
		isnetwork();
		String url="https://api.shop.example/index.php?c=public&a=getApiToken"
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
					handler.sendMessage(msg);
				}
			}
		});
	}
	//获取系统访问token
		public void GetToken(String appId,String appSecret,final Handler handler,final int what,final String flg){
			isnetwork();
			String url="https://api.shop.example/index.php?c=public&a=getApiToken"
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
						msg.obj=flg;
						handler.sendMessage(msg);
					}
				}
			});
		}
		//获取版本接口
			public void GetVersion(String apiToken,final Handler handler,final int what,final String flg){
				isnetwork();
				String url="https://api.shop.example/index.php?c=System&a=getVersion"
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
		isnetwork();
		String url="https://api.shop.example/index.php?c=systemProtect&a=addFeedback";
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
		isnetwork();
		String url="https://api.shop.example/index.php?c=member&a=memberLogin";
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
		isnetwork();
		String url="https://api.shop.example/index.php?c=member&a=shangjiaLogin";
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
					String data=JSONTools.getJsonString(response, "data");
					MyApplication.setStoreusertoken(JSONTools.
							getJsonString(data, "userToken"));
					MyApplication.setStoreid(JSONTools.getJsonString(data, "id"));
					MyApplication.setIslogin(1);
					User u=new User();
					u.setUserToken(MyApplication.getStoreusertoken());
					mApplication.setUser(u);
					SharedPreferences userinfos = context.getSharedPreferences("dsmy_storeinfo", 0);
					SharedPreferences.Editor editor =userinfos.edit();
					editor.putString("username",account);
					editor.putString("userpass",pwd);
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
		isnetwork();
		String url="https://api.shop.example/index.php?c=member&a=memberThird";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("openid", openid);
		params.put("name", name);
		params.put("avatar", avatar);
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
					MyApplication.setIsthird_party(true);
					User u=JSONTools.getUser(response);
					mApplication.setUser(u);
					MyApplication.setIslogin(1);
					SharedPreferences userinfos = context.getSharedPreferences("dsmy_userinfo", 0);
					SharedPreferences.Editor editor =userinfos.edit();
					editor.putString("openid", openid);
					editor.putString("nickname", name);
					editor.putString("qqimg", avatar);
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
			isnetwork();
			StringBuilder str=new StringBuilder("https://api.shop.example/index.php?c=member&a=memberRegister");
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
			isnetwork();
			StringBuilder str=new StringBuilder("https://api.shop.example/index.php?c=Member&a=forgetPassword");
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
		isnetwork();
		String url="https://api.shop.example/index.php?c=MemberProtect&a=getMemberInfo";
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
		isnetwork();
		String url="https://api.shop.example/index.php?c=MemberProtect&a=setMemberAvatar";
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
		isnetwork();
		String url="https://api.shop.example/index.php?c=MemberProtect&a=setMemberInfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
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
			isnetwork();
			String url="https://api.shop.example/index.php?c=MemberProtect&a=collectionList";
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
						List<CollectionGoodsBean> cglist=JSONTools.getCollectionGoods(response);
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
			isnetwork();
			String url="https://api.shop.example/index.php?c=MemberProtect&a=collectionList";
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
		isnetwork();
		String url="https://api.shop.example/index.php?c=MemberProtect&a=collectionAdd";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("type", type);
		params.put("value", value);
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
}
