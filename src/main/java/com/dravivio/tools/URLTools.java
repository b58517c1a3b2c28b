/*
 * Collects the backend endpoint addresses as string constants, each one the shared base followed
 * by a "c=<controller>&a=<action>" query. Most addresses end in "&apiToken=", so a caller appends
 * the token value directly to the string. The others stop right after the action, and callers must
 * add any parameters themselves. URL_getapiToken ends in a bare "&", ready for further "key=value"
 * pairs. The base property is read once, when the class is initialized, so setting
 * dushimayi.api.url after any constant here is first used changes none of these addresses.
 */
package com.dravivio.tools;

/**
 * Holds only static fields and no methods. The base comes from a System.getProperty call, so it is
 * not a compile-time constant, and neither is any field built from it. Other classes therefore
 * read the values from this class at run time rather than inlining them, and changing the base
 * needs no rebuild of callers. Some fields hold identical text and reach the same address.
 * Examples are URL_loginother and URL_login_third, URL_online_shiyi and
 * URL_online_collocationinfo, and URL_distribution_applypayment and URL_distribution_sj.
 * Controller names differ in letter case between fields, such as "orderProtect" and
 * "OrderProtect", and the strings are sent exactly as written.
 */
public class URLTools {
	/**
	 * Base for every endpoint of the backend, ending in "?" so each address can start its query
	 * directly with "c=". The system property dushimayi.api.url overrides it; HttpTools and
	 * UpdataInfo build their addresses on it too.
	 */
	static final String url = System.getProperty("dushimayi.api.url", "https://api.shop.example/index.php?");
	/**
	 * 1+版本号接口
	 */
	public static final String URL_getVersion = url+"c=System&a=getVersion&apiToken=";
	
	/**
	 * 2+会员登录接口
	 */
	public static final String URL_login = url+"c=member&a=memberLogin";
	
	/**
	 * 3+会员注册接口
	 */
	public static final String URL_register = url+"c=member&a=memberRegister";
	/**
	 * 4+第三方登录接口
	 */
	public static final String URL_loginother = url+"c=member&a=memberThird";
	
	/**
	 * 5+商家登录接口
	 */
	public static final String URL_storelogin = url+"c=member&a=shangjiaLogin";
	
	/**
	 * 6+搭配顶部列表接口
	 */
	public static final String URL_online_modeltop = url+"c=Online&a=getModelList&apiToken=";
	
	/**
	 * 7+根据类型获取场景列表接口
	 */
	public static final String URL_online_scene = url+"c=Online&a=getScene&apiToken=";
	
	/**
	 * 8+常用场景接口
	 */
	public static final String URL_online_randscene = url+"c=Online&a=getRandScene&apiToken=";
	
	/**
	 * 9+衣橱分类接口
	 */
	public static final String URL_online_wardrobeclass = url+"c=Goods&a=getOnlineClassList&apiToken=";
	
	/**
	 * 10+商品列表接口
	 */
	public static final String URL_online_wardrobegoods = url+"c=Goods&a=getOnlineGoodsList&apiToken=";

	/**
	 * 11++工具栏推荐穿搭接口
	 */
	public static final String URL_online_recommend = url+"c=Online&a=randRecommended&apiToken=";
	
	/**
	 * 12+读取穿搭接口
	 */
	public static final String URL_online_shiyi = url+"c=Online&a=getCollocationInfo";
	
	/**
	 * 13+保存穿搭接口
	 */
	public static final String URL_online_collocationadd = url+"c=OnlineProtect&a=saveCollocation";

	/**
	 * 14+（需要登录）穿搭列表接口
	 */
	public static final String URL_online_collocation = url+"c=OnlineProtect&a=getCollocationList&apiToken=";
	
	/**
	 * 15+穿搭详情接口
	 */
	public static final String URL_online_collocationinfo = url+"c=Online&a=getCollocationInfo";
	
	/**
	 * 16+商品详细信息接口
	 */
	public static final String URL_online_goodsinfo = url+"c=Goods&a=onlineGoodsInfo&apiToken=";
	
	/**
	 * 17+删除搭配接口
	 */
	public static final String URL_online_collocationdel = url+"c=OnlineProtect&a=DelCollocation";
	
