/*
 * Resolves the manifest's launcher activity through the package manager and checks that it is
 * MainMenu. It then clicks the highscores button and inspects the intent that Robolectric records
 * instead of starting the next screen.
 */
package com.jalmelio.crazycalcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Test
    public void launcherOpensMainMenuWhoseButtonOpensAdditionHighscoresWithSound() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainMenu.class.getName(), launch.getComponent().getClassName());
        MainMenu menu = Robolectric.buildActivity(MainMenu.class, launch).setup().get();

        menu.findViewById(R.id.highscores).performClick();

        Intent highscores = shadowOf(menu).getNextStartedActivity();
        assertEquals(HighscoresActivity.class.getName(), highscores.getComponent().getClassName());
        // Mode 0 is CrazyCalcsApplication's addition value, and soundflag defaults to false here,
        // so only an extra set to true passes.
        assertEquals(0, highscores.getIntExtra("selectedgame", -1));
        assertTrue(highscores.getBooleanExtra("soundflag", false));
    }
}
