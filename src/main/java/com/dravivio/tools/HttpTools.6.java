package com.dravivio.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.dravivio.bean.GuangjieGoodsBean;
import com.dravivio.bean.ShopStoreBean;
import com.dravivio.bean.StoreInfoBean;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the mall API calls. Each method sends one request and reports back through the caller's
 * Handler, in one of two ways: the parsed result goes in msg.obj, or it is stored in MyApplication
 * first and then an empty message with the caller's what code is sent.
 */
@SuppressLint("ShowToast")
public class HttpTools {
    /**
     * Every callback below passes this to Toast and ReturnMessaging, so it must be assigned before
     * any response or error arrives.
     */
    Context context;
    
    /**
     * 预存款明细
     */
    public void Predeposit(String apiToken, String userToken, final Handler handler, final int what,
            final String flg) {
        isnetwork();
        String url = "https://api.mall.example/index.php?c=MemberProtect&a=getPredeposit"
                + "&apiToken=" + apiToken;
        url = url + "&userToken=" + userToken;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                // When isToken rejects the code, the handler gets nothing from this call. Only
                // ReturnMessaging reports the code.
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj=JSONTools.getPredeposit(response);
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }
    
    /**
     * 账单明细
     */
    public void Billlist(String apiToken, String userToken,String page,String pageCount, final Handler handler, final int what,
            final String flg) {
        isnetwork();
        String url = "https://api.mall.example/index.php?c=memberProtect&a=getBillList"
                + "&apiToken=" + apiToken;
        url = url + "&userToken=" + userToken;
        url = url + "&page=" + page;
        url = url + "&pageCount=" + pageCount;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    // The list is stored before the empty message is sent, so a handler that reads
                    // MyApplication.getBilllist() on this what code sees the new page. Each call
                    // replaces the stored list; earlier pages are not kept.
                    MyApplication.setBilllist(JSONTools.getBillList(response));
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }
    
    /**
     * 积分规则
     */
    public void Integralrule(String apiToken, String userToken, final Handler handler, final int what,
            final String flg) {
        isnetwork();
        String url = "https://api.mall.example/index.php?c=MemberProtect&a=Integral_rule"
                + "&apiToken=" + apiToken;
        url = url + "&userToken=" + userToken;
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
                    msg.obj=JSONTools.getIntegralrule(response);
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }
    
