/*
 * Process-wide application object. onCreate sets up the push library, publishes this instance
 * through getInstance, fills an emoji table, restores the saved user session from shared
 * preferences, installs a crash handler and, for group "1", starts TimerService. Other components
 * read and write its public fields directly; for example, NetstateReceiver sets networkState on
 * every connectivity broadcast.
 */
package com.ixtabex.util;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalletec.app.R;
import com.ixtabex.service.TimerService;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application{
	
	private static MyApplication instance = null;
	
	/**
	 * Returns null until onCreate assigns the instance, including during the two push-library
	 * calls that come before that assignment.
	 */
	public static MyApplication getInstance(){
		return instance;
	}
	
	public static int defaultLimit = 20;
	/**
	 * These session fields are copies of preference values made in onCreate, so assigning them
	 * does not change what is stored.
	 */
	public String tokenId;
	public String userId;
	public String groupId;
	public String nickname;
	public String extraField;
	public String portrait;
	public String background;
	public SharedPreferences preferences;
	
	/**
	 * A LinkedHashMap keeps entries in insertion order, so iterating it follows the resource
	 * numbers from 000 to 106.
	 */
	private Map emojiMap = new LinkedHashMap();
	private List pendingList = new LinkedList();
	
	/**
	 * Restored from preferences in onCreate, with false as the default.
	 */
	public boolean isLogin = false;
	
	// 程序异常捕获
	private CrashHandler crashHandler = null;
	
	public boolean initialized = false;
	
	// 网络状态
	public int networkState = 0;
	
	@Override
	public void onCreate() {
		super.onCreate();
		cn.jpush.android.b.f.a(true);
		cn.jpush.android.api.JPushInterface.init(this);
		// The instance is published only after the push setup, so getInstance still returns null
		// while those calls run.
		instance = this;
		
		initEmojis();
		
		// All session fields come from the private "peinuo" preferences file. A missing key yields
		// an empty string, or false for isLogin, so a first launch starts logged out with blank
		// user data.
		preferences = getSharedPreferences("peinuo", MODE_PRIVATE);
		isLogin =  preferences.getBoolean("isLogin", false);
		tokenId = preferences.getString("tokenid", "");
		userId = preferences.getString("userid", "");
		groupId = preferences.getString("groupid", "");
		nickname = preferences.getString("nickname", "");
		extraField = preferences.getString("extra_field", "");
		portrait = preferences.getString("portrait", "");
		background = preferences.getString("background", "");
		
		crashHandler = new CrashHandler(getApplicationContext());
		// Becomes the handler for uncaught exceptions on every thread that has no handler of its
		// own.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		
		Log.i("Application", "Application.token:" + tokenId);
		
		//groupid为1时启动定时器来监控消息
		if ("1".equals(groupId)) {
			// Any other group id, including the empty default, skips starting the timer.
			Intent timerService = new Intent(MyApplication.this, TimerService.class);
			startService(timerService);
		}
	}
	
	private void initEmojis(){
		// Each bracketed tag maps to a drawable id. A map lookup needs the exact tag text,
		// brackets included, and adding a tag again would overwrite its earlier entry.
		emojiMap.put("[呲牙]", R.drawable.f_static_000);
		emojiMap.put("[调皮]", R.drawable.f_static_001);
		emojiMap.put("[流汗]", R.drawable.f_static_002);
		emojiMap.put("[偷笑]", R.drawable.f_static_003);
		emojiMap.put("[再见]", R.drawable.f_static_004);
		emojiMap.put("[敲打]", R.drawable.f_static_005);
		emojiMap.put("[擦汗]", R.drawable.f_static_006);
		emojiMap.put("[猪头]", R.drawable.f_static_007);
		emojiMap.put("[玫瑰]", R.drawable.f_static_008);
		emojiMap.put("[流泪]", R.drawable.f_static_009);
		emojiMap.put("[大哭]", R.drawable.f_static_010);
		emojiMap.put("[嘘]", R.drawable.f_static_011);
		emojiMap.put("[酷]", R.drawable.f_static_012);
		emojiMap.put("[抓狂]", R.drawable.f_static_013);
		emojiMap.put("[委屈]", R.drawable.f_static_014);
		emojiMap.put("[便便]", R.drawable.f_static_015);
		emojiMap.put("[炸弹]", R.drawable.f_static_016);
		emojiMap.put("[菜刀]", R.drawable.f_static_017);
		emojiMap.put("[可爱]", R.drawable.f_static_018);
		emojiMap.put("[色]", R.drawable.f_static_019);
		emojiMap.put("[害羞]", R.drawable.f_static_020);
		emojiMap.put("[得意]", R.drawable.f_static_021);
		emojiMap.put("[吐]", R.drawable.f_static_022);
		emojiMap.put("[微笑]", R.drawable.f_static_023);
		emojiMap.put("[发怒]", R.drawable.f_static_024);
		emojiMap.put("[尴尬]", R.drawable.f_static_025);
		emojiMap.put("[惊恐]", R.drawable.f_static_026);
		emojiMap.put("[冷汗]", R.drawable.f_static_027);
		emojiMap.put("[爱心]", R.drawable.f_static_028);
		emojiMap.put("[示爱]", R.drawable.f_static_029);
		emojiMap.put("[白眼]", R.drawable.f_static_030);
		emojiMap.put("[傲慢]", R.drawable.f_static_031);
		emojiMap.put("[难过]", R.drawable.f_static_032);
		emojiMap.put("[惊讶]", R.drawable.f_static_033);
		emojiMap.put("[疑问]", R.drawable.f_static_034);
		emojiMap.put("[睡]", R.drawable.f_static_035);
		emojiMap.put("[亲亲]", R.drawable.f_static_036);
		emojiMap.put("[憨笑]", R.drawable.f_static_037);
		emojiMap.put("[爱情]", R.drawable.f_static_038);
		emojiMap.put("[衰]", R.drawable.f_static_039);
		emojiMap.put("[撇嘴]", R.drawable.f_static_040);
		emojiMap.put("[阴险]", R.drawable.f_static_041);
		emojiMap.put("[奋斗]", R.drawable.f_static_042);
		emojiMap.put("[发呆]", R.drawable.f_static_043);
		emojiMap.put("[右哼哼]", R.drawable.f_static_044);
		emojiMap.put("[拥抱]", R.drawable.f_static_045);
		emojiMap.put("[坏笑]", R.drawable.f_static_046);
		emojiMap.put("[飞吻]", R.drawable.f_static_047);
		emojiMap.put("[鄙视]", R.drawable.f_static_048);
		emojiMap.put("[晕]", R.drawable.f_static_049);
		emojiMap.put("[大兵]", R.drawable.f_static_050);
		emojiMap.put("[可怜]", R.drawable.f_static_051);
		emojiMap.put("[强]", R.drawable.f_static_052);
		emojiMap.put("[弱]", R.drawable.f_static_053);
		emojiMap.put("[握手]", R.drawable.f_static_054);
		emojiMap.put("[胜利]", R.drawable.f_static_055);
		emojiMap.put("[抱拳]", R.drawable.f_static_056);
		emojiMap.put("[凋谢]", R.drawable.f_static_057);
		emojiMap.put("[饭]", R.drawable.f_static_058);
		emojiMap.put("[蛋糕]", R.drawable.f_static_059);
		emojiMap.put("[西瓜]", R.drawable.f_static_060);
		emojiMap.put("[啤酒]", R.drawable.f_static_061);
		emojiMap.put("[飘虫]", R.drawable.f_static_062);
		emojiMap.put("[勾引]", R.drawable.f_static_063);
		emojiMap.put("[OK]", R.drawable.f_static_064);
		emojiMap.put("[爱你]", R.drawable.f_static_065);
		emojiMap.put("[咖啡]", R.drawable.f_static_066);
		emojiMap.put("[钱]", R.drawable.f_static_067);
		emojiMap.put("[月亮]", R.drawable.f_static_068);
		emojiMap.put("[美女]", R.drawable.f_static_069);
		emojiMap.put("[刀]", R.drawable.f_static_070);
		emojiMap.put("[发抖]", R.drawable.f_static_071);
		emojiMap.put("[差劲]", R.drawable.f_static_072);
		emojiMap.put("[拳头]", R.drawable.f_static_073);
		emojiMap.put("[心碎]", R.drawable.f_static_074);
		emojiMap.put("[太阳]", R.drawable.f_static_075);
		emojiMap.put("[礼物]", R.drawable.f_static_076);
		emojiMap.put("[足球]", R.drawable.f_static_077);
		emojiMap.put("[骷髅]", R.drawable.f_static_078);
		emojiMap.put("[挥手]", R.drawable.f_static_079);
		emojiMap.put("[闪电]", R.drawable.f_static_080);
		emojiMap.put("[饥饿]", R.drawable.f_static_081);
		emojiMap.put("[困]", R.drawable.f_static_082);
		emojiMap.put("[咒骂]", R.drawable.f_static_083);
		emojiMap.put("[折磨]", R.drawable.f_static_084);
		emojiMap.put("[抠鼻]", R.drawable.f_static_085);
		emojiMap.put("[鼓掌]", R.drawable.f_static_086);
		emojiMap.put("[糗大了]", R.drawable.f_static_087);
		emojiMap.put("[左哼哼]", R.drawable.f_static_088);
		emojiMap.put("[哈欠]", R.drawable.f_static_089);
		emojiMap.put("[快哭了]", R.drawable.f_static_090);
		emojiMap.put("[吓]", R.drawable.f_static_091);
		emojiMap.put("[篮球]", R.drawable.f_static_092);
		emojiMap.put("[乒乓球]", R.drawable.f_static_093);
		emojiMap.put("[NO]", R.drawable.f_static_094);
		emojiMap.put("[跳跳]", R.drawable.f_static_095);
		emojiMap.put("[怄火]", R.drawable.f_static_096);
		emojiMap.put("[转圈]", R.drawable.f_static_097);
		emojiMap.put("[磕头]", R.drawable.f_static_098);
		emojiMap.put("[回头]", R.drawable.f_static_099);
		emojiMap.put("[跳绳]", R.drawable.f_static_100);
		emojiMap.put("[激动]", R.drawable.f_static_101);
		emojiMap.put("[街舞]", R.drawable.f_static_102);
		emojiMap.put("[献吻]", R.drawable.f_static_103);
		emojiMap.put("[左太极]", R.drawable.f_static_104);
		emojiMap.put("[右太极]", R.drawable.f_static_105);
		emojiMap.put("[闭嘴]", R.drawable.f_static_106);
	}
	
	public Map getEmojiMap() {
		// Returns null instead of an empty map when nothing was added, so callers must check for
		// null. Otherwise callers receive the internal map itself, so any change they make affects
		// every other reader.
		return !emojiMap.isEmpty() ? emojiMap : null;
	}

}