	/**
	 * 18+我的头像列表接口
	 */
	public static final String URL_online_mytop = url+"c=OnlineProtect&a=getMyImgList&apiToken=";
	
	/**
	 * 19+上传头像接口
	 */
	public static final String URL_online_mytopadd = url+"c=OnlineProtect&a=addMyImg";
	
	/**
	 * 20+删除我的头像接口
	 */
	public static final String URL_online_mytopdel = url+"c=OnlineProtect&a=delMyImg&apiToken=";
	
	/**
	 * 21++个人搭配工具栏推荐接口
	 */
	public static final String URL_online_recommends = url+"c=MemberProtect&a=randRecommendeds&apiToken=";
	
	/**
	 * 22+积分充值接口
	 */
	public static final String URL_recharge_pay = url+"c=MemberProtect&a=recharge";
	
	/**
	 * 23+微信加载支付参数接口
	 */
	public static final String URL_recharge_payment = url+"c=memberProtect&a=rechargePay";
	

	/**
	 * 24+店铺商品二级类别接口
	 */
	public static final String URL_microgoods_SearchGoodsClass = url+"c=Store&a=goods_class&apiToken=";
	

	
	/**
	 * 25+商品搜索接口
	 */
	public static final String URL_goods_SearchKeyword = url+"c=Goods&a=keyWord&apiToken=";
	
	/**
	 * 26+会员中心 账户管理接口
	 */
	public static final String URL_user_info = url+"c=MemberProtect&a=getMemberInfo";
	
	/**
	 * 27+会员中心 我的钱包
	 */
	public static final String URL_user_wallet = url+"c=memberProtect&a=getBillList&apiToken=";
	/**
	 * 28+会员中心 预存款取得接口
	 */
	public static final String URL_user_predeposit = url+"c=MemberProtect&a=getPredeposit&apiToken=";
	
	/**
	 * 29+会员中心 提现接口
	 */
	public static final String URL_withdreawal =url+"c=MemberProtect&a=cash";
	
	/**
	 * 会员中心 提现记录接口
	 */
	public static final String URL_user_billingrecord = url+"c=MemberProtect&a=Presentation_record&apiToken=";
	
	/**
	 * 30++会员中心 积分天天领接口
	 */
	public static final String URL_user_Integral = url+"c=MemberProtect&a=Integral_info&apiToken=";
	
	/**
	 * 31++会员中心  领取积分规则说明接口
	 */
	public static final String URL_user_integralrule =url+"c=MemberProtect&a=Integral_rule&apiToken=";
		
	/**
	 * 32++会员中心  积分分享接口
	 */
	public static final String URL_user_shareIntegral = url+"c=MemberProtect&a=Integral_share&apiToken=";
	
	/**
	 * 33+会员中心  我的顶部头像接口
	 */
	public static final String URL_mytop_pay = url+"c=orderProtect&a=myHeadPortrait";
	
	/**
	 * 34+会员中心  上传顶部头像接口
	 */
	public static final String URL_user_topup = url+"c=MemberProtect&a=setMemberAvatar";
	
	/**
	 * 35++会员中心  更新账户管理接口
	 */
	public static final String URL_user_updata = url+"c=MemberProtect&a=setMemberInfo";
	
	/**
	 * 会员中心  相册列表接口
	 */
	public static final String URL_user_picturelist = url+"c=MemberProtect&a=albumList";
	
	/**
	 * 会员中心  相册上传接口
	 */
	public static final String URL_user_pictureup = url+"c=MemberProtect&a=albumAdd";
	
	/**
	 * 会员中心  相册删除接口
	 */
	public static final String URL_user_picturedel = url+"c=MemberProtect&a=albumDelete";
	
	/**
	 * 36+店铺轮播图 列表接口
	 */
	public static final String URL_store_info = url+"c=Store&a=StoreHome&apiToken=";
	
	/**
	 * 37+商品类别接口
	 */
	public static final String URL_goods_allclass = url+"c=Goods&a=getGoodsClass&apiToken=";

	/**
	 * 38+店铺列表接口
	 */
	public static final String URL_store_list = url+"c=Store&a=getStoreList&apiToken=";
	
	/**
	 * 39+全年逛街列表
	 */
	public static final String URL_goods_details = url+"c=Goods&a=getGoodsListInfo&apiToken=";
	
