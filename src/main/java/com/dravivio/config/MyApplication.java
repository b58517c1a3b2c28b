/*
 * Keeps the app's shared session and screen data in static fields, so any screen can pass users,
 * lists, maps and beans to another through the getters and setters here. getApplication lazily
 * fills most of these fields with empty lists, maps or beans, so reads made after it do not return
 * null. clearAll nulls a subset of them and zeroes scrollY, and the next getApplication rebuilds
 * that subset as empty. onCreate starts the Umeng share API, and the instance initializer
 * registers the WeChat, QQ and Alipay keys with it. The token strings, store id, drxjoin, cropbmp
 * and resp are never created here and stay null until a setter fills them.
 */
package com.dravivio.config;

import android.app.Application;
import android.graphics.Bitmap;

import com.dravivio.bean.ActivityImgsBean;
import com.dravivio.bean.ActivityUserRankingBean;
import com.dravivio.bean.AddressBean;
import com.dravivio.bean.AllClassBean;
import com.dravivio.bean.BillListBean;
import com.dravivio.bean.BuyLimitBean;
import com.dravivio.bean.CollectionGoodsBean;
import com.dravivio.bean.CollectionStoreBean;
import com.dravivio.bean.CollocationBean;
import com.dravivio.bean.ConfirmInfoBean;
import com.dravivio.bean.CouponBean;
import com.dravivio.bean.FollowMeBean;
import com.dravivio.bean.GiftBean;
import com.dravivio.bean.GoodsClassBean;
import com.dravivio.bean.GoodsDetailBean;
import com.dravivio.bean.GoodsListBean;
import com.dravivio.bean.GoodsShiyiInfoBean;
import com.dravivio.bean.GuangjieBean;
import com.dravivio.bean.GuangjieGoodsBean;
import com.dravivio.bean.GuangjieNewsBean;
import com.dravivio.bean.GuangjieNewsDetailsBean;
import com.dravivio.bean.JfListBean;
import com.dravivio.bean.MicroStoreInfoBean;
import com.dravivio.bean.ModelTopBean;
import com.dravivio.bean.MyFollowBean;
import com.dravivio.bean.MyTopBean;
import com.dravivio.bean.OrderBean;
import com.dravivio.bean.OrderDetailBean;
import com.dravivio.bean.PictureBean;
import com.dravivio.bean.SceneBean;
import com.dravivio.bean.ShopCartBean;
import com.dravivio.bean.ShopStoreBean;
import com.dravivio.bean.StoreCouponBean;
import com.dravivio.bean.StoreInfoBean;
import com.dravivio.bean.User;
import com.dravivio.bean.UserInfoBean;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {

	/**
	 * getApplication turns a null value into an empty string, and clearAll does not touch it, so
	 * after the first getApplication it stays non-null unless setApitoken is given null.
	 */
	private static String apitoken;// api的token
	/**
	 * Unlike apitoken, getApplication never creates this value, and clearAll sets it back to null,
	 * so getToken can return null.
	 */
	private static String token;
	/**
	 * Replaced with a fresh User by getApplication whenever it is null, which happens on first use
	 * and after each clearAll.
	 */
	private static User user;
	/**
	 * Created by getApplication when null but not reset by clearAll, so the same bean outlives a
	 * clearAll until setUserinfo replaces it.
	 */
	private static UserInfoBean userinfo;
	private static List<PictureBean> picture;
	private static List<CollectionGoodsBean> cglist;
	private static List<CollectionStoreBean> cslist;
	private static List<FollowMeBean> fmlist;
	private static List<MyFollowBean> mflist;
	private static List<ModelTopBean> mtlist;
	/**
	 * A map of keyed lists: getApplication creates only the empty map, never the lists inside it,
	 * so get on a key nobody has put returns null. gslist, shopcart, ordermap and storegoods
	 * follow the same rule.
	 */
	private static Map<String, List<MyTopBean>> mytlist;
	private static List<SceneBean> stlist;
	private static List<GoodsClassBean> gclist;
	/**
	 * Neither created by getApplication nor cleared by clearAll, so it is null until setDrxjoin
	 * runs and then keeps that array.
	 */
	private static String[] drxjoin;
	/**
	 * A Bitmap held in a static field stays reachable for the life of the process until setCropbmp
	 * replaces it, because clearAll does not touch it.
	 */
	private static Bitmap cropbmp;
	private static Map<String, List<GoodsListBean>> gslist;
	private static GoodsShiyiInfoBean gsinfo;
	private static GoodsDetailBean gd;
	private static List<CollocationBean> mycoll;
	private static List<CollocationBean> collrd;
	/**
	 * ceng, mapceng and cengimg are all nulled by clearAll and rebuilt empty by getApplication, so
	 * the layer and selection state does not survive a clearAll.
	 */
	private static Map<String, GoodsShiyiInfoBean> ceng;// 图层
	private static Map<String, GoodsShiyiInfoBean.Son_goods> mapceng;// 已选的商品
	private static Map<String, String> cengimg;// 图层背景图
	private static List<StoreCouponBean> storecoupon;
	private static Map<String, List<ShopCartBean>> shopcart;// 购物车
	private static Map<String, List<OrderBean>> ordermap;
	private static OrderDetailBean orderdetail;
	private static List<AddressBean> address;
	private static List<GuangjieBean> guangjie;
	private static List<OrderBean> gift;
	private static List<OrderBean> give;
	private static StoreInfoBean storeinfo;
	private static MicroStoreInfoBean storeinfomicro;
	private static Map<String, List<StoreInfoBean.Goods_list>> storegoods;
	private static List<ShopStoreBean> allstore;
	private static List<AllClassBean> allclass;
	private static List<CouponBean> mycoupon;
	private static List<BillListBean> billlist;
	private static List<JfListBean> jflist;
	private static List<GuangjieGoodsBean> gjgoods;
	private static List<ShopStoreBean> gjstore;
	private static List<GiftBean> exchange;
	private static List<BuyLimitBean> buylimit;
	private static List<GuangjieNewsBean> news;
	private static ConfirmInfoBean confirmInfoBean;
	private static GuangjieNewsDetailsBean gndb;
	private static ActivityImgsBean actimgs;
	private static List<ActivityUserRankingBean> actrank;
	private static String usertoken;
	private static String storeusertoken;
	private static String storeid;
	/**
	 * These two are the only instance fields that are not static: each MyApplication object has
	 * its own copy. After clearAll nulls mApplication, the next getApplication returns a new
	 * object whose scolly and wardrobe_bg are null.
	 */
	private String scolly;
	private String wardrobe_bg;
	/**
	 * A static int, so it starts at 0. getApplication forces any value other than 0 or 1 back to
	 * 0.
	 */
	private static int islogin;
	private static String GC_ID;
	/**
	 * Assigned only by getApplication, when it is null, and by setmApplication. onCreate does not
	 * store the object that Android creates here.
	 */
	private static MyApplication mApplication;
	/**
	 * clearAll resets it to 0. Nothing else here changes it except setScrollY.
	 */
	private static int scrollY;
	/**
	 * Never created or cleared in this class, so it is null until setResp stores a response.
	 */
	private static BaseResp resp;// 微信回调对象
	/**
	 * secretkey, appId and appSecret start with the same literal. Their static setters replace the
	 * value for the whole process.
	 */
	private static String secretkey = "xl";// app info
	private static String appId = "xl";
	private static String appSecret = "xl";
	/**
	 * clearAll leaves this flag unchanged, so it keeps its last value across a clearAll.
	 */
	private static boolean isthird_party = false;// 是否是第三方登录

	// 微信
	{
		// This instance initializer runs on every construction, both when Android creates the
		// application and each time getApplication builds one with new, so these PlatformConfig
		// registrations repeat for each object.
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		// QQ
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		// 支付宝
		PlatformConfig.setAlipay("YOUR_ALIPAY_APP_ID");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Sets the share library's global debug flag before the share API is first obtained.
		Config.DEBUG = true;
		// Obtains the share API with this application as its Context, so it is set up at process
		// start.
		UMShareAPI.get(this);
	}

	/**
	 * Lazy setup point for the shared state: each null collection or bean gets an empty instance,
	 * and the method returns the stored holder object. Callers should reach the data through this
	 * method after clearAll, because the plain getters return the fields directly and may return
	 * null.
	 */
	public static MyApplication getApplication() {
		if (mApplication == null) {
			// Built with the constructor, which also runs the instance initializer above.
			mApplication = new MyApplication();
		}
		if (user == null) {
			user = new User();
		}
		if (userinfo == null) {
			userinfo = new UserInfoBean();
		}
		if (picture == null) {
			picture = new ArrayList<>();
		}
		if (cglist == null) {
			cglist = new ArrayList<>();
		}
		if (cslist == null) {
			cslist = new ArrayList<>();
		}
		if (fmlist == null) {
			fmlist = new ArrayList<>();
		}
		if (mflist == null) {
			mflist = new ArrayList<>();
		}
		if (mtlist == null) {
			mtlist = new ArrayList<>();
		}
		if (mytlist == null) {
			mytlist = new HashMap<String, List<MyTopBean>>();
		}
		if (stlist == null) {
			stlist = new ArrayList<>();
		}
		if (gclist == null) {
			gclist = new ArrayList<>();
		}
		if (gslist == null) {
			gslist = new HashMap<String, List<GoodsListBean>>();
		}
		if (gsinfo == null) {
			gsinfo = new GoodsShiyiInfoBean();
		}
		if (gd == null) {
			gd = new GoodsDetailBean();
		}
		if (mycoll == null) {
			mycoll = new ArrayList<>();
		}
		if (collrd == null) {
			collrd = new ArrayList<>();
		}
		if (ceng == null) {
			ceng = new HashMap<String, GoodsShiyiInfoBean>();
		}
		if (mapceng == null) {
			mapceng = new HashMap<String, GoodsShiyiInfoBean.Son_goods>();
		}
		if (cengimg == null) {
			cengimg = new HashMap<String, String>();
		}
		if (shopcart == null) {
			shopcart = new HashMap<String, List<ShopCartBean>>();
		}
		if (ordermap == null) {
			ordermap = new HashMap<String, List<OrderBean>>();
		}
		if (orderdetail == null) {
			orderdetail = new OrderDetailBean();
		}
		if (address == null) {
			address = new ArrayList<AddressBean>();
		}
		if (guangjie == null) {
			guangjie = new ArrayList<GuangjieBean>();
		}
		if (gift == null) {
			gift = new ArrayList<OrderBean>();
		}
		if (give == null) {
			give = new ArrayList<OrderBean>();
		}
		if (allstore == null) {
			allstore = new ArrayList<ShopStoreBean>();
		}
		if (allclass == null) {
			allclass = new ArrayList<AllClassBean>();
		}
		if (mycoupon == null) {
			mycoupon = new ArrayList<>();
		}
		if (billlist == null) {
			billlist = new ArrayList<>();
		}
		if (jflist == null) {
			jflist = new ArrayList<>();
		}
		if (gjgoods == null) {
			gjgoods = new ArrayList<>();
		}
		if (gjstore == null) {
			gjstore = new ArrayList<>();
		}
		if (storecoupon == null) {
			storecoupon = new ArrayList<>();
		}
		if (exchange == null) {
			exchange = new ArrayList<>();
		}
		if (buylimit == null) {
			buylimit = new ArrayList<>();
		}
		if (news == null) {
			news = new ArrayList<>();
		}
		if (storeinfo == null) {
			storeinfo = new StoreInfoBean();
		}
		if (storeinfomicro == null) {
			storeinfomicro = new MicroStoreInfoBean();
		}
		if (storegoods == null) {
			storegoods = new HashMap<String, List<StoreInfoBean.Goods_list>>();
		}
		if (confirmInfoBean == null) {
			confirmInfoBean = new ConfirmInfoBean();
		}
		if (gndb == null) {
			gndb = new GuangjieNewsDetailsBean();
		}
		if (actimgs == null) {
			actimgs = new ActivityImgsBean();
		}
		if (actrank == null) {
			actrank = new ArrayList<ActivityUserRankingBean>();
		}
		// An empty string instead of null, so callers of getApplitoken get a usable String.
		if (apitoken == null) {
			apitoken = "";
		}
		// Both comparisons are evaluated. For example, islogin 2 makes both true and is reset to
		// 0, while 0 and 1 are kept as they are.
		if (islogin != 0 & islogin != 1) {
			setIslogin(0);
		}
		// clearAll nulls GC_ID, so this turns it back into an empty string on the next call.
		if (GC_ID == null) {
			setGC_ID("");
		}
		return mApplication;
	}

	public static String getSecretkey() {
		return secretkey;
	}

	public static void setSecretkey(String secretkey) {
		MyApplication.secretkey = secretkey;
	}

	public static String getAppId() {
		return appId;
	}

	public static void setAppId(String appId) {
		MyApplication.appId = appId;
	}

	public static String getAppSecret() {
		return appSecret;
	}

	public static void setAppSecret(String appSecret) {
		MyApplication.appSecret = appSecret;
	}

	/**
	 * An instance method over a static field: every MyApplication object returns the same
	 * apitoken. Several getters below follow this mix of instance methods and static data.
	 */
	public String getApitoken() {
		return apitoken;
	}

	public void setApitoken(String apitoken) {
		MyApplication.apitoken = apitoken;
	}

	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		MyApplication.usertoken = usertoken;
	}

	public static String getStoreusertoken() {
		return storeusertoken;
	}

	public static void setStoreusertoken(String storeusertoken) {
		MyApplication.storeusertoken = storeusertoken;
	}

	public static String getStoreid() {
		return storeid;
	}

	public static void setStoreid(String storeid) {
		MyApplication.storeid = storeid;
	}

	/**
	 * Returns the shared User. It is non-null after getApplication and null between a clearAll and
	 * the next getApplication.
	 */
	public User getUser_2() {
		return user;
	}

	public void setUser(User user) {
		MyApplication.user = user;
	}

	public static UserInfoBean getUserinfo() {
		return userinfo;
	}

	public static void setUserinfo(UserInfoBean userinfo) {
		MyApplication.userinfo = userinfo;
	}

	public static List<PictureBean> getPicture() {
		return picture;
	}

	public static void setPicture(List<PictureBean> picture) {
		MyApplication.picture = picture;
	}

	public List<CollectionGoodsBean> getCglist() {
		return cglist;
	}

	public void setCglist(List<CollectionGoodsBean> cglist) {
		MyApplication.cglist = cglist;
	}

	public List<CollectionStoreBean> getCslist() {
		return cslist;
	}

	public void setCslist(List<CollectionStoreBean> cslist) {
		MyApplication.cslist = cslist;
	}

	public List<FollowMeBean> getFmlist() {
		return fmlist;
	}

	public void setFmlist(List<FollowMeBean> fmlist) {
		MyApplication.fmlist = fmlist;
	}

	public List<MyFollowBean> getMflist() {
		return mflist;
	}

	public void setMflist(List<MyFollowBean> mflist) {
		MyApplication.mflist = mflist;
	}

	public List<ModelTopBean> getMtlist() {
		return mtlist;
	}

	public void setMtlist(List<ModelTopBean> mtlist) {
		MyApplication.mtlist = mtlist;
	}

	public static Map<String, List<MyTopBean>> getMytlist() {
		return mytlist;
	}

	public static void setMytlist(Map<String, List<MyTopBean>> mytlist) {
		MyApplication.mytlist = mytlist;
	}

	public List<SceneBean> getStlist() {
		return stlist;
	}

	public void setStlist(List<SceneBean> stlist) {
		MyApplication.stlist = stlist;
	}

	public List<GoodsClassBean> getGclist() {
		return gclist;
	}

	public void setGclist(List<GoodsClassBean> gclist) {
		MyApplication.gclist = gclist;
	}

	public Map<String, List<GoodsListBean>> getGslist() {
		return gslist;
	}

	public void setGslist(Map<String, List<GoodsListBean>> gslist) {
		MyApplication.gslist = gslist;
	}

	public static GoodsShiyiInfoBean getGsinfo() {
		return gsinfo;
	}

	public static void setGsinfo(GoodsShiyiInfoBean gsinfo) {
		MyApplication.gsinfo = gsinfo;
	}

	public GoodsDetailBean getGd() {
		return gd;
	}

	public void setGd(GoodsDetailBean gd) {
		MyApplication.gd = gd;
	}

	public List<CollocationBean> getMycoll() {
		return mycoll;
	}

	public void setMycoll(List<CollocationBean> mycoll) {
		MyApplication.mycoll = mycoll;
	}

	public List<CollocationBean> getCollrd() {
		return collrd;
	}

	public void setCollrd(List<CollocationBean> collrd) {
		MyApplication.collrd = collrd;
	}

	public Map<String, GoodsShiyiInfoBean> getCeng() {
		return ceng;
	}

	public void setCeng(Map<String, GoodsShiyiInfoBean> ceng) {
		MyApplication.ceng = ceng;
	}

	public Map<String, GoodsShiyiInfoBean.Son_goods> getMapceng() {
		return mapceng;
	}

	public void setMapceng(Map<String, GoodsShiyiInfoBean.Son_goods> mapceng) {
		MyApplication.mapceng = mapceng;
	}

	public Map<String, String> getCengimg() {
		return cengimg;
	}

	public void setCengimg(Map<String, String> cengimg) {
		MyApplication.cengimg = cengimg;
	}

	public Map<String, List<ShopCartBean>> getShopcart() {
		return shopcart;
	}

	public void setShopcart(Map<String, List<ShopCartBean>> shopcart) {
		MyApplication.shopcart = shopcart;
	}

	public static Map<String, List<OrderBean>> getOrdermap() {
		return ordermap;
	}

	public static void setOrdermap(Map<String, List<OrderBean>> ordermap) {
		MyApplication.ordermap = ordermap;
	}

	/**
	 * Returns the stored object without the lazy setup of getApplication, so it is null before the
	 * first getApplication and after clearAll.
	 */
	public static MyApplication getmApplication() {
		return mApplication;
	}

	/**
	 * Lets a caller store another object as the holder, which getApplication then returns instead
	 * of building one with new.
	 */
	public static void setmApplication(MyApplication mApplication) {
		MyApplication.mApplication = mApplication;
	}

	public static OrderDetailBean getOrderdetail() {
		return orderdetail;
	}

	public static void setOrderdetail(OrderDetailBean orderdetail) {
		MyApplication.orderdetail = orderdetail;
	}

	public static List<AddressBean> getAddress() {
		return address;
	}

	public static void setAddress(List<AddressBean> address) {
		MyApplication.address = address;
	}

	public static List<GuangjieBean> getGuangjie() {
		return guangjie;
	}

	public static void setGuangjie(List<GuangjieBean> guangjie) {
		MyApplication.guangjie = guangjie;
	}

	public static List<OrderBean> getGift() {
		return gift;
	}

	public static void setGift(List<OrderBean> gift) {
		MyApplication.gift = gift;
	}

	public static List<OrderBean> getGive() {
		return give;
	}

	public static void setGive(List<OrderBean> give) {
		MyApplication.give = give;
	}

	public static List<ShopStoreBean> getAllstore() {
		return allstore;
	}

	public static void setAllstore(List<ShopStoreBean> allstore) {
		MyApplication.allstore = allstore;
	}

	public static List<AllClassBean> getAllclass() {
		return allclass;
	}

	public static void setAllclass(List<AllClassBean> allclass) {
		MyApplication.allclass = allclass;
	}

	public static List<CouponBean> getMycoupon() {
		return mycoupon;
	}

	public static void setMycoupon(List<CouponBean> mycoupon) {
		MyApplication.mycoupon = mycoupon;
	}

	public static List<BillListBean> getBilllist() {
		return billlist;
	}

	public static void setBilllist(List<BillListBean> billlist) {
		MyApplication.billlist = billlist;
	}

	public static List<JfListBean> getJflist() {
		return jflist;
	}

	public static void setJflist(List<JfListBean> jflist) {
		MyApplication.jflist = jflist;
	}

	public static List<GuangjieGoodsBean> getGjgoods() {
		return gjgoods;
	}

	public static void setGjgoods(List<GuangjieGoodsBean> gjgoods) {
		MyApplication.gjgoods = gjgoods;
	}

	public static List<ShopStoreBean> getGjstore() {
		return gjstore;
	}

	public static void setGjstore(List<ShopStoreBean> gjstore) {
		MyApplication.gjstore = gjstore;
	}

	public static List<StoreCouponBean> getStorecoupon() {
		return storecoupon;
	}

	public static void setStorecoupon(List<StoreCouponBean> storecoupon) {
		MyApplication.storecoupon = storecoupon;
	}

	public static List<GiftBean> getExchange() {
		return exchange;
	}

	public static void setExchange(List<GiftBean> exchange) {
		MyApplication.exchange = exchange;
	}

	public static List<BuyLimitBean> getBuylimit() {
		return buylimit;
	}

	public static void setBuylimit(List<BuyLimitBean> buylimit) {
		MyApplication.buylimit = buylimit;
	}

	public static List<GuangjieNewsBean> getNews() {
		return news;
	}

	public static void setNews(List<GuangjieNewsBean> news) {
		MyApplication.news = news;
	}

	public static StoreInfoBean getStoreinfo() {
		return storeinfo;
	}

	public static void setStoreinfo(StoreInfoBean storeinfo) {
		MyApplication.storeinfo = storeinfo;
	}

	public static MicroStoreInfoBean getStoreinfomicro() {
		return storeinfomicro;
	}

	public static void setStoreinfomicro(MicroStoreInfoBean storeinfomicro) {
		MyApplication.storeinfomicro = storeinfomicro;
	}

	public static Map<String, List<StoreInfoBean.Goods_list>> getStoregoods() {
		return storegoods;
	}

	public static void setStoregoods(
			Map<String, List<StoreInfoBean.Goods_list>> storegoods) {
		MyApplication.storegoods = storegoods;
	}

	public static ConfirmInfoBean getConfirmInfoBean() {
		return confirmInfoBean;
	}

	public static void setConfirmInfoBean(ConfirmInfoBean confirmInfoBean) {
		MyApplication.confirmInfoBean = confirmInfoBean;
	}

	public static GuangjieNewsDetailsBean getGndb() {
		return gndb;
	}

	public static void setGndb(GuangjieNewsDetailsBean gndb) {
		MyApplication.gndb = gndb;
	}

	public static ActivityImgsBean getActimgs() {
		return actimgs;
	}

	public static void setActimgs(ActivityImgsBean actimgs) {
		MyApplication.actimgs = actimgs;
	}

	public static List<ActivityUserRankingBean> getActrank() {
		return actrank;
	}

	public static void setActrank(List<ActivityUserRankingBean> actrank) {
		MyApplication.actrank = actrank;
	}

	public String getScolly() {
		return scolly;
	}

	public void setScolly(String scolly) {
		this.scolly = scolly;
	}

	public String getWardrobe_bg() {
		return wardrobe_bg;
	}

	public void setWardrobe_bg(String wardrobe_bg) {
		this.wardrobe_bg = wardrobe_bg;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		MyApplication.token = token;
	}

	public static boolean isIsthird_party() {
		return isthird_party;
	}

	public static void setIsthird_party(boolean isthird_party) {
		MyApplication.isthird_party = isthird_party;
	}

	/**
	 * An instance getter paired with a static setter. Both read and write the same static field.
	 */
	public int getIslogin() {
		return islogin;
	}

	public static void setIslogin(int islogin) {
		MyApplication.islogin = islogin;
	}

	public static String getGC_ID() {
		return GC_ID;
	}

	public static void setGC_ID(String gC_ID) {
		GC_ID = gC_ID;
	}

	public static int getScrollY() {
		return scrollY;
	}

	public static void setScrollY(int scrollY) {
		MyApplication.scrollY = scrollY;
	}

	public static BaseResp getResp() {
		return resp;
	}

	public static void setResp(BaseResp resp) {
		MyApplication.resp = resp;
	}

	public static String[] getDrxjoin() {
		return drxjoin;
	}

	public static void setDrxjoin(String[] drxjoin) {
		MyApplication.drxjoin = drxjoin;
	}

	public static Bitmap getCropbmp() {
		return cropbmp;
	}

	public static void setCropbmp(Bitmap cropbmp) {
		MyApplication.cropbmp = cropbmp;
	}

	/**
	 * Nulls the holder and a subset of the shared data: the user, the collection, follow, top,
	 * scene, class and goods lists, the outfit and layer maps, the cart and order maps, GC_ID and
	 * token. userinfo, picture, gsinfo, address, orderdetail, the store, coupon, bill and news
	 * data, apitoken, usertoken, storeusertoken, storeid, islogin, isthird_party, drxjoin, cropbmp
	 * and resp are left as they are.
	 */
	public void clearAll() {
		// Nulling the holder makes the next getApplication build a new object, which also drops
		// scolly and wardrobe_bg.
		mApplication = null;

		user = null;
		cglist = null;
		cslist = null;
		fmlist = null;
		mflist = null;
		mtlist = null;
		mytlist = null;
		stlist = null;
		gclist = null;
		gslist = null;
		gd = null;
		mycoll = null;
		collrd = null;
		ceng = null;
		mapceng = null;
		cengimg = null;
		shopcart = null;
		ordermap = null;
		GC_ID = null;
		token = null;
		scrollY = 0;
	}
}
