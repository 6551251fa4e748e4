/*
 * Shows one web page in a WebView, set up from string extras of the launching intent, with a title
 * bar, optional icon or text menu buttons, pull-to-refresh, a frame-animated loading view and an
 * error image. onCreate runs prepareData to read the extras and then doInit, which binds the
 * views, registers the network receiver and calls setWebInfo to load the URL and install the
 * clients. Links are not followed in place: MyWebViewClient passes each one to href2Page, which
 * turns its query parameters into a Bundle and opens a new WebActivity. The static strCloseOthers
 * list, overwritten by each new instance, is checked in onResume so that an instance whose tag is
 * listed finishes itself. isErrorPage is shared by the page client, the chrome client and the
 * click and refresh handlers to choose between hiding the loading layout and showing the error
 * image.
 */
package cn.dravevel.ylh.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dravevel.ylh.broad.BroadInterface;
import cn.dravevel.ylh.broad.DravevelBroad;
import cn.dravevel.ylh.broad.NetBroad;
import cn.dravevel.ylh.broad.SendBroad;

import z.com.basic.BitmapHelper;
import z.com.basic.Log;
import z.com.basic.zPhoneBaseInfo;
import z.com.dravevel.sample.zskuangjia.R;
import z.com.jsfun.FunJavaScript;
import z.com.jsfun.FunJavaScriptfunction;
import z.com.jsfun.MWebChromeClient;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.SysUtils;
import z.ui.extend.AlwaysMarqueeTextView;
import z.ui.extend.CustomSwipeToRefresh;

/**
 * Its onClick serves the back and to-top buttons, which register this activity as their listener,
 * and its closePage comes from BroadInterface and is also called from onResume.
 */
public class WebActivity extends Activity implements View.OnClickListener,BroadInterface {
	private LinearLayout mllAnim;//网页加载动画布局
	/**
	 * Holds the callback from the latest openFileChooser call until onActivityResult passes it the
	 * chosen Uri, or null, and clears it.
	 */
	private ValueCallback mUploadMessage;//PS上传图片或文件需要的监听
	private static final int FILECHOOSER_RESULTCODE = 1;//PS上传图片或文件请求的requestCode
	private static final String PARAMS_HTMLURL="htmlUrl";//网页地址
	private static final String PARAMS_TITLE = "title";//页面标题
	private static final String PARAMS_TAG = "tag"; //页面TAG标识
	private boolean isCheckNetState = true;//是否需要检测网络
    private boolean isShowBack = true;//是否显示文字返回
    private AlwaysMarqueeTextView tvTitle; // 网页标题
	private Button btnBack;//文字返回
	private Button btnNetworkState;//网络状态
	private Button btnTopMenuLeft;//标题左侧按钮
	private Button btnTopMenuRight;//标题右侧按钮
    private ImageView ivLoading;//加载图片
    public AnimationDrawable animationDrawable;//帧动画
	private FrameLayout mWebContainer;//网页容器
	private boolean isShowToTop=false;//是否显示返回顶部
	/**
	 * prepareData replaces this initial true, so refresh is disabled whenever the isRefresh extra
	 * fails HelpUtils.isnotNull.
	 */
	private boolean isRefresh=true;//是否开启下拉刷新
    private WebView mWebView;//webView
	private CustomSwipeToRefresh mRefreshView; // 下拉刷新
	private String strTitle = "";//页面标题
	private String strTag = ""; //页面TAG标识
	private String strUrl = ""; //网页地址
	/**
	 * Set by onReceivedError and cleared by a refresh, an error-button click and every intercepted
	 * link; onPageFinished and onProgressChanged read it.
	 */
	private boolean isErrorPage=false;
	
	private static final String PARAMS_ISSHOWTOTOP = "isShowToTop";//是否显示返回顶部
	private static final String PARAMS_ISREFRESH = "isRefresh";//是否下拉刷新
	private static final String PARAMS_CLOSEOTHERS="closeOthers";//关闭其他activity
	private static final String PARAMS_ICONRIGHT="iconRight";//右侧图标按钮
	private static final String PARAMS_MENUTEXT="menuText";//标题栏右侧文字
	private static final String PARAMS_ICONLEFT="iconLeft";//左侧图标按钮
	
