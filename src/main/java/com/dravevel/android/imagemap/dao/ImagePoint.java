/*
 * Data for one map marker; x and y are pixel coordinates in the map bitmap, which ZoomImageView
 * maps to the screen.
 */
package com.dravevel.android.imagemap.dao;

/**
 * 导览图上的景点：图片上的坐标、名称、介绍、语音地址和标记图片
 */
public class ImagePoint {
	public float x;
	public float y;
	public String title;
	public String content;
	public String musicUrl;
	public int drawableId;

	public ImagePoint(float x, float y, String title, String content, String musicUrl, int drawableId) {
		this.x = x;
		this.y = y;
		this.title = title;
		this.content = content;
		this.musicUrl = musicUrl;
		this.drawableId = drawableId;
	}
}
