/*
 * Robolectric tests of the account screens, driven through the helpers of StationTestBase. They
 * cover the forgotten password flow with its SMS code and countdown, the password change and its
 * field checks, the personal centre and its links, unbinding the device and the account info
 * screen. Each test types and clicks, then awaits the asynchronous result in a hint view, a toast
 * or a finished activity. Password changes are checked by signing in again: a not-bound message
 * means the password was accepted, and a password error means it was refused.
 */
package cn.com.ixmezo.neightapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.com.ixmezo.neightapplication.dialog.dialog_hint_activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Forgotten password, change password, my centre, account info. */
public class AccountTest extends StationTestBase {

    @Test
    public void forgottenPasswordSendsACodeThenSetsTheNewPassword() {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        type(forget, R.id.forget_page_phone_et, ACCOUNT);
        click(forget, R.id.forget_page_get_verification_tv);
        // The countdown starts only after the code is sent, so the toast is awaited before any
        // time is advanced.
        await(() -> toast().equals("验证码已发送！"));
        idleFor(1);
        // One second in the button reads 60 seconds, a second later 59, and after 60 more seconds
        // it shows its normal label again.
        assertEquals("60秒", text(forget, R.id.forget_page_get_verification_tv));
        idleFor(1);
        assertEquals("59秒", text(forget, R.id.forget_page_get_verification_tv));
        idleFor(60);
        assertEquals("获取验证码", text(forget, R.id.forget_page_get_verification_tv));

        // The code is taken as the last six characters of the message text sent to the account.
        String sms = sms(ACCOUNT);
        type(forget, R.id.forget_page_verification_et, sms.substring(sms.length() - 6));
        type(forget, R.id.forget_page_new_password_et, "654321");
        type(forget, R.id.forget_page_new_password_confirm_et, "654321");
        click(forget, R.id.forget_page_sumber_tv);
        await(forget::isFinishing);
        // Signing in with the new password reaches the device-binding step instead of a password
        // error, which shows the reset took effect.
        assertEquals("账号未被绑定", text(signIn(ACCOUNT, "654321"), R.id.home_page_hin_tv));
    }

    @Test
    public void forgottenPasswordRefusesAWrongCode() {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        type(forget, R.id.forget_page_phone_et, ACCOUNT);
        type(forget, R.id.forget_page_verification_et, "123456");
        type(forget, R.id.forget_page_new_password_et, "654321");
        type(forget, R.id.forget_page_new_password_confirm_et, "654322");
        // A mismatched confirmation is refused on the screen before any code check; once the
        // passwords match, the server rejects the made-up code and the screen stays open.
        click(forget, R.id.forget_page_sumber_tv);
        assertEquals("两次密码不相同！", text(forget, R.id.forget_password_hint_tv));
        type(forget, R.id.forget_page_new_password_confirm_et, "654321");
        click(forget, R.id.forget_page_sumber_tv);
        await(() -> text(forget, R.id.forget_password_hint_tv).equals("验证码错误"));
        assertFalse(forget.isFinishing());
    }

    /**
     * Fills the three password fields and presses submit; the hint then shows a local check at
     * once or, later, the server's reply.
     */
    private static void change(UpdataPasswordActivity screen, String old, String password, String confirm) {
        type(screen, R.id.updata_password_old_password_et, old);
        type(screen, R.id.updata_password_new_password_et, password);
        type(screen, R.id.updata_password__new_password_confirm_et, confirm);
        click(screen, R.id.updata_password_tv_signin);
    }

    @Test
    public void changePasswordChecksItsFieldsThenNeedsTheRightOldPassword() {
        logIn();
        UpdataPasswordActivity screen = start(UpdataPasswordActivity.class);
        assertEquals(ACCOUNT, text(screen, R.id.updata_password_account_tv));
        // Local checks, each shown without waiting: empty old password, empty confirmation, a
        // 5-character password, then a mismatch.
        change(screen, "", "654321", "654321");
        assertEquals("请输入密码", text(screen, R.id.updata_password_hin_tv));
        change(screen, PASSWORD, "654321", "");
        assertEquals("请确认密码", text(screen, R.id.updata_password_hin_tv));
        change(screen, PASSWORD, "65432", "65432");
        assertEquals("您设置的密码必须是6到16位字符", text(screen, R.id.updata_password_hin_tv));
        change(screen, PASSWORD, "654321", "654320");
        assertEquals("两次密码不一致哦", text(screen, R.id.updata_password_hin_tv));

        // A wrong old password reaches the server and its error is awaited; the correct one
        // succeeds, turns the hint green and clears the old and new password fields.
        change(screen, "111111", "654321", "654321");
        await(() -> text(screen, R.id.updata_password_hin_tv).equals("原密码错误"));
        change(screen, PASSWORD, "654321", "654321");
        await(() -> text(screen, R.id.updata_password_hin_tv).equals("修改成功"));
        assertEquals(screen.getColor(R.color.green), color(screen, R.id.updata_password_hin_tv));
        assertEquals("", text(screen, R.id.updata_password_old_password_et));
        assertEquals("", text(screen, R.id.updata_password_new_password_et));
        // The old password is now refused at sign-in.
        assertEquals("密码错误", text(signIn(ACCOUNT, PASSWORD), R.id.home_page_hin_tv));
    }

