/*
 * The home screen sets the base layout and title, wires a three-by-three grid of tiles to
 * destinations, runs a looping, self-advancing picture pager, and scales the grid rows in one
 * after another. Most tiles open a WebActivity on a page under htmlUrl through href2Page. One tile
 * checks the network before opening the video player, and one opens a route screen with a fixed
 * destination. Back must be released twice within two seconds to close the app.
 */
package com.dravevel.android.shunanzhuhai;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import basic.amaputil.zRouteActivity;

import cn.dravevel.ylh.frame.WebActivity;

import com.dravevel.android.shunanzhuhai.helps_gdmap.HelpMaps;

import io.vov.vitamio.activity.VideoViewActivity;

import z.com.basic.ShowToast;
import z.com.basic.zPhoneBaseInfo;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpAnimationUtils;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.PicsandcirclePageView;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.ShowDialog;

public class HomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	public final  static String htmlUrl="http://portal.example/";
	private String AID="com.dravevel.android.sxlake.MainActivity";
	/**
	 * The imageRC views are the tile pictures that get animated in, while the matching viewRC
	 * views take the clicks; R is the row and C the column.
	 */
	ImageView image11,image12,image13,image21,image22,image23,image31,image32,image33;
	View view11,view12,view13,view21,view22,view23,view31,view32,view33;

	private static String activityname="MainActivity\u4e3b\u9875\u3009";
    private static  String params="";
    
    /**
     * Holds the time of the last Back release that showed the hint; starting at 0 makes the first
     * release always show the hint.
     */
    long exitTime = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before doInit, because findviewsbyid looks up its views.
		setContent(R.layout.home_activity);
		PhoneUtils.InitApplication(R.drawable.ic_launcher,R.drawable.ic_launcher,-2015681,0); 
		// Keeps the launch intent's parameters in a static field, so they outlive this instance.
		params=PhoneUtils.getIntentParams(getIntent());
		setBaseInfo("\u7545\u6e38\u8700\u5357\u7af9\u6d77", false, "", null);
		doInit();
	}
	@Override
	protected void onResume() {
		super.onResume();
		PhoneUtils.clearSocketcount(HelpUtils.getSfromI(AID));
		// Records this activity's AID as the current one in the shared application state each time
		// it comes to the front.
		InitMainApplication.nowactivity=AID;
	}
	@Override
	protected void onDestroy() {
		HelpMaps.setondestorylocation();
		super.onDestroy();
	}
	@Override
    protected void onPause() {
		super.onPause();
    }
	
	private void doInit() {
		// findviewsbyid must run first because addAnimations uses the image fields it assigns.
		findviewsbyid();
		initViewPager();
		addAnimations();
	}
	private ImageView[] mImageViews;  
	private ViewPager viewPager;  
	private int[] imgIdArray;  
	private void initViewPager() {  
		// 图片资源  
	    imgIdArray  = new int[] { R.drawable.index_01, R.drawable.index_02,  
	            R.drawable.index_03, R.drawable.index_04,  
	            R.drawable.index_05 };  
	    // 实例化ViewPager    
	    viewPager = (ViewPager) findViewById(R.id.index_viewPager);  	    
	    // Builds one ImageView per picture up front; the adapter hands these same views out for
	    // every page position.
	    mImageViews=new ImageView[imgIdArray.length];  
	    // 载入图片资源  
	    for(int i=0;i<mImageViews.length;i++){  
	    	ImageView imageView=new ImageView(this);  
	        mImageViews[i]=imageView;  
	        imageView.setBackgroundResource(imgIdArray[i]);  
	    }  
	    // 设置适配器  
	    viewPager.setAdapter(new MyAdapter());  
	    viewPager.setOnPageChangeListener(this); 
	    // Starting at 5*100 = 500 leaves room to swipe backwards, and 500 % 5 is 0, so the first
	    // picture shows first.
	    viewPager.setCurrentItem(mImageViews.length*100);
	    
	}
	/**
	 * Reports Integer.MAX_VALUE pages and maps page position p to mImageViews[p % 5], which makes
	 * the five pictures repeat in a loop.
	 */
	public class MyAdapter extends PagerAdapter {  
	    @Override  
	    public void destroyItem(View container, int position, Object arg2) {  
	    }  
	    /** 
	     * 载入图片 
	     */  
	    @Override  
	    public Object instantiateItem(View container, int position) {  
	    	// destroyItem removes nothing, so a reused ImageView can still be attached when its
	    	// position comes back; the catch absorbs the exception addView then throws, and the
	    	// same view is returned either way.
	    	try{
	    		((ViewPager)container).addView(mImageViews[position%mImageViews.length], 0);
	    	}catch(Exception exe){
	    		exe.printStackTrace();
	    	}
	        return mImageViews[position%mImageViews.length];  
	    }  
	    // 条目数不限，实现循环翻页  
	    @Override  
	    public int getCount() {  
	        return Integer.MAX_VALUE;  
	    }  
	    @Override  
	    public boolean isViewFromObject(View view, Object object) {  
	        // The ImageView itself is the page key returned by instantiateItem.
	        return view==object;  
	    }  
	}  
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean b;
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
		{   
			// Only the release of Back is acted on, and the press goes to super. A release more
			// than 2000 ms after the last hint shows the hint and stores the time; a release
			// sooner than that, for example 1500 ms later, closes the app.
			if(event.getAction() == KeyEvent.ACTION_UP) 
			{           
				if((System.currentTimeMillis() - exitTime) > 2000) 
				{                 
					ShowToast.showText("\u518d\u6309\u4e00\u6b21\u9000\u51fa!");
					exitTime = System.currentTimeMillis();  
				} 
				else 
				{                       
					PhoneUtils.closeApp();
				} 
				// Returning true consumes the release, so the base activity does not also handle
				// Back.
				b = true; 
			}
			else
			{
				b = super.dispatchKeyEvent(event);
			}
		}   
		else 
		{
			b = super.dispatchKeyEvent(event);
		}     
		return b;
	}

	PicsandcirclePageView headimg;
	private void findviewsbyid() {
		headimg=(PicsandcirclePageView) findViewById(R.id.home_headimg);
		image11=(ImageView) findViewById(R.id.home_img_11);
		image12=(ImageView) findViewById(R.id.home_img_12);
		image13=(ImageView) findViewById(R.id.home_img_13);
		image21=(ImageView) findViewById(R.id.home_img_21);
		image22=(ImageView) findViewById(R.id.home_img_22);
		image23=(ImageView) findViewById(R.id.home_img_23);
		image31=(ImageView) findViewById(R.id.home_img_31);
		image32=(ImageView) findViewById(R.id.home_img_32);
		image33=(ImageView) findViewById(R.id.home_img_33);
		
		view11=findViewById(R.id.home_view11);
		view12=findViewById(R.id.home_view12);
		view13=findViewById(R.id.home_view13);
		view21=findViewById(R.id.home_view21);
		view22=findViewById(R.id.home_view22);
		view23=findViewById(R.id.home_view23);
		view31=findViewById(R.id.home_view31);
		view32=findViewById(R.id.home_view32);
		view33=findViewById(R.id.home_view33);
		
		view11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				href2Page("JqIntroduce.aspx",false,true);
				}
			});
		view12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network a toast is shown; on Wi-Fi the video opens directly; on any
				// other connection a dialog asks first, and its success callback opens the video.
				if(InitMainApplication.gethaveNet()){
					if(zPhoneBaseInfo.isWifi(HomeActivity.this)){
						href2VedioPage();
					}else{
						ShowDialog.showDialog(HomeActivity.this, "\u6e29\u99a8\u63d0\u793a", "\u5f53\u524d\u7f51\u7edc\u4e3a\u975ewifi\u72b6\u6001\uff0c\u8bf7\u95ee\u662f\u5426\u9700\u8981\u7ee7\u7eed\u89c2\u770b\u5f71\u7247\u5462\uff1f", new CompleteFuncData() {
					 		public void success(String result) {
								href2VedioPage();
					 		}
					 	});
					}
				}else{
					ShowToast.showText("\u7f51\u7edc\u672a\u5f00\u542f\uff0c\u6682\u65f6\u65e0\u6cd5\u89c2\u770b\u54e6\uff01");
				}
			}
		});
		view13.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				href2Page("720List.aspx",false,false);
				
			}
		});
		view21.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				href2Page("picList.aspx",false,false);
				
			}
		});
		view22.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("endPoints","28.497471,105.070999");//纬度,经度
				bundle.putString("endAddr","\u8700\u5357\u7af9\u6d77\u98ce\u666f\u540d\u80dc\u533a");
				// Hands the fixed destination and its name to the route screen in a Bundle.
				PhoneUtils.hrefActivity(HomeActivity.this,new zRouteActivity(),bundle,0);
			}
		});
		view23.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				href2Page("zbTraffic.aspx",false,false);
				
			}
		});
		view31.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				href2Page("zbHotel.aspx",false,true);
				
			}
		});
		view32.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				href2Page("zbFood.aspx",true,false);
				
			}
		});
		view33.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					href2Page("zbShopping.aspx",true,false);
			}
		});
	}
	private void addAnimations() {
			// The three rows start at 0, 500 and 1000 ms through separate Handler posts, so they
			// scale in one after another; each row's images become visible as their animation
			// starts.
			Animation ala=HelpAnimationUtils.getScaleAnimation(0, 1, 0, 1, 500, Animation.RELATIVE_TO_PARENT);
			HelpAnimationUtils.doanimationOne(image11, ala);
			HelpAnimationUtils.doanimationOne(image12, ala);
			HelpAnimationUtils.doanimationOne(image13, ala);
			image11.setVisibility(View.VISIBLE);
			image12.setVisibility(View.VISIBLE);
			image13.setVisibility(View.VISIBLE);
	
	
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Animation ala=HelpAnimationUtils.getScaleAnimation(0, 1, 0, 1, 500, Animation.RELATIVE_TO_PARENT);
					HelpAnimationUtils.doanimationOne(image21, ala);
					HelpAnimationUtils.doanimationOne(image22, ala);
					HelpAnimationUtils.doanimationOne(image23, ala);
					image21.setVisibility(View.VISIBLE);
					image22.setVisibility(View.VISIBLE);
					image23.setVisibility(View.VISIBLE);
				}
			}, 500);
	
		new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Animation ala=HelpAnimationUtils.getScaleAnimation(0, 1, 0, 1, 500, Animation.RELATIVE_TO_PARENT);
					HelpAnimationUtils.doanimationOne(image31, ala);
					HelpAnimationUtils.doanimationOne(image32, ala);
					HelpAnimationUtils.doanimationOne(image33, ala);
					image31.setVisibility(View.VISIBLE);
					image32.setVisibility(View.VISIBLE);
					image33.setVisibility(View.VISIBLE);
				}
			}, 1000);
	}
	
	/**
	 * 跳转到视频页
	 */
	private void href2VedioPage() {
		Bundle bundle = new Bundle();
		bundle.putString("title", "\u8700\u5357\u7af9\u6d77\u666f\u533a\u4ecb\u7ecd");// 标题
		bundle.putString("path","http://media.example/media/slzh/video.mp4");// 视频地址(网络视频)
		PhoneUtils.hrefActivity(HomeActivity.this,new VideoViewActivity(),bundle,0);
	}
	
	/**
	 * 跳转到通用页面
	 */
	private void href2Page(String url,boolean isShowToTop,boolean isRefresh) {
		// The booleans travel as the strings "true" or "false", and the page address is htmlUrl
		// with the page name appended, for example "zbFood.aspx".
		Bundle bundle = new Bundle();
		bundle.putString("isShowToTop",String.valueOf(isShowToTop));// 是否显示返回顶部，默认不显示
		bundle.putString("isRefresh",String.valueOf(isRefresh));// 是否刷新，默认不刷新
		bundle.putString("closeOthers","");// 填写需要关闭的Activity名称
		bundle.putString("htmlUrl",htmlUrl+url);// 页面地址
		PhoneUtils.hrefActivity(HomeActivity.this , new WebActivity(), bundle, 0);
	}
	
	
	public void onClick(View v) {
		// Only btn_index_href is handled; any other id falls through and does nothing.
		switch (v.getId()) {
			case R.id.btn_index_href:
				href2Page("xlguide.aspx",true,false);
			break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
		// Each selected page schedules a move to the next one 5000 ms later, and that move selects
		// a page again, so the pager advances every five seconds without end.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
			}
		}, 5000);
	}
}
