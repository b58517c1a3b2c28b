/*
 * Holds an image address, a taid value and a title as strings, filled either by the three-argument
 * constructor or by setters after the empty constructor.
 */
package com.dravivio.bean;

public class ActivityImgsBean {
	private String img;
	private String taid;
	private String title;
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getTaid() {
		return taid;
	}
	public void setTaid(String taid) {
		this.taid = taid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public ActivityImgsBean(String img, String taid, String title) {
		this.img = img;
		this.taid = taid;
		this.title = title;
	}
	public ActivityImgsBean(){}
}