    @Test
    public void myCentreShowsTheAccountAndOpensItsScreens() {
        logIn();
        MyselfSettingActivity centre = start(MyselfSettingActivity.class);
        // The name is awaited first; the account and station name are then expected on screen as
        // well.
        await(() -> text(centre, R.id.myself_setting_my_name).equals("王小明"));
        assertEquals(ACCOUNT, text(centre, R.id.myself_setting_name));
        assertEquals("幸福里快递驿站", text(centre, R.id.myself_setting_the_pointname));
        click(centre, R.id.myself_updata_password);
        assertTrue(next(centre) instanceof UpdataPasswordActivity);
        click(centre, R.id.myself_account_message);
        assertTrue(next(centre) instanceof AccountMessageActivity);
        click(centre, R.id.myself_setting_sumber);
        // The submit row goes back to the sign-in screen and closes the centre.
        assertTrue(next(centre) instanceof HomePage);
        assertTrue(centre.isFinishing());
    }

    /** Confirms the unbind dialog (type 1) of my centre; returns what it opened after, in order. */
    private static List<String> unbind(MyselfSettingActivity centre) {
        // Drains intents started earlier so only those that follow the dialog are collected.
        while (shadowOf(centre).getNextStartedActivity() != null) {
            // forget what was opened before
        }
        click(centre, R.id.myself_relieve_binding_rl);
        Intent ask = shadowOf(centre).getNextStartedActivity();
        assertEquals(1, ask.getIntExtra("type", 0));
        // The dialog is built from the intent the centre started, and its confirm button is
        // clicked; its result code and data are then handed to the centre through receiveResult.
        dialog_hint_activity dialog = Robolectric.buildActivity(dialog_hint_activity.class, ask).setup().get();
        click(dialog, R.id.dialog_hint_determine);
        shadowOf(centre).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // Waits until the centre starts something in reply to the unbind request.
        await(() -> shadowOf(centre).peekNextStartedActivity() != null);
        List<String> opened = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(centre).getNextStartedActivity()) != null; ) {
            // Inserting at the front reverses the order the intents are taken out in; each entry
            // is the short class name and the type extra, 0 when absent.
            opened.add(0, intent.getComponent().getShortClassName() + " " + intent.getIntExtra("type", 0));
        }
        return opened;
    }

    @Test
    public void unbindingThisDeviceShowsSuccessOverHomePageThenFailsOnceUnbound() {
        logIn();
        MyselfSettingActivity centre = start(MyselfSettingActivity.class);
        // A bound device gets the sign-in screen and a type-4 notice, and the centre finishes;
        // afterwards sign-in reports the account as not bound.
        assertEquals(Arrays.asList(".HomePage 0", ".dialog.dialog_hint_activity 4"), unbind(centre));
        assertTrue(centre.isFinishing());
        assertEquals("账号未被绑定", text(signIn(ACCOUNT, PASSWORD), R.id.home_page_hin_tv));

        MyselfSettingActivity again = start(MyselfSettingActivity.class);
        // With no binding left, the same request gives only a type-5 notice and the centre stays
        // open.
        assertEquals(Arrays.asList(".dialog.dialog_hint_activity 5"), unbind(again));
        assertFalse(again.isFinishing());
    }

    @Test
    public void accountInfoShowsNameStationAndBalance() {
        logIn();
        Activity info = start(AccountMessageActivity.class);
        // The balance arrives with the server's reply, so it is awaited; it is shown with two
        // decimals.
        await(() -> text(info, R.id.account_message_balance).equals("268.50"));
        assertEquals("王小明", text(info, R.id.account_message_name));
        assertEquals("幸福里快递驿站", text(info, R.id.account_message_pointname));
    }
}
