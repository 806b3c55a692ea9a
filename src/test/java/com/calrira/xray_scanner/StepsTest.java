/*
 * Drives the screens with Robolectric: a click or back press, then a read of the intent it
 * started. The screens run in order: start screen, then Gender_Activity, then Front_Back_Activity,
 * then Upper_Under_Portion, then Scanners_Options, then Activity_Start. The start screen also has
 * a privacy policy link and a close dialog on back, and each step's back press sends it to its
 * previous screen.
 */
package com.calrira.xray_scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.services.banners.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start screen, the three steps and the scanner options. */
@RunWith(RobolectricTestRunner.class)
public class StepsTest {

    /**
     * Pops the next started intent; if nothing was started, the null throws a NullPointerException
     * and the test fails.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Runs the main looper after the click so posted work, such as the dialog's dismissal, is done
     * before any assertion.
     */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startScreenOpensGenderPolicyAndCloseDialog() {
        Start_Main_Activity main = Robolectric.buildActivity(Start_Main_Activity.class).setup().get();
        main.findViewById(R.id.privacy_policy).performClick();
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(main.getString(R.string.privacy_policy_url), policy.getDataString());

        // Back opens a "Close App" dialog holding a Unity banner; its negative button only closes
        // the dialog and leaves the activity running.
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Close App", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getView() instanceof BannerView);
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.findViewById(R.id.btn_start).performClick();
        assertEquals(Gender_Activity.class.getName(), started(main));

        // The positive button sends an intent with CATEGORY_HOME and finishes the start screen.
        main.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void stepsOpenEachOtherByNextAndGoBackWhereTheirCodeSays() {
        // Each row holds a screen, the screen its btn_next opens, and the screen its back press
        // opens.
        Class<?>[][] steps = {
                {Gender_Activity.class, Front_Back_Activity.class, Start_Main_Activity.class},
                {Front_Back_Activity.class, Upper_Under_Portion.class, Gender_Activity.class},
                {Upper_Under_Portion.class, Scanners_Options.class, Front_Back_Activity.class}};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gender_Activity.class);
        for (Class<?>[] step : steps) {
            Activity screen = Robolectric.buildActivity(step[0].asSubclass(Activity.class), intent).setup().get();
            screen.findViewById(R.id.btn_next).performClick();
            // The intent from btn_next launches the next row's screen, so each step is built with
            // the intent its predecessor sent.
            intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(step[1].getName(), intent.getComponent().getClassName());
            screen.onBackPressed();
            assertEquals(step[2].getName(), started(screen));
        }
    }

    @Test
    public void scannerOptionsOpenActivityStartWithTheirOption() {
        // A fresh activity is built for each option because the click finishes it; the option
        // string travels as the "Options" extra.
        for (String option : new String[] {"auto", "manual"}) {
            Scanners_Options options = Robolectric.buildActivity(Scanners_Options.class).setup().get();
            options.findViewById(option.equals("auto") ? R.id.btn_auto : R.id.btn_manual).performClick();
            Intent next = shadowOf(options).getNextStartedActivity();
            assertEquals(Activity_Start.class.getName(), next.getComponent().getClassName());
            assertEquals(option, next.getStringExtra("Options"));
            assertTrue(options.isFinishing());
        }
        // Back from the options screen goes to Upper_Under_Portion, the step before it.
        Scanners_Options options = Robolectric.buildActivity(Scanners_Options.class).setup().get();
        options.onBackPressed();
        assertEquals(Upper_Under_Portion.class.getName(), started(options));
    }
}
