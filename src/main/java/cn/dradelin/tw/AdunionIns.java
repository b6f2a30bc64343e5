/*
 * Forwards ad requests to JoyAds through one shared instance; GetInstance must be called first,
 * since it sets the Activity every later call uses.
 */
package cn.dradelin.tw;

import android.app.Activity;

import com.freeworld.unions.JoyAds;
import com.freeworld.unions.JoyBannerAdPosition;

/** 广告：游戏的各个广告位 **/
public class AdunionIns {
	static AdunionIns _instance = null;
	private Activity act;

	public static AdunionIns GetInstance(Activity act) {
		if (_instance == null) {
			_instance = new AdunionIns();
		}
		// Overwritten on each call, so ads go to the latest caller's Activity.
		_instance.act = act;
		return _instance;
	}

	public void InitAds() {
		JoyAds.init(act);
	}

	public void ShowAds(String placement) {
		JoyAds.showInterstitial(act, placement);
	}

	public void ShowBannerAd(JoyBannerAdPosition position) {
		JoyAds.showBanner(act, position);
	}
}
