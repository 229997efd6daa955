/*
 * Drives the sign-in, registration, set-password and forgotten-password screens through the
 * helpers of MeTabTestBase, checking each screen's messages and where it leads. Verification codes
 * are never fixed: a test asks the server field for the code sent to an account and types it, or
 * types one certain to differ. Several tests store a user name with XMLocalSetting before starting
 * a screen directly. One test leaves each screen before its answer arrives and checks that nothing
 * opens afterwards.
 */
package com.alnora.tv.mobile;

import android.app.Activity;
import android.view.View;

import com.alnora.tv.mobile.activity.AccountSetUpSuccessActivity;
import com.alnora.tv.mobile.activity.HomeActivity;
import com.alnora.tv.mobile.activity.LoginFirstActivity;
import com.alnora.tv.mobile.activity.LoginForPasswordActivity;
import com.alnora.tv.mobile.activity.RegisterPasswordActivity;
import com.alnora.tv.mobile.activity.SendCodeActivity;
import com.alnora.tv.mobile.activity.SendCodeForgotPSWActivity;
import com.alnora.tv.mobile.activity.UpdatePasswordActivity;
import com.alnora.tv.mobile.utils.XMLocalSetting;
import com.lesports.glivesportshk.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Sign in, register, set a password and reset a forgotten one, from the Me tab, against the stand-in. */
public class AccountTest extends MeTabTestBase {

    @Test
    public void signInFromTheMeTabShowsTheUser() {
        Activity first = meTabLogin();
        // The first screen must show this exact prompt, so a wording change in the strings fails
        // this test.
        await("the login tip", () -> text(first, R.id.login_txt).equals("Enter your phone number or e-mail address to sign in"));
        type(first, R.id.login_username, "13800138000");
        // An existing phone account is taken to the password screen, not the code screen.
        Activity password = next(first, R.id.next, LoginForPasswordActivity.class);
        type(password, R.id.login_password, "123456");
        click(password.findViewById(R.id.sign_in));
        Activity home = awaitFront(HomeActivity.class);
        // endsWith allows any label before the name and number on the Me tab.
        await("the user on the Me tab", () -> text(home, R.id.me_username).endsWith("Demo Viewer")
                && text(home, R.id.me_userTel).endsWith("13800138000"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.me_login).getVisibility());
    }

    @Test
    public void registerAnEmailAccountThenStartNowSignsIn() {
        Activity first = meTabLogin();
        // The new_user button opens the code screen in register mode, whose title is
        // register_member.
        Activity code = next(first, R.id.new_user, SendCodeActivity.class);
        assertEquals(str(R.string.register_member), text(code, R.id.send_code_title));
        type(code, R.id.login_username, "fan@example.com");
        click(code.findViewById(R.id.send));
        await("the countdown", () -> text(code, R.id.login_fail_message).equals(str(R.string.send_code_success))
                && text(code, R.id.send).matches("1[01][0-9]|120"));
        type(code, R.id.code, server.verificationCode("fan@example.com"));
        Activity pwd = next(code, R.id.next, RegisterPasswordActivity.class);
        // On the register path the confirm button reads register.
        assertEquals(str(R.string.register), text(pwd, R.id.update_sign_in));
        Activity done = setPassword(pwd, "fanpass");
        assertEquals(str(R.string.register_success), text(done, R.id.complete_message));
        click(done.findViewById(R.id.start_now));
        Activity home = awaitFront(HomeActivity.class);
        await("the new user on the Me tab", () -> text(home, R.id.me_userEmail).endsWith("fan@example.com"));
    }

    @Test
    public void anAccountThatNeedsAPasswordGetsOneByCode() {
        Activity first = meTabLogin();
        type(first, R.id.login_username, "newviewer@example.com");
        Activity code = next(first, R.id.next, SendCodeActivity.class);
        // Coming from the login screen the account is already known, so its field is hidden on the
        // code screen.
        assertEquals(View.GONE, code.findViewById(R.id.username_layout).getVisibility());
        click(code.findViewById(R.id.send));
        awaitSent(code);
        type(code, R.id.code, server.verificationCode("newviewer@example.com"));
        // This account is sent to UpdatePasswordActivity, not to RegisterPasswordActivity as in
        // registration.
        Activity done = setPassword(next(code, R.id.next, UpdatePasswordActivity.class), "viewerpass");
        click(done.findViewById(R.id.start_now));
        Activity home = awaitFront(HomeActivity.class);
        await("the user on the Me tab", () -> text(home, R.id.me_username).endsWith("New Viewer"));
    }

