package com.prileria.twitter;

import com.google.gson.annotations.SerializedName;

/**
 * The author of a Tweet, as Gson reads it from the API's JSON.
 */
public class TwitterUser {

	@SerializedName("name")
	private String name;

	@SerializedName("screen_name")
	private String screenName;

	@SerializedName("profile_image_url")
	private String profileImageUrl;

	public String getName() {
		return name;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getProfileImageUrl() {
		return profileImageUrl;
	}
}
