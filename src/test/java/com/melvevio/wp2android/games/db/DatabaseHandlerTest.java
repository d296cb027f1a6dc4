/*
 * Checks DatabaseHandler's rating store. A second addRating for a game updates its row and keeps
 * the row id, and removeRating deletes one game's rating while leaving others. A game with no
 * rating gives null.
 */
package com.melvevio.wp2android.games.db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    @Test
    public void addRatingUpsertsAndRemoveRatingDeletes() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addRating(7, 3);
        Rate first = db.getRating(7);
        db.addRating(7, 5);
        db.addRating(8, 1);

        Rate rate = db.getRating(7);
        assertEquals(first.id, rate.id);
        assertEquals(5, rate.rating);
        assertNull(db.getRating(9));

        db.removeRating(7);
        assertNull(db.getRating(7));
        assertEquals(1, db.getRating(8).rating);
    }
}
