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

/**
 * Network calls for payments and micro-shop management. Each method sends one request to the mall
 * API and reports success to the caller's Handler using the caller-chosen what code. Failures are
 * shown as toasts or passed to ReturnMessaging.
 */
@SuppressLint("ShowToast")
public class HttpTools {
	/**
	 * All callbacks read this field for toasts, ReturnMessaging and file deletion. They read it
	 * when the response arrives, not when the request is made.
	 */
	Context context;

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
		isnetwork();
		String url = "https://api.mall.example/index.php?c=MicroshopProtect&a=store_payment_a";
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
				// On a transport error only a toast is shown. The handler is not notified in this
				// method, unlike the background, advertisement and delete calls, which also send
				// 10099.
				Toast.makeText(context, R.string.request_fail,
						1000).show();
			}

			@Override
			public void onResponse(String response) {
				// The what message is sent only when isToken accepts the result code, which it
				// receives together with handler and flg. Any other code is passed to
				// ReturnMessaging, and the handler hears nothing.
				if (isToken(JSONTools.getCode(response), handler, flg)) {
					Message msg = new Message();
					msg.what = what;

					// The Alipay order string sits three levels deep in the response. A body
					// shaped like {"data":{"payTask":{"sign":"X"}}} yields msg.obj = "X", so the
					// handler receives only that inner value and never the whole response.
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
		isnetwork();
		String url = "https://api.mall.example/index.php?c=MicroshopProtect&a=store_payment_a";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("type_name", type_name);
		params.put("store_price", store_price);
		params.put("type_id", type_id);
		// This uses the same endpoint and fields as the Alipay call. Only paymentCode "predeposit"
		// and the added pay password "pwd" differ.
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
					// The success toast comes before the message, and msg.obj stays unset. The
					// handler learns only that payment went through, with no payload to read.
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
		isnetwork();
		// The agent payments go to the RegionProtect controller, while the micro-shop payments
		// above use MicroshopProtect with the same action name.
		String url = "https://api.mall.example/index.php?c=RegionProtect&a=store_payment_a";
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
					// WeChat responses are parsed as a whole by JSONTools.getWeixinpay, not by the
					// nested data/payTask/sign lookup used for Alipay.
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
		isnetwork();
		String url = "https://api.mall.example/index.php?c=RegionProtect&a=store_payment_a";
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

					// This reads the same nested data/payTask/sign path as the micro-shop Alipay
					// call. Both depend on the server keeping that structure for this controller.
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
		isnetwork();
		String url = "https://api.mall.example/index.php?c=RegionProtect&a=store_payment_a";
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
		isnetwork();
		// store_payment_b identifies the order by pay_number alone, in place of the type_name,
		// store_price and type_id fields sent to store_payment_a.
		String url = "https://api.mall.example/index.php?c=RegionProtect&a=store_payment_b";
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
		isnetwork();
		String url = "https://api.mall.example/index.php?c=RegionProtect&a=store_payment_b";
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

					// The merchant Alipay call reads the same nested sign path, even though the
					// request names the order by pay_number.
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
		isnetwork();
		String url = "https://api.mall.example/index.php?c=RegionProtect&a=store_payment_b";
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
					// As with the other balance payments, a toast confirms success and the handler
					// gets a bare what message with no object.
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
		isnetwork();
		String url = "https://api.mall.example/index.php?c=MicroshopProtect&a=micro_index";
		// Each piece starts with "&" because the base URL already carries "?c=...&a=...". The
		// values are appended without encoding, so they must not contain '&', '=' or spaces.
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
				// The GET lookups check the result code with the one-argument isToken, so handler
				// and flg take no part in that check.
				if (isToken(JSONTools.getCode(response))) {
					Message msg = new Message();
					msg.what = what;
					// The shop info object built from the response becomes msg.obj. The handler
					// receives it only after the code check passes.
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
		isnetwork();
		String url = "https://api.mall.example/index.php?c=MicroshopProtect&a=update_microshop_name";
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
				// A successful rename sends the what code with no payload, so the caller must keep
				// the new name itself if it needs to show it.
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
		isnetwork();
		String url = "https://api.mall.example/index.php?c=MicroshopProtect&a=update_microshop_logo";
		// Multipart uploads send their form fields as Param objects next to the file rather than
		// through a map. Each field name must match what the endpoint reads.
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
						// The local logo file is deleted only after the server accepts the upload
						// and the handler has already been sent its message. On an error or a
						// rejected code the file stays on disk.
						FileTool.DeleteImage(context, logoimg.getPath());
					} else {
						ReturnMessaging.what(context).getMessage(
								JSONTools.getCode(response));
					}
				}
			}, logoimg, filename, param1, param2, param3, param4);
		} catch (IOException e) {
			// If building or sending the upload throws here, only the stack trace is printed. The
			// handler receives neither what nor 10099.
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
		isnetwork();
		String url = "https://api.mall.example/index.php?c=MicroshopProtect&a=update_microshop_bg";
		OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("apiToken", apiToken);
		OkHttpClientManager.Param param2 = new OkHttpClientManager.Param("userToken", userToken);
		OkHttpClientManager.Param param3 = new OkHttpClientManager.Param("sign", sign);
		OkHttpClientManager.Param param4 = new OkHttpClientManager.Param("id", id);
		try {
			OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					// The same 10099 message is sent here and when the server rejects the upload.
					// The caller's handler must therefore treat 10099 as the one failure signal
					// for this call, alongside the success code passed in as what.
					handler.sendEmptyMessage(10099);
					Toast.makeText(context, R.string.request_fail,
							1000).show();
				}

				@Override
				public void onResponse(String response) {
					// Unlike the logo upload, a successful background upload leaves the local file
					// in place.
					if (isToken(JSONTools.getCode(response), handler, flg)) {
						Message msg = new Message();
						msg.what = what;
						handler.sendMessage(msg);
					} else {
						// A rejected response ends on the same 10099 message as a transport error,
						// and it is sent before the server's message is shown.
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
		isnetwork();
		String url = "https://api.mall.example/index.php?c=MicroshopProtect&a=update_microshop_advertisement";
		OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("apiToken", apiToken);
		OkHttpClientManager.Param param2 = new OkHttpClientManager.Param("userToken", userToken);
		OkHttpClientManager.Param param3 = new OkHttpClientManager.Param("sign", sign);
		OkHttpClientManager.Param param4 = new OkHttpClientManager.Param("id", id);
		// The imgs value travels as a plain form field beside the image files. It is the only
		// extra field this upload has over the logo and background uploads.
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
					// A successful advertisement upload also leaves the local files in place and
					// sends no payload.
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
		isnetwork();
		String url = "https://api.mall.example/index.php?c=MicroshopProtect&a=advertisement_list";
		String apiToken = "&apiToken=" + apitoken;
		String userToken1 = "&userToken=" + userToken;
		// The id argument goes out under the query key micro_id, not id.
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
					// The advertisement list is parsed by getDistribution_shopadminadv, and the
					// result is handed to the handler as msg.obj.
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
		isnetwork();
		String url = "https://api.mall.example/index.php?c=MicroshopProtect&a=update_advertisement";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("micro_id", micro_id);
		params.put("img_id", img_id);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// A failed delete also sends 10099, first on a transport error and again below
				// when the server rejects the code.
				handler.sendEmptyMessage(10099);
				Toast.makeText(context, R.string.request_fail,
						1000).show();
			}

			@Override
			public void onResponse(String response) {
				// After a successful delete only the what code is sent, so the caller must refresh
				// or update its own list.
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
		isnetwork();
		// This is a read-only GET whose parsed class list becomes msg.obj. Nothing is sent to
		// change the shop.
		String url = "https://api.mall.example/index.php?c=MicroshopProtect&a=microshop_class";
		String apiToken = "&apiToken=" + apitoken;
		String userToken1 = "&userToken=" + userToken;
		// Here the same kind of argument is sent under the key id, unlike the advertisement list,
		// which uses micro_id.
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

}