	/**
	 * 商品详情接口
	 */
	public static final String URL_goods_detail = url+"c=Goods&a=getGoodsInfo&apiToken=";
	
	/**
	 * 40+分类搜索接口
	 */
	public static final String URL_goods_SearchClass = url+"c=Goods&a=getClassGoodsList&apiToken=";
	
	/**
	 * 41+店铺商品分类接口
	 */
	public static final String URL_goods_SearchGoodsClass = url+"c=Goods&a=getStoreClassGoodsList&apiToken=";
	
	/**
	 * 42++客户列表接口
	 */
	public static final String URL_agent_customer = url+"c=RegionProtect&a=my_custom&apiToken=";
	
	/**
	 * 43+个人推广接口
	 */
	public static final String URL_agent_rank = url+"c=RegionProtect&a=ranking_list&apiToken=";
	
	/**
	 * 44++申请开通接口
	 */
	public static final String URL_agent_applystep2 = url+"c=RegionProtect&a=Application_opening&apiToken=";
	
	/**
	 * 45+个人信息接口
	 */
	public static final String URL_agent_upinfo = url+"c=RegionProtect&a=up_contact";
	
	/**
	 * 46++开通情况 接口
	 */
	public static final String URL_agent_situation=url+"c=RegionProtect&a=Opening_situation&apiToken=";
	
	/**
	 * 47++区域是否已存在 接口
	 */
	public static final String URL_agent_already = url+"c=RegionProtect&a=region_exist&apiToken=";
	
	/**
	 * 48++首页统计 接口
	 */
	public static final String URL_agent_indexsta = url+"c=RegionProtect&a=index_statistics&apiToken=";
		
	/**
	 * 49++代理协议 接口
	 */
	public static final String  URL_agent_regulations= url+"c=RegionProtect&a=regulations&apiToken=";
	
	/**
	 * 50++微信支付申请协议 接口
	 */
	public static final String URL_agent_applypayment = url+"c=RegionProtect&a=store_payment_a";
	
	/**
	 * 51++ 数据统计
	 */
	public static final String URL_agent_statistics = url +"c=RegionProtect&a=order_statistics&apiToken=";
	
	/**
	 * 52++提交申请加盟信息
	 */
	public static final String URL_agent_applystep2Submit = url +"c=RegionProtect&a=Submit_application";
	
	/**
	 * 53QQ登录接口
	 */
	public static final String URL_login_third = url +"c=member&a=memberThird";
	
	/**
	 * 54++数据统计
	 */
	public static final String URL_agent_microstatistics = url+"c=RegionProtect&a=micro_statistics&apiToken=";

	/**
	 * 55++主页加盟界面
	 */
	public static final String URL_agent_index = url + "c=RegionProtect&a=micro_index&apiToken=";
	
	/**
	 * 56+收藏列表接口
	 */
	public static final String URL_collection_list = url+"c=MemberProtect&a=collectionList";
	
	/**
	 * 57+加入收藏接口
	 */
	public static final String URL_collection_add = url+"c=MemberProtect&a=collectionAdd";
	/**
	 * 58+删除收藏接口
	 */
	public static final String URL_collection_del = url+"c=MemberProtect&a=collectionDel";
	
	/**
	 * 59+续费购买

	 */
	public static final String URL_agent_renew = url+"c=RegionProtect&a=shop_renewal&apiToken=";
	
	/**
	 * 60++微信支付申请续费 
	 */
	public static final String URL_agent_renewpayment = url+"c=RegionProtect&a=store_payment_b";
	
	/**
	 * 61++微店首页信息
	 */
	public static final String URL_distribution_shopinfo =url+"c=MicroshopProtect&a=micro_index&apiToken=";
	
	/**
	 * 62+微店信息 
	 */
	public static final String URL_distribution_applyshopyinfo =url+"c=MicroshopProtect&a=micor_info&apiToken=";
	/**
	 * 63+微店申请规则
	 */
	public static final String URL_distribution_applyrules =url+"c=MicroshopProtect&a=regulations&apiToken=";

	/**
	 * 64+微店联系方式
	 */
	public static final String URL_distribution_updatestorecall =url+"c=MicroshopProtect&a=contact&apiToken=";
	
