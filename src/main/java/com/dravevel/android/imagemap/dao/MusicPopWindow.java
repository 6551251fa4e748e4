/*
 * Shows and hides a floating music panel from the activity's layout at given coordinates, and
 * drives one MapPlayer that streams a track from a URL. showPopWindow fills in the address,
 * rebinds the button as a play/pause toggle and moves the panel on screen. hidePopWindow moves the
 * panel off screen, then stops and drops the player. Button icons are found by drawable name
 * through getDrawableResourceId.
 */
package com.dravevel.android.imagemap.dao;

import android.app.Activity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.shunanzhuhai.R;

import java.lang.reflect.Field;

/**
 * 弹窗类
*/
public class MusicPopWindow {
	private boolean isShown=false;
	
	private Activity mActivity;
	
	private TextView tvAddr=null;
	
	private LinearLayout mllMusic;
	
	private ImageButton ib;
	
	private  MapPlayer player;
	
	/**
	 * Static, so it is shared by every instance: it holds the last shown index, which
	 * hidePopWindow uses to pick the play icon after showPopWindow has returned.
	 */
	public static int mNum=0;
	
	public MusicPopWindow(Activity act) {
		this.mActivity=act;
		mllMusic=(LinearLayout) act.findViewById(R.id.ll_map_music);
		this.ib=(ImageButton)act.findViewById(R.id.ib_map_music);
		tvAddr=(TextView) act.findViewById(R.id.tv_map_pop_addr);
	}

	public void showPopWindow(float x,float y,String addr,final String musicUrl,final int num){
		mNum=num;
		String xx;
		String yy;		
		if(mllMusic!=null){
			isShown=true;
			
			// String.valueOf followed by a split at the dot truncates toward zero, so 123.75f
			// gives "123" and -4.5f gives "-4", both of which Integer.parseInt below accepts.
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
			tvAddr.setText(addr);
			ib.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// After the first tap the existing player is toggled; icon names use num+1, so
					// num 0 selects play_1 and pause_1.
					if(player!=null&&player.mediaPlayer!=null){
						if(player.mediaPlayer.isPlaying()){
							player.pause();
							ib.setImageResource(getDrawableResourceId("play_"+(num+1)));
						}else{
							player.play();
							ib.setImageResource(getDrawableResourceId("pause_"+(num+1)));
						}
					}else{
						// The player is created on the first tap and plays the URL on a new
						// thread, while the icon switches to pause at once.
						final MapPlayer newPlayer=new MapPlayer(mActivity,ib);
						player=newPlayer;
						new Thread(new Runnable() {
							@Override
							public void run() {
								newPlayer.playNetUrl(musicUrl);
								
							}
						}).start();
						ib.setImageResource(getDrawableResourceId("pause_"+(num+1)));
					}
				}
			});
			
			AbsoluteLayout.LayoutParams geoLPMusic=new AbsoluteLayout.LayoutParams(mllMusic.getWidth(), mllMusic.getHeight(),Integer.parseInt(xx), Integer.parseInt(yy));
			mllMusic.setLayoutParams(geoLPMusic);
			mllMusic.invalidate();
			mllMusic.setVisibility(View.VISIBLE);
			ib.setImageResource(getDrawableResourceId("play_"+(num+1)));
		}
	}

	public void hidePopWindow(){
		if(mllMusic!=null){
			isShown=false;
			// Off-screen coordinates hide the panel even though its visibility stays VISIBLE, so a
			// later show only needs new coordinates.
			AbsoluteLayout.LayoutParams geoLP=new AbsoluteLayout.LayoutParams(mllMusic.getWidth(), mllMusic.getHeight(), -1000, -1000);
			mllMusic.setLayoutParams(geoLP);
			mllMusic.invalidate();
		}
		if(player!=null){
			player.stop();
			player=null;
			ib.setImageResource(getDrawableResourceId("play_"+(mNum+1)));
		}
	}
	public boolean isShown(){
		return isShown;
	}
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