	/**
	 * Static, so every instance sees the comma-separated list of tags written by the instance
	 * created most recently.
	 */
	public static String strCloseOthers="";//关闭其他activity
	public static String strTopMenuIconRight="";
	public static String strTopMenuText="";
	public static String strTopMenuIconLeft="";
	private DravevelBroad broad=null;//广播
	
	//缓存目录
	private final String HTMLCACHEDIR="/cache/";
	private ImageButton mToTop;//返回顶部
	private ImageButton ibErrorPage;
	/**
	 * Icon extras are parsed as indexes 0 to 4 into this array; a non-numeric or out-of-range
	 * value throws a RuntimeException that doInit catches, leaving that button as the layout
	 * defines it.
	 */
	private int topMenus[]={R.drawable.z_right_menu01,R.drawable.z_right_menu02,
							R.drawable.z_right_menu03,R.drawable.z_right_menu04,
							R.drawable.z_right_menu05};
	private Button btnMenuText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_activity_web);
		prepareData();
		doInit();
		// Adds this activity to the application-wide activity list and makes it the running
		// context.
		InitMainApplication.allACTIVITY.add(this);
		InitMainApplication.RUNNINGContext=this;
	}
	
	/**
	 * Any exception is only printed, so fields read after the failing call keep their earlier
	 * values.
	 */
	private void prepareData() {
	    Intent intent = getIntent();
	    try {
            strTitle = intent.getStringExtra(PARAMS_TITLE);
            strUrl = intent.getStringExtra(PARAMS_HTMLURL);
            // When the tag extra fails isnotNull, the tag comes from zPhoneBaseInfo.getUrlMethod
            // on the URL with every slash removed.
            strTag = HelpUtils.isnotNull(intent.getStringExtra(PARAMS_TAG)) ? intent.getStringExtra(PARAMS_TAG)
                    : zPhoneBaseInfo.getUrlMethod(strUrl).replace("/", "");
            strCloseOthers = intent.getStringExtra(PARAMS_CLOSEOTHERS);
            strTopMenuIconRight = intent.getStringExtra(PARAMS_ICONRIGHT);
            strTopMenuText = intent.getStringExtra(PARAMS_MENUTEXT);
            strTopMenuIconLeft = intent.getStringExtra(PARAMS_ICONLEFT);
            String isTop = intent.getStringExtra(PARAMS_ISSHOWTOTOP);
            if (HelpUtils.isnotNull(isTop)) {
                // Only the exact text "true" enables the button, so "TRUE" or "1" gives false.
                isShowToTop = isTop.equals("true");
            }else{
                isShowToTop=false;
            }
            String isrefresh = intent.getStringExtra(PARAMS_ISREFRESH);
            if (HelpUtils.isnotNull(isrefresh)) {
                isRefresh = isrefresh.equals("true");
            }else{
                isRefresh=false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Must run after prepareData, because it reads the strings that method fills, and it assigns
	 * mWebView before setWebInfo and setRefreshView use it.
	 */
	private void doInit() {
	    broad=new DravevelBroad(this);
		// The receiver created here is unregistered in onDestroy.
		NetBroad.initBroad(this,broad);
		btnNetworkState = (Button) findViewById(R.id.btn_ui_newwork_state);
        btnBack = (Button) findViewById(R.id.btn_ui_title_back);
        btnTopMenuRight=(Button) findViewById(R.id.btn_ui_title_menu_right);
        btnTopMenuLeft=(Button) findViewById(R.id.btn_ui_title_menu_left);
        tvTitle = (AlwaysMarqueeTextView) findViewById(R.id.tv_ui_title_text);
        btnMenuText=(Button) findViewById(R.id.btn_ui_title_menu_text);
        
        if (isCheckNetState) {
            NetBroad.registerNetReceiver(btnNetworkState);
        }
        btnBack.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        btnBack.setOnClickListener(this);
        tvTitle.setText(HelpUtils.isnotNull(strTitle) ? strTitle : "");
        if(HelpUtils.isnotNull(strTopMenuText)){
        	btnMenuText.setText(strTopMenuText);
        	btnMenuText.setVisibility(View.VISIBLE);
        }else{
        	btnMenuText.setVisibility(View.GONE);
        }
        try {
	        if(HelpUtils.isnotNull(strTopMenuIconRight)){
		        // For example, "2" selects topMenus[2], the z_right_menu03 drawable.
		        int num=Integer.parseInt(strTopMenuIconRight);
		        BitmapHelper.setViewDrawable(this, topMenus[num], btnTopMenuRight, 101);
		        btnTopMenuRight.setVisibility(View.VISIBLE);
	        }else{
	        	btnTopMenuRight.setVisibility(View.GONE);
	        }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
	        if(HelpUtils.isnotNull(strTopMenuIconLeft)){
	         	// When only the left icon is given, it is drawn on the right button, so a single
	         	// icon always appears on the right.
	         	if(HelpUtils.isnotNull(strTopMenuIconRight)){
	         		int num=Integer.parseInt(strTopMenuIconLeft);
	         		BitmapHelper.setViewDrawable(this, topMenus[num], btnTopMenuLeft, 101);
	 	        	btnTopMenuLeft.setVisibility(View.VISIBLE);
	         	}else{
	        		int num=Integer.parseInt(strTopMenuIconLeft);
	        		BitmapHelper.setViewDrawable(this, topMenus[num], btnTopMenuRight, 101);
	         		btnTopMenuRight.setVisibility(View.VISIBLE);
	        	}
	         }else{
	        	 btnTopMenuLeft.setVisibility(View.GONE);
	         }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // The text button and both icon buttons run the same javascript:alert() call in the page.
        btnMenuText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWebView.loadUrl("javascript:alert()");
			}
		});
        btnTopMenuRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWebView.loadUrl("javascript:alert()");
			}
		});
        btnTopMenuLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWebView.loadUrl("javascript:alert()");
			}
		});
        mRefreshView = (CustomSwipeToRefresh) findViewById(R.id.refresh_web_activity);
        mRefreshView.setEnabled(isRefresh);
        ivLoading=(ImageView) findViewById(R.id.iv_frame_web_activity);
        startAnim();
        ibErrorPage=(ImageButton) findViewById(R.id.ib_load_error);
        mWebContainer=(FrameLayout) findViewById(R.id.fl_web_activity);
        mllAnim=(LinearLayout) findViewById(R.id.ll_web_activity_anim);
        mToTop=(ImageButton) findViewById(R.id.ib_web_activity_totop);
        mToTop.setOnClickListener(this);
        mWebView=(WebView) findViewById(R.id.wv_web_activity);
        mToTop.setVisibility(isShowToTop?View.VISIBLE:View.GONE);
        setWebInfo();
        setRefreshView();
	}
	/**
	 * 下拉刷新
	 */
	private void setRefreshView(){
		mRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isErrorPage=false;
				ivLoading.setVisibility(View.VISIBLE);
				startAnim();
				ibErrorPage.setVisibility(View.GONE);
				mWebView.reload();
			}
		});
		mRefreshView.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
	}
	/**
	 * Points both the database and the app cache at the SD path plus "/cache/" and caps the app
	 * cache at 1024*1024*8 = 8,388,608 bytes.
	 */
	private void initWebView(){
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true); 		
		String cacheDirPath = SysUtils.getSDPath()+HTMLCACHEDIR;
		Log.e("cacheDirPath="+cacheDirPath);
		mWebView.getSettings().setDatabasePath(cacheDirPath); 
		mWebView.getSettings().setAppCachePath(cacheDirPath);
		mWebView.getSettings().setAppCacheEnabled(true);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebInfo() {
		// Runs first, so the cache settings are in place before loadUrl starts the page.
		initWebView();
	    mWebView.loadUrl(strUrl);	    
	    Log.e(strUrl);
		mWebView.requestFocus();
		// Exposes two Java objects to page script under the names js and phone.
		mWebView.addJavascriptInterface(new FunJavaScript(),"js"); 
		mWebView.addJavascriptInterface(new FunJavaScriptfunction(), "phone");
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.requestFocusFromTouch();
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setAllowFileAccess(false);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Replaces the default user agent with the fixed text ANDROID_S.
		mWebView.getSettings().setUserAgentString("ANDROID_S");
		CookieManager.getInstance().setAcceptCookie(true);
		// Returning true consumes every long click, so the WebView's default long-press handling
		// does not run.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
		    @Override
		    public boolean onLongClick(View v) {
		        return true;
		    }
		});
		mWebView.setWebChromeClient(new MWebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				tvTitle.setText(title);
				super.onReceivedTitle(view, title);
			}
			@Override
		    public void onProgressChanged(WebView view, int newProgress) {
				mRefreshView.setRefreshing(false);
		        if (newProgress < 100) {
		        	mllAnim.setVisibility(View.VISIBLE);		        
		        } else {
		        	if(!isErrorPage){
		        		mllAnim.setVisibility(View.GONE);
		        	}
		        	else{
		        		tvTitle.setText(getString(R.string.app_name));
				        ivLoading.setVisibility(View.GONE);
				        ibErrorPage.setVisibility(View.VISIBLE);
		        		ibErrorPage.setImageResource(R.drawable.tip_no_data);
		        	}
		        }
		    }
			// Each openFileChooser variant stores the callback and starts a chooser with
			// FILECHOOSER_RESULTCODE; this one and the three-argument one request images only.
			public void openFileChooser(ValueCallback uploadMsg) {
			    mUploadMessage = uploadMsg;
			    Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
			    i.addCategory(Intent.CATEGORY_OPENABLE);  
			    i.setType("image/*");
			    WebActivity.this.startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);
			  
			}
		
			// acceptType is not used, and any file type may be chosen.
			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			    mUploadMessage = uploadMsg;
			    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			    i.addCategory(Intent.CATEGORY_OPENABLE);
			    i.setType("*/*");
			    WebActivity.this.startActivityForResult(
			    Intent.createChooser(i, "File Browser"),
			    FILECHOOSER_RESULTCODE);
			}
		
			@Override
			public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture){
			    mUploadMessage = uploadMsg;  
			    Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
			    i.addCategory(Intent.CATEGORY_OPENABLE);  
			    i.setType("image/*");
			    WebActivity.this.startActivityForResult( Intent.createChooser( i, "File Chooser" ), WebActivity.FILECHOOSER_RESULTCODE );
			}
		});
    }
	/**
	 * 链接跳转页面
	 * @param url
	 */
	private void href2Page(String url){
		Bundle bundle=new Bundle();
		bundle.putString(PARAMS_HTMLURL, url);
		int webSplit = url.indexOf("/", url.indexOf("//") + 2);
		if (webSplit < 0) {
			webSplit = url.length();
		}
		String content = url.substring(webSplit);
		bundle.putString(PARAMS_TAG, content.split("\\?")[0]);
		// 路径与第一个参数之间以?分隔，其余参数以&分隔
		String[] split = content.split("[?&]");
		int length = split.length;
		for (int i = 0; i < length; i++) {
			if(HelpUtils.isnotNull(split[i])){
				String[] params = split[i].split("=");
				if (params.length >= 2) {
					if (params[0].equals(PARAMS_ISSHOWTOTOP)) {
						if (params[1].equals("true")
								|| params[1].equals("false")) {
							bundle.putString(PARAMS_ISSHOWTOTOP, params[1]);
						} else {
							bundle.putString(PARAMS_ISSHOWTOTOP, "false");
						}
					} else if (params[0].equals(PARAMS_ISREFRESH)) {
						if (params[1].equals("true")
								|| params[1].equals("false")) {
							bundle.putString(PARAMS_ISREFRESH, params[1]);
						} else {
							bundle.putString(PARAMS_ISREFRESH, "false");
						}
					} else if (params[0].equals(PARAMS_TITLE)) {
						bundle.putString(PARAMS_TITLE, params[1]);
					}
					else if (params[0].equals(PARAMS_MENUTEXT)) {
						bundle.putString(PARAMS_MENUTEXT, params[1]);
					}
					else if (params[0].equals(PARAMS_CLOSEOTHERS)) {
						bundle.putString(PARAMS_CLOSEOTHERS, params[1]);
					}
					else if (params[0].equals(PARAMS_ICONRIGHT)) {
						bundle.putString(PARAMS_ICONRIGHT, params[1]);
					}
					else if (params[0].equals(PARAMS_ICONLEFT)) {
						bundle.putString(PARAMS_ICONLEFT, params[1]);
					}
				}
			}
		}
		// Each link opens a new WebActivity, built from the Bundle, through
		// PhoneUtils.hrefActivity.
		PhoneUtils.hrefActivity(this, new WebActivity(), bundle, 0);
	}
	/**
	 * 方法描述：安卓获取webview点击返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key first steps back through the WebView history and only falls through to the
		// default handling when there is none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack())
		{
	        mWebView.goBack();
	        return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    class MyWebViewClient extends WebViewClient
	{
		/**
		 * Returning true for every URL means the WebView never navigates by itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			isErrorPage=false;
			Log.e(url);
			href2Page(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url)
		{
			// Shows the container and hides the loading layout unless onReceivedError flagged this
			// load.
			mRefreshView.setRefreshing(false);
			if(!isErrorPage){
        		mWebContainer.setVisibility(View.VISIBLE);
        		mllAnim.setVisibility(View.GONE);
        	}
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl)
		{
			// Puts the error image into the loading view and hides the page; onProgressChanged
			// then shows the error button once progress reaches 100.
			mllAnim.setVisibility(View.VISIBLE);
			ivLoading.setImageResource(R.drawable.tip_no_data);
			mWebContainer.setVisibility(View.GONE);
			isErrorPage=true;
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
    /**
    * 动画
    */
    private void startAnim() {
    	try {
            if (animationDrawable == null && ivLoading!=null) {
                ivLoading
                        .setBackgroundResource(R.drawable.loading);
                animationDrawable = (AnimationDrawable) ivLoading
                        .getBackground();
            }
            ivLoading.getViewTreeObserver().addOnPreDrawListener(
                    preDrawListener);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }
    /**
     * ondraw监听
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            // Returning true lets drawing proceed, and the animation is started on every pre-draw
            // pass while this listener is registered.
            if (animationDrawable != null) {
            	animationDrawable.start();
            }
            return true;
        }
    };
    /**
     * 停止动画
     */
    private void stopAnim() {
        try {
            // Reads the drawable again from the view's background before stopping it.
            animationDrawable = (AnimationDrawable) ivLoading.getBackground();
            if (animationDrawable != null)
            	animationDrawable.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The error button clears the flag, swaps the error image back for the loading view and
		// reloads the page.
		if (id == R.id.ib_load_error) {
			isErrorPage=false;
			ivLoading.setVisibility(View.VISIBLE);
			ibErrorPage.setVisibility(View.GONE);
			mWebView.reload();
		} else if (id == R.id.btn_ui_title_back) {
			// The title back button steps back through the WebView history, or finishes with a
			// slide-right animation when there is none.
			if (mWebView.canGoBack()) {
				mWebView.goBack(); // goBack()表示返回WebView的上一页面
			}else{
			    finish();
	        	overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		
		} else if (id == R.id.ib_web_activity_totop) {
			mWebView.scrollTo(0, 0);
		}
	}
	@Override
	protected void onDestroy() {
		// Exceptions are only printed, so super.onDestroy still runs after a failure in any step.
		try {
			stopAnim();
			SendBroad.sendClosePage(this);
			mWebView.destroy();
			if(broad!=null){
				this.unregisterReceiver(broad);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		try {
			// closePage runs on every resume, so a page whose tag was listed by a later instance
			// finishes when the user returns to it.
			closePage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
	@Override
	public void onBackPressed() {
		// finish runs first so the slide animation applies, and super.onBackPressed then does its
		// own default handling.
		finish();
    	overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		super.onBackPressed();
	}
	@Override
	public void closePage() {
		if(HelpUtils.isnotNull(strCloseOthers)){
			String[] pages = strCloseOthers.split(",");
			int length = pages.length;
			for (int i = 0; i < length; i++) {
				if(pages[i].equals(strTag)){
					finish();
		        	overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only the chooser request with a pending callback is handled; a cancelled or empty result
		// passes null, so the page's chooser always gets an answer, and the callback is cleared
		// for the next request.
		if (requestCode == FILECHOOSER_RESULTCODE&&mUploadMessage != null) { 
			Uri result =null;
			if(intent!=null && resultCode == RESULT_OK) {
			    result=intent.getData();
			    
			}
			Log.e(result+"");
			mUploadMessage.onReceiveValue(result);
			mUploadMessage=null; 
		}  
	}
	
}