	/**
	 * 65+判断是否开启微店
	 */
	public static final String URL_distribution_isstatic =url+"c=MicroshopProtect&a=Opening_situation&apiToken=";
	
	/**
	 * 66+微店商品管理列表
	 */
	public static final String URL_distribution_shopgoodsadmin =url+"c=MicroshopProtect&a=goods_list";
	/**
	 * 67+微店商品添加
	 */
	public static final String URL_distribution_shopgoodsadd =url+"c=MicroshopProtect&a=add_goods&apiToken=";
	
	/**
	 * 68+微店申请信息
	 */
	public static final String URL_distribution_applyshopinfo =url+"c=MicroshopProtect&a=Application_opening&apiToken=";
	
	/**
	 * 69+微店申请微信支付
	 */
	public static final String URL_distribution_applypayment =url+"c=MicroshopProtect&a=store_payment_a";
	
	/**
	 * 70+微店申请信息提交
	 */
	public static final String URL_distribution_applysubmit =url+"c=MicroshopProtect&a=Submit_application";
	
	/**
	 * 71+柜台收藏商品列表
	 */
	public static final String URL_distribution_shopgoodscoll =url+"c=MicroshopProtect&a=shouc_goods&apiToken=";

	/**
	 * 72+商品列表
	 */
	public static final String URL_distribution_shopgoodslist =url+"c=MicroshopProtect&a=goods&apiToken=";
	
	/**
	 * 73++微店商品编辑
	 */
	public static final String URL_distribution_shopadmingoodsadd =url+"c=MicroshopProtect&a=recommend&apiToken=";
	
	/**
	 * 74++商品编辑删除
	 */
	public static final String URL_distribution_shopadmingoodscancel =url+"c=MicroshopProtect&a=del_recommend&apiToken=";
	
	/**
	 * 75++商品编辑删除
	 */
	public static final String URL_distribution_shopadmingoodsdel =url+"c=MicroshopProtect&a=del_goods&apiToken=";
	
	/**
	 * 76++管柜子统计
	 */
	public static final String URL_distribution_shopstatistics =url+"c=MicroshopProtect&a=data_statistics&apiToken=";
	
	/**
	 * 77+统计列表删除
	 */
	public static final String URL_distribution_shopstatisticsdel =url+"c=MicroshopProtect&a=del_order_goods&apiToken=";
	/**
	 * 78++微店续费信息
	 */
	public static final String URL_distribution_storerenew =url+"c=MicroshopProtect&a=shop_renewal&apiToken=";

	/**
	 * 79++申请加盟微店的微信支付
	 */
	public static final String URL_distribution_sj =url+"c=MicroshopProtect&a=store_payment_a";
	
	/**
	 * 80+更新微店名称
	 */
	public static final String URL_distribution_updatestorename =url+"c=MicroshopProtect&a=update_microshop_name";
	
	/**
	 * 81+更新微店logo
	 */
	public static final String URL_distribution_updatestorelogo =url+"c=MicroshopProtect&a=update_microshop_logo";
	
	/**
	 * 82+更新微店背景
	 */
	public static final String URL_distribution_updatestorebg =url+"c=MicroshopProtect&a=update_microshop_bg";
	
	/**
	 * 83+更新微店联系方式
	 */
	public static final String URL_distribution_updatestorecallup =url+"c=MicroshopProtect&a=up_contact";
	
	/**
	 * 84+微店升级列表
	 */
	public static final String URL_distribution_updatestoreupgrade =url+"c=MicroshopProtect&a=Micro_upgrade&apiToken=";
	
	/**
	 * 85+微店升级微信支付
	 */
	public static final String URL_distribution_storeupgradeup =url+"c=MicroshopProtect&a=newpay";
	
	/**
	 * 86++微店更新广告条
	 */
	public static final String URL_distribution_updatestoreadv =url+"c=MicroshopProtect&a=update_microshop_advertisement";
	
	/**
	 * 87++微店广告条列表
	 */
	public static final String URL_distribution_storeadvlist =url+"c=MicroshopProtect&a=advertisement_list&apiToken=";
	
	/**
	 * 88++微店广告条删除
	 */
	public static final String URL_distribution_storeadvdelete =url+"c=MicroshopProtect&a=update_advertisement";
	