    @Test
    public void forgotPasswordSetsANewOneAndSignsInWithIt() {
        Activity first = meTabLogin();
        type(first, R.id.login_username, "13800138000");
        Activity password = next(first, R.id.next, LoginForPasswordActivity.class);
        Activity code = next(password, R.id.forgot_password, SendCodeForgotPSWActivity.class);
        // The reset screen is pre-filled with the account typed on the login screen.
        assertEquals("13800138000", text(code, R.id.login_username));
        click(code.findViewById(R.id.send));
        awaitSent(code);
        type(code, R.id.code, server.verificationCode("13800138000"));
        Activity done = setPassword(next(code, R.id.next, UpdatePasswordActivity.class), "newpass");
        click(done.findViewById(R.id.start_now));
        Activity home = awaitFront(HomeActivity.class);
        await("the user on the Me tab", () -> text(home, R.id.me_username).endsWith("Demo Viewer"));
        assertEquals("newpass", XMLocalSetting.newInstance().getUserPassword());
    }

    @Test
    public void loginScreensCheckTheAccountAndPassword() {
        Activity first = start(LoginFirstActivity.class, null);
        // With no account typed, next must leave this same screen in front.
        click(first.findViewById(R.id.next));
        assertSame(first, host.front());
        type(first, R.id.login_username, "nobody@example.com");
        click(first.findViewById(R.id.next));
        await("user_not_exists", () -> text(first, R.id.login_fail_message).equals(str(R.string.user_not_exists)));
        type(first, R.id.login_username, "13800138000");
        Activity password = next(first, R.id.next, LoginForPasswordActivity.class);
        click(password.findViewById(R.id.sign_in));
        // Checked right after the click, with no await, so the empty password is refused at once.
        assertEquals(str(R.string.login_password_empty), text(password, R.id.login_fail_message));
        type(password, R.id.login_password, "654321");
        click(password.findViewById(R.id.sign_in));
        await("password_is_fail", () -> text(password, R.id.login_fail_message).equals(str(R.string.password_is_fail)));
        // A wrong password must leave the user inactive in local settings.
        assertFalse(XMLocalSetting.newInstance().isUserActive());
    }

    @Test
    public void leavingAScreenBeforeItsAnswerOpensNothingAndCrashesNothing() {
        XMLocalSetting.newInstance().setUserName("13800138000");
        // screens and buttons pair by index, so both must keep the same order, and screens needs
        // at least as many entries as buttons.
        List<Class<? extends Activity>> screens = List.of(LoginFirstActivity.class, LoginForPasswordActivity.class,
                SendCodeActivity.class, SendCodeForgotPSWActivity.class, RegisterPasswordActivity.class,
                UpdatePasswordActivity.class, AccountSetUpSuccessActivity.class);
        int[] buttons = {R.id.next, R.id.sign_in, R.id.next, R.id.next, R.id.update_sign_in, R.id.update_sign_in,
                R.id.start_now};
        for (int i = 0; i < buttons.length; i++) {
            Activity a = start(screens.get(i), null);
            // Types into every listed field the screen has, skipping missing ones, so each button
            // gets past the empty-field checks seen in other tests.
            for (int field : new int[]{R.id.login_username, R.id.login_password, R.id.code, R.id.update_pwd,
                    R.id.update_pwd_again}) {
                if (a.findViewById(field) != null) {
                    type(a, field, "13800138000");
                }
            }
            // The stand-in answers only once the user has gone back.
            synchronized (server) {
                click(a.findViewById(buttons[i]));
                host.back();
            }
            host.run(1000, true);
            // Once the late answer is handled, no screen may be in front: an answer that opens a
            // screen for a page already left fails here.
            assertNull(host.front());
        }
    }

    @Test
    public void sendCodeChecksTheAccountAndTheCode() {
        // The new_user extra puts the screen in register mode, where an existing account is
        // refused.
        Activity code = start(SendCodeActivity.class, "new_user");
        click(code.findViewById(R.id.send));
        // An empty account is refused at once, with no await.
        assertEquals(str(R.string.login_username_empty), text(code, R.id.login_fail_message));
        type(code, R.id.login_username, "13800138000");
        click(code.findViewById(R.id.send));
        await("user_is_exists", () -> text(code, R.id.login_fail_message).equals(str(R.string.user_is_exists)));
        type(code, R.id.login_username, "fan@example.com");
        click(code.findViewById(R.id.send));
        awaitSent(code);
        click(code.findViewById(R.id.next));
        assertEquals(str(R.string.forgot_password_code_empty), text(code, R.id.login_fail_message));
        // Types a code certain to be wrong: if the server sent 123456 it types 000000, and only
        // when 000000 was sent does it type 111111.
        type(code, R.id.code, "000000".equals(server.verificationCode("fan@example.com")) ? "111111" : "000000");
        click(code.findViewById(R.id.next));
        // After a wrong code the send button reads regain, so a new code can be asked for.
        await("code_fail", () -> text(code, R.id.login_fail_message).equals(str(R.string.code_fail))
                && text(code, R.id.send).equals(str(R.string.regain)));
        // A wrong code keeps the code screen in front.
        assertSame(code, host.front());
    }

