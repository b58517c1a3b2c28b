/*
 * Builds a home feed in which each list item is one module, and its module_name picks a layout: a
 * flipping banner, a single image, two- or three-image blocks, paired image rows, or a
 * three-column goods grid. getView clears and refills a recycled LinearLayout on every call, and
 * adds black spacers before the first module and after the last. Every size comes from the screen
 * width passed to setPhoneXY, so that call must come before rows are drawn. Touches and clicks are
 * forwarded to five callback interfaces whose implementations are set through the setters. The
 * adapter only passes along the view, the event and the item data.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.dravivio.bean.GuangjieBean;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.NoScroolGridView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GuangjieAdapter extends MyBaseAdapter {

	private Context context;
	private List<GuangjieBean> list;

	/**
	 * Loaded once by animationxg in the constructor and shared by every banner flipper that
	 * getView creates.
	 */
	private Animation leftInAnimation;
	private Animation leftOutAnimation;
	private Animation rightInAnimation;
	private Animation rightOutAnimation;

	/**
	 * Screen size from setPhoneXY; only index 0, the width, is read, and it drives every module
	 * height.
	 */
	private int[] xy;

	// listener
	private ViewFlipperOnTouchListener viewFlipperOnTouchListener;
	private Template_A_OnTouchListener template_A_OnTouchListener;
	private Template_Goods_OnItemClickListener template_Goods_OnItemClickListener;
	private Type0_OnTouchListener type0_OnTouchListener;
	private Type2_OnClickListener type2_OnClickListener;

	/**
	 * Receives every touch on a banner flipper along with the flipper and its banner entries; this
	 * replaces the flipper's own touch handling.
	 */
	public interface ViewFlipperOnTouchListener {
		void OnTouchListener(ViewFlipper viewFlipper, MotionEvent event,List<GuangjieBean.Module_content.Img_obj> adv_list);
	}

	/**
	 * Receives touches on a 模板A image whose title is not "100", along with the whole module.
	 */
	public interface Template_A_OnTouchListener {
		void OnTouchListener(ImageView imageView, MotionEvent event,GuangjieBean home1);
	}

	/**
	 * Receives the tapped grid position and the list the goods grid was built from.
	 */
	public interface Template_Goods_OnItemClickListener {
		void OnItemClickListener(int position,List<GuangjieBean.Module_content.Goods> goodslist);
	}

	/**
	 * Receives touches on images built with type 0, with their image text and image type.
	 */
	public interface Type0_OnTouchListener {
		void OnTouchListener(ImageView imageView, MotionEvent event,String keyword, String keywordType);
	}

	/**
	 * Receives clicks on images built with type 2, with their image text.
	 */
	public interface Type2_OnClickListener {
		void OnClickListener(String keyword);
	}

	public GuangjieAdapter(Context context) {
		this.context = context;
		animationxg();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_guangjie_adapter, null);
			mh = new Myhold();
			mh.linear = (LinearLayout) convertView.findViewById(R.id.id_guangjieadapter);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		// Recycled rows still hold the previous module's views, so these are removed before this
		// position's content is added.
		mh.linear.removeAllViews();
		// The first module gets a black spacer of dip2px(context, 51) above it and the last module
		// one below it, so a single-item list gets both.
		if (position == 0) {
			ImageView imgview = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(context, 51));
			imgview.setLayoutParams(lp);
			imgview.setBackgroundColor(context.getResources().getColor(R.color.color_black));
			mh.linear.addView(imgview);
		}
		// A module without content shows only its spacers, and a module_name that matches no case
		// adds nothing.
		if (list.get(position).getModule_content() != null) {
			switch (list.get(position).getModule_name()) {
			case "模板banners":
				Template_Adv_list(mh.linear,list.get(position).getModule_content().getAdv_list());
				break;
			case "模板A":
				Template_A(mh.linear, list.get(position));
				break;
			case "模板B":
				Template_B(mh.linear, list.get(position).getModule_content().getHome2());
				break;
			case "模板C":
				Template_C(mh.linear, list.get(position).getModule_content().getHome3());
				break;
			case "模板D":
				Template_D(mh.linear, list.get(position).getModule_content().getHome4());
				break;
			case "商品模板":
				Template_Goods(mh.linear, list.get(position).getModule_content().getGoods());
				break;
			default:
				break;
			}
		}
		if (position == list.size() - 1) {
			ImageView imgview = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dip2px(context, 51));
			imgview.setLayoutParams(lp);
			imgview.setBackgroundColor(context.getResources().getColor(R.color.color_black));
			mh.linear.addView(imgview);
		}
		return convertView;
	}
	/**
	 * Must be called with the screen size before rows are built, because every template reads
	 * getPhoneXY()[0].
	 */
	public void setPhoneXY(int[] phonexy){
		xy = phonexy;
	}
	private int[] getPhoneXY(){
		return xy;
	}
	/**
	 * 轮播图
	 */
	private void Template_Adv_list(LinearLayout layout,final List<GuangjieBean.Module_content.Img_obj> adv_list) {
		// Each call makes a new flipper that advances every 5000 ms, so each rebind of the banner
		// row starts a fresh one.
		final ViewFlipper viewFlipper = new ViewFlipper(context);
		viewFlipper.setFlipInterval(5000); // 设置循环显示的时间间隔
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		viewFlipper.setLayoutParams(lp);
		int width = getPhoneXY()[0];
		// Banner height is 3/8 of the screen width, with the division done first: a width of 1080
		// gives 1080/8 = 135, then 135*3 = 405 pixels.
		int height = getPhoneXY()[0]/8*3;
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewFlipper.getLayoutParams();// 取控件viewFlipper当前的布局参数
		linearParams.height = height;
		for (int i = 0; i < adv_list.size(); i++) {
			// Type 1 attaches no listener, so touches on banner images are left to the flipper's
			// listener below, and each image is resized to exactly width by height.
			viewFlipper.addView(getImageView(adv_list.get(i).getImage_url(),1,0, adv_list.get(i).getImage_text(),adv_list.get(i).getImage_type(),width,height));
		}
		viewFlipper.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件viewFlipper
		viewFlipper.setInAnimation(leftInAnimation);
		viewFlipper.setOutAnimation(leftOutAnimation);
		// 开始自动翻页
		viewFlipper.startFlipping();
		viewFlipper.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				viewFlipperOnTouchListener.OnTouchListener(viewFlipper,event,adv_list);
				// Returning true consumes the event, so the flipper's own handling does not run
				// and the callback decides what a touch does.
				return true;
			}
		});
		layout.addView(viewFlipper);
	}

	/**
	 * 模板A
	 */
	private void Template_A(LinearLayout layout,final GuangjieBean home1) {
		final ImageView imgview = new ImageView(context);
		imgview.setScaleType(ScaleType.FIT_XY);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		imgview.setLayoutParams(lp);
		LinearLayout.LayoutParams linearParams_a = (LinearLayout.LayoutParams) imgview.getLayoutParams();
		// A title of "100" gives a short strip of width/96*13 (1080 → 11*13 = 143 px) with no
		// listeners. Any other title gives width/32*13 (1080 → 33*13 = 429 px) and forwards
		// touches to template_A_OnTouchListener.
		if(home1.getModule_content().getTitle().equals("100")){
			linearParams_a.height = getPhoneXY()[0]/96*13;
		}else{
			linearParams_a.height = getPhoneXY()[0]/32*13;
			imgview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						
				}
			});
			// This listener returns true, so it consumes each touch and the callback handles the
			// whole gesture.
			imgview.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					template_A_OnTouchListener.OnTouchListener(imgview,event,home1);
					return true;
				}
			});
		}
		imgview.setLayoutParams(linearParams_a);
		// Without a home1 image the view keeps its height and shows no picture.
		if(home1.getModule_content().getHome1()!=null){
			Picasso.with(context).load(home1.getModule_content().getHome1().getImage_url()).fit().centerCrop().placeholder(R.drawable.img_loading).error(R.drawable.img_loaderror).into(imgview);
		}
		layout.addView(imgview);
	}
	/**
	 * 模板B
	 */
	private void Template_B(LinearLayout layout,List<GuangjieBean.Module_content.Img_obj> home2) {
		// Lays out one tall image on the left half and two stacked images on the right half. home2
		// must hold at least three entries, and entries after the third are ignored.
		LinearLayout layout_all = new LinearLayout(context);
		LinearLayout.LayoutParams lp_all = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layout_all.setLayoutParams(lp_all);
		layout_all.setOrientation(LinearLayout.HORIZONTAL);
		// 左侧布局
		LinearLayout layout_left = new LinearLayout(context);
		LinearLayout.LayoutParams lp_left = new LinearLayout.LayoutParams(getPhoneXY()[0] / 2,  LinearLayout.LayoutParams.WRAP_CONTENT);
		layout_left.setLayoutParams(lp_left);
		layout_left.setOrientation(LinearLayout.VERTICAL);// 纵向
		layout_left.setWeightSum(1);
		LinearLayout.LayoutParams linearParams_b_left = (LinearLayout.LayoutParams) layout_left.getLayoutParams();
		// Both halves share the height width/32*13 (1080 → 429 px), so each of the two right-hand
		// images gets 429/2 = 214 px.
		linearParams_b_left.height = getPhoneXY()[0]/32*13;
		layout_left.setLayoutParams(linearParams_b_left);
		layout_left.addView(getImageView(home2.get(0).getImage_url(),0,0, home2.get(0).getImage_text(),home2.get(0).getImage_type()));
		// 右侧布局
		LinearLayout layout_right = new LinearLayout(context);
		LinearLayout.LayoutParams lp_right = new LinearLayout.LayoutParams(getPhoneXY()[0] / 2,  LinearLayout.LayoutParams.WRAP_CONTENT);
		layout_right.setLayoutParams(lp_right);
		layout_right.setOrientation(LinearLayout.VERTICAL);// 纵向
		layout_right.setWeightSum(1);
		LinearLayout.LayoutParams linearParams_b_right = (LinearLayout.LayoutParams) layout_right.getLayoutParams();
		linearParams_b_right.height = getPhoneXY()[0]/32*13;
		layout_right.setLayoutParams(linearParams_b_right);
		layout_right.addView(getImageView(home2.get(1).getImage_url(),0,getPhoneXY()[0]/32*13/2, home2.get(1).getImage_text(),home2.get(1).getImage_type()));
		layout_right.addView(getImageView(home2.get(2).getImage_url(),0,getPhoneXY()[0]/32*13/2, home2.get(2).getImage_text(),home2.get(2).getImage_type()));
		layout_all.addView(layout_left);
		layout_all.addView(layout_right);
		layout.addView(layout_all);
	}

	/**
	 * 模板C
	 */
	private void Template_C(LinearLayout layout,List<GuangjieBean.Module_content.Img_obj> home3) {
		// Items go two per row, and with an odd count the last item is left out: five entries give
		// rows for entries 0–1 and 2–3 only.
		int odd = home3.size()%2;
		for (int i = 0; i < home3.size()-odd; i=i+2) {
			LinearLayout layout_c = new LinearLayout(context);
			LinearLayout.LayoutParams linearParams_c = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// Each row is width/16*11 tall (1080 → 67*11 = 737 px).
			linearParams_c.height = getPhoneXY()[0]/16*11;
			layout_c.setLayoutParams(linearParams_c);
			layout_c.setOrientation(LinearLayout.HORIZONTAL);
			layout_c.addView(getImageView(home3.get(i).getImage_url(),0,0, home3.get(i).getImage_text(),home3.get(i).getImage_type()));
			layout_c.addView(getImageView(home3.get(i+1).getImage_url(),0,0, home3.get(i+1).getImage_text(),home3.get(i+1).getImage_type()));
			layout.addView(layout_c);
		}
	}

	/**
	 * 模板D
	 */
	private void Template_D(LinearLayout layout,List<GuangjieBean.Module_content.Img_obj> home4) {
		// The reverse of Template_B: two stacked half-height images on the left and one
		// full-height image on the right, taken from entries 0, 1 and 2 of home4.
		LinearLayout layout_all = new LinearLayout(context);
		LinearLayout.LayoutParams lp_all = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout_all.setLayoutParams(lp_all);
		layout_all.setOrientation(LinearLayout.HORIZONTAL);
		// 左侧布局
		LinearLayout layout_left = new LinearLayout(context);
		LinearLayout.LayoutParams lp_left = new LinearLayout.LayoutParams(getPhoneXY()[0] / 2,  LinearLayout.LayoutParams.WRAP_CONTENT);
		layout_left.setLayoutParams(lp_left);
		layout_left.setOrientation(LinearLayout.VERTICAL);// 纵向
		layout_left.setWeightSum(1);
		LinearLayout.LayoutParams linearParams_b_left = (LinearLayout.LayoutParams) layout_left.getLayoutParams();
		linearParams_b_left.height = getPhoneXY()[0]/32*13;
		layout_left.setLayoutParams(linearParams_b_left);
		// A null entry at index 0, 1 or 2 is skipped and leaves a gap in its half, but the list
		// itself still needs at least three elements.
		if (home4 != null && home4.get(0) != null) {
			layout_left.addView(getImageView(home4.get(0).getImage_url(),0,getPhoneXY()[0]/32*13/2, home4.get(0).getImage_text(),home4.get(0).getImage_type()));
		}
		if (home4 != null && home4.get(1) != null) {
			layout_left.addView(getImageView(home4.get(1).getImage_url(),0,getPhoneXY()[0]/32*13/2, home4.get(1).getImage_text(),home4.get(1).getImage_type()));
		}
		// 右侧布局
		LinearLayout layout_right = new LinearLayout(context);
		LinearLayout.LayoutParams lp_right = new LinearLayout.LayoutParams(getPhoneXY()[0] / 2,  LinearLayout.LayoutParams.WRAP_CONTENT);
		layout_right.setLayoutParams(lp_right);
		layout_right.setOrientation(LinearLayout.VERTICAL);// 纵向
		layout_right.setWeightSum(1);
		LinearLayout.LayoutParams linearParams_b_right = (LinearLayout.LayoutParams) layout_right.getLayoutParams();
		linearParams_b_right.height = getPhoneXY()[0]/32*13;
		layout_right.setLayoutParams(linearParams_b_right);
		if (home4 != null && home4.get(2) != null) {
			layout_right.addView(getImageView(home4.get(2).getImage_url(),0,0, home4.get(2).getImage_text(),home4.get(2).getImage_type()));
		}
		layout_all.addView(layout_left);
		layout_all.addView(layout_right);
		layout.addView(layout_all);
	}

	
	/**
	 * 商品推荐模板
	 * @param goodslist 商品数组
	 */
	private void Template_Goods(LinearLayout layout,final List<GuangjieBean.Module_content.Goods> goodslist) {
		// The goods grid sits inside this list row in three columns, with 10-unit margins and
		// 5-unit spacing converted through dip2px.
		NoScroolGridView gridview = new NoScroolGridView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(dip2px(context, 10), dip2px(context, 10), dip2px(context, 10), dip2px(context, 10));
		gridview.setLayoutParams(lp);
		gridview.setHorizontalSpacing(dip2px(context, 5));
		gridview.setVerticalSpacing(dip2px(context, 5));
		gridview.setNumColumns(3);
		gridview.setVerticalScrollBarEnabled(false);// 关闭滚动条
		// A new Guangjie_Goods_Adapter is created on each bind, and clicks report the position
		// together with the same goodslist it was given.
		Guangjie_Goods_Adapter guangjie_goods_Adapter = new Guangjie_Goods_Adapter(context);
		guangjie_goods_Adapter.setData(goodslist);
		gridview.setAdapter(guangjie_goods_Adapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				template_Goods_OnItemClickListener.OnItemClickListener(position,goodslist);
			}
		});
		layout.addView(gridview);
	}

	/**
	 * Builds one image cell: a height of 0 fills the parent, and any other value is used as a
	 * pixel height. Type 0 forwards touches with the keyword and keyword type, type 2 forwards
	 * clicks with the keyword, and any other type attaches nothing.
	 */
	private View getImageView(String url, final int type,int height, final String keyword,final String keywordtype) {
		LinearLayout.LayoutParams lp;
		final ImageView imageView = new ImageView(context);
		if (height == 0) {
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		} else {
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
		}
		imageView.setLayoutParams(lp);
		// fit() sizes the load to the view's measured bounds, and centerCrop trims whatever
		// overflows.
		Picasso.with(context).load(url).fit().centerCrop().placeholder(R.drawable.img_loading).error(R.drawable.img_loaderror).into(imageView);
		imageView.setScaleType(ScaleType.FIT_XY);
		// The touch listener below returns true, so it consumes every event on the image and the
		// callback handles the whole gesture.
		if (type == 0) {
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						
				}
			});
			imageView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					type0_OnTouchListener.OnTouchListener(imageView,event,keyword,keywordtype);
					return true;
				}
			});
		} else if (type == 2) {
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					type2_OnClickListener.OnClickListener(keyword);
				}
			});
		}
		return imageView;
	}

	/**
	 * Holds the container that each row's module views are rebuilt into.
	 */
	class Myhold {
		LinearLayout linear;
	}
	/**
	 * Same as the five-argument overload, except Picasso resizes to the given w by h instead of
	 * fitting to measured bounds; the banner passes the screen width and 3/8 of it.
	 */
	private View getImageView(String url, final int type,int height, final String keyword,final String keywordtype,int w,int h) {
		LinearLayout.LayoutParams lp;
		final ImageView imageView = new ImageView(context);
		if (height == 0) {
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		} else {
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
		}
		imageView.setLayoutParams(lp);
	    Picasso.with(context).load(url).resize(w, h).placeholder(R.drawable.img_loading).error(R.drawable.img_loaderror).into(imageView);
		imageView.setScaleType(ScaleType.FIT_XY);
		if (type == 0) {
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						
				}
			});
			imageView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					type0_OnTouchListener.OnTouchListener(imageView,event,keyword,keywordtype);
					return true;
				}
			});
		} else if (type == 2) {
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					type2_OnClickListener.OnClickListener(keyword);
				}
			});
		}
		return imageView;
	}
	@Override
	public void setData(List<?> list) {
		// Unchecked cast: the list must hold GuangjieBean items.
		this.list = (List<GuangjieBean>) list;
	}
	// listener
	public void setViewFlipperOnTouchListener(ViewFlipperOnTouchListener viewFlipperOnTouchListener) {
		this.viewFlipperOnTouchListener = viewFlipperOnTouchListener;
	}

	public void setTemplate_A_OnTouchListener(Template_A_OnTouchListener template_A_OnTouchListener) {
		this.template_A_OnTouchListener = template_A_OnTouchListener;
	}

	public void setTemplate_Goods_OnItemClickListener(Template_Goods_OnItemClickListener template_Goods_OnItemClickListener) {
		this.template_Goods_OnItemClickListener = template_Goods_OnItemClickListener;
	}

	public void setType0_OnTouchListener(Type0_OnTouchListener type0_OnTouchListener) {
		this.type0_OnTouchListener = type0_OnTouchListener;
	}

	public void setType2_OnClickListener(Type2_OnClickListener type2_OnClickListener) {
		this.type2_OnClickListener = type2_OnClickListener;
	}

	/**
	 * Loads the four slide animations from resources once per adapter; banners use the left-in and
	 * left-out pair.
	 */
	private void animationxg() {
		leftInAnimation = AnimationUtils.loadAnimation(context, R.anim.left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(context, R.anim.left_out);
		rightInAnimation = AnimationUtils.loadAnimation(context, R.anim.right_in);
		rightOutAnimation = AnimationUtils.loadAnimation(context, R.anim.right_out);
	}

}
