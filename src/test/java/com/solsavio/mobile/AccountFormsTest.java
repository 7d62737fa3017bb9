/*
 * Drives the player centre's three account forms through the UI against the local AccountServer:
 * password change, phone binding and real-name check. Each test opens the home dialog, clicks a
 * row to open that form's dialog, then fills its fields with submit and compares the toast that
 * answers. Checks the client makes come first, then answers the server decides, then a network
 * failure after server.stop(). The signed-in activity and server come from PlayerCentreTestBase.
 */
package com.solsavio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsavio.mobile.base.R;
import com.solsavio.mobile.widget.view.GrHomeDialogFragment;
import com.solsavio.stub.AccountServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountFormsTest extends PlayerCentreTestBase {

	/** Opens the home dialog and, from it, the row's dialog. */
	private void openFromHome(int rowId) {
		// idle() lets the home dialog lay out its views, since click finds the row through shown()
		// and would get null before then.
		new GrHomeDialogFragment().show(activity.getFragmentManager(), "GrHomeDialog");
		idle();
		click(rowId);
	}

	/** Fills the form, confirms and gives the toast that answers, once it is there. */
	private String submit(int buttonId, int[] fieldIds, String... values) throws InterruptedException {
		// Values are paired with fieldIds by index, so values needs at least fieldIds.length
		// entries. Fields that are not listed keep the text from earlier calls.
		for (int i = 0; i < fieldIds.length; i++) {
			type(fieldIds[i], values[i]);
		}
		// Clearing the latest toast stops the await below from matching the previous submission's
		// toast, even when two submissions answer with the same text, as at 49 and 55.
		ShadowToast.reset();
		click(buttonId);
		// Answers from the server arrive after a request finishes off the main thread, so this
		// polls the looper, for about 5 s at most.
		await(() -> toast() != null);
		return toast();
	}

	@Test
	public void changePasswordChecksTheFormThenTheServer() throws Exception {
		openFromHome(R.id.gr_personal_center_changepwd_layout);
		int[] fields = {R.id.gr_changepwd_old_pwd, R.id.gr_changepwd_new_pwd, R.id.gr_changepwd_confirm_pwd};
		int confirm = R.id.gr_changepwd_confirm_btn;
		// These lengths, 6 and 18, are the accepted bounds; "abc12" is 5 characters and eighteen +
		// "9" is 19, so each failing value misses a bound by one.
		String six = "abc123";
		String eighteen = "abcdefghij12345678";
		assertEquals("旧密码不能为空", submit(confirm, fields, "", six, six));
		assertEquals("新密码不能小于6个字符", submit(confirm, fields, "pass1234", "abc12", six));
		assertEquals("新密码不能大于18个字符", submit(confirm, fields, "pass1234", eighteen + "9", six));
		assertEquals("确认密码不能小于6个字符", submit(confirm, fields, "pass1234", six, "abc12"));
		assertEquals("确认密码不能大于18个字符", submit(confirm, fields, "pass1234", six, eighteen + "9"));
		assertEquals("密码不一致", submit(confirm, fields, "pass1234", six, "abc124"));
		// "wrong" passes every form check, so this rejection comes from the server's comparison
		// with the stored password.
		assertEquals("旧密码错误", submit(confirm, fields, "wrong", six, six));

		assertEquals("修改密码成功", submit(confirm, fields, "pass1234", eighteen, eighteen));
		assertFalse(activity.getSharedPreferences("solsavio_sdk", 0).getBoolean("solsavio_login", true));
		assertNull(fragment("changePwdDialog"));
		openFromHome(R.id.gr_personal_center_changepwd_layout);
		// The password is now eighteen, so "pass1234" is refused; the next line changes it to six.
		assertEquals("旧密码错误", submit(confirm, fields, "pass1234", six, six));
		assertEquals("修改密码成功", submit(confirm, fields, eighteen, six, six));
		// The form is opened again and the server stopped. The old password six now matches, so
		// the only expected failure is the network one.
		click(R.id.gr_personal_center_changepwd_layout);
		server.stop();
		assertEquals("网络连接失败，请稍后再试", submit(confirm, fields, six, eighteen, eighteen));
	}

	@Test
	public void bindPhoneSendsACodeAndBindsWithIt() throws Exception {
		openFromHome(R.id.gr_personal_center_changebindphone_layout);
		int[] phone = {R.id.gr_bindingphone_phone_edit};
		int[] code = {R.id.gr_bindingphone_code_edit};
		int phoneButton = R.id.gr_bindingphone_phone_Btn;
		assertEquals("请输入手机号码", submit(phoneButton, phone, ""));
		assertEquals("请输入验证码", submit(R.id.gr_bindingphone_code_btn, code, ""));

		assertEquals("手机号码格式不正确", submit(phoneButton, phone, "1380013"));
		assertTrue(shown(phoneButton).isEnabled());
		assertEquals("获取验证码", text(phoneButton));

		// The 11-digit number makes the server store a six-digit code for the account; the test
		// then expects the send button to be disabled.
		assertEquals("验证码已发送", submit(phoneButton, phone, "13800138000"));
		assertFalse(shown(phoneButton).isEnabled());
		assertEquals("验证码错误", submit(R.id.gr_bindingphone_code_btn, code, "12345"));
		// codeFor reads the code the server stored for player1. A successful bind removes it, so
		// the same code can't bind twice.
		assertEquals("绑定成功", submit(R.id.gr_bindingphone_code_btn, code, server.codeFor("player1")));
		// Lets the home row's status update before it is read.
		idle();
		assertEquals("已绑定", text(R.id.gr_personal_center_changebindphone_status));
		assertNull(fragment("bindingPhoneDialog"));
	}

	@Test
	public void realNameChecksTheFormThenTheIdCard() throws Exception {
		openFromHome(R.id.gr_personal_center_fcm_layout);
		int[] fields = {R.id.gr_realname_edit, R.id.gr_idCard};
		int confirm = R.id.gr_fcm_confirm_btn;
		assertEquals("名字不能为空", submit(confirm, fields, "", "11010519491231002X"));
		assertEquals("身份证号码不能为空", submit(confirm, fields, "张三", ""));
		assertEquals("请输入18位身份证号码", submit(confirm, fields, "张三", "11010519491231002"));
		// This value has 18 digits and differs from the accepted one only in its last character,
		// so the rejection comes from the check character.
		assertEquals("身份证号码不正确", submit(confirm, fields, "张三", "110105194912310021"));
		assertEquals("未认证", text(R.id.gr_personal_center_fcm_status));

		// The port is kept so the new server can listen where the activity's server URL already
		// points.
		int port = server.getPort();
		server.stop();
		assertEquals("网络连接失败，请稍后再试", submit(confirm, fields, "张三", "11010519491231002X"));
		server = new AccountServer(port);
		// The name and number typed at 97 are still in the fields, so a second click resends them.
		click(confirm);
		await(() -> fragment("fcmDialog") == null);
		assertEquals("已认证", text(R.id.gr_personal_center_fcm_status));
	}
}