    @Test
    public void aTypedAccountStaysOnTheCodeScreenWithTheUpdateError() {
        XMLocalSetting.newInstance().setUserName("viewer");
        Activity code = start(SendCodeActivity.class, null);
        // Started directly with a stored name, the account field is shown, unlike on the path from
        // the login screen.
        assertEquals(View.VISIBLE, code.findViewById(R.id.username_layout).getVisibility());
        // A typed name that is neither an e-mail nor a phone number is asked for again; an update the
        // server refuses shows its error.
        String[] names = {"viewer2", "fan@example.com"};
        // names and errors pair by index: each name's code must first be reported as sent, then
        // next shows the error at the same index.
        int[] errors = {R.string.login_username_empty, R.string.user_not_exists};
        for (int i = 0; i < names.length; i++) {
            type(code, R.id.login_username, names[i]);
            click(code.findViewById(R.id.send));
            awaitSent(code);
            type(code, R.id.code, server.verificationCode(names[i]));
            click(code.findViewById(R.id.next));
            String error = str(errors[i]);
            await(error, () -> text(code, R.id.login_fail_message).equals(error));
            assertSame(code, host.front());
        }
    }

    @Test
    public void forgotPasswordCodeCanBeResentAfterAWrongOne() {
        XMLocalSetting.newInstance().setUserName("13800138000");
        Activity code = start(SendCodeForgotPSWActivity.class, null);
        click(code.findViewById(R.id.send));
        awaitSent(code);
        String sent = server.verificationCode("13800138000");
        type(code, R.id.code, "000000".equals(sent) ? "111111" : "000000");
        click(code.findViewById(R.id.next));
        await("code_fail", () -> text(code, R.id.login_fail_message).equals(str(R.string.code_fail))
                && text(code, R.id.send).equals(str(R.string.regain)));
        click(code.findViewById(R.id.send));
        awaitSent(code);
    }

    @Test
    public void forgotPasswordCodeCanBeResentAfterLeavingDuringTheCountdown() {
        XMLocalSetting.newInstance().setUserName("13800138000");
        Activity code = start(SendCodeForgotPSWActivity.class, null);
        click(code.findViewById(R.id.send));
        // Waits until the countdown runs, so the screen is left mid-countdown.
        await("the countdown", () -> text(code, R.id.send).matches("1[01][0-9]|120"));
        // To the messages and back.
        start(LoginFirstActivity.class, null);
        host.back();
        // Right after coming back, with no wait, the button must read regain: the countdown does
        // not carry on across leaving.
        assertEquals(str(R.string.regain), text(code, R.id.send));
        click(code.findViewById(R.id.code));
        click(code.findViewById(R.id.send));
        awaitSent(code);
    }

    @Test
    public void passwordScreensRejectEmptyAndDifferentPasswords() {
        XMLocalSetting.newInstance().setUserName("13800138000");
        // Both password screens must apply the same two local checks, each asserted right after
        // the click with no await.
        for (Class<? extends Activity> screen : java.util.List.of(RegisterPasswordActivity.class, UpdatePasswordActivity.class)) {
            Activity pwd = start(screen, null);
            type(pwd, R.id.update_pwd, "abc123");
            click(pwd.findViewById(R.id.update_sign_in));
            // Only the first field is filled, which counts as empty.
            assertEquals(str(R.string.update_password_empty), text(pwd, R.id.update_fail_message));
            type(pwd, R.id.update_pwd_again, "abc124");
            click(pwd.findViewById(R.id.update_sign_in));
            // Fields that differ by one character are refused as different.
            assertEquals(str(R.string.update_password_different), text(pwd, R.id.update_fail_message));
            assertSame(pwd, host.front());
        }
        // An account whose code was never checked cannot get a password.
        Activity pwd = host.front();
        // pwd is the UpdatePasswordActivity left in front by the last loop pass; its first field
        // still holds abc123, so both now match and only the server can refuse.
        type(pwd, R.id.update_pwd_again, "abc123");
        click(pwd.findViewById(R.id.update_sign_in));
        await("update_pwd_fail", () -> text(pwd, R.id.update_fail_message).equals(str(R.string.update_pwd_fail)));
        assertNull(host.front(AccountSetUpSuccessActivity.class));
    }

    /** Types the password twice and confirms; returns AccountSetUpSuccessActivity. */
    private Activity setPassword(Activity pwd, String password) {
        // Both fields get the same text so the local checks pass and the confirm button moves on.
        type(pwd, R.id.update_pwd, password);
        type(pwd, R.id.update_pwd_again, password);
        return next(pwd, R.id.update_sign_in, AccountSetUpSuccessActivity.class);
    }

    /** Waits until the screen says the code was sent. */
    private void awaitSent(Activity code) {
        // send_code_success appears in the same field that shows the errors, so this text marks a
        // sent code.
        await("send_code_success", () -> text(code, R.id.login_fail_message).equals(str(R.string.send_code_success)));
    }
}