	/**
	 * 89+更新微店商品类别
	 */
	public static final String URL_distribution_updatestoreclass =url+"c=MicroshopProtect&a=microshop_class&apiToken=";
	
	/**
	 * 90+增加商品类别名称
	 */
	public static final String URL_distribution_updatestoreclassadd =url+"c=MicroshopProtect&a=microshop_class_add";
	
	/**
	 * 91+删除商品类别名称
	 */
	public static final String URL_distribution_updatestoreclassdel =url+"c=MicroshopProtect&a=microshop_class_del&apiToken=";

	 /**  92+搭配详情商品列表接口**/
	public static final String URL_online_goodsinfostore = url+"c=Goods&a=microonlineGoodsInfo&apiToken=";
	 /**  93+微店衣橱商品列表接口**/
	public static final String URL_online_wardrobegoodsstore = url+"c=Goods&a=getOnlinemicroGoodsList&apiToken=";
	 /**  94+微店首页接口**/
	public static final String URL_microshopstore_info = url+"c=Store&a=micro_shop_index&apiToken=";

	 /**  95+微店列表接口**/
	public static final String URL_microshop_list = url+"c=Store&a=store_list_micro&apiToken=";
	
	/**  微店订单总数接口**/
	public static final String URL_microorder_count = url+"c=MicroshopProtect&a=getOrderCount&apiToken=";
	
	/**  微店订单列表接口**/
	public static final String URL_microorder_list = url+"c=MicroshopProtect&a=order_list&apiToken=";
	
	/**  96+微店顾客收藏商品列表接口**/
	public static final String URL_distribution_updatestorecollectionlist = url+"c=MicroshopProtect&a=collection_list&apiToken=";

	/**  97+微店顾客收藏商品加入接口**/
	public static final String URL_distribution_storecollectionadd = url+"c=MicroshopProtect&a=collection_add_goods&apiToken=";

	/**  98+微店顾客收藏商品删除接口**/
	public static final String URL_distribution_storecollectiondel = url+"c=MicroshopProtect&a=del_shouc&apiToken=";
	
	/**  99+微店续费上传信息接口**/
	public static final String URL_distribution_storerenewup = url+"c=MicroshopProtect&a=add_shop_renewal";
	
	/**  100+微店文章列表接口**/
	public static final String URL_news_list = url+"c=System&a=getArticleList&apiToken=";
	
	/**  101+微店文章详情接口**/
	public static final String URL_news_details = url+"c=System&a=getArticleInfo&apiToken=";
	
	/**  102+订单列表总数接口**/
	public static final String URL_order_count = url + "c=orderProtect&a=getOrderCount&apiToken=";
	
	/**  103+订单列表接口**/
	public static final String URL_order_list = url + "c=orderProtect&a=listOrder&apiToken=";
	
	/**  104+更新订单状态接口**/
	public static final String URL_order_update = url + "c=orderProtect&a=saveOrderStatus";
	
	/**  105+加载订单详细信息接口**/
	public static final String URL_order_detail = url + "c=orderProtect&a=infoOrder&apiToken=";
	
	/**  106+购物车添加商品接口**/
	public static final String URL_shopcart_add = url + "c=OrderProtect&a=addCart";
	
	/**  107+购物车数量接口**/
	public static final String URL_shopcart_count= url + "c=OrderProtect&a=saveCart";
	
	/**  108+购物车删除商品接口**/
	public static final String URL_shopcart_del= url + "c=OrderProtect&a=delCart";
	
	/**  109+购物车列表接口**/
	public static final String URL_shopcart_list= url + "c=OrderProtect&a=listCart&apiToken=";
	
	/**  110+立即购买商品接口**/
	public static final String URL_step_1goods= url + "c=orderProtect&a=addOrderStep1ByGoods&apiToken=";
	
	/**  111+购物车结算接口**/
	public static final String URL_step_1cart= url + "c=orderProtect&a=addOrderStep1ByCarts&apiToken=";
	
	/**  112+立即购买，购物车，上传结算信息接口**/
	public static final String URL_step_2= url + "c=orderProtect&a=addOrderStep2";
	
	/**  113+立即购买，购物车，余额支付信息接口**/
	public static final String URL_step_3balance= url + "c=orderProtect&a=addOrderStep3ByBalance";
	
