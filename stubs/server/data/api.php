{
    "adAppId": "ca-app-pub-3940256099942544~3347511713",
    "appPrivacyUrl": "http://127.0.0.1:8080/privacy.html",
    "adBanner": [
        {"adId": "ca-app-pub-3940256099942544/6300978111"},
        {"adId": "ca-app-pub-3940256099942544/9214589741"}
    ],
    "adInterstitial": [
        {"adId": "ca-app-pub-3940256099942544/1033173712"},
        {"adId": "backup-interstitial-unit"}
    ],
    "adReward": [
        {"adId": "ca-app-pub-3940256099942544/5224354917"},
        {"adId": "ca-app-pub-3940256099942544/5354046379"}
    ],
    "adAppOpen": [
        {"adId": "ca-app-pub-3940256099942544/9257395921"},
        {"adId": "ca-app-pub-3940256099942544/3419835294"}
    ],
    "adNative": [
        {"adId": "ca-app-pub-3940256099942544/2247696110"},
        {"adId": "ca-app-pub-3940256099942544/1044960115"}
    ],
    "versionCheck": false,
    "versionCode": 3,
    "versionName": "1.2",
    "versionDownloadUrl": "http://127.0.0.1:8080/download.html",
    "versionForceUpdate": false,
    "isAppSuspend": false,
    "versionUpdateMsg": "A new version of the app is available.",
    "externalPrimaryAPI": "http://127.0.0.1:8080/primary.json",
    "externalThirdAPI": "http://127.0.0.1:8080/ads.json"
}
