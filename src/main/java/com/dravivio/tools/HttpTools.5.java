package com.dravivio.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.dravivio.bean.ShopStoreBean;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.OkHttpClientManager.Param;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ShowToast")
public class HttpTools {
	private MyApplication mApplication;
	Context context;
	/**
	 * 订单退款申请
	 */
	public void RefundUpdata(String apiToken, String userToken, String sign,
			String order_id, String reason, String amount, String type,
			String rec_id, String explain, final File[] file,final String[] filename,
			final Handler handler, final int what,final String flg) {
		isnetwork();
		String url = "https://api.shop.example/index.php?c=OrderProtect&a=addRefund";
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
			// This is a multipart post: the file and filename arrays are sent together with the
			// nine text fields. If postAsyn throws IOException, the catch only prints the trace,
			// so the handler gets no message.
			OkHttpClientManager.postAsyn(url,
					new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
							// `context` is read when the callback runs, not when the request is
							// made, so it must still be valid at that point.
							Toast.makeText(context, R.string.request_fail, 1000).show();
						}

						@Override
						public void onResponse(String response) {
							// Only a response code accepted by isToken sends `what`. Any other
							// code is passed to ReturnMessaging to be shown.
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
		isnetwork();
		StringBuilder str = new StringBuilder("https://api.shop.example/index.php?c=OrderProtect&a=delRefund");
		// These are sent as form fields in the post body. Both order_id and orid are included,
		// alongside rec_id.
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
							// The toast is shown before the message is sent, so it appears even if
							// the handler closes the screen.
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
		isnetwork();
		StringBuilder str = new StringBuilder("https://api.shop.example/index.php?c=OrderProtect&a=refundInfo");
		// The values are appended exactly as given, with no encoding, so each must already be
		// valid inside a query string.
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
							// The parsed refund detail travels in msg.obj, so the handler must
							// cast it to the type JSONTools.getRefundDetail returns.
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

	public void RefundUpmsg(String apiToken, String userToken, String sign,
			String orid, String content, final File[] file, final String[] filename, final Handler handler,final int what,
			final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder("https://api.shop.example/index.php?c=OrderProtect&a=addRefundMsg");
		Param p1 = new Param("apiToken", apiToken);
		Param p2 = new Param("userToken", userToken);
		Param p3 = new Param("sign", sign);
		Param p4 = new Param("orid", orid);
		Param p5 = new Param("content", content);
		try {
			// This is a multipart post of the file and filename arrays with the five text fields.
			// If postAsyn throws IOException, the handler gets no message.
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
								// When the code check fails, the handler gets 10012 before the
								// server message is shown. The caller therefore receives a message
								// on both paths and must handle 10012 as well as `what`.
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

	public void RefundLoadmsg(String apiToken, String userToken, String sign,
			String orid, String order, int page, String page_count,
			final Handler handler,final int what,final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder("https://api.shop.example/index.php?c=OrderProtect&a=selMsg");
		Map<String, String> p = new HashMap<String, String>();
		p.put("apiToken", apiToken);
		p.put("userToken", userToken);
		p.put("sign", sign);
		p.put("orid", orid);
		p.put("order", order);
		// The page number is sent as a decimal string; for example, 3 becomes "3".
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
							// The parsed messages for this page travel in msg.obj. Page and
							// page_count decide which slice the server returns.
							Message msg = new Message();
							msg.what = what;
							msg.obj = JSONTools.getRefundMessage(response);
							handler.sendMessage(msg);
						} else {
							// When the code check fails, the handler gets 10012 as well as the
							// server message, so the caller hears back on both paths.
							handler.sendEmptyMessage(10012);
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				}, p);
	}

	public void LogisticsCompany(String apiToken, final Handler handler,final int what,final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder("https://api.shop.example/index.php?c=System&a=getLogisticsCompany");
		str.append("&apiToken=" + apiToken);
		// "" + str turns the builder into the URL string, the same as toString().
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
							// The company list travels in msg.obj rather than being stored in
							// MyApplication.
							msg.obj = JSONTools.getLogisticsCompany(response);
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}

				});
	}

	public void Address(String apitoken, String userToken,
			final Handler handler,final int what,final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder("https://api.shop.example/index.php?c=MemberProtect&a=listAddress");
		str.append("&apiToken=" + apitoken);
		str.append("&userToken=" + userToken);

		OkHttpClientManager.getAsyn(str.toString(),
				new OkHttpClientManager.ResultCallback<String>() {

					// On a request failure the handler gets 99 with flg as obj, so the caller
					// hears back even when no response arrives.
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
							// The parsed addresses are stored in MyApplication and the message
							// carries no data. The caller reads the list from there after `what`
							// arrives.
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

	public void AddressSetDefault(String apitoken, String userToken, String addressId,
			final Handler handler, final int what,final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder("https://api.shop.example/index.php?c=MemberProtect&a=defaultAddress");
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
							// The success toast comes before the message, so the caller can
							// refresh the list right after it.
							Toast.makeText(context, "设置成功", 1000).show();
							handler.sendEmptyMessage(what);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}
				});
	}

	public void AddressEdit(String apiToken, String userToken, String sign,
			String addressId, String trueName, String provinceId,
			String cityId, String areaId, String areaInfo, String phone,
			final Handler handler, final int what, final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder("https://api.shop.example/index.php?c=MemberProtect&a=editAddress");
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

	public void AddressDelete(String apitoken, String userToken, String addressId,
			final Handler handler, final int what, final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder("https://api.shop.example/index.php?c=MemberProtect&a=delAddress");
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

	public void ShopcartCount(String apiToken, String userToken, String sign,
			String cartId, String num, final Handler handler, final int what,
			final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder("https://api.shop.example/index.php?c=OrderProtect&a=saveCart");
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
						// On success nothing is sent to the handler. Handler and flg reach only
						// isToken, and only a rejected code produces any output.
						if (!isToken(JSONTools.getCode(response), handler, flg)) {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}

				}, map);
	}

	public void Guangjie(final Handler handler, final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder("https://api.shop.example/index.php?c=System&a=getIndexList");
		// The token comes from `mApplication`, not from an argument, so that field must be set
		// first. On success the handler always gets 0; the caller cannot choose the value.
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
							// The result is stored in MyApplication, and the caller reads it after
							// message 0 arrives.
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

	public void AllStore(String apiToken, String type, String address,
			final int page, String pageCount, final Handler handler,
			final int what, final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder("https://api.shop.example/index.php?c=Store&a=getStoreList");
		str.append("&apiToken=" + apiToken);
		// A type of "0" leaves the type filter out of the query, and an empty address leaves out
		// the address. Both arguments must be non-null, since equals is called on them.
		if (!type.equals("0"))
			str.append("&type=" + type);
		if (!address.equals(""))
			str.append("&address=" + address);
		str.append("&page=" + page);
		str.append("&pageCount=" + pageCount);

		OkHttpClientManager.getAsyn(str.toString(),
				new OkHttpClientManager.ResultCallback<String>() {

					// On a request failure the handler gets 99 with flg as obj, not `what`.
					// Callers of this method must handle 99 as well.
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
								// The stored list is extended in place and then set back. For
								// example, 10 stores already held plus 10 from page 2 give 20. A
								// page of 1 or lower takes the else branch and replaces the list.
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
							// The message carries the page total, not the stores, which the caller
							// reads from MyApplication. The total is read only after getAllStore
							// has parsed this response.
							Message msg = new Message();
							msg.what = what;
							msg.obj = JSONTools.getallstore_page_total();
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}

				});
	}

	public void MicroshopList(String apiToken,
			final int page, String pageCount, final Handler handler,
			final int what, final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder("https://api.shop.example/index.php?c=Store&a=store_list_micro");
		str.append("&apiToken=" + apiToken);
		str.append("&page=" + page);
		str.append("&pageCount=" + pageCount);

		OkHttpClientManager.getAsyn(str.toString(),
				new OkHttpClientManager.ResultCallback<String>() {

					// On a request failure the handler gets 99 with flg as obj, in addition to the
					// toast.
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
						// This calls the isToken overload that takes only the code, so handler and
						// flg are not passed to it here, unlike every other request in this class.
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

	public void AllClass(String apiToken, String gc_type, String gc_id,
			final Handler handler, final int what, final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder("https://api.shop.example/index.php?c=Goods&a=getGoodsClass");
		str.append("&apiToken=" + apiToken);
		str.append("&gc_type=" + gc_type);
		str.append("&gc_id=" + gc_id);
		OkHttpClientManager.getAsyn(str.toString(),
				new OkHttpClientManager.ResultCallback<String>() {

					// On a request failure the handler gets 99 with flg as obj, in addition to the
					// toast.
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
							// The classes are stored in MyApplication, and the empty message only
							// signals that they are ready.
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

	public void Jflist(String apiToken, String userToken,
			final Handler handler, final int what, final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder("https://api.shop.example/index.php?c=MemberProtect&a=Integral_info");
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
							// The parsed points list travels in msg.obj for the handler to cast.
							msg.obj = JSONTools.getJfList(response);
							handler.sendMessage(msg);
						} else {
							ReturnMessaging.what(context).getMessage(
									JSONTools.getCode(response));
						}
					}

				});
	}

	public void ShareIntegral(String apiToken, String userToken, String type,
			final Handler handler, final int what, final String flg) {
		isnetwork();
		StringBuilder str = new StringBuilder("https://api.shop.example/index.php?c=MemberProtect&a=Integral_share");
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
						}
					}

				});
	}

}
