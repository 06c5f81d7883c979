/*
 * Checks that the settings screens keep their state across a reopen. Each test builds
 * SettingsActivity or ImageSettingActivity from a config intent and flips switches. It then
 * destroys that instance and builds a second one from the same intent to see what it reads back.
 * The expert's switches are also checked on the backend Store.User record, through waitFor on its
 * limitFreeAble and phoneDisplay fields. The message switch is only checked on the reopened
 * screen. setUp runs the shared start steps before every test and keeps the application that all
 * config intents are built from.
 */
package com.baidu.consult.usercenter;

import static com.baidu.consult.expert.ExpertTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import com.baidu.consult.backend.Store;
import com.baidu.consult.expert.ExpertTestSupport;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.consult.usercenter.activity.ImageSettingActivity;
import com.baidu.consult.usercenter.activity.SettingsActivity;
import com.baidu.iknow.core.atom.ImageSettingActivityConfig;
import com.baidu.iknow.core.atom.SettingsActivityConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Settings persist: the message switch is kept per user on the device and shows again on
 * reopening, the expert's phone-visibility and limit-free switches reach the backend, and the
 * image settings act as one choice that survives reopening.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterSettingsTest {

    /**
     * Application from RuntimeEnvironment, used only to build the config intents.
     */
    private Context context;

    @Before
    public void setUp() {
        ExpertTestSupport.startApp();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The cast throws ClassCastException if the id belongs to a view that is not a CompoundButton.
     * A missing id gives null, which fails at the caller's isChecked or performClick.
     */
    private static CompoundButton switchOf(android.app.Activity screen, int id) {
        return (CompoundButton) screen.findViewById(id);
    }

    /** Whether the row is on the laid-out screen with a height. */
    private static boolean onScreen(android.app.Activity screen, int id) {
        // Idling the main looper first runs any posted layout and visibility work, so the height
        // read below is the laid-out one rather than 0. A missing id gives a NullPointerException
        // on row.
        shadowOf(Looper.getMainLooper()).idle();
        View row = screen.findViewById(id);
        // isShown needs the view and all its ancestors to be visible. The height check also
        // rejects a row that is visible but laid out with no height.
        return row.isShown() && row.getHeight() > 0;
    }

    @Test
    public void settingsPersistAfterReopening() {
        // Keeps the backend record itself, so the fields the screen writes can be polled on it
        // later.
        final Store.User expert = ExpertTestSupport.signIn("settings_expert");
        // Role value 2 is written on the backend record after the first sign-in. The app only sees
        // it after the sign-out and the second sign-in below.
        expert.role = 2;
        // Signed out first, so that the sign-in waits for the details with the new role.
        AccountManager.getInstance().logout(false);
        ExpertTestSupport.signIn("settings_expert");
        Intent intent = SettingsActivityConfig.createConfig(context).getIntent();

        // setup() drives the activity through create, start, resume and visible before any row is
        // read.
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        for (int row : new int[]{R.id.message_switch, R.id.phone_visible_switch, R.id.sbLimitFree}) {
            assertTrue(onScreen(first.get(), row));
        }
        // The message switch starts checked. The click turns it off, and the second screen must
        // read it back as off.
        assertTrue(switchOf(first.get(), R.id.message_switch).isChecked());
        switchOf(first.get(), R.id.message_switch).performClick();
        switchOf(first.get(), R.id.sbLimitFree).performClick();
        // The limit-free write is not asserted at once but waited on through the backend record's
        // field.
        waitFor("limit-free on the backend", () -> expert.limitFreeAble);
        switchOf(first.get(), R.id.phone_visible_switch).performClick();
        // After the click, phoneDisplay on the backend record is expected to be 0.
        waitFor("phone shown on the backend", () -> expert.phoneDisplay == 0);
        // Fully destroying the first screen means the second one cannot reuse its views or
        // in-memory switch states.
        first.pause().stop().destroy();

        // The second screen is built from the same intent, so any difference from the defaults has
        // to come from what was stored.
        SettingsActivity second = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertFalse(switchOf(second, R.id.message_switch).isChecked());
        assertTrue(switchOf(second, R.id.sbLimitFree).isChecked());
        assertTrue(switchOf(second, R.id.phone_visible_switch).isChecked());
    }

    @Test
    public void aStudentSeesTheRowsButNotTheExpertsSwitches() {
        // This user is signed in without the role change the expert test makes.
        ExpertTestSupport.signIn("settings_student");
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivityConfig.createConfig(context).getIntent()).setup().get();
        for (int row : new int[]{R.id.mywallet_ll, R.id.message_switch, R.id.imagesetting_ll, R.id.clear_cache,
                R.id.help_ll, R.id.feedback_ll, R.id.about_ll, R.id.user_agreementll, R.id.updatell,
                R.id.exit_account_tv}) {
            // The row's resource entry name is the assertion message, so a failure names the
            // missing row.
            assertTrue(screen.getResources().getResourceEntryName(row), onScreen(screen, row));
        }
        // The expert switches must still exist in the layout, because onScreen dereferences the
        // view. Here they must be hidden or have no height.
        assertFalse(onScreen(screen, R.id.phone_visible_switch));
        assertFalse(onScreen(screen, R.id.sbLimitFree));
    }

    @Test
    public void theImageSettingIsOneChoiceThatStays() {
        Intent intent = ImageSettingActivityConfig.createConfig(context).getIntent();
        ActivityController<ImageSettingActivity> first = Robolectric.buildActivity(ImageSettingActivity.class, intent).setup();
        // The big-image switch is checked by default. Clicking the small-image switch must uncheck
        // it, so only one of the two is on.
        assertTrue(switchOf(first.get(), R.id.bigimage_switch).isChecked());
        switchOf(first.get(), R.id.smallimage_switch).performClick();
        assertFalse(switchOf(first.get(), R.id.bigimage_switch).isChecked());
        first.pause().stop().destroy();

        ImageSettingActivity second = Robolectric.buildActivity(ImageSettingActivity.class, intent).setup().get();
        assertTrue(switchOf(second, R.id.smallimage_switch).isChecked());
        // Same check as assertFalse, written as an equality on false.
        assertEquals(false, switchOf(second, R.id.bigimage_switch).isChecked());
    }
}
