package com.baidu.common.photo;

public class Photo {

	// A path of single photo
	private String path;

	// selected or not
	private boolean checked;

	public String getPath() {
		return path;
	}

	public String getUri() {
		return "file://" + path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
