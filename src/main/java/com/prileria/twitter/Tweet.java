package com.prileria.twitter;

import com.google.gson.annotations.SerializedName;

/**
 * One tweet of a user timeline, as Gson reads it from the API's JSON.
 */
public class Tweet {

	@SerializedName("created_at")
	private String dateCreated;

	@SerializedName("text")
	private String text;

	@SerializedName("user")
	private TwitterUser user;

	public String getDateCreated() {
		return dateCreated;
	}

	public String getText() {
		return text;
	}

	public TwitterUser getUser() {
		return user;
	}
}
