/*
 * Robolectric tests of the settings screens, reached through the Me tab or started directly,
 * driving the shared host and backend server from the base classes. Sign-out, language change, the
 * About, Terms and Privacy pages and the upgrade flow are each checked end to end. Dialogs are
 * found through ShadowDialog's latest dialog, toasts through ShadowToast, and the installer intent
 * through host.handedToSystem. The upgrade tests steer the update check by editing the installed
 * PackageInfo's signatures and versionCode in place, or by restarting the server on edited data.
 * awaitUpgradeDialog tells a new dialog from an earlier one by identity.
 */
package com.alnora.tv.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alnora.tv.mobile.activity.HomeActivity;
import com.alnora.tv.mobile.activity.LanguageActivity;
import com.alnora.tv.mobile.activity.LoginFirstActivity;
import com.alnora.tv.mobile.activity.SettingBaseActivity;
import com.alnora.tv.mobile.activity.SettingsActivity;
import com.alnora.tv.mobile.utils.XMFileUtil;
import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import stubs.launcher.AppHost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: sign out, language, About/Terms/Privacy, version and upgrade, against the stand-in. */
public class SettingsTest extends MeTabTestBase {

    @Test
    public void signOutAsksTwiceIfCancelledThenTheMeTabPromptsAndTheServerRefuses() throws Exception {
        signIn();
        Activity home = meTab();
        // Waits for the signed-in user's details to load on the Me tab before going on to
        // settings.
        await("the user", () -> text(home, R.id.me_username).endsWith("Demo Viewer"));
        Activity settings = next(home, R.id.me_setting, SettingsActivity.class);
        assertEquals(str(R.string.sign_out), text(settings, R.id.setting_sign));
        // The first pass cancels the dialog and the second confirms it. The second tap must
        // therefore open a fresh dialog, which proves that cancelling left the user signed in.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            // The earlier dialog is kept only to compare identity, so a dialog still lingering
            // from before cannot pass as the new one.
            Dialog before = ShadowDialog.getLatestDialog();
            click(settings.findViewById(R.id.setting_sign));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue("a new sign-out dialog", dialog != before && dialog.isShowing());
            click(dialog.getButton(button));
        }
        // Confirming returns to Home, where the Me tab must switch to its logged-out prompt.
        awaitFront(HomeActivity.class);
        await("the logged-out prompt", () -> home.findViewById(R.id.me_not_login).isShown()
                && text(home, R.id.me_login_click).equals(str(R.string.me_click_avatar)));
        // A direct user query after sign-out gets 1009, the same code the live tests treat as the
        // sign-in prompt, so the server also dropped the session.
        assertEquals(1009, new APIXMediaUser().queryUserInfo().resultCode);
    }

    @Test
    public void chineseRestartsHomeInChinese() {
        Activity home = meTab();
        Activity settings = next(home, R.id.me_setting, SettingsActivity.class);
        Activity language = next(settings, R.id.language_item, LanguageActivity.class);
        // Selecting the Chinese row alone changes nothing until save is pressed.
        click(language.findViewById(R.id.zh_item));
        try {
            // performClick is called inside the try so that the ProcessExit thrown from the save
            // handler reaches the catch below.
            language.findViewById(R.id.save).performClick();
        } catch (AppHost.ProcessExit expected) {
            // The app ends its process after asking for Home in a new task.
        }
        Activity restarted = awaitFront(HomeActivity.class);
        // All three earlier screens are destroyed, and the front Home is a new instance, not the
        // old one resumed.
        assertTrue(home.isDestroyed() && settings.isDestroyed() && language.isDestroyed() && restarted != home);
        await("the menus in Chinese", () -> StartTest.texts(restarted.findViewById(R.id.home_navigationView))
                .equals(List.of("首頁", "直播", "點播", "我的")));
        // Index 3 is the fourth tab, the Me tab, as in meTab().
        click(((android.view.ViewGroup) restarted.findViewById(R.id.home_navigationView)).getChildAt(3));
        await("the Me tab in Chinese", () -> restarted.findViewById(R.id.me_login_click) != null
                && text(restarted, R.id.me_login_click).equals("點擊頭像登入"));
        Activity login = next(restarted, R.id.me_login_click, LoginFirstActivity.class);
        await("the login tip in Chinese", () -> text(login, R.id.login_txt).equals("請輸入手機號碼或電郵地址登入"));
    }

    @Test
    public void aboutTermsAndPrivacyShowTheTextsHomeStored() {
        Activity settings = next(meTab(), R.id.me_setting, SettingsActivity.class);
        // Each row pairs a settings item's view id with the string id of the title its page must
        // show.
        int[][] items = {{R.id.about_item, R.string.setting_about}, {R.id.terms_item, R.string.setting_terms},
                {R.id.privacyPolicy_item, R.string.setting_private}};
        // The expected bodies are listed in the same order as items, matched by index i.
        String[] texts = {"A phone app for on-demand and live TV. This text comes from the backend stand-in.",
                "Terms of service: this is placeholder text served by the backend stand-in.",
                "Privacy policy: this is placeholder text served by the backend stand-in."};
        for (int i = 0; i < items.length; i++) {
            Activity page = next(settings, items[i][0], SettingBaseActivity.class);
            assertEquals(str(items[i][1]), text(page, R.id.title));
            // The content container must hold exactly one TextView, with the expected body text.
            assertEquals(List.of(texts[i]), StartTest.texts(page.findViewById(R.id.content_container)));
            // Going back returns to settings, so the next item can be tapped on the same activity.
            host.back();
        }
    }

    @Test
    public void homeOffersTheNewerVersionAndHandsTheCheckedPackageToTheInstaller() throws Exception {
        host.launch();
        awaitFront(HomeActivity.class);
        // Home checks for an upgrade by itself after launch, so any new upgrade dialog is accepted
        // here.
        UpgradeDialog dialog = awaitUpgradeDialog(null);
        assertEquals("1.1.0", dialog.text(R.id.upgrade_version));
        assertEquals("Faster start-up and a new programme guide.", dialog.text(R.id.upgrade_release_note));
        click(dialog.view(R.id.upgrade_sure));
        // The installer intent is polled for, since the download finishes after the tap.
        await("the installer", () -> !host.handedToSystem.isEmpty());
        Intent install = host.handedToSystem.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is written to netupdate.bin under the default file path.
        assertEquals(XMFileUtil.getDefaultFilePath("netupdate.bin"), install.getData().getPath());
        // Its bytes must equal the server's app-1.1.0.apk exactly.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/app-1.1.0.apk")),
                Files.readAllBytes(Paths.get(install.getData().getPath())));
    }

    @Test
    public void updateRefusesAForeignPackageSaysLatestAndShowsADownloadFailure() {
        // This is the package info the app itself reads, so the edits below change what the update
        // check sees.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // The real signatures are kept so they can be restored for the later steps.
        Signature[] release = installed.signatures;
        // A one-signature array built from three bytes cannot match the signature of the
        // downloaded package, so the check refuses it.
        installed.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // A null contentId starts the screen with no extra.
        Activity version = start(SettingBaseActivity.class, null);
        assertEquals("1.0", text(version, R.id.version));
        // Installed with another key: the downloaded package is refused and the dialog says so.
        click(version.findViewById(R.id.update));
        UpgradeDialog dialog = awaitUpgradeDialog(null);
        click(dialog.view(R.id.upgrade_sure));
        await("upgrade failed", () -> dialog.dialog.isShowing()
                && dialog.text(R.id.dialog_download_status).equals(str(R.string.dialog_upgrade_fail)));
        // A refused package is never handed to the system installer.
        assertTrue(host.handedToSystem.isEmpty());
        click(dialog.view(R.id.upgrade_cancel));
        // The installed version is the newest: a second tap checks again and says so.
        installed.signatures = release;
        // With versionCode raised to 2 the check reports the latest version. At 1, below, the
        // upgrade is offered again.
        installed.versionCode = 2;
        click(version.findViewById(R.id.update));
        await("latest_version", () -> str(R.string.latest_version).equals(ShadowToast.getTextOfLatestToast()));
        // A newer version whose download fails.
        installed.versionCode = 1;
        click(version.findViewById(R.id.update));
        // Passing the earlier dialog makes sure that the one returned is new.
        UpgradeDialog again = awaitUpgradeDialog(dialog.dialog);
        // The server stops only after the dialog shows, so the check succeeds and the download
        // alone fails.
        server.stop();
        click(again.view(R.id.upgrade_sure));
        await("download failed", () -> again.dialog.isShowing()
                && again.text(R.id.dialog_download_status).equals(str(R.string.dialog_downloadfail)));
    }

    @Test
    public void anEnforcedVersionCannotBeDismissedWithBack() throws Exception {
        // A temporary copy of data.json, identical except that enforce is true.
        java.nio.file.Path data = Files.createTempDirectory("enforced").resolve("data.json");
        Files.writeString(data, Files.readString(Paths.get("stubs/backend/data.json")).replace("\"enforce\": false", "\"enforce\": true"));
        server.stop();
        // Port 0 lets the server take any free port. host is rebuilt so the app talks to the new
        // server.
        server = stubs.backend.BackendServer.start(0, data.toString());
        host = new AppHost(server);
        Activity version = start(SettingBaseActivity.class, null);
        click(version.findViewById(R.id.update));
        UpgradeDialog dialog = awaitUpgradeDialog(null);
        // Back is sent to the dialog itself, and 100 ms of host time then runs so any dismissal
        // could take effect.
        dialog.dialog.onBackPressed();
        host.run(100, false);
        assertTrue(dialog.dialog.isShowing());
    }

    /** The upgrade dialog's views. */
    private static final class UpgradeDialog {
        final Dialog dialog;

        UpgradeDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        View view(int id) {
            return dialog.findViewById(id);
        }

        String text(int id) {
            return ((android.widget.TextView) view(id)).getText().toString();
        }
    }

    /** Waits for an upgrade dialog other than the given one to show. */
    private UpgradeDialog awaitUpgradeDialog(Dialog other) {
        // Requiring upgrade_sure in the dialog separates the upgrade dialog from other dialogs,
        // such as the sign-out dialog. Requiring a different instance from other stops a dialog
        // from an earlier check from matching again.
        await("the upgrade dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != other
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_sure) != null);
        assertNotNull(ShadowDialog.getLatestDialog());
        return new UpgradeDialog(ShadowDialog.getLatestDialog());
    }
}
