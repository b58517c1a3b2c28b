package com.dravivio.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.dravivio.bean.GoodsDetailBean;
import com.dravivio.bean.GoodsShiyiInfoBean;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for the mall API. Each method fires one asynchronous request and reports back through the
 * caller's Handler, using the caller's `what` code. The callbacks use context and mApplication, so
 * both must be set before any method is called.
 */
@SuppressLint("ShowToast")
public class HttpTools {
    Context context;
    private MyApplication mApplication;

    /**
     * 获取分类商品信息
     *
     * @param goods_id 参数   商品id
     */
    public void OnlineGoodsinfoColl(String apitoken, String goods_id, final String gsnid, final boolean send,
                                    final Handler handler,final int what, final String flg) {
        // The result of the network check is not used; the request is sent either way.
        isnetwork();
        // Values are added to the query string as given, with no URL encoding. Callers must pass
        // values that are already valid in a URL.
        String str_ur = "https://api.mall.example/index.php?c=Goods&a=onlineGoodsInfo&apiToken=" + apitoken;
        String paras_ = "&goods_id=" + goods_id;
        String url = (String) (str_ur + paras_);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                // The payload is parsed only when isToken accepts the response code. Otherwise the
                // code goes to ReturnMessaging and the handler gets no message, the same as on a
                // network error.
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    String json = JSONTools.getJsonString(response, "data");
                    String Online_index = JSONTools.getJsonString(json, "online_index");
                    // The goods info is parsed from the whole response, while online_index comes
                    // from the "data" object.
                    GoodsShiyiInfoBean gs = JSONTools.getGoodsinfo(response);
                    String imgbg = "";
                    GoodsShiyiInfoBean.Son_goods sg = null;
                    // There is no break, so when several son goods share the gsnid the last match
                    // wins. If none match, or the list is empty, imgbg stays "" and sg stays null,
                    // and both values are still stored below.
                    for (int i = 0; i < gs.getSon_goods().size(); i++) {
                        if (gsnid.equals(gs.getSon_goods().get(i).getGsnid())){
                            sg = gs.getSon_goods().get(i);
                            imgbg = sg.getCl_img();
                        }
                    }
                    // The maps are written only when all three exist. If any one is null, nothing
                    // is cached for this layer, but the handler below is still notified.
                    if (mApplication.getCengimg() != null & mApplication.getMapceng() != null &
                            mApplication.getCeng() != null) {
                        // The three maps use the same key, "ceng" + online_index (index "2" gives
                        // "ceng2"), so image, son goods and parent goods for one layer stay
                        // together. A later response with the same index overwrites all three.
                        mApplication.getCengimg().put("ceng" + Online_index, imgbg);
                        mApplication.getMapceng().put("ceng" + Online_index, sg);
                        mApplication.getCeng().put("ceng" + Online_index, gs);
                    }
                    // When send is false, the cache is filled silently and the caller receives no
                    // message.
                    if (send){
                        handler.sendEmptyMessage(what);
                    }

                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 获取商品信息
     *
     * @param goods_id 参数   商品id
     */
    public void GoodsDetails(String apiToken, String userToken, String goods_id, String store_id,
                             final Handler handler, final int what,final String flg) {
        isnetwork();
        String url = "https://api.mall.example/index.php?c=Goods&a=getGoodsInfo&apiToken=" + apiToken +
                "&userToken=" + userToken +
                "&goods_id=" + goods_id +
                "&store_id=" + store_id;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    // The details are stored on the application object and the message carries
                    // nothing, so the handler must read them from there.
                    mApplication.setGd(JSONTools.getGoodsDetails(response));
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });

    }

    /**
     * 获取多件商品信息
     *
     * @param goods_str 参数   商品id
     */
    public void GoodsManyDetails(String apiToken, String goods_str,
                                 final Handler handler, final int what, final String flg) {
        isnetwork();
        String str_ur = "https://api.mall.example/index.php?c=Goods&a=getGoodsListInfo&apiToken=" + apiToken;
        String paras_ = "&goods_str=" + goods_str;
        String url = str_ur + paras_;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    List<GoodsDetailBean> gdlist = JSONTools.getGoodsManyDetails(response);
                    Message msg = new Message();
                    msg.what = what;
                    // obj is the List<GoodsDetailBean> parsed from the response; the handler casts
                    // it back.
                    msg.obj = gdlist;
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });

    }

    /**
     * 商品评论数量
     *
     * @param gid 参数   商品id
     */
    public void GoodsCommentCount(String apiToken, String gid, final Handler handler, final int what, final String flg) {
        isnetwork();
        String str_ur = "https://api.mall.example/index.php?c=Goods&a=getGoodsCommentCount&apiToken=" + apiToken;
        String paras_ = "&gid=" + gid;
        String url = str_ur + paras_;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Message msg = new Message();
                    msg.what = what;
                    // obj carries whatever getCommentCount returns, and the handler must cast to
                    // that type.
                    msg.obj = JSONTools.getCommentCount(response);
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 商品评论列表
     *
     * @param gid 参数   商品id
     */
    public void GoodsCommentList(String apiToken, String gid, String start, int page,
                                 String pageCount, final Handler handler, final int what, final String flg) {
        isnetwork();
        String str_ur = "https://api.mall.example/index.php?c=Goods&a=getGoodsComment&apiToken=" + apiToken;
        String paras_ = "&gid=" + gid;
        String paras_start = "&start=" + start;
        String paras_page = "&page=" + page;
        String paras_Count = "&pageCount=" + pageCount;
        // page is an int and is appended as its decimal form (2 gives "&page=2"); start and
        // pageCount are appended as given.
        String url = (String) (str_ur + paras_ + paras_start + paras_page + paras_Count);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = JSONTools.getCommentList(response);
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 获取我的搭配list
     */
    public void MyCollocation(String apitoken, String userToken, final Handler handler,final int what, final String flg){
        isnetwork();
        String str_ur = "https://api.mall.example/index.php?c=OnlineProtect&a=getCollocationList&apiToken=" + apitoken;
        String paras_ = "&userToken=" + userToken;
        String url = str_ur + paras_;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    // The list is kept on the application object; the message only says it is
                    // ready.
                    mApplication.setMycoll(JSONTools.getMyCollocation(response));
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 删除我的搭配
     *
     * @param id 参数   搭配id
     */
    public void MyCollocationDelete(String apitoken, String userToken, String sign, String
            id,final Handler handler,final int what, final String flg){
        isnetwork();
        StringBuilder str = new StringBuilder();
        // POST endpoints send the tokens and sign as form fields instead of query parameters.
        str.append("https://api.mall.example/index.php?c=OnlineProtect&a=DelCollocation");
        Map<String, String> params = new HashMap<>();
        params.put("apiToken", apitoken);
        params.put("userToken", userToken);
        params.put("sign", sign);
        params.put("id", id);
        OkHttpClientManager.postAsyn(str.toString(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    // The success toast is shown before the handler is told, and only when the
                    // response code is accepted.
                    Toast.makeText(context,"删除成功",1000).show();
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        }, params);
    }

    /**
     * 获取我的搭配详情
     */
    public void MyCollocationInfo(String apitoken, String sign, String id,
                                  final Handler handler,final int what, final String flg) {
        isnetwork();
        StringBuilder str = new StringBuilder();
        // MyCollocationShiyi posts to this same endpoint with the same fields; only the result
        // handling differs.
        str.append("https://api.mall.example/index.php?c=Online&a=getCollocationInfo");
        Map<String, String> params = new HashMap<>();
        params.put("apiToken", apitoken);
        params.put("sign", sign);
        params.put("id", id);
        OkHttpClientManager.postAsyn(str.toString(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {

                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Message msg = new Message();
                    msg.obj = JSONTools.getMyCollDetail(response);
                    msg.what = what;
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        }, params);
    }

    /**
     * 上传搭配
     */
    public void MyCollocationSave(String apiToken, String userToken, String sign, String sex,
                                  String goods_ids,String scene_id, String title,
                                  final File file,final Handler handler,final int what, final String flg){
        isnetwork();

        OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("apiToken", apiToken);
        OkHttpClientManager.Param param2 = new OkHttpClientManager.Param("userToken", userToken);
        OkHttpClientManager.Param param3 = new OkHttpClientManager.Param("sign", sign);
        OkHttpClientManager.Param param4 = new OkHttpClientManager.Param("sex", sex);
        OkHttpClientManager.Param param5 = new OkHttpClientManager.Param("goods_ids", goods_ids);
        OkHttpClientManager.Param param6 = new OkHttpClientManager.Param("scene_id", scene_id);
        OkHttpClientManager.Param param7 = new OkHttpClientManager.Param("title", title);
        String url = "https://api.mall.example/index.php?c=OnlineProtect&a=saveCollocation";
        try {
            // The file goes in the multipart part named "picture", followed by the seven text
            // fields above.
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // This failure toast shows the request's string form, not the shared
                    // request_fail text used elsewhere.
                    Toast.makeText(context, request.toString(), 1000).show();
                }

                @Override
                public void onResponse(String response) {
                    if (isToken(JSONTools.getCode(response), handler, flg)) {
                        Toast.makeText(context, "上传成功", 1000).show();
                        handler.sendEmptyMessage(what);
                        // The image is deleted only after the server accepts the upload. On a
                        // network error or a rejected code it stays on disk. The handler is
                        // notified before the delete happens.
                        FileTool.DeleteImage(context, file.getPath());
                    } else {
                        ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                    }
                }
            }, file, "picture", param1, param2, param3, param4, param5, param6, param7);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取推荐搭配场景
     */
    public void CollocationRecommend(String apitoken, String sex, final Handler handler,
                                     final int what, final String flg){
        isnetwork();
        String str_ur = "https://api.mall.example/index.php?c=Online&a=randRecommended&apiToken=" + apitoken;
        String paras_ = "&sex=" + sex;
        String url = str_ur + paras_;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    // CollocationRecommends stores into the same slot, so whichever response
                    // arrives last replaces the other.
                    mApplication.setCollrd(JSONTools.getCollocationRecommend(response));
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 获取推荐搭配场景
     */
    public void CollocationRecommends(String apitoken, String userToken, final Handler handler,
                                      final int what, final String flg){
        isnetwork();
        // Unlike CollocationRecommend, this uses the user token instead of sex to pick the
        // recommendations.
        String str_ur = "https://api.mall.example/index.php?c=MemberProtect&a=randRecommendeds&apiToken=" + apitoken;
        String paras_ = "&userToken=" + userToken;
        String url = str_ur + paras_;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    // Shares the collrd slot with CollocationRecommend; the last response to
                    // arrive wins.
                    mApplication.setCollrd(JSONTools.getCollocationRecommend(response));
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 搭配试衣
     */
    public void MyCollocationShiyi(String apiToken, String sign, String id,
                                   final Handler handler, final int what, final String flg) {
        isnetwork();

        // Same request as MyCollocationInfo, but the reply is reduced to four fields and failures
        // are also reported with 99.
        StringBuilder str = new StringBuilder("https://api.mall.example/index.php?c=Online&a=getCollocationInfo");
        Map<String, String> params = new HashMap<>();
        params.put("apiToken", apiToken);
        params.put("sign", sign);
        params.put("id", id);

        OkHttpClientManager.postAsyn(str.toString(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
                // 99 signals a failure to the caller on both paths, so a screen waiting on this
                // request can stop. A caller must not use 99 as its own `what`, or success and
                // failure would look alike.
                handler.sendEmptyMessage(99);// 错误码
            }

            @Override
            public void onResponse(String response) {

                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    String json = JSONTools.getJsonString(response, "data");
                    String sex = JSONTools.getJsonString(json, "sex");
                    String scene_id = JSONTools.getJsonString(json, "scene_id");
                    String scene_img_url = JSONTools.getJsonString(json, "scene_img_url");
                    String goods_id_gsnid = JSONTools.getJsonString(json, "goods_id_gsnid");
                    // The map keys match the JSON field names, so the handler reads "sex",
                    // "scene_id", "scene_img_url" and "goods_id_gsnid".
                    Map<String, String> map = new HashMap<>();
                    map.put("sex", sex);
                    map.put("scene_id", scene_id);
                    map.put("scene_img_url", scene_img_url);
                    map.put("goods_id_gsnid", goods_id_gsnid);
                    Message msg = new Message();
                    msg.obj = map;
                    msg.what = what;
                    handler.sendMessage(msg);
                } else {
                    // Sent before the server code is shown, so the handler sees the failure even
                    // if the message display does nothing.
                    handler.sendEmptyMessage(99);// 错误码
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        }, params);
    }

    /**
     * 获取购物车商品信息
     */
    public void ShopCartList(String apitoken, String userToken, int page, String pageCount,
                             final Handler handler, final String flg) {
        isnetwork();
        String str_ur = "https://api.mall.example/index.php?c=OrderProtect&a=listCart&apiToken=" + apitoken;
        String paras_ = "&userToken=" + userToken;
        String pages = "&page=" + page;
        String pas = "&pageCount=" + pageCount;
        String url = (String) (str_ur + paras_ + pages + pas);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    mApplication.setShopcart(JSONTools.getShopCart(response));
                    // This method takes no `what`; success is always reported as 0, so the handler
                    // must treat 0 as "cart loaded".
                    handler.sendEmptyMessage(0);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 添加一个商品进购物车
     */
    public void ShopCartAdd(String apiToken, String userToken, String sign,
                            String storeId, String is_micro, String storeName, String gid, String gsnid,
                            String num, String type, final Handler handler, final int what, final String flg) {
         isnetwork();
        String url = "https://api.mall.example/index.php?c=OrderProtect&a=addCart";
        Map<String, String> params = new HashMap<>();
        params.put("apiToken", apiToken);
        params.put("userToken", userToken);
        params.put("sign", sign);
        params.put("storeId", storeId);
        params.put("is_micro", is_micro);
        params.put("storeName", storeName);
        params.put("gid", gid);
        params.put("gsnid", gsnid);

        // num and type are sent as strings exactly as passed.
        params.put("num", num);
        params.put("type", type);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Toast.makeText(context, "已添加到购物车", 1000).show();
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        }, params);
    }

    /**
     * 删除购物车中商品
     */
    public void ShopCartDelete(String apiToken, String userToken, String sign,
                               String cart_id, final Handler handler, final int what, final String flg) {
         isnetwork();

        String url = "https://api.mall.example/index.php?c=OrderProtect&a=delCart";
        Map<String, String> params = new HashMap<>();
        params.put("apiToken", apiToken);
        params.put("userToken", userToken);
        params.put("sign", sign);
        // The server field is named "cartId", while the Java parameter is cart_id.
        params.put("cartId", cart_id);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        }, params);
    }

    /**
     * 个人订单数量
     */
    public void OrderCount(String apitoken, String userToken, final Handler handler, final int what,
                           final String flg) {
         isnetwork();
        // The controller name here starts with a lowercase "orderProtect", unlike the other order
        // calls.
        String str_ur = "https://api.mall.example/index.php?c=orderProtect&a=getOrderCount&apiToken=" + apitoken;
        String paras_ = "&userToken=" + userToken;
        String url = (String) (str_ur + paras_);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Message msg = new Message();
                    msg.what = what;
                    // The micro shop count below is parsed with the same getOrderCount, so both
                    // replies must share one shape.
                    msg.obj = JSONTools.getOrderCount(response);
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });

    }

    /**
     * 微店订单数量
     */
    public void MicroOrderCount(String apitoken, String userToken,String micro_id, final Handler handler, final int what,
                                final String flg) {
         isnetwork();
        String str_ur = "https://api.mall.example/index.php?c=MicroshopProtect&a=getOrderCount&apiToken=" + apitoken;
        String paras_ = "&userToken=" + userToken;
        String paras_micro_id = "&micro_id=" + micro_id;
        String url = (String) (str_ur + paras_ + paras_micro_id);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Message msg = new Message();
                    msg.what = what;
                    // Same parser as the personal order count; the handler can treat both results
                    // alike.
                    msg.obj = JSONTools.getOrderCount(response);
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

}
