package com.dravivio.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Suppresses the lint check for Toast.makeText without show(); every toast here does call show().
 */
@SuppressLint("ShowToast")
public class HttpTools {
	/**
	 * Every callback toasts and builds ReturnMessaging from this field, so it must be non-null
	 * before any response or error arrives.
	 */
	Context context;

	/**
	 * Fetches one page of orders filtered by state. The parsed list is delivered to the handler as
	 * msg.obj under what.
	 */
	public void Order(String apitoken, String userToken, String state_type,
			int page, String pageCount,final Handler handler,final int what,final String flg) {
		isnetwork();
		// Values are appended as given with no encoding, so callers must pass values that are
		// already URL-safe.
		String request = "https://api.shop.example/index.php?" + "c=orderProtect&a=listOrder&apiToken="+apitoken
				+"&userToken="+userToken+"&state="+state_type+"&page="+page+"&pageCount="+pageCount;
		OkHttpClientManager.getAsyn(request, new OkHttpClientManager.ResultCallback<String>(){
		public void onError(Request request, Exception e) {
			Toast.makeText(context, R.string.request_fail, 1000).show();
		}

		public void onResponse(String str) {
			// The response is parsed only when isToken accepts its code; any other code goes to
			// ReturnMessaging and the handler gets no message.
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
	
	public void MicroOrder(String apitoken, String userToken,String micro_id, String state_type,
			int page, String pageCount,final Handler handler,final int what,final String flg) {
		isnetwork();
		// Uses the same getOrder parser as Order, so both lists deliver the same result type in
		// msg.obj.
		String request = "https://api.shop.example/index.php?" + "c=MicroshopProtect&a=order_list&apiToken="+apitoken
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
	 * Loads one order's detail. The result is published through MyApplication, not through the
	 * message.
	 */
	public void OrderDetail(String apitoken, String userToken, String Orderid, final Handler handler,final int what,final String flg) {
		isnetwork();
		String request = "https://api.shop.example/index.php?" + "c=orderProtect&a=infoOrder&apiToken=" + apitoken
				+"&userToken="+userToken+"&orderId="+Orderid;
		OkHttpClientManager.getAsyn(request, new OkHttpClientManager.ResultCallback<String>(){
		public void onError(Request request, Exception e) {
			Toast.makeText(context, R.string.request_fail, 1000).show();
			// On failure this request, like LogisticsInfo and LogisticsInfoRefund, sends what 99
			// with flg as obj so the handler can tell which call failed; the other requests only
			// toast and send nothing.
			Message msg = new Message();
			msg.what = 99;
			msg.obj = flg;
			handler.sendMessage(msg);
		}
		public void onResponse(String str) {
			if (isToken(JSONTools.getCode(str),handler,flg)) {
				// The parsed detail goes into MyApplication rather than msg.obj, so the handler
				// must read it from there after receiving the empty message.
				MyApplication.setOrderdetail((JSONTools.getOrderdetail(str)));
				handler.sendEmptyMessage(what);
			} else {
				ReturnMessaging.what(context).getMessage(JSONTools.getCode(str));
			}
		}
		});
	}

	public void OrderEvaInfo(String apitoken, String userToken, String Orderid, final Handler handler,final int what,final String flg) {
		isnetwork();
		// This endpoint takes order_id, while OrderDetail sends orderId; keep each key as it is.
		String request = "https://api.shop.example/index.php?" + "c=orderProtect&a=Review_goods&apiToken=" + apitoken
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
	 * Posts a review with images as multipart form data. file and filename are passed straight to
	 * postAsyn together with the text fields.
	 */
	public void OrderEvaluate(String apiToken,String userToken,String sign,
			String order_id,String goods_id,String spec_id,String content, String start, 
			File[] file, String[] filename,final Handler handler,final int what,final String flg) {
		isnetwork();
		String request = "https://api.shop.example/index.php?" +"c=OrderProtect&a=addComment";
        OkHttpClientManager.Param param_apiToken = new OkHttpClientManager.Param("apiToken", apiToken);
        OkHttpClientManager.Param param_userToken = new OkHttpClientManager.Param("userToken", userToken);
        OkHttpClientManager.Param param_sign = new OkHttpClientManager.Param("sign",sign);
        // The addComment form uses orderId, gid and gsnid as its keys, unlike the order_id used by
        // additional_comments and addRefund.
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
	
	public void OrderEvaluateMore(String apiToken,String userToken,String sign,String order_id,String shop_id,
			String content,File[] file, String[] filename,final Handler handler,final int what,final String flg) {
		isnetwork();
		String request = "https://api.shop.example/index.php?" +"c=OrderProtect&a=additional_comments";
        OkHttpClientManager.Param param_apiToken = new OkHttpClientManager.Param("apiToken", apiToken);
        OkHttpClientManager.Param param_userToken = new OkHttpClientManager.Param("userToken", userToken);
        OkHttpClientManager.Param param_sign = new OkHttpClientManager.Param("sign",sign);
        // additional_comments keys the order as order_id, not orderId as in addComment.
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
	 * Changes the order status on the server. status is final because the callback reads it to
	 * pick its toast.
	 */
	public void OrderUpdate(String apiToken,String userToken,String sign,
			String orderId,final String status,final Handler handler,final int what,final String flg) {
		isnetwork();
		 StringBuilder urlpath = new StringBuilder();
		    urlpath.append("https://api.shop.example/index.php?" + "c=orderProtect&a=saveOrderStatus");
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
				// status must be non-null, because a switch on a null String throws
				// NullPointerException. Only 0, 40 and 66 show a toast, but every status still
				// sends what.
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
	 * Checks the payment password on the server. Success is signalled only by an empty what
	 * message.
	 */
	public void IsConfirmPass(String apiToken,String userToken,String sign,
			String payPwd,final Handler handler,final int what,final String flg) {
		isnetwork();
		 StringBuilder urlpath = new StringBuilder();
		    urlpath.append("https://api.shop.example/index.php?" + "c=orderProtect&a=matching_pwd");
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
	public void LogisticsInfo(String apiToken,String userToken,String sign,
			String OrderSn,final Handler handler,final int what,final String flg) {
		isnetwork();
		 StringBuilder urlpath = new StringBuilder();
		    urlpath.append("https://api.shop.example/index.php?" + "c=orderProtect&a=getLogisticsInfo");
		    Map<String,String> map=new HashMap<String, String>();
		    map.put("apiToken", apiToken);
		    map.put("userToken", userToken);
		    map.put("sign", sign);
		    // The key is OrderSn with a capital O, and it is posted as form data rather than in
		    // the URL.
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
	public void LogisticsInfoRefund(String apiToken,String userToken,String sign,
			String order_id,String rec_id,final Handler handler,final int what,final String flg) {
		isnetwork();
		 StringBuilder urlpath = new StringBuilder();
		    urlpath.append("https://api.shop.example/index.php?" + "c=OrderProtect&a=getRefundLogisticsInfo");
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
				// Refund logistics use the same getLogisticsInfo parser as order logistics, so
				// msg.obj has the same type.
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
	public void RefundLogisticsAdd(String apiToken,String userToken,String sign,
			String order_id,String rec_id,String logistics_company_id,String shipping_code,
			String buyer_refund_text,final Handler handler,final int what,final String flg) {
		isnetwork();
		 StringBuilder urlpath = new StringBuilder();
		    urlpath.append("https://api.shop.example/index.php?" + "c=OrderProtect&a=addRefundLogistics");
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
	public void RefundComplete(String apiToken,String userToken,String sign,
			String order_id,String rec_id,String orid,final Handler handler,final int what,final String flg) {
		isnetwork();
		 StringBuilder urlpath = new StringBuilder();
		    urlpath.append("https://api.shop.example/index.php?" + "c=OrderProtect&a=sureComplete");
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
	public void Intervention(String apiToken,String userToken,String sign,
			String order_id,String rec_id,String orid,final Handler handler,final int what,final String flg) {
		isnetwork();
		 StringBuilder urlpath = new StringBuilder();
		    urlpath.append("https://api.shop.example/index.php?" + "c=OrderProtect&a=intervention");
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
	 * Files a refund request with optional images as multipart form data. amount and type are sent
	 * as strings exactly as given.
	 */
	public void RefundAdd(String apiToken,String userToken,String sign,
			String order_id,String reason,String amount,String type,
			String rec_id,String explain,File[] file,String[] filename,final Handler handler,final int what,final String flg) {
		isnetwork();
		String request = "https://api.shop.example/index.php?" +"c=OrderProtect&a=addRefund";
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
	
}
