package com.telsalio.ombudsman.Model;

/**
 * One post of the site feed: title, date, category and link. Each starts as null, so the feed
 * reader can tell the first piece of a tag's text from a later one.
 */
public class FeedPostModel {
	String postTitle, postDate, postCategory, postLink;

	public String getPostTitle() {
		return postTitle;
	}

	public void setPostTitle(String postTitle) {
		this.postTitle = postTitle;
	}

	public String getPostDate() {
		return postDate;
	}

	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}

	public String getPostCategory() {
		return postCategory;
	}

	public void setPostCategory(String postCategory) {
		this.postCategory = postCategory;
	}

	public String getPostLink() {
		return postLink;
	}

	public void setPostLink(String postLink) {
		this.postLink = postLink;
	}
}
