package com.dravivio.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.squareup.okhttp.Request;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ShowToast")
public class HttpTools {

	public void SecurityBinding(String apiToken, String userToken,
			final Handler handler, final int what,final boolean isphone,final String flg) {
		isnetwork();
		String url = "https://api.shop.example/index.php?c=memberProtect&a=getSafeInfo&apiToken="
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
								msg.obj= JSONTools.getJsonString(
										JSONTools.getJsonString(response,
												"data"), "member_mobile");
								handler.sendMessage(msg);
							} else {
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
	public void SecurityBinding2(String apiToken, String userToken,
			final Handler handler, final int what,final boolean isphone,final String flg) {
		isnetwork();
		String url = "https://api.shop.example/index.php?c=memberProtect&a=getSafeInfo&apiToken="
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
	public void VerificationPhoneCode(String apiToken, String mobile,String type,
			String userToken, final Handler handler, final int what,final String flg) {
		isnetwork();
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("https://api.shop.example/index.php?c=system&a=getMobileCode&apiToken=" + apiToken);
		urlBuilder.append("&mobile=" + mobile);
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

	public void IsVerification(String apiToken, String mobile, String code,
			String type, String userToken, final Handler handler,
			final int what,final String flg) {
		isnetwork();
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("https://api.shop.example/index.php?c=system&a=verifyMobileCode&apiToken="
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

	public void UpdateLoginPass(String apiToken, String userToken, String sign,
			String pwd, final Handler handler, final int what,final String flg) {
		isnetwork();
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("https://api.shop.example/index.php?c=MemberProtect&a=setPwd");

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

	public void UpdatePayPass(String apiToken, String userToken, String sign,
			String pwd, final Handler handler, final int what,final String flg) {
		isnetwork();
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("https://api.shop.example/index.php?c=MemberProtect&a=setPayPwd");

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

	public void BindingPhone(String apiToken, String userToken, String sign,
			String mobile, String code, final Handler handler, final int what,final String flg) {
		isnetwork();
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("https://api.shop.example/index.php?c=memberProtect&a=saveBindMobile");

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

	Context context;
	public void WXUserinfo(String apiToken,String access_token, String openid,
			final Handler handler, final int what,final String flg) {
		isnetwork();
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
						
						if (!JSONTools.getJsonString(response, "unionid").equals("")) {						
						String openid = JSONTools.getJsonString(response, "unionid");
						String nickname = JSONTools.getJsonString(response, "nickname"); 
						String headimgurl = JSONTools.getJsonString(response, "headimgurl"); 
						String sex = JSONTools.getJsonString(response,"sex");
						if (openid != null & !openid.equals("") ) {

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
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});

	}


	public void Uporder_step1_cart(String apiToken, String userToken, String cartIds, final Handler handler, final int what,final String flg) {
		isnetwork();
		String trueURL = "https://api.shop.example/index.php?c=orderProtect&a=addOrderStep1ByCarts&apiToken=" + apiToken;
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

	public void Uporder_step1_goods(String apiToken, String userToken, String gid,String gsnid,String num,String type, String is_micro,String store_id,
			final Handler handler, final int what,final String flg) {
		isnetwork();
		String trueURL = "https://api.shop.example/index.php?c=orderProtect&a=addOrderStep1ByGoods&apiToken="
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

	public void Uporder_step2(String apiToken, String userToken, String sign,
			String goodsAll, String orderFrom, String addressId,
			String cartIds, String orderMsg, String type, final Handler handler, final int what,final String flg) {
		isnetwork();
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("https://api.shop.example/index.php?c=orderProtect&a=addOrderStep2");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("goodsAll", goodsAll);
		params.put("orderFrom", orderFrom);
		
		params.put("addressId", addressId);
		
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

						Toast.makeText(context, R.string.request_fail, 1000)
								.show();

					}

					@Override
					public void onResponse(String response) {
						if (isToken(JSONTools.getCode(response),handler,flg)) {
							Toast.makeText(context, "提交成功", 1000).show();
							Message msg = new Message();
							msg.what = what;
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

							ReturnMessaging.what(context).setmsg(
									JSONTools.getMsg(response));
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}

					}
				}, params);
	}


	public void NewsDetails(String apitoken,String article_id, final Handler handler, final int what) {
		isnetwork();
		String url = "https://api.shop.example/index.php?c=System&a=getArticleInfo&apiToken=" + apitoken;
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
						
						if (isToken(JSONTools.getCode(response))) {
						MyApplication.setGndb(JSONTools.getNewsDetails(response));
						handler.sendEmptyMessage(what);
                       }else {
						ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                    }

					}
				});

	}


	public void IntegralList(String apiToken, int page, String page_count, final Handler handler, final int what,final String flg) {
		isnetwork();
		String url = "https://api.shop.example/index.php?c=Goods&a=goods_exchange&apiToken="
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

	public void FlashsaleList(String apiToken, int page, String page_count, final Handler handler, final int what,final String flg) {
		isnetwork();
		String url = "https://api.shop.example/index.php?c=Goods&a=goods_flash&apiToken="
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

	public void Uporder_step3weixin(String apiToken, String userToken, String sign,
			String orderID, final Handler handler, final int what,final String flg) {
		isnetwork();
		String url = "https://api.shop.example/index.php?c=orderProtect&a=addOrderStep3ByWxPay";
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

	public void Uporder_step3alipay(String apiToken, String userToken, String sign,
			String orderID, final Handler handler, final int what,final String flg) {
		isnetwork();
		String url = "https://api.shop.example/index.php?c=orderProtect&a=addOrderStep3ByAliPay";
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
	
	
}
