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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ShowToast")
public class HttpTools {
	/**
	 * Every toast and ReturnMessaging call reads this field, so it must hold a Context before any
	 * callback runs.
	 */
	Context context;

	/**
	 * 订单详情余额支付
	 */
	public void Uporder_step3balance(String apiToken, String userToken,
									 String sign, String orderID, String payPwd, final Handler handler,
			final int what, final String flg) {

		// isnetwork runs before every request, but no result of it is read here. Unless it throws,
		// the request below is sent either way.
		isnetwork();
		String url = "https://api.shop.example/index.php?c=orderProtect&a=addOrderStep3ByBalance";
		// 有参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("orderId", orderID);
		// Same paymentCode as MyTopPay_balance, but this call sends orderId to
		// addOrderStep3ByBalance instead of myid.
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
						// isToken gets handler and flg along with the code. On failure the else
						// branch only reports the code through ReturnMessaging and sends the
						// handler nothing, so callers must not wait for a message after a failed
						// payment.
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

		isnetwork();
		String url = "https://api.shop.example/index.php?c=orderProtect&a=myHeadPortrait";
		// 有参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("apiToken", apiToken);
		params.put("userToken", userToken);
		params.put("sign", sign);
		params.put("myid", myid);
		// The three MyTopPay methods post the same fields to the same URL. paymentCode ("wxpay",
		// "alipay", "predeposit") is what tells them apart, and only predeposit also sends payPwd.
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
							// The WeChat result goes through getWeixinpay, while the Alipay calls
							// pull a single nested string, so the two handlers get different obj
							// types.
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

		isnetwork();
		String url = "https://api.shop.example/index.php?c=orderProtect&a=myHeadPortrait";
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
							// The handler's obj is the value nested at data → payTask → sign, e.g.
							// {"data":{"payTask":{"sign":"S"}}} yields "S".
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

		isnetwork();
		String url = "https://api.shop.example/index.php?c=orderProtect&a=myHeadPortrait";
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
						// A success toast comes first, then a message with only what set, so
						// msg.obj stays null.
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

        isnetwork();
        String url = "https://api.shop.example/index.php?c=MemberProtect&a=recharge";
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
                            // The handler's obj is order_info.order_id from the response.
                            // Recharge_wxpay and Recharge_alipay each take an orderId for the
                            // rechargePay endpoint.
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

        isnetwork();
        String url = "https://api.shop.example/index.php?c=memberProtect&a=rechargePay";
        // 有参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("apiToken", apiToken);
        params.put("userToken", userToken);
        params.put("sign", sign);
        params.put("orderId", orderId);
        // Recharge_wxpay and Recharge_alipay share this URL and fields and differ only in
        // paymentCode.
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

        isnetwork();
        String url = "https://api.shop.example/index.php?c=memberProtect&a=rechargePay";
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
                            // Same nested path as the order Alipay call: data → payTask → sign
                            // becomes obj.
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

		isnetwork();
		String url = "https://api.shop.example/index.php?c=MemberProtect&a=cash";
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
							// Success sends only what. msg.obj stays null and carries nothing from
							// the response.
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

        isnetwork();
        StringBuilder str = new StringBuilder();
        str.append("https://api.shop.example/index.php?c=Talentshow&a=getActiveImg" + "&apiToken=" + apitoken);
        // taid must not be null, since equals would throw. An empty taid leaves the parameter out,
        // so the request carries only apiToken.
        if (!taid.equals("")) {
            str.append("&taid=" + taid);
        }

        // Unlike the payment calls, these Talentshow reads are GETs with every value, apiToken
        // included, joined into the query string without encoding.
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

        isnetwork();
        StringBuilder str = new StringBuilder();
        str.append("https://api.shop.example/index.php?c=Talentshow&a=activeUserRankList" + "&apiToken=" + apitoken);
        str.append("&taid=" + taid);
        // page is an int appended in decimal, e.g. page 2 gives "&page=2". page_count is appended
        // exactly as given.
        str.append("&page=" + page);
        str.append("&page_count=" + page_count);

        OkHttpClientManager.getAsyn(str.toString(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                // This uses the one-argument isToken, which gets neither handler nor flg. Every
                // Talentshow GET from here on does the same, so flg goes unused in them; only
                // GetActivityImgs passes both along.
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

		isnetwork();

		StringBuilder str = new StringBuilder();
		str.append("https://api.shop.example/index.php?c=Talentshow&a=selUserActive" + "&apiToken=" + apitoken);

		// 关键字需编码，避免 & 等字符破坏查询参数
		String encodedKeyword = keyword;
		// A null keyword skips encoding, and string concatenation then sends it as the literal
		// text "null".
		if (keyword != null) {
			try {
				encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform must support, so this catch is not
				// expected to run. If it did, the unencoded keyword would be sent.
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

        isnetwork();
		StringBuilder str = new StringBuilder();
		str.append("https://api.shop.example/index.php?c=Talentshow&a=getActiveList"+ "&apiToken=" + apitoken);
		// order_cell and order must both be non-null. An empty string drops that parameter, e.g.
		// order_cell="" and order="x" with page 1 and page_count "10" gives
		// "...&apiToken=T&order=x&page=1&page_count=10".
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
        isnetwork();

        String url = "https://api.shop.example/index.php?c=TalentshowProtect&a=UserCompetition";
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
                        // Success sends an empty message carrying only what, after the toast.
                        handler.sendEmptyMessage(what);
                    } else {
						// On failure the handler always gets 99 rather than what, sent before the
						// server message is shown, so any handler used here must treat 99 as the
						// join-failure signal whatever what it passed.
						handler.sendEmptyMessage(99);
						ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                    }
                }
            }, file, filename, params1, params2,params3,params4,params5,params6);
        } catch (IOException e) {
            // An IOException here is only printed: no toast appears and the handler gets neither
            // what nor 99, so a screen waiting on either hears nothing.
            e.printStackTrace();
        }

    }

	/**
	 * 达人秀参赛者详情基本信息
	 */
	public void DrxUserDetail(String apitoken, String taid, String uid, final Handler handler, final int what, final String flg) {
		isnetwork();

		StringBuilder str = new StringBuilder();
		str.append("https://api.shop.example/index.php?c=Talentshow&a=getUserActiveInfo" + "&apiToken=" + apitoken);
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
		// This overload shares its name with the basic-info call. The extra int page and String
		// page_count select it, and it sends puid to getUserComment instead of uid to
		// getUserActiveInfo.
		isnetwork();

		StringBuilder str = new StringBuilder();
		str.append("https://api.shop.example/index.php?c=Talentshow&a=getUserComment" + "&apiToken=" + apitoken);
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
		isnetwork();

		StringBuilder str = new StringBuilder();
		str.append("https://api.shop.example/index.php?c=Talentshow&a=getStart" + "&apiToken=" + apitoken);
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
		isnetwork();

		StringBuilder str = new StringBuilder();
		str.append("https://api.shop.example/index.php?c=TalentshowProtect&a=follow" + "&apiToken=" + apitoken);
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
					// Only the top-level "status" string is passed on. No other field of the
					// response reaches the handler.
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
        isnetwork();

        StringBuilder str = new StringBuilder();
        // Differs from DrxUserFollow only in the action, "follows" instead of "follow". Both hand
        // the response's top-level "status" field to the handler as obj.
        str.append("https://api.shop.example/index.php?c=TalentshowProtect&a=follows" + "&apiToken=" + apitoken);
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
}
