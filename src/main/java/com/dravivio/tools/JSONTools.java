/*
 * Static helpers turn server response strings into beans, lists, maps and plain values for the
 * rest of the app. Most parsers first call getJsonString to cut the "data" member, and sometimes a
 * child of it, out of the response as raw JSON text, then hand that text to Gson with a TypeToken.
 * Where the server sends objects keyed by names rather than arrays, the code walks them with
 * org.json instead. Paged parsers also write a total into one of the static page-total fields,
 * which the matching getter later returns, so the parser must run before its getter. getUser also
 * stores the user token on the MyApplication singleton.
 */
package com.dravivio.tools;

import com.dravivio.bean.ActivityImgsBean;
import com.dravivio.bean.ActivityUserRankingBean;
import com.dravivio.bean.AddressBean;
import com.dravivio.bean.AgentIndexBean;
import com.dravivio.bean.AgentIndexStaBean;
import com.dravivio.bean.AgentRankBean;
import com.dravivio.bean.AgentRenewBean;
import com.dravivio.bean.AgentShopStatisticsBean;
import com.dravivio.bean.AgentStaticBean;
import com.dravivio.bean.AgentStatisticsBean;
import com.dravivio.bean.AllClassBean;
import com.dravivio.bean.AlreadyAddressBean;
import com.dravivio.bean.ApplyAgentStep2Bean;
import com.dravivio.bean.ApplyShopInfoBean;
import com.dravivio.bean.ApplyShopYBean;
import com.dravivio.bean.BillListBean;
import com.dravivio.bean.BillingRecordBean;
import com.dravivio.bean.BuyLimitBean;
import com.dravivio.bean.CollDetailBean;
import com.dravivio.bean.CollectionGoodsBean;
import com.dravivio.bean.CollectionStoreBean;
import com.dravivio.bean.CollocationBean;
import com.dravivio.bean.CommentCountBean;
import com.dravivio.bean.CommentListBean;
import com.dravivio.bean.ConfirmInfoBean;
import com.dravivio.bean.ConfirmInfoBean.Store_goods;
import com.dravivio.bean.CouponBean;
import com.dravivio.bean.CustomerBean;
import com.dravivio.bean.DrxActListBean;
import com.dravivio.bean.DrxRuleBean;
import com.dravivio.bean.DrxUserDetailBean;
import com.dravivio.bean.DrxUserImgBean;
import com.dravivio.bean.DrxUserPraiseimgBean;
import com.dravivio.bean.FollowMeBean;
import com.dravivio.bean.GiftBean;
import com.dravivio.bean.GoodsClassBean;
import com.dravivio.bean.GoodsDetailBean;
import com.dravivio.bean.GoodsDetailBean.Goods_spec_value_ary;
import com.dravivio.bean.GoodsListBean;
import com.dravivio.bean.GoodsShiyiInfoBean;
import com.dravivio.bean.GuangjieBean;
import com.dravivio.bean.GuangjieBean.Module_content.Goods;
import com.dravivio.bean.GuangjieBean.Module_content.Img_obj;
import com.dravivio.bean.GuangjieGoodsBean;
import com.dravivio.bean.GuangjieNewsBean;
import com.dravivio.bean.GuangjieNewsDetailsBean;
import com.dravivio.bean.IntegralruleBean;
import com.dravivio.bean.JfListBean;
import com.dravivio.bean.LogisticsBean;
import com.dravivio.bean.LogisticsCompanyBean;
import com.dravivio.bean.MicroShopListBean;
import com.dravivio.bean.MicroStoreInfoBean;
import com.dravivio.bean.ModelTopBean;
import com.dravivio.bean.MyEvaluateCountBean;
import com.dravivio.bean.MyEvaluateListBean;
import com.dravivio.bean.MyFollowBean;
import com.dravivio.bean.MyTopBean;
import com.dravivio.bean.OrderBean;
import com.dravivio.bean.OrderCountBean;
import com.dravivio.bean.OrderDetailBean;
import com.dravivio.bean.OrderEvaInfoBean;
import com.dravivio.bean.PictureBean;
import com.dravivio.bean.PredepositBean;
import com.dravivio.bean.RefundDetailBean;
import com.dravivio.bean.RefundMessageBean;
import com.dravivio.bean.SceneBean;
import com.dravivio.bean.ShopAdminClassBean;
import com.dravivio.bean.ShopAdminCollectionBean;
import com.dravivio.bean.ShopAdminUpgBean;
import com.dravivio.bean.ShopAdvBean;
import com.dravivio.bean.ShopCartBean;
import com.dravivio.bean.ShopGoodsAdminBean;
import com.dravivio.bean.ShopGoodsListBean;
import com.dravivio.bean.ShopIndexBean;
import com.dravivio.bean.ShopRenewBean;
import com.dravivio.bean.ShopRulesBean;
import com.dravivio.bean.ShopStaticBean;
import com.dravivio.bean.ShopStatisticsBean;
import com.dravivio.bean.ShopStoreBean;
import com.dravivio.bean.StoreCouponBean;
import com.dravivio.bean.StoreInfoBean;
import com.dravivio.bean.StoreInfoBean.Goods_class_list;
import com.dravivio.bean.StoreInfoBean.Goods_list;
import com.dravivio.bean.StoreInfoBean.Store_info;
import com.dravivio.bean.User;
import com.dravivio.bean.UserInfoBean;
import com.dravivio.config.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and there is no instance state, so every caller in the process shares the
 * page-total fields, and each field keeps the value written by the latest parse.
 */
public class JSONTools {
	
	/**
	 * Store-list total, written from data.count by getAllStore and read through
	 * getallstore_page_total; it stays 1 until the first successful parse.
	 */
	public static int allstore_page_total = 1;
	/**
	 * getGjGoodsList and getGjStoreList both write this field, so it holds the count from
	 * whichever of the two ran last; read it through getgj_page_total.
	 */
	public static int page_total = 1;
	/**
	 * Written from the root page_info.page_total by getStoreCoupon; when that object is missing,
	 * the earlier value stays.
	 */
	public static int storecoupon_page_total = 1;
	/**
	 * Written from page_info.page_total by getGiftList and kept unchanged when the response has no
	 * page_info.
	 */
	public static int gift_page_total = 1;
	/**
	 * Written from page_info.page_total by getBuylimit; starts at 1.
	 */
	public static int buylimit_page_total = 1;
	/**
	 * Written from data.count by getStoreGoods and read through getstoregoods_page_total.
	 */
	public static int storegoods_page_total = 1;
	