	/**  114+立即购买，购物车，支付宝信息接口**/
	public static final String URL_step_3alipay= url + "c=orderProtect&a=addOrderStep3ByAliPay";
	
	/**  115+立即购买，购物车，微信信息接口**/
	public static final String URL_step_3weixin= url + "c=orderProtect&a=addOrderStep3ByWxPay";
	
	/**  116+订单支付密码判定接口**/
	public static final String URL_order_ispass= url + "c=orderProtect&a=matching_pwd";
	
	/**  117+订单售后上传接口**/
	public static final String URL_refund_add= url + "c=OrderProtect&a=addRefund";
	/**  118+订单售后删除接口**/
	public static final String URL_refund_del= url + "c=OrderProtect&a=delRefund";
	
	/**  119+订单售后详情接口**/
	public static final String URL_refund_detail= url + "c=OrderProtect&a=refundInfo&apiToken=";
	
	/**  120+订单售后详情留言更新接口**/
	public static final String URL_refund_upmsg= url + "c=OrderProtect&a=addRefundMsg";
	
	/**  121+订单售后详情留言加载接口**/
	public static final String URL_refund_loadmsg= url + "c=OrderProtect&a=selMsg";
	
	/**  122+订单售后更新接口**/
	public static final String URL_refund_updata=url + "c=OrderProtect&a=UpdateRefund";
	
	/**  123+上传用户发货信息接口**/
	public static final String URL_refund_addlogistics=url + "c=OrderProtect&a=addRefundLogistics";
	
	/**  124+用户售后-客户干预接口**/
	public static final String URL_refund_intervention=url + "c=OrderProtect&a=intervention";
	
	/**  125+用户订单完结接口**/
	public static final String URL_refund_complete=url + "c=OrderProtect&a=sureComplete";
	
	/**  126+发表评论或晒单接口**/
	public static final String URL_order_evaluate=url + "c=OrderProtect&a=addComment";
	
	/**  127+我的评论列表总数接口**/
	public static final String URL_evaluate_count=url + "c=MemberProtect&a=getMemberCommentCount&apiToken=";

	/**  128+我的评论列表接口**/
	public static final String URL_evaluate_list=url + "c=MemberProtect&a=getMemberComment&apiToken=";
	
	/**  129+意见反馈接口**/
	public static final String URL_feedback_update=url + "c=systemProtect&a=addFeedback";
	
	/**  130+密码找回接口**/
	public static final String URL_forget_pwd=url + "c=Member&a=forgetPassword";
	
	/**  131+商品评论总数接口**/
	public static final String URL_goods_commentcount=url + "c=Goods&a=getGoodsCommentCount&apiToken=";
	
	/**  131+商品评论列表接口**/
	public static final String URL_goods_commentlist=url + "c=Goods&a=getGoodsComment&apiToken=";
	
	/**  131+待评价商品信息接口**/
	public static final String URL_order_evainfo=url + "c=orderProtect&a=Review_goods&apiToken=";
	
	/**  131+追加评论接口**/
	public static final String URL_order_evaluatemore=url + "c=OrderProtect&a=additional_comments";
	
	/**  131+达人秀投票接口**/
	public static final String URL_drx_vote=url+"c=TalentshowProtect&a=addVote&apiToken=";
	
	/**  131+达人秀关注接口**/
	public static final String URL_drx_follow=url+"c=TalentshowProtect&a=follow&apiToken=";
	
	/**  131+达人秀发表评论接口**/
	public static final String URL_drx_evaluate=url+"c=TalentshowProtect&a=addComment";
	
	/**  131+达人秀删除评论接口**/
	public static final String URL_drx_evaluatedel=url+"c=Talentshow&a=del_pl&apiToken=";
	
	/**  131+ 登陆获取为token接口**/
	public static final String URL_getapiToken=url+"c=public&a=getApiToken&";
	
	/**  131+达人秀参赛接口**/
	public static final String URL_drx_join=url+"c=TalentshowProtect&a=UserCompetition";
	
	/**  131+达人秀用户参赛详情接口**/
	public static final String URL_drx_userdetail=url+"c=Talentshow&a=getUserActiveInfo&apiToken=";
	
	/**  131+达人秀用户评论接口**/
	public static final String URL_drx_actuserdetail=url+"c=Talentshow&a=getUserComment&apiToken=";
	
