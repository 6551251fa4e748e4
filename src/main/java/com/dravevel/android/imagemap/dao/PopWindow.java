/*
 * Shows a bubble panel holding a text, a timer icon and a music button, placed at given
 * coordinates, and plays one of nine bundled raw tracks through a MapPlayer. The index num selects
 * the text colour, the time_, play_ and pause_ drawables and the track, so colors and musics need
 * num from 0 to 8. The static tvTimeLeft lets setTimeLeft change the remaining-time text without
 * an instance. pauseMusic and stopMusic let outside code halt playback and reset the button icon.
 */
package com.dravevel.android.imagemap.dao;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.shunanzhuhai.R;

import java.lang.reflect.Field;

/**
 * 弹窗类
*/
public class PopWindow {
	private boolean isShown=false;
	
	/**文字*/
	private TextView tvContent=null;
	/**
	 * Static and reassigned by every constructor, so setTimeLeft writes to the view of the most
	 * recently built PopWindow, and at least one must have been built before it is called.
	 */
	private static TextView tvTimeLeft;
	private ImageView ivTimeIcon;
	private ImageButton ibMusic;
	/** 气泡父元素 */
	private LinearLayout mllBubble;
	
	private  MapPlayer player;
	
	public static int mNum=0;
	
	private int[] colors=new int[]{R.color.imagemap_pop1,R.color.imagemap_pop2,R.color.imagemap_pop3,R.color.imagemap_pop4,R.color.imagemap_pop5,R.color.imagemap_pop6,R.color.imagemap_pop7,R.color.imagemap_pop8,R.color.imagemap_pop9};
	private int[] musics=new int[]{R.raw.music1,R.raw.music2,R.raw.music3,R.raw.music4,R.raw.music5,R.raw.music6,R.raw.music7,R.raw.music8,R.raw.music9};
	
	private Resources mResources;
	
	private Activity mActivity;
	
	public PopWindow(Activity act) {
		mllBubble=(LinearLayout) act.findViewById(R.id.bubble);
		tvContent=(TextView) act.findViewById(R.id.tv_map_scenic_content);
		this.ivTimeIcon=(ImageView)act.findViewById(R.id.iv_map_music_time_icon);
		tvTimeLeft=(TextView)act.findViewById(R.id.tv_map_music_time);
		this.ibMusic=(ImageButton)act.findViewById(R.id.ib_map_music_click);
		mResources=act.getResources();
		mActivity=act;
		
	}

	public void showPopWindow(float x,float y,String content,final int num,final String musicUrl){
		if(mllBubble!=null){
			// Set only when the bubble exists, unlike MusicPopWindow, which stores its index
			// before the null check.
			mNum=num;
			isShown=true;
			String xx;
			String yy;
			if(String.valueOf(x).contains(".")){ 
				xx=String.valueOf(x).split("\\.")[0];
			}else{
				xx=String.valueOf(x);
			}
			if(String.valueOf(y).contains(".")){ 
				yy=String.valueOf(y).split("\\.")[0];
			}else{
				yy=String.valueOf(y);
			}
			// Breaks the text after its sixth character, so "ABCDEFGH" shows as "ABCDEF" over
			// "GH"; text shorter than six characters is shown unchanged.
			tvContent.setText(content.length()>=6?content.substring(0, 6)+"\n"+content.substring(6):content);
			ivTimeIcon.setImageResource(MusicPopWindow.getDrawableResourceId("time_"+(num+1)));
			
			this.ibMusic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(player!=null&&player.mediaPlayer!=null){
						if(player.mediaPlayer.isPlaying()){
							player.pause();
							ibMusic.setImageResource(getDrawableResourceId("play_"+(num+1)));
						}else{
							player.play();
							ibMusic.setImageResource(getDrawableResourceId("pause_"+(num+1)));
						}
					}else{
						player=new MapPlayer(mActivity,ibMusic);
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The track is chosen by position in musics, so num 2 plays
								// R.raw.music3.
								player.playUrl(musics[num]);
								
							}
						}).start();
						ibMusic.setImageResource(getDrawableResourceId("pause_"+(num+1)));
					}
					
				}
			});
			// A negative num leaves the current text colours as they are.
			if(num>=0){
				tvContent.setTextColor(mResources.getColor(colors[num]));
				tvTimeLeft.setTextColor(mResources.getColor(colors[num]));
			}
			
			AbsoluteLayout.LayoutParams geoLP=new AbsoluteLayout.LayoutParams(mllBubble.getWidth(), mllBubble.getHeight(),Integer.parseInt(xx), Integer.parseInt(yy));
			mllBubble.setLayoutParams(geoLP);
			mllBubble.invalidate();
			mllBubble.setVisibility(View.VISIBLE);
			ibMusic.setImageResource(getDrawableResourceId("play_"+(num+1)));
		}
	}

	public void hidePopWindow(){
		if(mllBubble!=null){
			isShown=false;
			// This only moves the bubble off screen; playback keeps running until pauseMusic or
			// stopMusic is called.
			AbsoluteLayout.LayoutParams geoLP=new AbsoluteLayout.LayoutParams(mllBubble.getWidth(), mllBubble.getHeight(), -1000, -1000);
			mllBubble.setLayoutParams(geoLP);
			mllBubble.invalidate();
		}
	}
	public boolean isShown(){
		return isShown;
	}
	public static void setTimeLeft(String strTime){
			tvTimeLeft.setText(strTime);
	}
	public void pauseMusic(){
		if(player!=null&&player.mediaPlayer!=null){
			// Pausing happens only while playing, so calling this on a paused or fresh player
			// changes nothing.
			if(player.mediaPlayer.isPlaying()){
				player.pause();
				ibMusic.setImageResource(getDrawableResourceId("play_"+(mNum+1)));
			}
		}
	}
	public void stopMusic(){
		// The player reference is kept after stopping, unlike in MusicPopWindow.hidePopWindow,
		// which sets it to null.
		if(player!=null){
			player.stop();
			ibMusic.setImageResource(getDrawableResourceId("play_"+(mNum+1)));
		}
	}
	/**
	 * Reads the public static int field of that name from R.drawable by reflection, so "play_3"
	 * yields R.drawable.play_3; any failed lookup prints its trace and returns 0.
	 */
	public static int getDrawableResourceId(String variableName) {
		try {
			Field f = R.drawable.class.getField(variableName);// name必须是R.drawable里的id的name
			return f.getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