	/**
	 * 返回标示
	 * @param jsonString
	 * @return
	 */
	public static String getCode( String jsonString) {
		// The empty string is the result when the text is not a JSON object or has no code member,
		// so callers comparing codes must treat an empty value as a failed parse.
		String result="";
		try {
			JSONObject jsonobj = new JSONObject(jsonString);
			result = jsonobj.getString("code");
		} catch (JSONException e) {
			// The exception is only printed, and the empty default is returned to the caller.
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 返回标示 (提示语句)
	 * @param jsonString
	 * @return
	 */
	public static String getMsg( String jsonString) {
		// Works like getCode but reads the root msg member, so a response without msg gives an
		// empty string rather than null.
		String msg="";
		try {
			JSONObject jsonobj = new JSONObject(jsonString);
			msg = jsonobj.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * 返回json数据
	 * @param jsonString
	 * @param node (data)
	 * @return
	 */
	public static String getJsonString( String jsonString ,String node){	
		// The result stays empty when the node is absent or the input is not a JSON object.
		// Downstream Gson calls receive that empty text, and for empty text Gson returns null.
		String JsonString="";
		// An empty node name returns the empty string straight away, without parsing the input.
		if(node.equals(""))return""; 
		try {
			JSONObject obj = new JSONObject(jsonString);
			// On Android's org.json, getString hands back nested objects and arrays as their JSON
			// text. Callers rely on this to chain lookups, e.g. getJsonString(getJsonString(s,
			// "data"), "goods") reaches data.goods.
			JsonString=obj.getString(node);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return JsonString;
	}
	
	/**
	 * json数据格式为"{"apiToken":"5333"},简单json
	 * @param jsonString (登陆接口返回数据)
	 * @return
	 */
	public static String getApitoken(String jsonString) {
		// This starts as null, not empty, so a response without data.apiToken yields null, unlike
		// getVersion, which falls back to an empty string.
		String apitoken = null;
		// Reads the "data" member first; the apiToken is looked up inside it, not at the root.
		String json = JSONTools.getJsonString(jsonString, "data");
		try {
			JSONObject obj = new JSONObject(json);
			apitoken = obj.getString("apiToken");
		}  catch (JSONException e) {
			e.printStackTrace();
		}
		return apitoken;
	}
	
	/**
	 * 获取版本号
	 * @param jsonString
	 * @return
	 */
	public static String getVersion(String jsonString) {
		// Empty result if either data or data.client_version is missing.
		String isnewVersion = "";
		String json = JSONTools.getJsonString(jsonString, "data");
		try {
			JSONObject obj = new JSONObject(json);
			isnewVersion = obj.getString("client_version");
			
		}  catch (JSONException e) {
			e.printStackTrace();
		}
		return isnewVersion;
	}
	
	/**
	 * 将登录数据转换为User对象
	 * @param jsonString
	 * @return
	 */
	public static User getUser(String jsonString ) {
		User user = new User();
		Gson gson = new Gson();
		// Precondition: the response must carry a data object. With empty text Gson yields null,
		// and the token call below then dereferences that null.
		String json = JSONTools.getJsonString(jsonString, "data");
		user = gson.fromJson(json, new TypeToken<User>(){}.getType());
		// As a side effect, the token goes onto the application singleton before the bean is
		// returned, so a second login overwrites the stored token with the newer one.
		MyApplication myapp = MyApplication.getApplication();
		myapp.setUsertoken(user.getUserToken());
		return user;
	}
	
	/**
	 * 第三方登陆是否为第一次
	 */
	public static boolean IsUser_other(String jsonString) {
		// The flag is read from the root of the response, not from data, and defaults to false
		// when it is missing or not a boolean.
		boolean first = false;
		
		try {
			JSONObject obj = new JSONObject(jsonString);
			first = obj.getBoolean("first");
		}  catch (JSONException e) {
			e.printStackTrace();
		}
		return first;
	}
	
	/**
	 * 第三方登录后返回的用户
	 * @return
	 */
	public static List<String> getUser_other(String jsonString ) {
		// Element 0 is member_name and element 1 is member_passwd, both from the root member_info
		// object. If member_passwd is missing, the list holds only the name; if member_info is
		// missing, the list is empty.
		List<String> user = new ArrayList<String>();
		try {
			JSONObject jsonobj = new JSONObject(jsonString);
			JSONObject obj = jsonobj.getJSONObject("member_info");
			user.add(obj.getString("member_name"));
			user.add(obj.getString("member_passwd"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return user;
	}
	
	/**
	 * 将用户信息转换为UserInfoBean对象
	 * @param jsonString
	 * @return
	 */
	public static UserInfoBean getUserInfo(String jsonString ) {
		UserInfoBean userinfo = new UserInfoBean();
		Gson gson = new Gson();
		// Data is mapped straight onto UserInfoBean; unlike getUser, nothing is written to the
		// application singleton.
		String json = JSONTools.getJsonString(jsonString, "data");
		userinfo = gson.fromJson(json, new TypeToken<UserInfoBean>(){}.getType());
		return userinfo;
	}
	
	/**
	 * 微信支付信息
	 * @param jsonString
	 * @return
	 */
	public static Map<String, String> getWeixinpay(String jsonString) {
		// Server keys are copied under the camel-case keys this map exposes; for example, prepayid
		// becomes prepayId and package becomes packageValue.
		Map<String, String> wxpay = new HashMap<String, String>();
		String data = getJsonString(jsonString, "data");
		// The pay fields sit two levels down, at data.payTask.
		String json = JSONTools.getJsonString(data, "payTask");
		try {
			// The puts run in order, so a missing key stops the rest: if noncestr is absent, the
			// map keeps only appId, partnerId, prepayId and packageValue.
			JSONObject obj = new JSONObject(json);
			wxpay.put("appId", obj.getString("appid"));
			wxpay.put("partnerId", obj.getString("partnerid"));
			wxpay.put("prepayId", obj.getString("prepayid"));
			wxpay.put("packageValue", obj.getString("package"));
			wxpay.put("nonceStr", obj.getString("noncestr"));
			wxpay.put("timeStamp", obj.getString("timestamp"));
			wxpay.put("sign", obj.getString("sign"));
		}  catch (JSONException e) {
			e.printStackTrace();
		}
		
		return wxpay;
	}
	
	/**
	 * 获取我的收藏，商品属性， 将收藏商品转换成CollectionGoodsBean对象
	 * @param jsonString
	 * @return
	 */
	public static List<CollectionGoodsBean> getCollectionGoods(String jsonString) {
		// Reads data.goods. Any failure, including a Gson type mismatch, is swallowed and leaves
		// the empty list, though empty goods text makes Gson return null instead.
		List<CollectionGoodsBean> cglist = new ArrayList<CollectionGoodsBean>();
		Gson gson = new Gson();
		try {
			String data = getJsonString(jsonString, "data");
			String json = JSONTools.getJsonString(data, "goods");
			cglist = gson.fromJson(json, new TypeToken<List<CollectionGoodsBean>>(){}.getType());
		} catch (Exception e) {
		}
		return cglist;
	}
	
	/**
	 * 获取我的收藏，店铺属性， 将收藏店铺转换成CollectionStoreBean对象
	 * @param jsonString
	 * @return
	 */
	public static List<CollectionStoreBean> getCollectionStore(String jsonString) {
		// Same shape as getCollectionGoods but reads data.store; exceptions are swallowed
		// silently, not printed.
		List<CollectionStoreBean> cslist = new ArrayList<CollectionStoreBean>();
		Gson gson = new Gson();
		try {
			String data = getJsonString(jsonString, "data");
			String json = JSONTools.getJsonString(data, "store");
			cslist = gson.fromJson(json, new TypeToken<List<CollectionStoreBean>>(){}.getType());
		} catch (Exception e) {
		}
		return cslist;
	}
	
	/**
	 * 关注用户列表，数据未解析，返回空列表
	 * @param jsonString
	 * @return
	 */
	public static List<FollowMeBean> getFollowMe(String jsonString) {
		List<FollowMeBean> fmlist = new ArrayList<FollowMeBean>();
		Gson gson = new Gson();
		return fmlist;
	}
	
	/**
	 * 关注用户列表，数据未解析，返回空列表
	 * @param jsonString
	 * @return
	 */
	public static List<MyFollowBean> getMeFollow(String jsonString) {
		List<MyFollowBean> mflist = new ArrayList<MyFollowBean>();
		Gson gson = new Gson();
		return mflist;
	}
	
	/**
	 * 获取评价商品各个部分数量， 将评价数量转换成MyEvaluateCountBean对象 
	 * @param jsonString
	 * @return
	 */
	public static MyEvaluateCountBean getMyEvaluateCount(String jsonString) {
		MyEvaluateCountBean mec = new MyEvaluateCountBean();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// Data is mapped directly as one object holding the counts; there is no nested member.
		mec = gson.fromJson(data, new TypeToken<MyEvaluateCountBean>(){}.getType());
		return mec;
	}
	
	/**
	 * 获取待评价商品列表， 将评价列表转换成MyEvaluateListBean对象 
	 * @param jsonString
	 * @return
	 */
	public static List<Object> getMyEvaluateList(String jsonString) {
		// Returns a two-element list. Index 0 is the List<MyEvaluateListBean> from data.list and
		// index 1 is an Integer from data.count, so callers must cast by position.
		List<MyEvaluateListBean> meva = new ArrayList<MyEvaluateListBean>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		String data = getJsonString(json, "list");
		meva = gson.fromJson(data, new TypeToken<List<MyEvaluateListBean>>(){}.getType());
		// The count falls back to 1 when data has no numeric count. Element 0 may still be null if
		// data.list is missing.
		int maxpage=1;
		try {
			JSONObject obj = new JSONObject(json);
			maxpage = obj.getInt("count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<Object> ls = new ArrayList<Object>();
		ls.add(meva);ls.add(maxpage);
		return ls;
	}
	
	/**
	 * 获取搭折推荐样板列表， 将搭折样板转换成ModelTopBean对象
	 * @param jsonString
	 * @return
	 */
	public static List<ModelTopBean> getModelTop(String jsonString) {
		List<ModelTopBean> mtlist = new ArrayList<ModelTopBean>();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// Here data itself is the array, so no child member is looked up.
		mtlist = gson.fromJson(data, new TypeToken<List<ModelTopBean>>(){}.getType());
		return mtlist;
	}
	
	/**
	 * 获取我的样板列表， 将我的样板列表转换为MyTopBean对象
	 * @param jsonString
	 * @return
	 */
	public static List<MyTopBean> getMyTop(String jsonString) {
		List<MyTopBean> mytlist = new ArrayList<MyTopBean>();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// Like getModelTop, this maps the data array directly.
		mytlist = gson.fromJson(data, new TypeToken<List<MyTopBean>>(){}.getType());
		return mytlist;
	}
	
	/**
	 * 获取搭配场景列表， 将搭配场景列表转换为SceneBean对象
	 * @param jsonString
	 * @return
	 */
	public static List<SceneBean> getScene(String jsonString) {
		List<SceneBean> slist = new ArrayList<SceneBean>();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// Data is an array of scenes, unlike getRandScene below, which expects a single object.
		slist = gson.fromJson(data, new TypeToken<List<SceneBean>>(){}.getType());
		return slist;
	}
	
	/**
	 * 随机获取一个搭配场景， 将搭配场景转换为SceneBean对象
	 * @param jsonString
	 * @return
	 */
	public static SceneBean getRandScene(String jsonString) {
		SceneBean slist = new SceneBean();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// A single scene object is expected in data; an array here makes Gson throw, and the
		// exception reaches the caller.
		slist = gson.fromJson(data, new TypeToken<SceneBean>(){}.getType());
		return slist;
	}
	
	/**
	 * 获取产品类型列表， 将产品类型转换为GoodsClassBean对象
	 * @param jsonString
	 * @return
	 */
	public static List<GoodsClassBean> getGoodsClass(String jsonString) {
		List<GoodsClassBean> gclist = new ArrayList<GoodsClassBean>();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// Data is mapped as a flat array of class beans.
		gclist = gson.fromJson(data, new TypeToken<List<GoodsClassBean>>(){}.getType());
		return gclist;
	}
	
	/**
	 * 获取商品列表， 将商品列表转换为GoodsListBean对象
	 * @param jsonString
	 * @return
	 */
	public static List<GoodsListBean> getGoodsList(String jsonString) {
		List<GoodsListBean> gslist = new ArrayList<GoodsListBean>();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// Only data.online_goods is mapped. The paging total comes from getonlinegoodslistcount,
		// which reads data.count from the same response.
		String json = JSONTools.getJsonString(data, "online_goods");
		gslist = gson.fromJson(json, new TypeToken<List<GoodsListBean>>(){}.getType());
		return gslist;
	}
	
	/**
	 * 获取在线商品的数量
	 * @param jsonString
	 * @return
	 */
	public static int getonlinegoodslistcount(String jsonString) {
		// Falls back to 0 when data.count is missing, unlike the two-element list parsers, which
		// fall back to 1.
		int count = 0;
		String json = getJsonString(jsonString, "data");
		try {
			JSONObject obj = new JSONObject(json);
			count = obj.getInt("count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return count;
	}
	
	/**
	 * 获取商品试衣需要的信息对象
	 * @param jsonString
	 * @return
	 */
	public static GoodsShiyiInfoBean getGoodsinfo(String jsonString) {
		GoodsShiyiInfoBean gsinfo = new GoodsShiyiInfoBean();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// The whole data object maps to one GoodsShiyiInfoBean.
		gsinfo = gson.fromJson(data, new TypeToken<GoodsShiyiInfoBean>(){}.getType());
		return gsinfo;
	}
	
	/**
	 * 获取商品细节，将商品细节信息转换为“GoodsDetailBean”对象
	 * @param jsonString
	 * @return
	 */
	public static GoodsDetailBean getGoodsDetails(String jsonString) {
		GoodsDetailBean gd = new GoodsDetailBean();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// Gson fills the plain fields first. With no data, Gson returns null here and the spec
		// step below fails on empty text, so null is returned.
		gd = gson.fromJson(data, new TypeToken<GoodsDetailBean>(){}.getType());
		// The spec block is cut out again and rebuilt by hand, because it arrives as an object of
		// named arrays while the bean keeps it as a list.
		String json_spec = JSONTools.getJsonString(getJsonString(jsonString, "data"), "goods_spec_value_ary");
		try {
			JSONObject obj = new JSONObject(json_spec);
			// Each key becomes one Goods_spec_value_ary whose spec type is the key, in the order
			// keys() yields them. Example:
			// {"size":[{"sp_id":"1","gsvid":"9","sp_value":"M"},{"sp_id":"1","gsvid":"10","sp_value":"L"}]}
			// gives one entry of type size with two value objects.
			Iterator it = obj.keys();
			List<Goods_spec_value_ary> goods_spec_value_ary = new ArrayList<GoodsDetailBean.Goods_spec_value_ary>(); 
			while (it.hasNext()) {
				String key = it.next().toString();
				JSONArray content = obj.getJSONArray(key);
				GoodsDetailBean.Goods_spec_value_ary goods_spec_obj = new GoodsDetailBean.Goods_spec_value_ary();
				goods_spec_obj.setSpec_type(key);
				List<GoodsDetailBean.Goods_spec_value_ary.Goods_spec_value_obj> goods_spec_value_obj = 
						new ArrayList<GoodsDetailBean.Goods_spec_value_ary.Goods_spec_value_obj>();
				// Every array item must have sp_id, gsvid and sp_value. One missing field throws
				// out of the whole loop, so the setter below is skipped and whatever Gson mapped
				// stays in place.
				for (int i=0;i<content.length();i++) {
					JSONObject dt = content.getJSONObject(i);
					GoodsDetailBean.Goods_spec_value_ary.Goods_spec_value_obj Goods_spec =new Goods_spec_value_ary.Goods_spec_value_obj();
					Goods_spec.setSp_id(dt.getString("sp_id"));
					Goods_spec.setGsvid(dt.getString("gsvid"));
					Goods_spec.setSp_value(dt.getString("sp_value"));
					goods_spec_value_obj.add(Goods_spec);
				}
				goods_spec_obj.setGoods_spec_value_obj(goods_spec_value_obj);
				goods_spec_value_ary.add(goods_spec_obj);
			}
			// Reached only when every key parsed; it replaces the list Gson produced for this
			// field.
			gd.setGoods_spec_value_ary(goods_spec_value_ary);
			
		}  catch (JSONException e) {
			e.printStackTrace();
		}
		return gd;
	}
	
	
	/**
	 * 获取多个商品细节，将每个商品细节信息转换为“GoodsDetailBean”对象
	 * @param jsonString
	 * @return
	 */
	public static List<GoodsDetailBean> getGoodsManyDetails(String jsonString) {
		List<GoodsDetailBean> list = new ArrayList<GoodsDetailBean>();
		GoodsDetailBean gd = new GoodsDetailBean();
		String data = getJsonString(jsonString, "data");
		try {
			// Data must be a JSON array of goods objects; each element goes through the same
			// two-step mapping as getGoodsDetails.
			JSONArray array = new JSONArray(data);
			for(int s = 0 ;s<array.length();s++){
				// Each element's text is parsed twice: once by Gson for the plain fields and once
				// for its goods_spec_value_ary object.
				String jsongs = array.getString(s);
				gd = new GoodsDetailBean();
				Gson gson = new Gson();
				gd = gson.fromJson(jsongs, new TypeToken<GoodsDetailBean>(){}.getType());
				String json_spec = JSONTools.getJsonString(jsongs,"goods_spec_value_ary");
				// The inner try covers one element, so a bad spec block drops only that goods'
				// rebuilt spec list and the item is still added. An error in the outer loop stops
				// later items but keeps those already added.
				try {
					JSONObject obj =new JSONObject(json_spec);
					Iterator it = obj.keys();
					List<Goods_spec_value_ary> goods_spec_value_ary = new ArrayList<GoodsDetailBean.Goods_spec_value_ary>(); 
					while (it.hasNext()) {
						String key = it.next().toString();
						JSONArray content = obj.getJSONArray(key);
						GoodsDetailBean.Goods_spec_value_ary goods_spec_obj = new GoodsDetailBean.Goods_spec_value_ary();
						goods_spec_obj.setSpec_type(key);
						List<GoodsDetailBean.Goods_spec_value_ary.Goods_spec_value_obj> goods_spec_value_obj = 
								new ArrayList<GoodsDetailBean.Goods_spec_value_ary.Goods_spec_value_obj>();
						for (int i=0;i<content.length();i++) {
							JSONObject dt = content.getJSONObject(i);
							GoodsDetailBean.Goods_spec_value_ary.Goods_spec_value_obj Goods_spec =new Goods_spec_value_ary.Goods_spec_value_obj();
							Goods_spec.setSp_id(dt.getString("sp_id"));
							Goods_spec.setGsvid(dt.getString("gsvid"));
							Goods_spec.setSp_value(dt.getString("sp_value"));
							goods_spec_value_obj.add(Goods_spec);
						}
						goods_spec_obj.setGoods_spec_value_obj(goods_spec_value_obj);
						goods_spec_value_ary.add(goods_spec_obj);
					}
					gd.setGoods_spec_value_ary(goods_spec_value_ary);
					
				}  catch (JSONException e) {
					e.printStackTrace();
				}
				// Items are appended in array order, so list index s matches the server's element
				// s.
				list.add(gd);
			}
		}  catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取商品评价数据，将商品细节评价信息转换为“CommentListBean”对象
	 * @param jsonString
	 * @return
	 */
	public static List<Object> getCommentList(String jsonString) {
		List<CommentListBean> comment = new ArrayList<CommentListBean>();
		Gson gson = new Gson();
		// Same pair shape as getMyEvaluateList: element 0 is the comment list from data.list and
		// element 1 is data.count.
		String data = getJsonString(jsonString, "data");
		String json = getJsonString(data, "list");
		comment = gson.fromJson(json, new TypeToken<List<CommentListBean>>(){}.getType());
		// Defaults to 1 when the count is missing or not an integer.
		int goodscommentlistcount = 1;
		try {
			JSONObject obj = new JSONObject(data);
			goodscommentlistcount = obj.getInt("count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<Object> ls = new ArrayList<Object>();
		ls.add(comment);ls.add(goodscommentlistcount);
		return ls;
	}
	
	/**
	 * 获取商品评价总数，将商品评价总数转为“CommentCountBean”对象
	 * @param jsonString
	 * @return
	 */
	public static CommentCountBean getCommentCount(String jsonString) {
		CommentCountBean comment = new CommentCountBean();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// Data is one object of totals and maps directly to CommentCountBean.
		comment = gson.fromJson(data, new TypeToken<CommentCountBean>(){}.getType());
		return comment;
	}
	
	/**
	 * 获取我的搭配数据
	 * @param jsonString
	 * @return
	 */
	public static List<CollocationBean> getMyCollocation(String jsonString) {
		List<CollocationBean> mycoll = new ArrayList<CollocationBean>();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// Data is the array of collocations itself.
		mycoll = gson.fromJson(data, new TypeToken<List<CollocationBean>>(){}.getType());
		return mycoll;
	}
	
	/**
	 * 获取我的搭配详情数据
	 * @param jsonString
	 * @return
	 */
	public static CollDetailBean getMyCollDetail(String jsonString) {
		CollDetailBean mycoll = new CollDetailBean();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// The detail arrives as a single object in data.
		mycoll = gson.fromJson(data, new TypeToken<CollDetailBean>(){}.getType());
		return mycoll;
	}
	
	/**
	 * 获取搭配推荐
	 * @param jsonString
	 * @return
	 */
	public static List<CollocationBean> getCollocationRecommend(String jsonString) {
		List<CollocationBean> collrd = new ArrayList<CollocationBean>();
		Gson gson = new Gson();
		try {
			// Errors are swallowed here, so a Gson type mismatch returns the empty list instead of
			// throwing.
			String data = getJsonString(jsonString, "data");
			collrd = gson.fromJson(data, new TypeToken<List<CollocationBean>>(){}.getType());
		} catch (Exception e) {
		}
		return collrd;
	}
	
	/**
	 * 获取购物车列表， 按键将购物车列表转换为ShopCartBean对象列表
	 * @param jsonString
	 * @return
	 */
	public static Map<String, List<ShopCartBean>> getShopCart(String jsonString) {
		// Data is an object whose members each hold an array of cart items. Each member name
		// becomes a map key and its array a list, e.g. {"12":[a,b],"15":[c]} gives two keys with
		// lists of two and one.
		Map<String, List<ShopCartBean>> shopcart = new HashMap<String, List<ShopCartBean>>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		try {
			JSONObject obj = new JSONObject(json);
			Iterator it = obj.keys();
			while (it.hasNext()) {
				String key = it.next().toString();
				String content = obj.getString(key);
				List<ShopCartBean>  list = new ArrayList<ShopCartBean>();
				list = gson.fromJson(content, new TypeToken<List<ShopCartBean>>(){}.getType());
				shopcart.put(key, list);
			}
			
		}  catch (JSONException e) {
			// A failure part-way through leaves the groups parsed so far in the map.
			e.printStackTrace();
		}
		return shopcart;
	}
	
	/**
	 * 获取订单数量，将数据转换为OrderCountBean列表
	 * @param jsonString
	 * @return
	 */
	public static List<OrderCountBean> getOrderCount(String jsonString) {
		List<OrderCountBean> ordercount = new ArrayList<OrderCountBean>();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// Data is an array, mapped in order to OrderCountBean items.
		ordercount = gson.fromJson(data, new TypeToken<List<OrderCountBean>>(){}.getType());
		return ordercount;
	}
	
	/**
	 * 获取订单列表，将数据转换为OrderBean
	 * @param jsonString
	 * @return
	 */
	public static List<Object> getOrder(String jsonString) {
		// Returns [List<OrderBean> from data.order, Integer from data.count]; callers cast by
		// index.
		List<OrderBean> orderlist = new ArrayList<OrderBean>();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		String json = getJsonString(data, "order");
		orderlist = gson.fromJson(json, new TypeToken<List<OrderBean>>(){}.getType());
		// The count stays 1 when data.count is absent or not numeric.
		int count = 1;
		try {
			JSONObject obj = new JSONObject(data);
			count = obj.getInt("count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<Object> list = new ArrayList<Object>();
		list.add(orderlist);list.add(count);
		return list;
	}
	
	/**
	 * 获取订单详情，将数据转换为OrderDetailBean
	 * @param jsonString
	 * @return
	 */
	public static OrderDetailBean getOrderdetail(String jsonString) {
		OrderDetailBean orderdetail = new OrderDetailBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// The whole data object maps to one OrderDetailBean.
		orderdetail = gson.fromJson(json, new TypeToken<OrderDetailBean>(){}.getType());
		return orderdetail;
	}
	
	/**
	 * 获取订单评价信息，将数据转换为OrderEvaInfoBean
	 * @param jsonString
	 * @return
	 */
	public static List<OrderEvaInfoBean> getOrderEvaInfo(String jsonString) {
		List<OrderEvaInfoBean> orderevainfo = new ArrayList<OrderEvaInfoBean>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Unlike the detail parser, data here is an array of evaluation items.
		orderevainfo = gson.fromJson(json, new TypeToken<List<OrderEvaInfoBean>>(){}.getType());
		return orderevainfo;
	}
	
	/**
	 * 获取订单物流信息，将数据转换为LogisticsBean
	 * @param jsonString
	 * @return
	 */
	public static LogisticsBean getLogisticsInfo(String jsonString) {
		LogisticsBean logistics = new LogisticsBean();
		Gson gson = new Gson();
		try {
			// Any parse error is swallowed and the new empty LogisticsBean is returned, while
			// empty data text still gives null from Gson.
			String json = getJsonString(jsonString, "data");
			logistics = gson.fromJson(json, new TypeToken<LogisticsBean>(){}.getType());
		} catch (Exception e) {
		}
		return logistics;
	}
	
	/**
	 * 获取退款详情，将数据转换为RefundDetailBean
	 * @param jsonString
	 * @return
	 */
	public static RefundDetailBean getRefundDetail(String jsonString) {
		RefundDetailBean refunddetail = new RefundDetailBean();
		Gson gson = new Gson();
		try {
			// Same swallow-and-default handling as getLogisticsInfo, for the refund detail object
			// in data.
			String json = getJsonString(jsonString, "data");
			refunddetail = gson.fromJson(json, new TypeToken<RefundDetailBean>(){}.getType());
			
		} catch (Exception e) {
		}
		return refunddetail;
	}
	
	/**
	 * 获取退款消息，将数据转换为RefundMessageBean
	 * @param jsonString
	 * @return
	 */
	public static List<RefundMessageBean> getRefundMessage(String jsonString) {
		List<RefundMessageBean> ls = new ArrayList<RefundMessageBean>();
		Gson gson = new Gson();
		try {
			// Data is an array of refund messages; errors leave the empty list.
			String json = getJsonString(jsonString, "data");
			ls = gson.fromJson(json, new TypeToken<List<RefundMessageBean>>(){}.getType());
			
		} catch (Exception e) {
		}
		return ls;
	}
	
	
	/**
	 * 获取快递公司，将数据转换为LogisticsCompanyBean
	 * @param jsonString
	 * @return
	 */
	public static List<LogisticsCompanyBean> getLogisticsCompany(String jsonString) {
		List<LogisticsCompanyBean> logisticsCompany = new ArrayList<LogisticsCompanyBean>();
		Gson gson = new Gson();
		try {
			// Data is the array of companies; exceptions are swallowed.
			String json = getJsonString(jsonString, "data");
			logisticsCompany = gson.fromJson(json, new TypeToken<List<LogisticsCompanyBean>>(){}.getType());
			
		} catch (Exception e) {
		}
		return logisticsCompany;
	}
	
	/**
	 * 获取地址，将数据转换为AddressBean
	 * @param jsonString
	 * @return
	 */
	public static List<AddressBean> getAddress(String jsonString) {
		List<AddressBean> myadd = new ArrayList<AddressBean>();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// Data is an array of addresses, with no error handling, so Gson errors reach the caller.
		myadd = gson.fromJson(data, new TypeToken<List<AddressBean>>(){}.getType());
		return myadd;
	}
	
	/**
	 * 获取首页数据，将数据转换为GuangjieBean
	 * @param jsonString
	 * @return
	 */
	public static List<GuangjieBean> getGuangjie(String jsonString) {
		List<GuangjieBean> gj = new ArrayList<GuangjieBean>();
		Gson gson = new Gson();
		// First pass: Gson maps data, an array of modules, to beans. The content of each known
		// template is then overwritten by the second pass, because its shape differs by module
		// name.
		String data = getJsonString(jsonString, "data");
		try {
			// If Gson throws, gj stays the empty list and the second pass finds no bean to fill.
			gj = gson.fromJson(data, new TypeToken<List<GuangjieBean>>(){}.getType());
		} catch (Exception e) {
		}
		
		try {
			// Second pass: the raw response is parsed again, and data is walked by index i in step
			// with gj.
			JSONObject jsonobj = new JSONObject(jsonString);
			JSONArray array = jsonobj.getJSONArray("data");
			for (int i =0; i<array.length();i++) {
				JSONObject dt = array.getJSONObject(i);
				// getJSONObject throws when module_content is missing, which ends the whole pass;
				// modules handled before that keep their filled content.
				JSONObject itmedata = dt.getJSONObject("module_content");
				if(itmedata!=null){
					// Module names outside the six cases are left exactly as Gson mapped them.
					switch(dt.getString("module_name")){
					case "模板banners":
						String title1 = itmedata.getString("title");
						// Banner content is an array of image objects, each needing image_url,
						// image_type and image_text.
						JSONArray advarray = itmedata.getJSONArray("content");
						List<Img_obj> advlist = new ArrayList<GuangjieBean.Module_content.Img_obj>();
						for (int ban =0;ban<advarray.length();ban++) {
							JSONObject advdt = advarray.getJSONObject(ban);
							Img_obj adv =new Img_obj();
							adv.setImage_url(advdt.getString("image_url"));
							adv.setImage_type(advdt.getString("image_type"));
							adv.setImage_text(advdt.getString("image_text"));
							advlist.add(adv);
						}
						// The search starts at i because gj was built from the same array, so
						// index i is normally the module itself. With banners at indexes 0 and 3,
						// the pass for i=3 finds bean 3, not bean 0.
						for (int j = i;j < gj.size();j++) {
							if (gj.get(j).getModule_name().equals("模板banners")) {
								gj.get(j).getModule_content().setTitle(title1);
								gj.get(j).getModule_content().setAdv_list(advlist);
								break;
							}
						}
						break;
					case "模板A":
						String title2 = itmedata.getString("title");
						// Template A carries a single image directly on module_content rather than
						// in a content array.
						Img_obj home1 = new Img_obj();
						home1.setImage_url(itmedata.getString("image_url"));
						home1.setImage_type(itmedata.getString("image_type"));
						home1.setImage_text(itmedata.getString("image_text"));
						for (int j = i;j < gj.size();j++) {
							if (gj.get(j).getModule_name().equals("模板A")) {
								gj.get(j).getModule_content().setTitle(title2);
								gj.get(j).getModule_content().setHome1(home1);
								break;
							}
						}
						break;
					case "模板B":
						String title3 = itmedata.getString("title");
						List<Img_obj> home2 = new ArrayList<GuangjieBean.Module_content.Img_obj>();
						// Template B always reads exactly three objects, content_ary0 to
						// content_ary2; if one is missing, getJSONObject throws and the pass ends.
						JSONObject bdt0 = itmedata.getJSONObject("content_ary0");
						home2.add(new Img_obj(bdt0.getString("image_url"), bdt0.getString("image_type"), bdt0.getString("image_text")));
						JSONObject bdt1 = itmedata.getJSONObject("content_ary1");
						home2.add(new Img_obj(bdt1.getString("image_url"), bdt1.getString("image_type"), bdt1.getString("image_text")));
						JSONObject bdt2 = itmedata.getJSONObject("content_ary2");
						home2.add(new Img_obj(bdt2.getString("image_url"), bdt2.getString("image_type"), bdt2.getString("image_text")));
						for (int j = i;j < gj.size();j++) {
							if (gj.get(j).getModule_name().equals("模板B")) {
								gj.get(j).getModule_content().setTitle(title3);
								gj.get(j).getModule_content().setHome2(home2);
								break;
							}
						}
						break;
					case "模板C":
						String title4 = itmedata.getString("title");
						List<Img_obj> home3 = new ArrayList<GuangjieBean.Module_content.Img_obj>();
						// Template C uses a content array of any length, turned into images in
						// order.
						JSONArray cdt = itmedata.getJSONArray("content");
						for (int c = 0;c<cdt.length();c++) {
							JSONObject cdtobj = cdt.getJSONObject(c);
							home3.add(new Img_obj(cdtobj.getString("image_url"), cdtobj.getString("image_type"), cdtobj.getString("image_text")));
						}
						for (int j = i;j < gj.size();j++) {
							if (gj.get(j).getModule_name().equals("模板C")) {
								gj.get(j).getModule_content().setTitle(title4);
								gj.get(j).getModule_content().setHome3(home3);
								break;
							}
						}
						break;
					case "模板D":
						String title5 = itmedata.getString("title");
						List<Img_obj> home4 = new ArrayList<GuangjieBean.Module_content.Img_obj>();
						// Template D has the same three-slot layout as template B but is stored
						// through setHome4.
						JSONObject ddt0 = itmedata.getJSONObject("content_ary0");
						home4.add(new Img_obj(ddt0.getString("image_url"), ddt0.getString("image_type"), ddt0.getString("image_text")));
						JSONObject ddt1 = itmedata.getJSONObject("content_ary1");
						home4.add(new Img_obj(ddt1.getString("image_url"), ddt1.getString("image_type"), ddt1.getString("image_text")));
						JSONObject ddt2 = itmedata.getJSONObject("content_ary2");
						home4.add(new Img_obj(ddt2.getString("image_url"), ddt2.getString("image_type"), ddt2.getString("image_text")));
						for (int j = i;j < gj.size();j++) {
							if (gj.get(j).getModule_name().equals("模板D")) {
								gj.get(j).getModule_content().setTitle(title5);
								gj.get(j).getModule_content().setHome4(home4);
								break;
							}
						}
						break;
					case "商品模板":
						String title6 = itmedata.getString("title");
						List<Goods> goods = new ArrayList<GuangjieBean.Module_content.Goods>();
						// Goods parsing has its own catch, so a missing or malformed content array
						// leaves goods empty or holding the items read before the error. The title
						// and that list are still attached.
						try {
							JSONArray goodsarray = itmedata.getJSONArray("content");
							for (int g = 0;g < goodsarray.length();g++) {
								JSONObject goodsdt = goodsarray.getJSONObject(g);
								Goods item = new Goods();
								item.setGoods_id(goodsdt.getString("goods_id"));
								item.setGoods_name(goodsdt.getString("goods_name"));
								item.setGoods_promotion_price(goodsdt.getString("goods_promotion_price"));
								item.setGoods_image(goodsdt.getString("goods_image"));
								item.setGoods_price(goodsdt.getString("goods_price"));
								goods.add(item);
							}
						} catch (Exception e) {}
						for (int j = i;j < gj.size();j++) {
							if (gj.get(j).getModule_name().equals("商品模板")) {
								gj.get(j).getModule_content().setTitle(title6);
								gj.get(j).getModule_content().setGoods(goods);
								break;
							}
						}
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gj;
	}
	
	/**
	 * 获取所有店铺的列表，将信息转换为ShopStoreBean对象
	 * @param jsonString
	 * @return
	 */
	public static List<ShopStoreBean> getAllStore(String jsonString) {
		List<ShopStoreBean> allstore = new ArrayList<ShopStoreBean>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Reads data.stores for the list, then data.count for the total.
		String data = getJsonString(json, "stores");
		allstore = gson.fromJson(data, new TypeToken<List<ShopStoreBean>>(){}.getType());
		
		// A missing count gives empty text, and Integer.parseInt then throws NumberFormatException
		// to the caller after the list has been built.
		allstore_page_total = Integer.parseInt(getJsonString(json, "count"));
		return allstore;
	}
	
	/**
	 * 获取店铺列表的总数
	 * @return
	 */
	public static int getallstore_page_total(){
		// Returns the total written by the latest getAllStore call, or 1 before any call.
		return allstore_page_total;
	}
	
	/**
	 * 获取所有类别的列表 ，将信息转换为AllClassBean对象
	 * @param jsonString
	 * @return
	 */
	public static List<AllClassBean> getAllClass(String jsonString) {
		List<AllClassBean> allclass = new ArrayList<AllClassBean>();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// Data is mapped as an array of class beans.
		allclass = gson.fromJson(data, new TypeToken<List<AllClassBean>>(){}.getType());
		return allclass;
	}
	
	/**
	 * 卡券列表
	 * @param jsonString
	 * @return
	 */
	public static List<CouponBean> getCoupon(String jsonString) {
		List<CouponBean> coupon = new ArrayList<CouponBean>();
		Gson gson = new Gson();
		// This parser reads the "datas" member, not "data", and then its voucher_list.
		String json = getJsonString(jsonString, "datas");
		String data = getJsonString(json, "voucher_list");
		coupon = gson.fromJson(data, new TypeToken<List<CouponBean>>(){}.getType());
		
		return coupon;
	}
	
	/**
	 * 获取预存款信息
	 * @param jsonString
	 * @return
	 */
	public static PredepositBean getPredeposit(String jsonString) {
		PredepositBean ppb = new PredepositBean();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// The deposit summary is one object in data.
		ppb = gson.fromJson(data, new TypeToken<PredepositBean>(){}.getType());
		return ppb;
	}
	
	/**
	 * 获取账单
	 * @param jsonString
	 * @return
	 */
	public static List<BillListBean> getBillList(String jsonString) {
		List<BillListBean> bill = new ArrayList<BillListBean>();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// Data is the bill array itself.
		bill = gson.fromJson(data, new TypeToken<List<BillListBean>>(){}.getType());
		return bill;
	}
	
	/**
	 * 获取积分规则
	 * @param jsonString
	 * @return
	 */
	public static List<IntegralruleBean> getIntegralrule(String jsonString) {
		List<IntegralruleBean> bill = new ArrayList<IntegralruleBean>();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// Data is an array of rule items.
		bill = gson.fromJson(data, new TypeToken<List<IntegralruleBean>>(){}.getType());
		return bill;
	}
	
	/**
	 * 获取账单信息
	 * @param jsonString
	 * @return
	 */
	public static List<BillingRecordBean> getBillingRecord(String jsonString) {
		List<BillingRecordBean> bill = new ArrayList<BillingRecordBean>();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// Data is the billing-record array, with no error handling.
		bill = gson.fromJson(data, new TypeToken<List<BillingRecordBean>>(){}.getType());
		return bill;
	}
	
	
	/**
	 * 获取积分明细
	 * @param jsonString
	 * @return
	 */
	public static List<JfListBean> getJfList(String jsonString) {
		List<JfListBean> jf = new ArrayList<JfListBean>();
		Gson gson = new Gson();
		String data = getJsonString(jsonString, "data");
		// Data is the points-detail array.
		jf = gson.fromJson(data, new TypeToken<List<JfListBean>>(){}.getType());
		return jf;
	}
	
	/**
	 * 获取逛街商品列表
	 * @param jsonString
	 * @return
	 */
	public static List<GuangjieGoodsBean> getGjGoodsList(String jsonString) {
		List<GuangjieGoodsBean> gjgoods = new ArrayList<GuangjieGoodsBean>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Reads data.goods for the list and data.count for the total.
		String data = getJsonString(json, "goods");
		gjgoods = gson.fromJson(data, new TypeToken<List<GuangjieGoodsBean>>(){}.getType());
		// Overwrites the page_total shared with getGjStoreList; a missing count throws
		// NumberFormatException.
		page_total = Integer.parseInt(getJsonString(json, "count"));
		return gjgoods;
	}
	
	public static int getgj_page_total(){
		// Reflects whichever of getGjGoodsList or getGjStoreList ran last, so read it right after
		// the matching parse.
		return page_total;
	}
	
	/**
	 * 获取逛街商店列表
	 * @param jsonString
	 * @return
	 */
	public static List<ShopStoreBean> getGjStoreList(String jsonString) {
		List<ShopStoreBean> gjstore = new ArrayList<ShopStoreBean>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Reads data.store, singular, unlike getAllStore, which reads data.stores.
		String data = getJsonString(json, "store");
		gjstore = gson.fromJson(data, new TypeToken<List<ShopStoreBean>>(){}.getType());
		// Writes the same page_total field as getGjGoodsList.
		page_total = Integer.parseInt(getJsonString(json, "count"));
		return gjstore;
	}
	
	/**
	 * 获取店铺卡券列表
	 * @param jsonString
	 * @return
	 */
	public static List<StoreCouponBean> getStoreCoupon(String jsonString) {
		List<StoreCouponBean> storecoupon = new ArrayList<StoreCouponBean>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// The list comes from data, while the page total comes from page_info at the root of the
		// response.
		storecoupon = gson.fromJson(json, new TypeToken<List<StoreCouponBean>>(){}.getType());
		JSONObject jsonobj;
		try {
			jsonobj = new JSONObject(jsonString);
			JSONObject pg = jsonobj.getJSONObject("page_info");
			// When page_info is missing, the exception is printed and the earlier total is kept,
			// not reset.
			storecoupon_page_total = pg.getInt("page_total");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return storecoupon;
	}
	
	public static int getstorecoupon_page_total(){
		// Holds the value from the latest getStoreCoupon call, or 1 before any call.
		return storecoupon_page_total;
	}
	
	
	/**
	 * 获取限时赠送列表
	 * @param jsonString
	 * @return
	 */
	public static List<GiftBean> getGiftList(String jsonString) {
		List<GiftBean> giftlist = new ArrayList<GiftBean>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		giftlist = gson.fromJson(json, new TypeToken<List<GiftBean>>(){}.getType());
		JSONObject jsonobj;
		try {
			jsonobj = new JSONObject(jsonString);
			JSONObject pg = jsonobj.getJSONObject("page_info");
			// Written from the root page_info, as in getStoreCoupon, and left unchanged on
			// failure.
			gift_page_total = pg.getInt("page_total");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return giftlist;
	}
	
	public static int getgift_page_total(){
		// Valid only after getGiftList has run.
		return gift_page_total;
	}
	
	/**
	 * 获取限时购列表
	 * @param jsonString
	 * @return
	 */
	public static List<BuyLimitBean> getBuylimit(String jsonString) {
		List<BuyLimitBean> giftlist = new ArrayList<BuyLimitBean>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// The list is typed as BuyLimitBean, while the paging total again comes from root
		// page_info.
		giftlist = gson.fromJson(json, new TypeToken<List<BuyLimitBean>>(){}.getType());
		JSONObject jsonobj;
		try {
			jsonobj = new JSONObject(jsonString);
			JSONObject pg = jsonobj.getJSONObject("page_info");
			// Left unchanged when page_info or page_total is missing.
			buylimit_page_total = pg.getInt("page_total");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return giftlist;
	}
	
	public static int getbuylimit_page_total(){
		// Returns the total from the latest getBuylimit call.
		return buylimit_page_total;
	}
	
	
	/**
	 * 获取消息列表
	 * @param jsonString
	 * @return
	 */
	public static List<GuangjieNewsBean> getNews(String jsonString) {
		List<GuangjieNewsBean> news = new ArrayList<GuangjieNewsBean>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Data is the message array; no paging total is kept for it.
		news = gson.fromJson(json, new TypeToken<List<GuangjieNewsBean>>(){}.getType());
		
		return news;
	}
	
	/**
	 * 获取图片列表PictureBean，并在列表开头插入一个空项
	 * @param jsonString
	 * @return
	 */
	public static List<PictureBean> getPictureList(String jsonString) {
		List<PictureBean> piclist  = new ArrayList<PictureBean>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		piclist = gson.fromJson(json, new TypeToken<List<PictureBean>>(){}.getType());
		// Gson returns null for empty data; replacing it with an empty list lets the insert below
		// run.
		if (piclist == null) {
			piclist = new ArrayList<PictureBean>();
		}
		// Every returned list starts with a blank PictureBean, so three pictures from the server
		// give a list of four, with the real ones at indexes 1 to 3.
		piclist.add(0, new PictureBean());
		return piclist;
	}
	
	/**
	 * 获取逛街店铺最上层地方信息
	 * @param jsonString
	 * @return
	 */
	public static StoreInfoBean getStoreinfo(String jsonString) {
		StoreInfoBean storeinfo = new StoreInfoBean();
		Gson gson = new Gson();
		// Each section is cut from data separately, so a missing section only leaves its setter
		// with null while the others still fill.
		String json_newGoodsList = getJsonString(getJsonString(jsonString, "data"), "newGoodsList");
		String json_recommendGoodsList = getJsonString(getJsonString(jsonString, "data"), "recommendGoodsList");
		String json_storeGoodsClassList = getJsonString(getJsonString(jsonString, "data"), "storeGoodsClassList");
		String json_storeSlideUrl = getJsonString(getJsonString(jsonString, "data"), "storeSlide");
		String json_storeInfo = getJsonString(getJsonString(jsonString, "data"), "storeInfo");
		
		List<Goods_list> newgoodslist = gson.fromJson(json_newGoodsList, new TypeToken<List<Goods_list>>(){}.getType());
		storeinfo.setNew_goods_list(newgoodslist);
		
		List<Goods_list> recommendGoodsList = gson.fromJson(json_recommendGoodsList, new TypeToken<List<Goods_list>>(){}.getType());
		storeinfo.setRecommended_goods_list(recommendGoodsList);
		
		List<Goods_class_list> storeGoodsClassList = gson.fromJson(json_storeGoodsClassList, new TypeToken<List<Goods_class_list>>(){}.getType());
		storeinfo.setGoods_class_list(storeGoodsClassList);
		
		// storeSlide is mapped as a plain list of strings.
		List<String> storeSlideUrl = gson.fromJson(json_storeSlideUrl, new TypeToken<List<String>>(){}.getType());
		storeinfo.setStore_slide(storeSlideUrl);
		
		// storeInfo is a single object mapped to the nested Store_info type.
		Store_info storeInfo = gson.fromJson(json_storeInfo, new TypeToken<Store_info>(){}.getType());
		storeinfo.setStore_info(storeInfo);
		
		return storeinfo;
	}
	
	/**
	 * 获取店铺商品列表
	 * @param jsonString
	 * @return
	 */
	public static List<Goods_list> getStoreGoods(String jsonString){
		List<Goods_list> goodslist = new ArrayList<Goods_list>();
		Gson gson = new Gson();
		// Reads data.goods for the list.
		String json_new = getJsonString(getJsonString(jsonString, "data"), "goods");		
		goodslist = gson.fromJson(json_new, new TypeToken<List<Goods_list>>(){}.getType());
		// The total comes from data.count. If count is missing, parseInt throws after the list is
		// built, so nothing is returned.
		storegoods_page_total = Integer.parseInt(getJsonString(getJsonString(jsonString, "data"), "count"));
		return goodslist;
	}
	
	public static int getstoregoods_page_total(){
		// Returns the value from the latest getStoreGoods call, or 1 before any call.
		return storegoods_page_total;
	}
	
	/**
	 * 获取店铺确定订单信息
	 * @param jsonString
	 * @return
	 */
	public static ConfirmInfoBean getConfirm(String jsonString){
		ConfirmInfoBean confirm = new ConfirmInfoBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// The returned bean is what Gson maps from data.
		confirm = gson.fromJson(json, new TypeToken<ConfirmInfoBean>(){}.getType());
		String json_goods = getJsonString(getJsonString(jsonString, "data"), "store_goods");
		Map<String, List<Store_goods>> shopcart = new HashMap<String, List<Store_goods>>();
		try {
			JSONObject obj = new JSONObject(json_goods);
			Iterator it = obj.keys();
			while (it.hasNext()) {
				String key = it.next().toString();
				String content = obj.getString(key);
				List<Store_goods>  list = new ArrayList<Store_goods>();
				list = gson.fromJson(content, new TypeToken<List<Store_goods>>(){}.getType());
				shopcart.put(key, list);
			}
			
		}  catch (JSONException e) {
			e.printStackTrace();
		}
		return confirm;
	}
	
	/**
	 * 获取动态详情
	 * @param jsonString
	 * @return
	 */
	public static GuangjieNewsDetailsBean getNewsDetails(String jsonString) {
		GuangjieNewsDetailsBean newsdetails = new GuangjieNewsDetailsBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// The detail arrives as one object in data.
		newsdetails = gson.fromJson(json, new TypeToken<GuangjieNewsDetailsBean>(){}.getType());
		
		return newsdetails;
	}
	
	/**
	 * 获取积分赠品列表
	 * @param jsonString
	 * @return
	 */
	public static List<GiftBean> getIntegralList(String jsonString) {
		List<GiftBean> list = new ArrayList<GiftBean>();
		Gson gson = new Gson();
		// Reads data.goods, as getFlashsaleList does for its own bean type.
		String json = getJsonString(getJsonString(jsonString, "data"), "goods");
		list = gson.fromJson(json, new TypeToken<List<GiftBean>>(){}.getType());
		
		return list;
	}
	
	/**
	 * 获取抢购活动商品列表
	 * @param jsonString
	 * @return
	 */
	public static List<BuyLimitBean> getFlashsaleList(String jsonString) {
		List<BuyLimitBean> list = new ArrayList<BuyLimitBean>();
		Gson gson = new Gson();
		// Reads data.goods and maps it to BuyLimitBean items; no page total is stored.
		String json = getJsonString(getJsonString(jsonString, "data"), "goods");
		list = gson.fromJson(json, new TypeToken<List<BuyLimitBean>>(){}.getType());
		
		return list;
	}
	
	/**
	 * 获取活动的图片
	 * @param jsonString
	 * @return
	 */
	public static ActivityImgsBean getActivityImgs(String jsonString) {
		ActivityImgsBean actimgs = new ActivityImgsBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// The image set is one object in data.
		actimgs = gson.fromJson(json, new TypeToken<ActivityImgsBean>(){}.getType());
		return actimgs;
	}
	
	/**
	 * 获取晒单排行
	 * @param jsonString
	 * @return
	 */
	public static List<ActivityUserRankingBean> getActivityRanking(String jsonString) {
		List<ActivityUserRankingBean> actrank = new ArrayList<ActivityUserRankingBean>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Data is an array of ranking rows.
		actrank = gson.fromJson(json, new TypeToken<List<ActivityUserRankingBean>>(){}.getType());
		
		return actrank;
	}
	
	/**
	 * 获取搜索排行
	 * @param jsonString
	 * @return
	 */
	public static List<ActivityUserRankingBean> getSearchRanking(String jsonString) {
		List<ActivityUserRankingBean> actrank = new ArrayList<ActivityUserRankingBean>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Same shape and bean type as getActivityRanking, used for the search ranking.
		actrank = gson.fromJson(json, new TypeToken<List<ActivityUserRankingBean>>(){}.getType());
		
		return actrank;
	}
	
	/**
	 * 获取晒单活动列表
	 * @param jsonString
	 * @return
	 */
	public static List<DrxActListBean> getActivityList(String jsonString) {
		List<DrxActListBean> actlist = new ArrayList<DrxActListBean>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Data is the activity array.
		actlist = gson.fromJson(json, new TypeToken<List<DrxActListBean>>(){}.getType());
		
		return actlist;
	}
	
	/**
	 * 获取个人信息
	 * @param jsonString
	 * @return
	 */
	public static DrxUserImgBean getDrxUserImg(String jsonString) {
		DrxUserImgBean dud = new DrxUserImgBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Data is mapped as one DrxUserImgBean object.
		dud = gson.fromJson(json, new TypeToken<DrxUserImgBean>(){}.getType());
		return dud;
	}
	
	/**
	 * 获取个人详情列表
	 * @param jsonString
	 * @return
	 */
	public static DrxUserDetailBean getDrxUserDetailList(String jsonString) {
		DrxUserDetailBean dud = new DrxUserDetailBean();
		Gson gson = new Gson();
		// Unlike the other parsers, the whole response is mapped, not its data member, so
		// DrxUserDetailBean must mirror the root layout.
		dud = gson.fromJson(jsonString, new TypeToken<DrxUserDetailBean>(){}.getType());
		return dud;
	}
	
	/**
	 * 获取个人赞的图片集
	 * @param jsonString
	 * @return
	 */
	public static List<DrxUserPraiseimgBean> getDrxUserimg(String jsonString) {
		List<DrxUserPraiseimgBean> dup = new ArrayList<DrxUserPraiseimgBean>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Data is an array of liked-image items.
		dup = gson.fromJson(json, new TypeToken<List<DrxUserPraiseimgBean>>(){}.getType());
		return dup;
	}
	
	/**
	 * 获取点赞，搜索，晒单任务规则列表
	 * @param jsonString
	 * @return
	 */
	public static List<DrxRuleBean> getDrxRule(String jsonString) {
		List<DrxRuleBean> drb = new ArrayList<DrxRuleBean>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Data is the rule array.
		drb = gson.fromJson(json, new TypeToken<List<DrxRuleBean>>(){}.getType());
		return drb;
	}
	
	/**
	 * 商圈/商家申请列表
	 * @param jsonString
	 * @return
	 */
	public static ShopStaticBean getDistribution_shopstatic(String jsonString){
		ShopStaticBean ssb = new ShopStaticBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// The whole data object maps to ShopStaticBean.
		ssb = gson.fromJson(json, new TypeToken<ShopStaticBean>(){}.getType());
		return ssb;
	}
	
	/**
	 * 商圈/商家申请条款列表
	 * @param jsonString
	 * @return
	 */
	public static List<ShopRulesBean> getDistribution_applyrules(String jsonString){
		List<ShopRulesBean> srb =  new ArrayList<ShopRulesBean>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Data is an array of rule items.
		srb = gson.fromJson(json, new TypeToken<List<ShopRulesBean>>(){}.getType());
		return srb;
	}
	
	/**
	 * 商圈申请 卖家信息
	 * @param jsonString
	 * @return
	 */
	public static ApplyShopInfoBean getDistribution_applyshopinfo(String jsonString){
		ApplyShopInfoBean asib =  new ApplyShopInfoBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// One object in data describes the applicant.
		asib = gson.fromJson(json, new TypeToken<ApplyShopInfoBean>(){}.getType());
		return asib;
	}
	
	/**
	 * 商家申请 卖家信息
	 * @param jsonString
	 * @return
	 */
	public static ApplyShopYBean getDistribution_applyshopyinfo(String jsonString){
		ApplyShopYBean asyb =  new ApplyShopYBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Same pattern as getDistribution_applyshopinfo, mapped to ApplyShopYBean.
		asyb = gson.fromJson(json, new TypeToken<ApplyShopYBean>(){}.getType());
		return asyb;
	}
	
	/**
	 * 商圈/商家店铺信息
	 * @param jsonString
	 * @return
	 */
	public static ShopIndexBean getDistribution_shopinfo(String jsonString){
		ShopIndexBean sib =  new ShopIndexBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Data is one object mapped to ShopIndexBean.
		sib = gson.fromJson(json, new TypeToken<ShopIndexBean>(){}.getType());
		return sib;
	}
	
	/**
	 * 商圈/商家广告列表
	 * @param jsonString
	 * @return
	 */
	public static List<ShopAdvBean> getDistribution_shopadminadv(String jsonString){
		List<ShopAdvBean> saicb =  new ArrayList<ShopAdvBean>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		
		// Data is the advert array.
		saicb = gson.fromJson(json, new TypeToken<List<ShopAdvBean>>(){}.getType());
		return saicb;
	}
	
	/**
	 * 商圈/商家分类列表
	 * @param jsonString
	 * @return
	 */
	public static List<ShopAdminClassBean> getDistribution_shopadminclass(String jsonString){
		List<ShopAdminClassBean> saicb =  new ArrayList<ShopAdminClassBean>();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Data is the class array.
		saicb = gson.fromJson(json, new TypeToken<List<ShopAdminClassBean>>(){}.getType());
		return saicb;
	}
	
	
	/**
	 * 商圈/商家 升级商家列表
	 * @param jsonString
	 * @return
	 */
	public static ShopAdminUpgBean getDistribution_shopadminupg(String jsonString){
		ShopAdminUpgBean saicb =  new ShopAdminUpgBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// One upgrade object in data.
		saicb = gson.fromJson(json, new TypeToken<ShopAdminUpgBean>(){}.getType());
		return saicb;
	}
	
	/**
	 * 商圈/商家 续费商家列表
	 * @param jsonString
	 * @return
	 */
	public static ShopRenewBean getDistribution_shopadminrenew(String jsonString){
		ShopRenewBean srb = new ShopRenewBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// One renewal object in data.
		srb = gson.fromJson(json, new TypeToken<ShopRenewBean>(){}.getType());
		return srb;
	}
	
	/**
	 * 商圈/商家宝贝收藏
	 * @param jsonString
	 * @return
	 */
	public static List<ShopAdminCollectionBean> getDistribution_shopadmincoll(String jsonString){
		List<ShopAdminCollectionBean> saicb =  new ArrayList<ShopAdminCollectionBean>();
		Gson gson = new Gson();
		// The collection list sits at data.goods.
		String json = getJsonString(getJsonString(jsonString, "data"), "goods");
		saicb = gson.fromJson(json, new TypeToken<List<ShopAdminCollectionBean>>(){}.getType());
		return saicb;
	}
	
	/**
	 * 商圈/商家管理 - 商品管理
	 * @param jsonString
	 * @return
	 */
	public static ShopGoodsAdminBean getDistribution_shopgoodsadmin(String jsonString) {
		ShopGoodsAdminBean saicb =  new ShopGoodsAdminBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// One object in data maps to ShopGoodsAdminBean.
		saicb = gson.fromJson(json, new TypeToken<ShopGoodsAdminBean>(){}.getType());
		return saicb;
	}
	
	/**
	 * 商圈/商家管理 - 商品管理 - 上架商品/下架商品/仓库商品
	 * @param jsonString
	 * @return
	 */
	public static List<ShopGoodsListBean> getDistribution_shopgoodslist(String jsonString) {
		List<ShopGoodsListBean> saicb =  new ArrayList<ShopGoodsListBean>();
		Gson gson = new Gson();
		// On-shelf, off-shelf and stored goods all come from data.goods.
		String json = getJsonString(getJsonString(jsonString, "data"), "goods");
		saicb = gson.fromJson(json, new TypeToken<List<ShopGoodsListBean>>(){}.getType());
		return saicb;
	}
	
	/**
	 * 获取微店列表
	 * @param jsonString
	 * @return
	 */
	public static List<MicroShopListBean> getMicroShopList(String jsonString) {
		List<MicroShopListBean> saicb =  new ArrayList<MicroShopListBean>();
		Gson gson = new Gson();
		// Reads data.stores for the micro-shop list.
		String json = getJsonString(getJsonString(jsonString, "data"), "stores");
		saicb = gson.fromJson(json, new TypeToken<List<MicroShopListBean>>(){}.getType());
		return saicb;
	}
	
	/**
	 * 获取微店最上面那一部分的信息
	 * @param jsonString
	 * @return
	 */
	public static MicroStoreInfoBean getMicroShopStoreinfo(String jsonString) {
		MicroStoreInfoBean saicb =  new MicroStoreInfoBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		try {
			// Gson errors are swallowed, and the new empty bean is returned instead.
			saicb = gson.fromJson(json, new TypeToken<MicroStoreInfoBean>(){}.getType());
		} catch (Exception e) {
		}
		
		return saicb;
	}
	
	/**
	 * 获取商家/商圈的营业统计
	 * @param jsonString
	 * @return
	 */
	public static ShopStatisticsBean getStatistics(String jsonString) {
		ShopStatisticsBean saicb =  new ShopStatisticsBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		try {
			// Same swallow-and-default handling as getMicroShopStoreinfo.
			saicb = gson.fromJson(json, new TypeToken<ShopStatisticsBean>(){}.getType());
		} catch (Exception e) {
		}
		
		return saicb;
	}
	
	/**
	 * 代理申请-选择市级代理区域
	 * @param jsonString
	 * @return
	 */
	public static ApplyAgentStep2Bean getAgent_applystep2(String jsonString) {
		ApplyAgentStep2Bean saicb =  new ApplyAgentStep2Bean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		try {
			// A Gson error leaves the new empty ApplyAgentStep2Bean.
			saicb = gson.fromJson(json, new TypeToken<ApplyAgentStep2Bean>(){}.getType());
		} catch (Exception e) {
		}
		
		return saicb;
	}
	
	/**
	 * 代理首页
	 * @param jsonString
	 * @return
	 */
	public static AgentIndexBean getAgentIndex(String jsonString){
		AgentIndexBean asyb =  new AgentIndexBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Data is one object mapped to AgentIndexBean, with no error handling.
		asyb = gson.fromJson(json, new TypeToken<AgentIndexBean>(){}.getType());
		return asyb;
	}
	
	/**
	 * 代理首页的统计
	 * @param jsonString
	 * @return
	 */
	public static AgentIndexStaBean getAgentIndexSta(String jsonString){
		AgentIndexStaBean asyb =  new AgentIndexStaBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Statistics for the same index page, mapped from data.
		asyb = gson.fromJson(json, new TypeToken<AgentIndexStaBean>(){}.getType());
		return asyb;
	}
	
	/**
	 * 代理总况
	 * @param jsonString
	 * @return
	 */
	public static AgentStaticBean getAgentSituation(String jsonString){
		AgentStaticBean asyb =  new AgentStaticBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Data maps to AgentStaticBean.
		asyb = gson.fromJson(json, new TypeToken<AgentStaticBean>(){}.getType());
		return asyb;
	}
	
	/**
	 * 代理客户管理的指定角色列表
	 * @param jsonString
	 * @return
	 */
	public static CustomerBean getAgentCustomer(String jsonString){
		CustomerBean asyb =  new CustomerBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Data maps to one CustomerBean holding the role list.
		asyb = gson.fromJson(json, new TypeToken<CustomerBean>(){}.getType());
		return asyb;
	}
	
	/**
	 * 代理统计
	 * @param jsonString
	 * @return
	 */
	public static AgentStatisticsBean getAgentStatistics(String jsonString){
		AgentStatisticsBean asyb =  new AgentStatisticsBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Data maps to AgentStatisticsBean.
		asyb = gson.fromJson(json, new TypeToken<AgentStatisticsBean>(){}.getType());
		return asyb;
	}

	/**
	 * 代理排名
	 * @param jsonString
	 * @return
	 */
	public static AgentRankBean getAgentRank(String jsonString){
		AgentRankBean asyb =  new AgentRankBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Data maps to AgentRankBean.
		asyb = gson.fromJson(json, new TypeToken<AgentRankBean>(){}.getType());
		return asyb;
	}
	
	/**
	 * 代理续费
	 * @param jsonString
	 * @return
	 */
	public static AgentRenewBean getAgentRenew(String jsonString){
		AgentRenewBean asyb =  new AgentRenewBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Data maps to AgentRenewBean.
		asyb = gson.fromJson(json, new TypeToken<AgentRenewBean>(){}.getType());
		return asyb;
	}
	
	/**
	 * 代理微商圈营业统计
	 * @param jsonString
	 * @return
	 */
	public static AgentShopStatisticsBean getAgentMicroStatistics(String jsonString){
		AgentShopStatisticsBean asyb =  new AgentShopStatisticsBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Data maps to AgentShopStatisticsBean.
		asyb = gson.fromJson(json, new TypeToken<AgentShopStatisticsBean>(){}.getType());
		return asyb;
	}
	
	/**
	 * 代理已开通商圈列表
	 * @param jsonString
	 * @return
	 */
	public static AlreadyAddressBean getAgentAlready(String jsonString){
		AlreadyAddressBean asyb =  new AlreadyAddressBean();
		Gson gson = new Gson();
		String json = getJsonString(jsonString, "data");
		// Data maps to AlreadyAddressBean; as with the other agent parsers, Gson errors reach the
		// caller.
		asyb = gson.fromJson(json, new TypeToken<AlreadyAddressBean>(){}.getType());
		return asyb;
	}
	
	
}
