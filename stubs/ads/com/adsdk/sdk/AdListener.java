// Stand-in for the ad SDK (com.adsdk.sdk): the listener the app's screens implement.
package com.adsdk.sdk;

public interface AdListener {

	void adClicked();

	void adClosed(Ad ad, boolean completed);

	void adLoadSucceeded(Ad ad);

	void adShown(Ad ad, boolean succeeded);

	void noAdFound();
}
