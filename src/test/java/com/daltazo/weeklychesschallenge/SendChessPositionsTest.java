/*
 * Clears "positions", runs SendChessPositions once and reads the children back ordered by number.
 * There must be MainActivity.countLines of them, numbered from 1, each holding the matching line
 * of the everyDayChallenge.txt asset in order.
 */
package com.daltazo.weeklychesschallenge;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SendChessPositionsTest {

    @Test
    public void pushesTheFilesFirstPuzzlesWithTheirNumbers() throws Exception {
        // Clearing first means only the items of this run are counted.
        FirebaseDatabase.getInstance().getReference("positions").setValue(null);
        Robolectric.buildActivity(SendChessPositions.class).setup();

        List<SendChessPositions.Item> items = Server.children(
                FirebaseDatabase.getInstance().getReference("positions").orderByChild("number"), SendChessPositions.Item.class);
        assertEquals(MainActivity.countLines, items.size());
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("everyDayChallenge.txt")) {
            Scanner lines = new Scanner(in);
            for (int i = 0; i < items.size(); i++) {
                assertEquals(i + 1, items.get(i).number);
                assertEquals(lines.nextLine(), items.get(i).position);
            }
        }
    }
}
