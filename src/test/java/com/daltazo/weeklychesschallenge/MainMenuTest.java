/*
 * Robolectric tests of the main menu over the seeded database. Each button starts its own screen,
 * a server version newer than the app's brings up an update toast, and a paused menu stops
 * following the version while its resume checks again.
 */
package com.daltazo.weeklychesschallenge;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Before
    public void seed() {
        Server.seed();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.btn_play, R.id.btn_leaderBoard, R.id.btn_about};
        Class<?>[] screens = {FirebaseChallenge.class, Leaderboard.class, About.class};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity consumes each Intent it returns, so every pass of the loop
            // sees only the screen its own button opened.
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // No toast is expected, since the seeded version equals the app's own.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerServerVersionAsksForAnUpdate() {
        Server.setVersion(2);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals("Please update the app “Weekly Chess Challenge” to download new chess puzzles.", ShadowToast.getTextOfLatestToast());
        } finally {
            // Version 1 is restored because Server.seed keeps an existing version child as it is.
            Server.setVersion(1);
        }
    }

    @Test
    public void aPausedMenuStopsListeningAndItsResumeChecksAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().pause();
        DatabaseReference newer = Server.setVersion(FirebaseDatabase.getInstance().getReference("versionNumber").push(), 2);
        try {
            // While the menu is paused, the newer child leaves isNewVersion true. Only resume
            // checks again and turns the flag false.
            assertTrue(controller.get().isNewVersion);
            controller.resume();
            assertFalse(controller.get().isNewVersion);
        } finally {
            // The extra child is removed so later tests see only the seeded version.
            newer.setValue(null);
        }
    }
}
