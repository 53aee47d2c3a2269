/*
 * Builds a configured Umeng share controller for one piece of content. The two overloads differ
 * only in where the image comes from: a URL string, skipped when empty, or a resource reference.
 * Each call fetches the controller for the "com.umeng.share" descriptor and trims and orders the
 * visible platforms. It sets the share text as content plus URL, attaches the image and turns off
 * SMS and mail. It then registers Sina, QQ, QZone, WeChat and WeChat moments handlers. The caller
 * receives the controller to open the share UI.
 */
package com.dalletec.app.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class YMShareManager {

	/**
	 * Passed to UMImage and the platform handlers. The QQ and QZone handlers cast it to Activity.
	 */
	private Context context;

	public YMShareManager(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Requires context to be an Activity, because the QQ and QZone handler setup casts it. Any
	 * other context makes this method throw ClassCastException.
	 */
	public UMSocialService initialUM(String ShareContent, String contentUrl,
			String title, String thumb) {
		final UMSocialService mController = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);
		// 设置你要显示的友盟的平台
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.EMAIL);
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.DOUBAN,
				SHARE_MEDIA.SINA);
		// 设置分享内容
		mController.setShareContent(ShareContent + contentUrl);
		// 设置分享图片, 参数2为图片的url地址
		if (!FrameUtilClass.isEmpty(thumb)) {
			// The image is loaded from the given URL rather than from a local resource.
			mController.setShareMedia(new UMImage(context, thumb));
		}

		mController.setAppWebSite(contentUrl);

		SocializeConfig config = mController.getConfig();
		config.setShareSms(false);
		config.setShareMail(false);

		config.setSsoHandler(new SinaSsoHandler());

		// 添加QQ,QQZone平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();

		QZoneSsoHandler qzoneSsoHandler = new QZoneSsoHandler(
				(Activity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qzoneSsoHandler.addToSocialSDK();

		// 微信
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
		wxHandler.setTargetUrl(contentUrl);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appId, appSecret);
		// This second WeChat handler targets moments and uses ShareContent as its title. The plain
		// WeChat handler above keeps its default title.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.setTargetUrl(contentUrl);
		wxCircleHandler.setTitle(ShareContent);
		wxCircleHandler.addToSocialSDK();

		Log.i("Application", "------------------detail-------------:"
				+ contentUrl);
		return mController;
	}

	/**
	 * Same setup as the URL overload, but thumb is a local image resource reference and is
	 * attached without an empty check.
	 */
	public UMSocialService initialUM(String ShareContent, String contentUrl,
			String title, Integer thumb) {
		final UMSocialService mController = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);
		// 设置你要显示的友盟的平台
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.EMAIL);
		// The same platform removal and order as the URL overload, so both share menus look alike.
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.DOUBAN,
				SHARE_MEDIA.SINA);
		// 设置分享内容
		mController.setShareContent(ShareContent + contentUrl);
		// 设置分享图片，参数2为本地图片的资源引用
		mController.setShareMedia(new UMImage(context, thumb));

		mController.setAppWebSite(contentUrl);

		SocializeConfig config = mController.getConfig();
		config.setShareSms(false);
		config.setShareMail(false);

		config.setSsoHandler(new SinaSsoHandler());

		// 添加QQ,QQZone平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		// Like the other overload, this depends on the Activity cast of context just above.
		qqSsoHandler.addToSocialSDK();

		QZoneSsoHandler qzoneSsoHandler = new QZoneSsoHandler(
				(Activity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qzoneSsoHandler.addToSocialSDK();

		// 微信
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
		wxHandler.setTargetUrl(contentUrl);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.setTargetUrl(contentUrl);
		wxCircleHandler.setTitle(ShareContent);
		wxCircleHandler.addToSocialSDK();

		Log.i("Application", "------------------detail-------------:"
				+ contentUrl);
		return mController;
	}

}
