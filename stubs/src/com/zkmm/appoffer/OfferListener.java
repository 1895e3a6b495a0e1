/*
 * Stand-in for the Zkmm offer-wall SDK, an outside ad service that is not rebuilt: told whether
 * the wall's offers came (the stand-in always says they did, when the wall opens).
 */
package com.zkmm.appoffer;

public interface OfferListener {
	void onReceiveAd();

	void onFailedToReceiveAd();
}
