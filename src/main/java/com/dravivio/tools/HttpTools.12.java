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
 * 网络请求工具类
 * <br>分类请求
 */
@SuppressLint("ShowToast")
public class HttpTools {

	/**
	 * Every toast and ReturnMessaging call in the callbacks reads this field. Nothing in this
	 * class assigns it, so it must be set before any request's callback runs.
	 */
	Context context;

	//================================================== 代理商 开始 =====================================================

	/**
	 * 微店提成统计
	 * @param userToken
	 * @param flg
	 */
	public void Distribution_shopstatistics(String apitoken,String userToken,String micro_id,String order_time,int page, String pagecount, final Handler handler, final int what, final String flg) {
		// Fetches paged statistics for one micro shop. The request is sent whatever isnetwork()
		// finds, because its result is not checked. This endpoint names the page size "pagecount",
		// while the RegionProtect statistics calls use "page_count", so keep each key as its
		// endpoint expects.
		isnetwork();
		// Values are joined into the query as given, without URL encoding. A value holding &, =, #
		// or spaces would split or change the parameters. page is printed as a plain decimal int.
		String url = "https://api.shop.example/index.php?c=MicroshopProtect&a=data_statistics&apiToken=" + apitoken + "&userToken=" + userToken + "&micro_id=" + micro_id + "&order_time=" + order_time + "&page=" + page + "&pagecount=" + pagecount;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// On a network error only a toast is shown and the handler gets no message. A
				// screen waiting on `what` stays in its current state.
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			// Only a code accepted by isToken sends `what`. Any other code goes to ReturnMessaging
			// and the handler hears nothing, so callers must not count on a reply.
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
		// Deletes one record by rec_id. Success sends `what` with no obj, so the handler must not
		// read msg.obj for this message.
		isnetwork();
		String url = "https://api.shop.example/index.php?c=MicroshopProtect&a=del_order_goods&apiToken=" + apitoken + "&userToken=" + userToken + "&rec_id=" + rec_id;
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
		isnetwork();
		String url = "https://api.shop.example/index.php?c=RegionProtect&a=regulations&apiToken=" + apitoken + "&userToken=" + userToken;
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
		isnetwork();
		String url = "https://api.shop.example/index.php?c=RegionProtect&a=Application_opening&apiToken=" + apitoken + "&userToken=" + userToken;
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
		isnetwork();
		// This submit is a POST. The fields travel as Params beside the files, so none of them is
		// placed in the URL and no encoding rule from the GET calls applies.
		String url = "https://api.shop.example/index.php?c=RegionProtect&a=Submit_application";
		OkHttpClientManager.Param bmobHead = new OkHttpClientManager.Param("apiToken", apitoken);
		OkHttpClientManager.Param bmobHead2 = new OkHttpClientManager.Param("userToken",userToken);
		OkHttpClientManager.Param bmobHead3 = new OkHttpClientManager.Param("sign",sign);
		OkHttpClientManager.Param bmobHead4 = new OkHttpClientManager.Param("type_id", type_id);
		OkHttpClientManager.Param bmobHead5 = new OkHttpClientManager.Param("address",address);
		OkHttpClientManager.Param bmobHead6 = new OkHttpClientManager.Param("code", code);
		OkHttpClientManager.Param bmobHead7 = new OkHttpClientManager.Param("phone",phone);
		OkHttpClientManager.Param bmobHead8 = new OkHttpClientManager.Param("advantage", advantage);
		OkHttpClientManager.Param bmobHead9 = new OkHttpClientManager.Param("team_id",team_id);
		OkHttpClientManager.Param bmobHead10 = new OkHttpClientManager.Param("is_store", is_store);

		try {
			OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					// 10099 is this call's failure signal. It is sent both on a network error and
					// on a code isToken rejects, so the caller can leave a pending state either
					// way. The caller's `what` must not be 10099, or failure and success would
					// look alike.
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
						// The failure message goes out before ReturnMessaging runs, so the handler
						// learns of the failure even if showing the message fails.
						handler.sendEmptyMessage(10099);
						ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
					}
				}
			}, file, filename, bmobHead, bmobHead2, bmobHead3, bmobHead4, bmobHead5, bmobHead6, bmobHead7, bmobHead8, bmobHead9, bmobHead10);
		} catch (IOException e) {
			// If postAsyn throws IOException here, only the stack trace is printed. The handler
			// receives neither `what` nor 10099, so a caller waiting for either stays waiting.
			e.printStackTrace();
		}
	}


	/**
	 * 我的区域 - 微店推广 网络请求
	 * @param userToken
	 * @param flg
	 */
	public void AgentIndex(String apitoken,String userToken, final Handler handler, final int what, final String flg) {
		isnetwork();
		String url = "https://api.shop.example/index.php?c=RegionProtect&a=micro_index&apiToken=" + apitoken + "&userToken=" + userToken;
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
		isnetwork();
		String url = "https://api.shop.example/index.php?c=RegionProtect&a=index_statistics&apiToken=" + apitoken + "&userToken=" + userToken + "&order_time=" + order_time;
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
		isnetwork();
		String url = "https://api.shop.example/index.php?c=RegionProtect&a=Opening_situation&apiToken=" + apitoken + "&userToken=" + userToken;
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
		isnetwork();
		String url = "https://api.shop.example/index.php?c=RegionProtect&a=my_custom&apiToken=" + apitoken + "&userToken=" + userToken;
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
		isnetwork();
		// Paged order statistics for the region. order_time is passed as given, and the page size
		// key is "page_count".
		String url = "https://api.shop.example/index.php?c=RegionProtect&a=order_statistics&apiToken=" + apitoken + "&userToken=" + userToken + "&order_time=" + order_time + "&page=" + page + "&page_count=" + page_count;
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
		isnetwork();
		// Uses the same query shape as AgentStatistics, with "ranking_list" as the action. The two
		// differ only in the action and the parser applied to the reply.
		String url = "https://api.shop.example/index.php?c=RegionProtect&a=ranking_list&apiToken=" + apitoken + "&userToken=" + userToken + "&order_time=" + order_time + "&page=" + page + "&page_count=" + page_count;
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
		isnetwork();
		// The fields go in a form map posted to this URL rather than in the query. A HashMap keeps
		// no order, so the server must not rely on field order. Unlike AgentRenewUp, both failure
		// paths here send nothing to the handler.
		String url = "https://api.shop.example/index.php?c=RegionProtect&a=up_contact";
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
		isnetwork();
		String url = "https://api.shop.example/index.php?c=RegionProtect&a=shop_renewal&apiToken=" + apitoken + "&userToken=" + userToken;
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
		isnetwork();
		String url = "https://api.shop.example/index.php?c=RegionProtect&a=add_shop_renewal";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken",apiToken);
		params.put("userToken",userToken);
		params.put("sign",sign);
		params.put("pay_price", pay_price);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// Same failure signal as the application submit: 10099 on a network error and on a
				// rejected code, so the renewal screen can end its pending state.
				handler.sendEmptyMessage(10099);
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				//判断返回值
				if (isToken(JSONTools.getCode(response),handler,flg)) {
					Message msg = new Message();
					msg.what = what;
					// The payment number sits one level down. The "data" value is read out first,
					// then "pay_number" inside it. A reply of {"data":{"pay_number":"P1"}} gives
					// "P1" as msg.obj, as a string.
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
		isnetwork();
		// Shop-level statistics under the region endpoint. Unlike Distribution_shopstatistics,
		// this one sends the page size as "page_count".
		String url = "https://api.shop.example/index.php?c=RegionProtect&a=micro_statistics&apiToken=" + apitoken + "&userToken=" + userToken + "&micro_id=" + micro_id + "&order_time=" + order_time + "&page=" + page + "&page_count=" + page_count;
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
		isnetwork();
		// Only the token pair is sent. The region checked for existence is decided on the server
		// side from those tokens.
		String url = "https://api.shop.example/index.php?c=RegionProtect&a=region_exist&apiToken=" + apitoken + "&userToken=" + userToken;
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
	isnetwork();
	// Posts to a fixed address on a local network. The file goes under the field name "FileData",
	// next to the four text Params.
	String url = "http://192.168.0.222/api/?c=OnlineProtect&a=addMyImg";
	OkHttpClientManager.Param bmobHead = new OkHttpClientManager.Param("apiToken", apiToken);
	OkHttpClientManager.Param bmobHead2 = new OkHttpClientManager.Param("userToken",userToken);
	OkHttpClientManager.Param bmobHead3 = new OkHttpClientManager.Param("sign",sign);
	OkHttpClientManager.Param bmobHead4 = new OkHttpClientManager.Param("sex", sex);

	try {
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Toast.makeText(context,R.string.request_fail,1000).show();
			}

			@Override
			public void onResponse(String response) {
				// The response body is not read or passed on, so the only feedback from this call
				// is the toast on error.
				int a = 0;
				a++;
			}
		}, file,"FileData",bmobHead,bmobHead2,bmobHead3,bmobHead4);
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
		isnetwork();
		// Posts to the same local host as test_mytop. Files and names go through together as
		// arrays, with only the three token fields as Params.
		String url = "http://192.168.0.222/api/?c=TalentshowProtect&a=UserCompetition";
		OkHttpClientManager.Param bmobHead = new OkHttpClientManager.Param("apiToken", apiToken);
		OkHttpClientManager.Param bmobHead2 = new OkHttpClientManager.Param("userToken",userToken);
		OkHttpClientManager.Param bmobHead3 = new OkHttpClientManager.Param("sign",sign);
		try {
			OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					Toast.makeText(context,R.string.request_fail,1000).show();
				}

				@Override
				public void onResponse(String response) {
					// As in test_mytop, the response is dropped and no handler is involved.
					int a = 0;
					a++;
				}
			}, file,filename,bmobHead,bmobHead2,bmobHead3);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
