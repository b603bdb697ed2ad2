/*
 * Plain holder of the fetched remote settings: ad unit ids in primary and backup pairs,
 * version-check values and other endpoints. Gson fills it field by field, and keys missing from
 * the JSON leave null, false or zero.
 */
package config;

/**
 * The remote configuration as the splash screen parses it. Stored as JSON by Gson under
 * KEY_REMOTE_CONFIG, so the field names are the stored keys.
 */
public class RemoteConfig {
    public String adAppId;
    public String appPrivacyUrl;
    public String adBannerId;
    public String adBannerId2;
    public String adInterstitialId;
    public String adInterstitialId2;
    public String adRewardId;
    public String adRewardId2;
    /**
     * Read by AppOpenManager when the app returns to the foreground.
     */
    public String appOpenAdId;
    public String appOpenAdId2;
    public String adNativeId;
    public String adNativeId2;
    public boolean versionCheck;
    public int versionCode;
    public String versionName;
    public String versionDownloadUrl;
    public boolean versionForceUpdate;
    public boolean isAppSuspend;
    public String versionUpdateMsg;
    public String externalPrimaryAPI;
    public String versionUpdateMsgImageUrl;
    public String externalThirdAPI;
    public String banner;
    public String interstitial;
    public String nativeAd;
    public String openApp;
}