    /**
     * 获取 Presentation_record 记录
     */
    public void BillingRecord(String apiToken, String userToken, final Handler handler, final int what,
            final String flg) {
        isnetwork();
        String url = "https://api.mall.example/index.php?c=MemberProtect&a=Presentation_record"
                + "&apiToken=" + apiToken;
        url = url + "&userToken=" + userToken;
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
                    msg.obj=JSONTools.getBillingRecord(response);
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 逛街 关键字搜索 商品/店铺
     */
    public void GoodsSS(String apitoken, String userToken, String keyword, final String type,
            final int page, String page_count, final Handler handler, final int what, final String flg) {
        isnetwork();
        // Query values are appended exactly as given. The caller must pass keyword and the other
        // values in a form the server accepts inside a URL.
        String url = "https://api.mall.example/index.php?c=Goods&a=keyWord" + "&apiToken=" + apitoken;
        url = url + "&userToken=" + userToken;
        url = url + "&keyword=" + keyword;
        url = url + "&type=" + type;
        url = url + "&page=" + page;
        url = url + "&page_count=" + page_count;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
                // Network failures send what code 99 with flg as obj instead of the caller's what
                // code. The handler must handle 99 to leave a loading state. The token-failure
                // branch below sends no message at all.
                Message msg = new Message();
                msg.what = 99;
                msg.obj = flg;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response) {
                // Paging rule: page 1, and also 0 or any negative number, replaces the stored
                // list. Any higher page is appended to it. For example, page 1 returning 10 items
                // and page 2 returning 10 leaves 20 in MyApplication.
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    if (page > 1) {
                        // Only the exact string "goods" selects the goods list. Any other type,
                        // including a different letter case, is treated as a store search. A null
                        // type throws NullPointerException here.
                        if (type.equals("goods")) {
                            // This appends in place to the list MyApplication already holds. Page
                            // 1 must have been stored before a later page arrives.
                            List<GuangjieGoodsBean> lsa = MyApplication.getGjgoods();
                            List<GuangjieGoodsBean> lsb = JSONTools.getGjGoodsList(response);
                            for (int i = 0; i < lsb.size(); i++) {
                                lsa.add(lsb.get(i));
                            }
                            MyApplication.setGjgoods(lsa);
                        } else {
                            List<ShopStoreBean> gjstorea = MyApplication.getGjstore();
                            List<ShopStoreBean> gjstoreb = JSONTools.getGjStoreList(response);
                            for (int i = 0; i < gjstoreb.size(); i++) {
                                gjstorea.add(gjstoreb.get(i));
                            }
                            MyApplication.setGjstore(gjstorea);
                        }
                    } else {
                        if (type.equals("goods")) {
                            MyApplication.setGjgoods(JSONTools.getGjGoodsList(response));
                        } else {
                            MyApplication.setGjstore(JSONTools.getGjStoreList(response));
                        }
                    }
                    Message msg = new Message();
                    msg.what = what;
                    // obj carries the page total from JSONTools, not the items. The items are read
                    // from MyApplication.getGjgoods() or getGjstore().
                    msg.obj = JSONTools.getgj_page_total();
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 逛街 分类搜索 商品信息
     */
    public void GoodsClassidSS(String apitoken, String userToken, String class_id, String brand_id,
            final int page, String order_cell, String order, String page_count, final Handler handler,
            final int what, final String flg) {
        isnetwork();
        String url = "https://api.mall.example/index.php?c=Goods&a=getClassGoodsList" + "&apiToken="
                + apitoken;
        url = url + "&userToken=" + userToken;
        url = url + "&class_id=" + class_id;
        url = url + "&brand_id=" + brand_id;
        url = url + "&order_cell=" + order_cell;
        url = url + "&order=" + order;
        url = url + "&page=" + page;
        url = url + "&page_count=" + page_count;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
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
                    // This shares the goods list with the goods branch of GoodsSS. A keyword
                    // search and a class search therefore replace or extend the same list.
                    if (page > 1) {
                        List<GuangjieGoodsBean> lsa = MyApplication.getGjgoods();
                        List<GuangjieGoodsBean> lsb = JSONTools.getGjGoodsList(response);
                        for (int i = 0; i < lsb.size(); i++) {
                            lsa.add(lsb.get(i));
                        }
                        MyApplication.setGjgoods(lsa);
                    } else {
                        MyApplication.setGjgoods(JSONTools.getGjGoodsList(response));
                    }

                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = JSONTools.getgj_page_total();
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 获取文章列表
     */
    public void News(String apitoken, final Handler handler, final int what, final String flg) {
        isnetwork();
        String url = "https://api.mall.example/index.php?c=System&a=getArticleList" + "&apiToken="
                + apitoken;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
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
                    // The list is stored before the empty message is sent, so the handler can read
                    // it on arrival.
                    MyApplication.setNews(JSONTools.getNews(response));
                    handler.sendEmptyMessage(what);

                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 店铺信息获取
     */
    public void Storeinfo(String apitoken, String store_id, final Handler handler, final int what,
            final String flg) {
        isnetwork();
        String url = "https://api.mall.example/index.php?c=Store&a=StoreHome" + "&apiToken="
                + apitoken;
        url = url + "&storeID=" + store_id;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    // The store info is stored before the empty message is sent, so the handler
                    // can read it on arrival.
                    MyApplication.setStoreinfo(JSONTools.getStoreinfo(response));
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }
    
    /**
     * 微店店铺信息获取
     */
    public void MicroStoreinfo(String apitoken, String store_id, final Handler handler, final int what,
            final String flg) {
        isnetwork();
        String url = "https://api.mall.example/index.php?c=Store&a=micro_shop_index" + "&apiToken="
                + apitoken;
        url = url + "&storeID=" + store_id;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                // This method calls the one-argument isToken, so handler and flg are not passed to
                // it, unlike every other request here.
                if (isToken(JSONTools.getCode(response))) {
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj =  JSONTools.getMicroShopStoreinfo(response);
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        });
    }

    /**
     * 店铺 商品
     */
    public void StoreGoods(String apitoken, String userToken, final String class_id,
            String store_id, String order_cell, String order, final int page, String page_count,
            final Handler handler, final int what, final String flg) {
        isnetwork();
        StringBuilder str = new StringBuilder();
        str.append("https://api.mall.example/index.php?c=Goods&a=getStoreClassGoodsList" + "&apiToken="
                + apitoken);
        str.append("&userToken=" + userToken);
        // The value "all" leaves class_id out of the query. It is still used as the cache key
        // "all" below.
        if (!class_id.equals("all"))
            str.append("&class_id=" + class_id);
        str.append("&store_id=" + store_id);
        str.append("&order_cell=" + order_cell);
        str.append("&order=" + order);
        str.append("&page=" + page);
        str.append("&page_count=" + page_count);
        OkHttpClientManager.getAsyn(str.toString(),
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(context, R.string.request_fail, 1000).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (isToken(JSONTools.getCode(response), handler, flg)) {
                            // Results are cached per class_id in MyApplication.getStoregoods().
                            // Page 1 or lower replaces that class's entry, and a later page
                            // appends to it. Switching classes keeps each class's pages separate.
                            if (page > 1) {
                                // For page 2 and above, this class's entry must already exist from
                                // an earlier page 1 in this map.
                                List<StoreInfoBean.Goods_list> lsa = MyApplication.getStoregoods()
                                        .get(class_id);
                                List<StoreInfoBean.Goods_list> lsb = JSONTools
                                        .getStoreGoods(response);
                                for (int i = 0; i < lsb.size(); i++) {
                                    lsa.add(lsb.get(i));
                                }
                                MyApplication.getStoregoods().put(class_id, lsa);
                            } else {
                                MyApplication.getStoregoods().put(class_id,
                                        JSONTools.getStoreGoods(response));
                            }

                            Message msg = new Message();
                            msg.what = what;
                            // obj is the page total. The goods themselves are read from
                            // getStoregoods() under class_id.
                            msg.obj = JSONTools.getstoregoods_page_total();
                            handler.sendMessage(msg);
                        } else {
                            ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                        }
                    }
                });

    }
    
    /**
     * 微店 商品
     */
    public void MicroStoreGoods(String apitoken,  final String class_id, String store_id,  final int page, String page_count,
            final Handler handler, final int what, final String flg) {
        isnetwork();
        StringBuilder str = new StringBuilder();
        str.append("https://api.mall.example/index.php?c=Store&a=goods_class&apiToken="
                + apitoken);
        // As in StoreGoods, "all" is left out of the query but kept as the cache key.
        if (!class_id.equals("all"))
            str.append("&class_id=" + class_id);
        // The store id is sent as micro_id here, not store_id.
        str.append("&micro_id=" + store_id);
        str.append("&page=" + page);
        str.append("&page_count=" + page_count);
        OkHttpClientManager.getAsyn(str.toString(),
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(context, R.string.request_fail, 1000).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (isToken(JSONTools.getCode(response), handler, flg)) {
                            // This writes the same getStoregoods() map as StoreGoods, keyed only
                            // by class_id. A micro-store page and a store page with the same class
                            // id replace or extend each other's entry.
                            if (page > 1) {
                                List<StoreInfoBean.Goods_list> lsa = MyApplication.getStoregoods()
                                        .get(class_id);
                                List<StoreInfoBean.Goods_list> lsb = JSONTools
                                        .getStoreGoods(response);
                                for (int i = 0; i < lsb.size(); i++) {
                                    lsa.add(lsb.get(i));
                                }
                                MyApplication.getStoregoods().put(class_id, lsa);
                            } else {
                                MyApplication.getStoregoods().put(class_id,
                                        JSONTools.getStoreGoods(response));
                            }

                            Message msg = new Message();
                            msg.what = what;
                            msg.obj = JSONTools.getstoregoods_page_total();
                            handler.sendMessage(msg);
                        } else {
                            ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                        }
                    }
                });

    }



    /**
     * 添加收获地址
     */
    public void AddressAdd(String apiToken, String userToken, String sign, String trueName,
            String provinceId, String cityId, String areaId, String areaInfo, String phone,
            final Handler handler, final int what, final String flg) {
        isnetwork();
        // This is a POST whose fields go in the request body, unlike the GET methods above that
        // build a query string. sign is passed through as given and is not computed here.
        String url = "https://api.mall.example/index.php?c=MemberProtect&a=addAddress";
        // Field order in the body follows HashMap iteration, so it is not fixed.
        Map<String, String> params = new HashMap<String, String>();
        params.put("apiToken", apiToken);
        params.put("userToken", userToken);
        params.put("sign", sign);
        params.put("trueName", trueName);
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("areaId", areaId);
        params.put("areaInfo", areaInfo);
        params.put("phone", phone);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    // The success toast appears before the handler is told, and only when isToken
                    // accepts the code.
                    Toast.makeText(context, "添加成功", 1000).show();
                    handler.sendEmptyMessage(what);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        }, params);
    }

   

    // 获取图片列表
    public void PictureList(String apiToken, String userToken, String sign, final Handler handler,
            final int what, final String flg) {
        isnetwork();
        String url = "https://api.mall.example/index.php?c=MemberProtect&a=albumList";
        Map<String, String> params = new HashMap<String, String>();
        params.put("apiToken", apiToken);
        params.put("userToken", userToken);
        params.put("sign", sign);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {

                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    // The picture list is stored before the message is sent. obj is always the
                    // Integer 1 here, so the handler must not expect the list in obj.
                    MyApplication.setPicture(JSONTools.getPictureList(response));
                    Message msg=new Message();
                    msg.obj=1;
                    msg.what=what;
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        }, params);
    }

    // 删除图片
    public void PictureDel(String apiToken, String userToken, String sign, String album_id,
            String img_id, final Handler handler, final int what, final String flg) {
        isnetwork();
        String url = "https://api.mall.example/index.php?c=MemberProtect&a=albumDelete";
        Map<String, String> params = new HashMap<String, String>();
        params.put("apiToken", apiToken);
        params.put("userToken", userToken);
        params.put("sign", sign);
        params.put("album_id", album_id);
        params.put("img_id", img_id);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, R.string.request_fail, 1000).show();
            }

            @Override
            public void onResponse(String response) {

                // On success, the handler gets a message with the caller's what code and no obj.
                if (isToken(JSONTools.getCode(response), handler, flg)) {
                    Toast.makeText(context, "删除成功", 1000).show();
                    Message msg = new Message();
                    msg.what = what;
                    handler.sendMessage(msg);
                } else {
                    ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                }
            }
        }, params);
    }

    // 添加图片
    public void PictureUp(String apiToken, String userToken, String sign, final File file,
            final Handler handler, final int what, final String flg) {
        isnetwork();
        // This is a multipart upload: the file goes under the form field name "picture0", and the
        // three Param objects go as plain form fields.
        String url = "https://api.mall.example/index.php?c=MemberProtect&a=albumAdd";
        OkHttpClientManager.Param params1 = new OkHttpClientManager.Param("apiToken", apiToken);
        OkHttpClientManager.Param params2 = new OkHttpClientManager.Param("userToken", userToken);
        OkHttpClientManager.Param params3 = new OkHttpClientManager.Param("sign", sign);
        try {
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    Toast.makeText(context, R.string.request_fail, 1000).show();
                }

                @Override
                public void onResponse(String response) {

                    if (isToken(JSONTools.getCode(response), handler, flg)) {
                        // The local file is deleted only after a successful response, and only
                        // after the handler message has been queued. After an error or a rejected
                        // code, the file stays on disk.
                        Toast.makeText(context, "上传成功", 1000).show();
                        handler.sendEmptyMessage(what);
                        FileTool.DeleteImage(context, file.getPath());
                    } else {
                        ReturnMessaging.what(context).getMessage(JSONTools.getCode(response));
                    }
                }
            }, file, "picture0", params1, params2, params3);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

  }
