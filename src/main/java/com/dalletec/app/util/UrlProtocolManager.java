/*
 * Decides whether a link URL is one the app handles itself, logging it first. The URL is tested
 * against an ordered chain of regular expressions, and the first match decides the result. Because
 * find() matches anywhere in the string, order matters. Storefront shop, item and category links
 * are accepted before the catch-all storefront pattern rejects every other storefront address.
 * That rejection happens before the generic http pattern could accept them. Custom jump links and
 * tel links are accepted.
 */
package com.dalletec.app.util;

import android.content.Context;
import android.util.Log;

import java.util.regex.Pattern;

public class UrlProtocolManager {

	public static boolean match(Context context, String linkUrl) {
		String resultStr = linkUrl;
		Log.i("Application", "连接地址：" + linkUrl);

		// ////软件自定义协议
		String regEx01 = "http:\\/\\/jump\\/1#([\\d]+)";
		String regEx02 = "http:\\/\\/jump\\/2#([\\d]+)";
		String regEx03 = "http:\\/\\/jump\\/3#([\\d]+)";
		// The 4 and 5 forms accept any non-empty text after '#', unlike forms 1 to 3, which need
		// digits.
		String regEx04 = "http:\\/\\/jump\\/4#(.+)";
		String regEx05 = "http:\\/\\/jump\\/5#(.+)";
		// 热销商品
		String regEx06 = "http://jump/hotgoods#key=([\\d]+)#order=([\\d]+)";
		// 秒杀商品
		String regEx07 = "http://jump/rushpurchase#key=([\\d]+)#order=([\\d]+)";

		// 摇一摇
		String regEx08 = "http:\\/\\/jump\\/shake";
		// 积分
		String regEx09 = "http:\\/\\/jump\\/score";
		// 分类
		String regEx10 = "http:\\/\\/jump\\/category";
		// 推荐
		String regEx11 = "http:\\/\\/jump\\/recommend";

		// ////http网络协议
		// 店铺
		String regEx1 = "(?:b2c|mall).storefront.example\\/shop-([\\d]*).html";
		// 商品
		String regEx2 = "(?:b2c|mall).storefront.example\\/item-([\\d]*).html";
		// 分类
		String regEx3 = "(?:b2c|mall).storefront.example\\/cate-([\\d]*).*\\.html";
		String regEx4 = "((?:b2c|mall).storefront.example\\/.*)";
		String regEx5 = "(http:\\/\\/.*\\..*)";
		// tel
		String regEx6 = "tel:\\/\\/(.*)";

		if (Pattern.compile(regEx01).matcher(resultStr).find()) {
			return true;
		} else if (Pattern.compile(regEx02).matcher(resultStr).find()) {
			return true;
		} else if (Pattern.compile(regEx03).matcher(resultStr).find()) {
			return true;
		} else if (Pattern.compile(regEx04).matcher(resultStr).find()) {
			return true;
		} else if (Pattern.compile(regEx05).matcher(resultStr).find()) {
			return true;
		} else if (Pattern.compile(regEx06).matcher(resultStr).find()) {
			// 热销商品
			return true;
		} else if (Pattern.compile(regEx07).matcher(resultStr).find()) {
			// 秒杀商品
			return true;
		} else if (Pattern.compile(regEx1).matcher(resultStr).find()) {
			return true;
		} else if (Pattern.compile(regEx2).matcher(resultStr).find()) {
			return true;
		} else if (Pattern.compile(regEx3).matcher(resultStr).find()) {
			return true;
		} else if (Pattern.compile(regEx4).matcher(resultStr).find()) {
			// 站内其它地址不作处理
			return false;
		} else if (Pattern.compile(regEx5).matcher(resultStr).find()) {
			return true;
		} else if (Pattern.compile(regEx6).matcher(resultStr).find()) {
			return true;
		} else if (Pattern.compile(regEx08).matcher(resultStr).find()) {
			// 摇一摇
			return true;
		} else if (Pattern.compile(regEx09).matcher(resultStr).find()) {
			// 积分
			return true;
		} else if (Pattern.compile(regEx10).matcher(resultStr).find()) {
			return true;
		} else if (Pattern.compile(regEx11).matcher(resultStr).find()) {
			return true;
		}

		return false;
	}

}
