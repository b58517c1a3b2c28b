package com.dravivio.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.dravivio.bean.GoodsClassBean;
import com.dravivio.bean.GoodsListBean;
import com.dravivio.bean.ModelTopBean;
import com.dravivio.bean.MyTopBean;
import com.dravivio.bean.SceneBean;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every request method follows one pattern: it builds a request, sends it asynchronously, and lets
 * isToken judge the response code together with handler and flg. On success it caches the result
 * or messages the handler with the caller's what. Otherwise it passes the code to ReturnMessaging.
 * Network errors only show a toast and never reach the handler.
 */
@SuppressLint("ShowToast")
public class HttpTools {
	/**
	 * Every callback uses this for toasts and ReturnMessaging, so it must be set before any
	 * response arrives.
	 */
	Context context;
	/**
	 * The callbacks store fetched lists through this instance, so it must be non-null when a
	 * response comes back.
	 */
	private MyApplication mApplication;
	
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
		isnetwork();
		// Values are concatenated without URL encoding. Tokens, sign and value must already be
		// safe in a query string, because an '&' or space inside one would split or corrupt the
		// parameters.
		String url = "https://api.shop.example/index.php?c=MemberProtect&a=collectionDel";// 拼接网址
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
				// This delete uses the same endpoint as CollectionStoreDelete. Only type and value
				// tell the server whether a goods or a store entry is removed.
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
		isnetwork();
		String url = "https://api.shop.example/index.php?c=MemberProtect&a=collectionAdd";// 拼接网址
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
				// A successful add only shows a toast. No message is sent to the handler, which is
				// passed only to isToken.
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
	 * This is the same add request as CollectionStoreAdd, except that micro_id is also posted in
	 * the form.
	 */
	public void CollectionMicroStoreAdd(String apitoken,String userToken,String sign,String type,String value,String is_micro,String micro_id,
			final Handler handler,final String flg){
		isnetwork();
		String url = "https://api.shop.example/index.php?c=MemberProtect&a=collectionAdd";// 拼接网址
		Map<String,String> params = new HashMap<String,String>();
		params.put("apiToken", apitoken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("type", type);
		params.put("value", value);
		params.put("is_micro", is_micro);
		params.put("micro_id", micro_id);
		// The parameters go in a POST form body rather than in the query string used by the delete
		// calls.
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
		isnetwork();
		String url = "https://api.shop.example/index.php?c=MemberProtect&a=collectionDel";// 拼接网址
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
		isnetwork();
		String url = "https://api.shop.example/index.php?c=MemberProtect&a=getMemberCommentCount";// 拼接网址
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
					// msg.obj carries whatever JSONTools.getMyEvaluateCount parses from the
					// response.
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
		isnetwork();
		String url = "https://api.shop.example/index.php?c=MemberProtect&a=getMemberComment";// 拼接网址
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
					// The page and pageCount sent are what the caller passed; this method keeps no
					// paging state.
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
		isnetwork();
		String url = "https://api.shop.example/index.php?c=Online&a=getModelList";// 拼接网址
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
					// The model list replaces the one cached in the application. The message
					// carries no obj, so the receiver reads the list from there.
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
		isnetwork();
		StringBuilder stb = new StringBuilder();
		stb.append("https://api.shop.example/index.php?c=OnlineProtect&a=getMyImgList");// 拼接网址
		stb.append("&apiToken=" + apitoken);
		stb.append("&userToken=" + userToken);
		stb.append("&status=" + status);
		// An empty sex leaves the parameter off entirely. A null sex throws NullPointerException
		// here, before any request is made.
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
					Map<String, List<MyTopBean>> mytlist = new HashMap<String, List<MyTopBean>>();
					List<MyTopBean> myt = new  ArrayList<MyTopBean>();
					myt =  JSONTools.getMyTop(data);
					// The stored map is rebuilt on every call and holds only the list for this
					// status. Lists fetched earlier under other statuses are no longer reachable
					// through it.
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
		isnetwork();
		String url = "https://api.shop.example/index.php?c=OnlineProtect&a=delMyImg";// 拼接网址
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
		isnetwork();
		String url = "https://api.shop.example/index.php?c=OnlineProtect&a=addMyImg";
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
						// The local file is deleted only after a successful response and after the
						// handler is notified. On a request error or a rejected code, the file
						// stays for another attempt.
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
		isnetwork();
		String url = "https://api.shop.example/index.php?c=Online&a=getScene";// 拼接网址
		url += "&apiToken=" + apitoken;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) {
					List<SceneBean> mytlist = new ArrayList<SceneBean>();
					mytlist = JSONTools.getScene(data);
					// The scene list replaces the cached one, and the handler is notified with an
					// empty message once it is stored.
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
		isnetwork();
		String url = "https://api.shop.example/index.php?c=Online&a=getRandScene";// 拼接网址
		url += "&apiToken=" + apitoken;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) {
					Message msg = new Message();
					msg.what = what;
					// The random scene travels in msg.obj and is not cached in the application.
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
	 * This fetches the goods class list for type and replaces the class list cached in the
	 * application before notifying the handler with what.
	 */
	public void GoodsClassList(String apiToken ,String type, final Handler handler, final int what, final String flg){
		isnetwork();
		String url = "https://api.shop.example/index.php?c=Goods&a=getOnlineClassList";// 拼接网址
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
					// The class list is stored before the message is sent, so a handler receiving
					// what can read it immediately.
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
		isnetwork();
		StringBuilder stb = new StringBuilder();
		stb.append("https://api.shop.example/index.php?c=Goods&a=getOnlineGoodsList");// 拼接网址
		stb.append("&apiToken=" + apitoken);
		// The literal class_id "new" sends sex instead of class_id. "new" is still used as the
		// cache key when the results are stored.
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
					// Page 1 (or any page below 2) replaces the cached list for class_id, and
					// later pages extend it. Loading pages 1, 2, 3 in order builds one continuous
					// list.
					if (page > 1) {
						List<GoodsListBean> ls = JSONTools.getGoodsList(data);
						for (int i = 0; i < ls.size(); i++) {
							// Pages after the first append to the list already stored under
							// class_id. This relies on page 1 for the same class_id having been
							// stored first, because a later page has no list of its own to create.
							mApplication.getGslist().get(class_id).add(ls.get(i));
						}
					} else {
						mApplication.getGslist().put(class_id,JSONTools.getGoodsList(data));
					}
					Message msg = new Message();
					msg.what = what;
					// The goods themselves go into the application map, and msg.obj only carries
					// the count parsed from the response. The handler has to read the list from
					// getGslist() using the class_id it asked for.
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
		isnetwork();
		StringBuilder stb = new StringBuilder();
		stb.append("https://api.shop.example/index.php?c=Goods&a=getOnlinemicroGoodsList");// 拼接网址
		stb.append("&apiToken=" + apitoken);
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
							// This shares the getGslist() map and its class_id keys with
							// GoodsListList. A store listing and a general listing with the same
							// class_id overwrite and extend each other's cached list.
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
	 * This fetches one goods' details and replaces the single detail object held statically in
	 * MyApplication, then notifies the handler with what.
	 */
	public void OnlineGoodsinfo(String apitoken, String goods_id, final Handler handler, final int what, final String flg){
		isnetwork();
		String url = "https://api.shop.example/index.php?c=Goods&a=onlineGoodsInfo";// 拼接网址
		url += "&apiToken=" + apitoken;
		url += "&goods_id=" + goods_id;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) {
					// Only one detail is held at a time, so a later detail request overwrites this
					// one even if its handler message has not been handled yet.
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
		isnetwork();
		String url = "https://api.shop.example/index.php?c=Goods&a=microonlineGoodsInfo";// 拼接网址
		url += "&apiToken=" + apitoken;
		url += "&goods_id=" + goods_id;
		url += "&micro_id=" + micro_id;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			public void onError(Request request, Exception e) {
				Toast.makeText(context, R.string.request_fail, 1000).show();
			}
			public void onResponse(String data) {
				if (isToken(JSONTools.getCode(data), handler, flg)) {
					// This writes to the same static detail slot as OnlineGoodsinfo. Store and
					// general detail requests overwrite each other.
					MyApplication.setGsinfo(JSONTools.getGoodsinfo(data));
					handler.sendEmptyMessage(what);
				} else {
					ReturnMessaging.what(context).getMessage(JSONTools.getCode(data));
				}
			}
		});
	}
}