	/**  131+达人秀活动内容接口**/
	public static final String URL_drx_context=url+"c=Talentshow&a=talent_activity_content&apiToken=";
	
	/**  131+达人秀活动规则接口**/
	public static final String URL_drx_rule=url+"c=Talentshow&a=talent_active_list_key&apiToken=";
	
	/**  131+达人秀活动列表接口**/
	public static final String URL_drx_activitylist=url+"c=Talentshow&a=getActiveList&apiToken=";
	
	/**  131+达人秀活动排行接口**/
	public static final String URL_drx_activityranking=url+"c=Talentshow&a=activeUserRankList&apiToken=";
	
	/**  131+达人秀活动图片接口**/
	public static final String URL_drx_activityimgs=url+"c=Talentshow&a=getActiveImg&apiToken=";
	
	/**  131+达人秀搜索接口**/
	public static final String URL_drx_search=url+"c=Talentshow&a=selUserActive&apiToken=";
	
	/**  131+达人秀关注状态接口**/
	public static final String URL_drx_followstate=url+"c=TalentshowProtect&a=follows&apiToken=";
	
	/**  131+达人秀点赞接口**/
	public static final String URL_drx_start=url+"c=TalentshowProtect&a=start&apiToken=";
	
	/**  131+达人秀点赞图片接口**/
	public static final String URL_drx_praiseimg=url+"c=Talentshow&a=getStart&apiToken=";
	
	
	/**  131+逛街首页列表接口**/
	public static final String URL_guangjie_index=url+"c=System&a=getIndexList&apiToken=";
	
	/**  131+获取手机验证码接口**/
	public static final String URL_security_getcode=url+"c=system&a=getMobileCode&apiToken=";
	
	
	/**  131+验证手机验证码接口**/
	public static final String URL_security_iscode=url+"c=system&a=verifyMobileCode&apiToken=";
	
	/**  131+绑定手机接口**/
	public static final String URL_security_bindingphone=url+"c=memberProtect&a=saveBindMobile";
	
	/**  131+账户安全信息接口**/
	public static final String URL_security_isphone=url+"c=memberProtect&a=getSafeInfo&apiToken=";
	
	/**  131+限时抢购商品列表**/
	public static final String URL_gj_stlist=url+"c=Goods&a=goods_flash&apiToken=";
	
	/**  131+积分兑换商品列表**/
	public static final String URL_gj_jflist=url+"c=Goods&a=goods_exchange&apiToken=";
	
	/**  131+登录密码修改接口**/
	public static final String URL_security_uploginpass=url+"c=MemberProtect&a=setPwd";
	
	/**  131+交易密码修改接口**/
	public static final String URL_security_uppaypass=url+"c=MemberProtect&a=setPayPwd";
	
	/**  131+物流公司列表接口**/
	public static final String URL_logistics_company=url+"c=System&a=getLogisticsCompany&apiToken=";
	
		/**  131+物流信息接口**/
	public static final String URL_logistics_info=url+"c=orderProtect&a=getLogisticsInfo";
	
		/**  131+售后物流信息接口**/
	public static final String URL_refundlogistics_info=url+"c=OrderProtect&a=getRefundLogisticsInfo";
	/**  131+收货地址列表接口**/
	public static final String URL_address_list=url+"c=MemberProtect&a=listAddress&apiToken=";
	
	/**  131+添加收货地址接口**/
	public static final String URL_address_add=url+"c=MemberProtect&a=addAddress";
	
	/**  131+删除收货地址接口**/
	public static final String URL_address_delete=url+"c=MemberProtect&a=delAddress&apiToken=";
	
	/**  131+修改收货地址接口**/
	public static final String URL_address_edit=url+"c=MemberProtect&a=editAddress";
	
	/**  131+默认收货地址接口**/
	public static final String URL_address_default=url+"c=MemberProtect&a=defaultAddress&apiToken=";
	
	
	/**  131+代理续费信息提交接口**/
	public static final String URL_agent_uprenew=url+"c=RegionProtect&a=add_shop_renewal";
	
	/**  131+微店续费微信支付接口**/
	public static final String URL_distribution_xf=url+"c=MicroshopProtect&a=store_payment_b";
}
