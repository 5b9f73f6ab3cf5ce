/*
 * Pop-up image response, with a show flag and an image string behind getters and setters,
 * inheriting the envelope's status fields.
 */
package com.selvora.game.sdk.net.model;

public class ShowPopImgResultBean extends BaseResultBean {

	private int show;
	private String img;

	/**
	 * This sets only the inherited ret. The other envelope fields keep their defaults.
	 */
	public ShowPopImgResultBean(int ret, int show, String img) {
		this.ret = ret;
		this.show = show;
		this.img = img;
	}

	public ShowPopImgResultBean() {
		super();
	}

	public int getShow() {
		return show;
	}

	public void setShow(int show) {
		this.show = show;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	@Override
	public String toString() {
		// The output lists ret, show and img only, not the other inherited fields.
		return "ShowPopImgResultBean [ret=" + ret + ", show=" + show + ", img=" + img + "]";
	}
	

}
