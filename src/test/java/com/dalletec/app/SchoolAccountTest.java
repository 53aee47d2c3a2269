/*
 * Robolectric tests drive the school-account bind screen and its registration screen by clicks
 * against the served backend, then check what lands in FrameUtilClass.publicMemberInfo. The
 * registration result is handed back by hand. The intent the bind screen started is read from its
 * shadow. It is used to open the register screen, and then passed, with that screen's result code
 * and data, to the bind screen's receiveResult. toastOf counts toasts, so a message that only
 * comes back after a request is still caught.
 */
package com.dalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalletec.app.activity.BingDingActivity;
import com.dalletec.app.activity.RegisterNetSchoolActivity;
import com.dalletec.app.activity.TopUpRecordActivity;
import com.dalletec.app.util.FrameUtilClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding a school account (网校) to a member, and registering one on the way. */
@RunWith(RobolectricTestRunner.class)
public class SchoolAccountTest {

	/**
	 * Every test starts with the backend served and then a logout, so a login from one test does
	 * not carry into the next.
	 */
	@Before
	public void setUp() {
		Host.serve();
		Host.logout();
	}

	/** Seed member 13800000015 (网校新生) has no school account; only this test binds it. */
	@Test
	public void aMemberRegistersASchoolAccountAndBindsIt() {
		Host.login("13800000015", "abc123");
		MainActivity main = Host.open(MainActivity.class, new Intent());
		// For a member with no school account, the 充值 row on the 我的 tab leads to the bind screen.
		// After binding, the same row leads to the top-up records, as the end of this test checks.
		main.findViewById(R.id.tab_wode).performClick();
		main.findViewById(R.id.ll_fragment5_chongzhi).performClick();
		BingDingActivity bind = (BingDingActivity) Host.next(main);

		bind.findViewById(R.id.btn_bingding_zhuce).performClick();
		// The register screen is started for a result, so its intent is taken from the shadow. The
		// same intent object later pairs the result with that request.
		Intent registerIntent = shadowOf(bind).getNextStartedActivityForResult().intent;
		RegisterNetSchoolActivity register = Host.open(RegisterNetSchoolActivity.class, registerIntent);
		type(register, R.id.cet_netschool_username, "xinsheng@school.example");
		type(register, R.id.cet_netschool_nickname, "网校新生");
		type(register, R.id.cet_netschool_pwd, "xinsheng1");
		type(register, R.id.cet_netschool_pwd2, "xinsheng1");
		register.findViewById(R.id.btn_netschool_tijiao).performClick();
		// The register screen finishes only once the server accepts the account, so isFinishing
		// turning true marks success.
		Host.until("the school registration", register::isFinishing);
		// After the result is delivered, the bind screen's name field holds the username just
		// registered, which the next assertion checks.
		shadowOf(bind).receiveResult(registerIntent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		assertEquals("xinsheng@school.example", text(bind, R.id.cet_bingding_name));

		bind.findViewById(R.id.btn_bingding_tijiao).performClick();
		Host.until("the binding", bind::isFinishing);
		// A freshly bound account starts with a balance of "0" and comes back with a non-empty
		// token.
		assertEquals("0", FrameUtilClass.publicMemberInfo.getSchool_userinfo().getPmoney());
		assertFalse(FrameUtilClass.publicMemberInfo.getSchool_userinfo().getToken().isEmpty());

		// the server keeps the binding: a new login brings the school account back, and the records open
		Host.logout();
		Host.login("13800000015", "abc123");
		// After a fresh login the server reports isbind "1" and the registered nickname, so the
		// binding outlived the session.
		assertEquals("1", FrameUtilClass.publicMemberInfo.getIsbind());
		assertEquals("网校新生", FrameUtilClass.publicMemberInfo.getSchool_userinfo().getNickname());
		MainActivity again = Host.open(MainActivity.class, new Intent());
		again.findViewById(R.id.tab_wode).performClick();
		again.findViewById(R.id.ll_fragment5_chongzhi).performClick();
		assertTrue(Host.next(again) instanceof TopUpRecordActivity);
	}

	/** Nothing is sent for empty or short fields; the server's refusals are shown as it words them. */
	@Test
	public void bindingAndRegisteringRefuseBadInput() {
		Host.login("13800000001", "abc123");
		BingDingActivity bind = Host.open(BingDingActivity.class, new Intent());
		// With both fields empty, the username check fires first.
		assertEquals("用户名不能为空", toastOf(bind, R.id.btn_bingding_tijiao));
		type(bind, R.id.cet_bingding_name, "xiaoming@school.example");
		type(bind, R.id.cet_bingding_pwd, "12345");
		// Five characters fail the six-character minimum before any request goes out.
		assertEquals("密码长度不能低于6位", toastOf(bind, R.id.btn_bingding_tijiao));
		type(bind, R.id.cet_bingding_pwd, "wrong-password");
		// This refusal comes from the server, so toastOf has to wait for it rather than read the
		// toast at once.
		assertEquals("网校账号或密码错误", toastOf(bind, R.id.btn_bingding_tijiao));
		assertFalse(bind.isFinishing());
		// A refused bind leaves school_userinfo null and keeps the screen open.
		assertNull(FrameUtilClass.publicMemberInfo.getSchool_userinfo());

		RegisterNetSchoolActivity register = Host.open(RegisterNetSchoolActivity.class, new Intent());
		type(register, R.id.cet_netschool_username, "not-an-email");
		// The username must look like an email address. This one is refused locally.
		assertEquals("用户名格式不正确", toastOf(register, R.id.btn_netschool_tijiao));
		type(register, R.id.cet_netschool_username, "xiaoming@school.example");
		type(register, R.id.cet_netschool_nickname, "小明同学");
		type(register, R.id.cet_netschool_pwd, "school123");
		type(register, R.id.cet_netschool_pwd2, "school124");
		assertEquals("两次密码输入不一致", toastOf(register, R.id.btn_netschool_tijiao));
		type(register, R.id.cet_netschool_pwd2, "school123");
		// The seed data already holds this username, so the server refuses it even though every
		// local check passes.
		assertEquals("该用户名已被注册", toastOf(register, R.id.btn_netschool_tijiao));
		assertFalse(register.isFinishing());
	}

	/** Clicks the button and returns the message the screen then shows (at once, or after its request). */
	private static String toastOf(Activity a, int button) {
		// The toast count is taken before the click. A repeat of the previous message still counts
		// as new, which comparing texts would miss.
		int shown = ShadowToast.shownToastCount();
		a.findViewById(button).performClick();
		Host.until("a message", () -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
