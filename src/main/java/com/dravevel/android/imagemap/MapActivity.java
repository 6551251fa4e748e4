/*
 * Shows a zoomable scenic-area map with numbered points of interest, and a radio group switches
 * between route views and the plain map. onCreate decodes two bitmaps from assets and fills the
 * point list in prepareData, then initView hands both bitmaps and the points to ZoomImageView, so
 * those two calls must run in that order. The chosen route is stored through static ZoomImageView
 * methods, and then any popup is hidden and the view redrawn. Both bitmaps are recycled in
 * onDestroy.
 */
package com.dravevel.android.imagemap;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.dravevel.android.imagemap.dao.ImagePoint;
import com.dravevel.android.shunanzhuhai.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 主旅游风景区导览界面
 *
 */
public class MapActivity extends Activity implements OnCheckedChangeListener{
	private ZoomImageView zoomRoute;
	private RadioGroup mRadioGroup;

	private Bitmap bmMap;
	private Bitmap bmRoute;

	/**
	 * Filled once in prepareData, before initView passes the list to the image view.
	 */
	private ArrayList<ImagePoint> points = new ArrayList<ImagePoint>();
	
	/**
	 * Base URL to which each point's audio file name is appended.
	 */
	private String strMusicUrl = "http://audio.example/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// set content view
		setContentView(R.layout.activity_imagemap);

		prepareData();
		initView();
	}

	/**
	 * Initialize the view
	 */
	private void initView() {
		// get zoom page and zoom list views
		zoomRoute = (ZoomImageView) findViewById(R.id.zoom_image_route);
		
		// set the zoom page view
		zoomRoute.setImageBitmap(this, bmRoute,  bmMap, points);
		// Redraws once the bitmaps and points are set.
		zoomRoute.invalidate();

		mRadioGroup = (RadioGroup)findViewById(R.id.rg_map);
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * Prepare the necessary data.
	 */
	private void prepareData() {
		AssetManager asm = getResources().getAssets();
		try {
			 //设置允许生成Bitmap的一些参数
	         BitmapFactory.Options opt = new BitmapFactory.Options();
	         // Well-known BitmapFactory options that let the system free the decoded pixels and
	         // decode them again from the shared input.
	         opt.inPurgeable = true;
	         opt.inInputShareable = true;
	         
			InputStream is = asm.open("a.jpg");
			bmRoute = BitmapFactory.decodeStream(is,null,opt);
			is.close();
			
			// The same asset is decoded a second time, so map and route are separate Bitmap
			// objects that are recycled independently; if an open or decode throws, the exception
			// is printed and the remaining bitmaps stay null.
			InputStream isTop = asm.open("a.jpg");
			bmMap = BitmapFactory.decodeStream(isTop,null,opt);
			isTop.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
			
		// Each point gets an x,y position, the same text for both name arguments, the same audio
		// file under strMusicUrl and its own numbered drawable.
		points.add(new ImagePoint(1477f,372f, "青龙湖","青龙湖",strMusicUrl + "女15-丝绸之路集团.mp3",R.drawable.num_1));

		points.add(new ImagePoint(1328f,206f, "\u4e03\u5f69\u98de\u7011","\u4e03\u5f69\u98de\u7011",strMusicUrl + "女15-丝绸之路集团.mp3",R.drawable.num_2));

		points.add(new ImagePoint(1525f,804f, "\u4ed9\u5bd3\u7850","\u4ed9\u5bd3\u7850",strMusicUrl + "女15-丝绸之路集团.mp3",R.drawable.num_3));

		points.add(new ImagePoint(1508f,735f, "天宝寨","天宝寨",strMusicUrl + "女15-丝绸之路集团.mp3",R.drawable.num_4));

		points.add(new ImagePoint(1434f,581f, "海中海","海中海",strMusicUrl + "女15-丝绸之路集团.mp3",R.drawable.num_5));

		points.add(new ImagePoint(798f,341f, "龙吟寺","龙吟寺",strMusicUrl + "女15-丝绸之路集团.mp3",R.drawable.num_6));

		points.add(new ImagePoint(1034f,711f, "翡翠长廊","翡翠长廊",strMusicUrl + "女15-丝绸之路集团.mp3",R.drawable.num_7));

		points.add(new ImagePoint(588f,931f, "观云台","观云台",strMusicUrl + "女15-丝绸之路集团.mp3",R.drawable.num_8));

		points.add(new ImagePoint(646f,798f, "忘忧谷","忘忧谷",strMusicUrl + "女15-丝绸之路集团.mp3",R.drawable.num_9));
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 判断点击的是哪个Radio Button
		switch (checkedId) {

		// The three route buttons set the static route number and turn on the bottom layer;
		// rb_map_road turns it on and keeps the last route number; rb_map_map turns it off.
		case R.id.rb_map_road1:
			ZoomImageView.setCurrentRouteNum(1);
			ZoomImageView.isBottom(true);
			break;
		case R.id.rb_map_road2:
			ZoomImageView.setCurrentRouteNum(2);
			ZoomImageView.isBottom(true);
			break;
		case R.id.rb_map_road3:
			ZoomImageView.setCurrentRouteNum(3);
			ZoomImageView.isBottom(true);
			break;
		case R.id.rb_map_road:
			ZoomImageView.isBottom(true);
			break;
		case R.id.rb_map_map:
			ZoomImageView.isBottom(false);
			break;
		default:
			break;
		}
		
		// Any open popup is closed and the view redrawn after every change, unknown ids included.
		zoomRoute.hidePop();
		zoomRoute.invalidate();
	
	}
	
	/**
	 * Public with a View parameter so it can serve as a click handler; only the back button id
	 * finishes the activity.
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.ib_image_map_back:
            finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bitmaps are freed here as the activity ends.
		bmMap.recycle();
		bmRoute.recycle();
		zoomRoute.hidePop();
	}

}
