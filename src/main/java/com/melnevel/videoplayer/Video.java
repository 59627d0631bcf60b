/*
 * Carries a video's path and optional text fields as a Serializable, so the whole object can
 * travel in an Intent extra keyed by its class name.
 */
package com.melnevel.videoplayer;

import java.io.Serializable;

/**
 * A video handed to VideoPlayerActivity as an Intent extra.
 */
public class Video implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;
	private boolean isTablet;
	private String title;
	private String author;
	private String description;

	/**
	 * Only the path is required; the title and the other fields stay null until set.
	 */
	public Video(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public void setIsTablet(boolean isTablet) {
		this.isTablet = isTablet;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
