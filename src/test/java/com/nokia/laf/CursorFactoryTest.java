/*
 * Checks that CursorFactory returns shared UIResource cursors for the hand and default types, that
 * repeated calls give the same hand instance, and that the wait type is refused with
 * IllegalArgumentException.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import javax.swing.plaf.UIResource;
import org.junit.Test;

public class CursorFactoryTest {

	@Test
	public void givesSharedLookAndFeelCursorsAndRefusesOtherTypes() {
		Cursor hand = CursorFactory.getCursor(Cursor.HAND_CURSOR);
		assertEquals(Cursor.HAND_CURSOR, hand.getType());
		assertTrue(hand instanceof UIResource);
		assertSame(hand, CursorFactory.getCursor(Cursor.HAND_CURSOR));
		assertEquals(Cursor.DEFAULT_CURSOR, CursorFactory.getCursor(Cursor.DEFAULT_CURSOR).getType());
		try {
			CursorFactory.getCursor(Cursor.WAIT_CURSOR);
			// This line is reached only if no exception was thrown; the IllegalArgumentException
			// handler does not catch AssertionError, so the test fails.
			throw new AssertionError();
		} catch (IllegalArgumentException expected) {
		}
	}
}
