package com.dravivio.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.dravivio.dushimayi.R;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/*
 * Request methods that build API URLs or parameter maps, send them through
 * OkHttpClientManager, and hand the parsed result to a Handler.
 */
@SuppressLint("ShowToast")
public class HttpTools {

	/**
	 * Used by every error toast and by ReturnMessaging in the callbacks, so it must be set before
	 * any response or error arrives.
	 */
	Context context;

	/**
	 * Casts a vote for voteUid in activity aid. On success the handler gets only what, with no
	 * payload.
	 */
	public void DrxUserVote(String apitoken, String userToken, String aid, String voteUid, final Handler handler, final int what, final String flg) {
		isnetwork();

		// Query values are appended exactly as given, so each argument must already be valid
		// inside a URL query string.
		String url = "https://api.service.example/index.php?c=TalentshowProtect&a=addVote" + "&apiToken=" + apitoken;
		String para1 = "&userToken=" + userToken;
		String para2 = "&aid=" + aid;
		String para3 = "&voteUid=" + voteUid;

		url = url + para1 + para2 + para3;

		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// A transport error only shows a toast. The handler gets no message, so a caller
				// waiting for what hears nothing.
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}

			@Override
			public void onResponse(String response) {
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					handler.sendMessage(msg);
				} else {
					// 40403 is kept apart from the other failure codes. Instead of ReturnMessaging
					// handling it, the handler receives 10099 and the caller deals with it.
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
	 * Starts the action for startUid in activity aid. On success obj carries the response's
	 * top-level "status" field, as JSONTools returns it.
	 */
	public void DrxUserStart(String apitoken, String userToken, String aid, String startUid, final Handler handler, final int what, final String flg) {
		isnetwork();

		String url = "https://api.service.example/index.php?c=TalentshowProtect&a=start" + "&apiToken=" + apitoken;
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
	 * Posts a comment on taid. content travels in the POST body rather than the query string.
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

		OkHttpClientManager.postAsyn("https://api.service.example/index.php?c=TalentshowProtect&a=addComment", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();

			}

			@Override
			public void onResponse(final String response) {

				// Uses the isToken overload that also takes handler and flg, as the payment
				// methods do. The GET-based methods here pass only the code.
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
	 * Deletes a comment by taucid through the Talentshow controller, not TalentshowProtect. No
	 * userToken check is done on this side.
	 */
	public void DrxUserEvaluateDel(String apitoken, String userToken, String taucid, final Handler handler, final int what, final String flg) {
		isnetwork();

		String url = "https://api.service.example/index.php?c=Talentshow&a=del_pl" + "&apiToken=" + apitoken;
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
	 * Fetches the activity rule list. obj is whatever JSONTools.getDrxRule builds from the full
	 * response.
	 */
	public void DrxRule(String apitoken, final Handler handler, final int what, final String flg) {
		isnetwork();

		String url = "https://api.service.example/index.php?c=Talentshow&a=talent_active_list_key" + "&apiToken=" + apitoken;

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

	public void DrxContext(String apitoken, String taid, final Handler handler, final int what, final String flg) {
		isnetwork();

		String url = "https://api.service.example/index.php?c=Talentshow&a=talent_activity_content" + "&apiToken=" + apitoken;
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
					// obj is data.content. The outer read yields the data object as a string, and
					// the inner read takes its content field.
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
	 * The four Distribution_* GET methods differ only in the action name and in the JSONTools
	 * parser whose result becomes obj.
	 */
	public void Distribution_isstatic(String apitoken, String userToken, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = "https://api.service.example/index.php?c=MicroshopProtect&a=Opening_situation" + "&apiToken=" + apitoken;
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

	public void Distribution_applyrules(String apitoken, String userToken, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = "https://api.service.example/index.php?c=MicroshopProtect&a=regulations" + "&apiToken=" + apitoken;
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

	public void Distribution_applyshopinfo(String apitoken, String userToken, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = "https://api.service.example/index.php?c=MicroshopProtect&a=Application_opening" + "&apiToken=" + apitoken;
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

	public void Distribution_applyshopyinfo(String apitoken, String userToken, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = "https://api.service.example/index.php?c=MicroshopProtect&a=micor_info" + "&apiToken=" + apitoken;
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
	 * Submits a shop application as a multipart POST. Each File in file goes up with the name at
	 * the same index in filename, and the seven text fields go up as form params. The handler gets
	 * what on success and 10099 on both a transport error and a rejected code, so the caller hears
	 * of every outcome that reaches a callback.
	 */
	public void Distribution_applysubmit(String apiToken, String userToken, String sign, String type_id, String address, String code, String phone, final File[] file, String[] filename, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = "https://api.service.example/index.php?c=MicroshopProtect&a=Submit_application";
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
					handler.sendEmptyMessage(10099);
					Toast.makeText(context, R.string.request_fail, 1000).show();

				}

				@Override
				public void onResponse(String response_z) {
					if (isToken(JSONTools.getCode(response_z))) {
						Message msg = new Message();
						msg.what = what;
						handler.sendMessage(msg);
						// The uploaded files are deleted only after the server accepts the
						// application. After an error or a rejected code they stay on disk.
						FileTool.DeleteImages(context, file);
					} else {
						handler.sendEmptyMessage(10099);
						ReturnMessaging rm = ReturnMessaging.what(context);
						rm.getMessage(JSONTools.getCode(response_z));

					}

				}
			}, file, filename, token_id, userToken_id, sign_id, type_id_id, address_id, code_id, phone_id);
		} catch (IOException e1) {
			// If postAsyn throws IOException here, only the stack trace is printed. The handler
			// gets no message at all, not even 10099.
			e1.printStackTrace();
		}

	}

	/**
	 * ShopPay_weixin, ShopPay_alipay and ShopPay_balance share the store_payment_a endpoint and
	 * differ by paymentCode: wxpay here, alipay and predeposit below. On success obj is what
	 * JSONTools.getWeixinpay builds from the response.
	 */
	public void ShopPay_weixin(String apiToken, String userToken, String sign, String type_name, String store_price, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = "https://api.service.example/index.php?c=MicroshopProtect&a=store_payment_a";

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
	 * On success obj is a plain String, the signed order taken from data.payTask.sign. It is not
	 * the object that the weixin variants deliver.
	 */
	public void ShopPay_alipay(String apiToken, String userToken, String sign, String type_name, String store_price, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = "https://api.service.example/index.php?c=MicroshopProtect&a=store_payment_a";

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

					// Each read goes one level down: response, then data, then payTask, then sign.
					// ShopxfPay_alipay repeats the same nested read.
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
	 * Balance payment uses paymentCode predeposit and also sends the pay password as pwd plus
	 * type_id. Unlike the weixin and alipay variants, success carries no obj. A success toast is
	 * shown before the handler is told.
	 */
	public void ShopPay_balance(String apiToken, String userToken, String sign, String type_name, String store_price, String payPwd, String type_id, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = "https://api.service.example/index.php?c=MicroshopProtect&a=store_payment_a";

		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("type_name", type_name);
		params.put("store_price", store_price);
		params.put("paymentCode", "predeposit");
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
	 * The store_payment_b variants send pay_number and micro_id in place of type_name and
	 * store_price. They use the same three paymentCode values as store_payment_a.
	 */
	public void ShopxfPay_weixin(String apiToken, String userToken, String sign, String pay_number, String micro_id, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = "https://api.service.example/index.php?c=MicroshopProtect&a=store_payment_b";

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

	public void ShopxfPay_alipay(String apiToken, String userToken, String sign, String pay_number, String micro_id, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = "https://api.service.example/index.php?c=MicroshopProtect&a=store_payment_b";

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
	 * Same as ShopPay_balance but against store_payment_b, and without type_id.
	 */
	public void ShopxfPay_balance(String apiToken, String userToken, String sign, String pay_number, String micro_id, String payPwd, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = "https://api.service.example/index.php?c=MicroshopProtect&a=store_payment_b";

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
	 * Same request as ShopPay_weixin plus type_id. The handler gets the same getWeixinpay result.
	 */
	public void ShopsjPay_weixin(String apiToken, String userToken, String sign, String type_name, String store_price, String type_id, final Handler handler, final int what, final String flg) {

		isnetwork();
		String url = "https://api.service.example/index.php?c=MicroshopProtect&a=store_payment_a";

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


}
