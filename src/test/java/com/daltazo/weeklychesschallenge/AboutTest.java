/*
 * Opens the About screen under Robolectric and checks four things: the info text holds at least
 * one URLSpan, it has a LinkMovementMethod so those links react to taps, the version label reads a
 * fixed text, and the window title reads a fixed text.
 */
package com.daltazo.weeklychesschallenge;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsTheInfoWithWorkingLinksAndTheVersion() {
        About activity = Robolectric.buildActivity(About.class).setup().get();
        TextView info = activity.findViewById(R.id.info);
        URLSpan[] links = ((Spanned) info.getText()).getSpans(0, info.getText().length(), URLSpan.class);
        assertTrue(links.length > 0);
        assertTrue(info.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals("version 1.1", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        assertEquals("About the app", activity.getTitle().toString());
    }
}
