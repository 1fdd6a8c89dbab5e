/*
 * Checks JavaSprite and LanderAlpha on a Canvas subclass that records calls instead of drawing:
 * each drawBitmap keeps its Paint and each drawText appends its string, so tests assert on the
 * paints used and the text laid out. Both helpers are built with a null first argument.
 */
package com.aldaria.apcvspdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sprite and text helpers that every screen draws with, on a canvas that records the calls.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawingTest {

	List<Paint> paints = new ArrayList<>();
	StringBuilder text = new StringBuilder();
	/**
	 * Neither override calls super, so nothing is rendered into the 480x800 bitmap.
	 */
	Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			paints.add(paint);
		}

		@Override
		public void drawText(String s, float x, float y, Paint paint) {
			text.append(s);
		}
	};

	@Test
	public void colourPaintsTintTheSprite() throws Exception {
		JavaSprite sprite = new JavaSprite(null, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 10, 10);
		sprite.paint(canvas, Color.BLUE);
		sprite.ScalePaint(canvas, 1f, Color.BLUE);
		// Both the plain and the scaled draw with a colour must use a paint with a colour filter
		// and the same flags as a new Paint.
		for (Paint paint : paints) {
			assertNotNull(paint.getColorFilter());
			assertEquals(new Paint().getFlags(), paint.getFlags());
		}
	}

	@Test
	public void aLineFilledExactlyKeepsTheNextWord() throws Exception {
		// These sizes are static and set by onCreate in other tests; they are fixed here so the
		// result does not rest on test order.
		APCVSPDPView.deviceWidth = 480;
		APCVSPDPView.deviceHeight = 800;
		LanderAlpha landerAlpha = new LanderAlpha(null);
		Paint paint = new Paint();
		// The width fits "ab cd" exactly, so "ef" goes to the next line and its leading space is
		// dropped, giving "ab cdef".
		int width = landerAlpha.Length(paint, "ab") + landerAlpha.Length(paint, " cd");
		landerAlpha.DrawString(canvas, paint, "ab cd ef", 0, 0, width, Color.WHITE);
		assertEquals("ab cdef", text.toString());
	}

	@Test
	public void backspaceAfterASmileyRemovesOneCharacter() throws Exception {
		LanderAlpha landerAlpha = new LanderAlpha(null);
		// A trailing ":)" counts as one character: "a:)b" loses only "b", and "a:)" loses the
		// whole smiley.
		assertEquals("a:)", landerAlpha.backspace("a:)b"));
		assertEquals("a", landerAlpha.backspace("a:)"));
	}
}
