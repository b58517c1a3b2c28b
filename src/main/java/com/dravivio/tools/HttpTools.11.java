package com.dravivio.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.dravivio.dushimayi.R;
import com.squareup.okhttp.Request;
import java.util.HashMap;
import java.util.Map;

/**
 * Network request methods for the distribution store, shop goods and collection
 * features. Each method builds a URL or parameter map, sends it through
 * OkHttpClientManager, and handles the response.
 */
@SuppressLint("ShowToast")
public class HttpTools {
	/**
	 * Every toast and ReturnMessaging call in the callbacks reads this context when the response
	 * arrives, not when the request starts, so it must be set before any request completes.
	 */
	Context context;

	//更新分销店铺商品分类
	public void Distribution_updatestoreclassAdd(String apiToken,String userToken,
			String sign,
			String name,String id,
			final Handler handler,final int what,final String flg) {
		// Posts the new class name and id as form fields. Execution continues past isnetwork()
		// unless it throws, so the request is sent whatever that check finds.
		isnetwork();
		String url="https://api.mall.example/index.php?c=MicroshopProtect&a=microshop_class_add";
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
				// Only the POST methods pass handler and flg on to isToken; the GET methods use
				// the one-argument form.
				if (isToken(JSONTools.getCode(response), handler, flg)) {
					// On success the handler gets msg.what with no obj. On a rejected code this
					// method sends the handler nothing and reports through ReturnMessaging
					// instead.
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
		// Removes a class with a GET request.
		isnetwork();
		// The base URL already holds "?c=...&a=...", so every added parameter starts with "&". For
		// example, class_id "7" gives
		// "...&a=microshop_class_del&apiToken=...&userToken=...&class_id=7".
		String ad="https://api.mall.example/index.php?c=MicroshopProtect&a=microshop_class_del";
		// Values are appended as given, with no URL encoding. A null argument becomes the literal
		// text "null", as in "&apiToken=null".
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
		// Fetches upgrade information for one shop, keyed by micro_id.
		isnetwork();
		String ad="https://api.mall.example/index.php?c=MicroshopProtect&a=Micro_upgrade";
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
							// obj holds whatever getDistribution_shopadminupg returns for this
							// response, and the handler must cast it to that type.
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
		// Posts an upgrade order. This method sends the handler either what or 10099 for each
		// response or network error, so the caller can always leave its waiting state.
		isnetwork();
		String url="https://api.mall.example/index.php?c=MicroshopProtect&a=newpay";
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
				// 10099 is a fixed code shared with the renewal and collection-delete requests. It
				// means both a network error and a rejected response, so no caller may pass 10099
				// as what.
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
		// Fetches renewal information; obj carries the result of getDistribution_shopadminrenew.
		isnetwork();
		String ad="https://api.mall.example/index.php?c=MicroshopProtect&a=shop_renewal";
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
		// Posts a renewal order. As with the upgrade request, the handler gets either what or
		// 10099.
		isnetwork();
		String url="https://api.mall.example/index.php?c=MicroshopProtect&a=add_shop_renewal";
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
					// obj is the pay_number value nested under "data". It is read in two steps:
					// first "data" is taken as a string, then "pay_number" is read from it.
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
		// Fetches the shop's contact details and hands them to the handler as a String map.
		isnetwork();
		String ad="https://api.mall.example/index.php?c=MicroshopProtect&a=contact";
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

							Map<String, String> list = new HashMap<String, String>();
							// The server field "shop_mebile" is read with that spelling and stored
							// under "phone". Callers read the keys "qq" and "phone".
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
		// Posts updated contact details; the same micro_id identifies the shop as in the fetch
		// above.
		isnetwork();
		String url="https://api.mall.example/index.php?c=MicroshopProtect&a=up_contact";
		Map<String, String> list = new HashMap<String, String>();
		list.put("apiToken", apiToken);
		list.put("userToken", userToken);
		list.put("sign", sign);
		list.put("micro_id", micro_id);
		// An empty qq or mobile leaves that key out of the form, so only the supplied values are
		// sent. Neither may be null, because equals is called on each.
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
		// Lists the shop's collected goods one page at a time.
		isnetwork();
		String ad="https://api.mall.example/index.php?c=MicroshopProtect&a=collection_list";
		String apitoken2="&apiToken="+apitoken;
		String usertoken2="&userToken="+userToken;
		String micro_id2="&micro_id="+micro_id;
		// page is an int, so page 2 becomes "&page=2". page_count is passed through as text.
		String page2="&page="+page;
		String page_count2="&page_count="+page_count;
		OkHttpClientManager.getAsyn(ad+apitoken2+usertoken2+micro_id2+page2+page_count2,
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
		// Adds a goods item to the collection under class_id. Both ids are always sent, even when
		// empty.
		isnetwork();
		String ad="https://api.mall.example/index.php?c=MicroshopProtect&a=collection_add_goods";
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
		// Deletes a collected goods item. The handler gets either what or 10099, as in the upgrade
		// and renewal requests.
		isnetwork();
		String ad="https://api.mall.example/index.php?c=MicroshopProtect&a=del_shouc";
		String apitoken2="&apiToken="+apitoken;
		String usertoken2="&userToken="+userToken;
		String micro_id2="&micro_id="+micro_id;
		String goods_id2="&goods_id="+goods_id;
		OkHttpClientManager.getAsyn(ad+apitoken2+usertoken2+micro_id2+goods_id2,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						// Network failure also sends 10099 before the toast, so the caller can
						// restore whatever it changed for the delete.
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
		// Posts a query for the shop's own goods. obj carries the result of
		// getDistribution_shopgoodsadmin.
		isnetwork();
		String url="https://api.mall.example/index.php?c=MicroshopProtect&a=goods_list";
		Map<String, String> list = new HashMap<String, String>();
		list.put("apiToken", apiToken);
		list.put("userToken", userToken);
		list.put("sign", sign);
		list.put("micro_id", micro_id);
		// page+"" turns the int into form text, for example 3 becomes "3".
		list.put("page", page+"");
		list.put("page_count", page_count);
		// An empty class_id omits the filter so all classes are listed. A null class_id throws
		// here.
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
		// Marks a goods item as recommended. The handler gets only what, with no obj.
		isnetwork();
		String ad="https://api.mall.example/index.php?c=MicroshopProtect&a=recommend";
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
		// Removes the recommended mark with the same parameters as the recommend call.
		isnetwork();
		String ad="https://api.mall.example/index.php?c=MicroshopProtect&a=del_recommend";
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
		// Deletes a goods item from the shop. On a rejected code the handler gets no message.
		isnetwork();
		String ad="https://api.mall.example/index.php?c=MicroshopProtect&a=del_goods";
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
		// Searches goods, filtered by name, class and brand, one page at a time.
		isnetwork();
		String ad="https://api.mall.example/index.php?c=MicroshopProtect&a=goods";
		String apitoken2="&apiToken="+apitoken;
		String usertoken2="&userToken="+userToken;
		// goods_name is inserted without encoding. A name containing spaces, "&" or "=" changes
		// the query, so the value must already be encoded for a URL.
		String goods_name2="&goods_name="+goods_name;
		String micro_id2="&micro_id="+micro_id;
		// class_id and brand_id are always sent, even when empty, for example
		// "&class_id=&brand_id=".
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
							// obj carries the parsed search page from
							// getDistribution_shopgoodslist.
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
		// Adds a goods item to the shop under class_id through a GET request.
		isnetwork();
		String ad="https://api.mall.example/index.php?c=MicroshopProtect&a=add_goods";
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
		// Collects a goods item for the shop. Unlike collection_add_goods, this action takes no
		// class_id.
		isnetwork();
		String ad="https://api.mall.example/index.php?c=MicroshopProtect&a=shouc_goods";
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
}
