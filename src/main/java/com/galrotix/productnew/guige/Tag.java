package com.galrotix.productnew.guige;

/**
 * One choice in a SingleTagView: its title, whether it can be picked and whether it is picked.
 * The customer string tells the tag groups apart (e.g. "standard", "mode").
 */
public class Tag {

	private int id;
	/**
	 * New tags start with empty strings, unchecked and enabled, so they can be tapped until
	 * setEnable(false).
	 */
	private String tagCustomer = "";
	private String title = "";
	private boolean checked = false;
	private boolean enable = true;

	/**
	 * The id and the customer string that names the tag's group are always set together.
	 */
	public void setId(int id, String tagCustomer) {
		this.id = id;
		this.tagCustomer = tagCustomer;
	}

	public String getTagCustomer() {
		return tagCustomer;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
