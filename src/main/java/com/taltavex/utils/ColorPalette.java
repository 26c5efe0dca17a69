/*
 * Holds ARGB colour constants as ints in 0xAARRGGBB form, ready for any API taking a colour int,
 * such as the chart setters. Most colours come in pairs: an opaque form with alpha 0xff and a
 * half-transparent form with alpha 0x80 of the same RGB, like 02 and 03. A few stand alone, and
 * the numbers do not follow declaration order.
 */
package com.taltavex.utils;

public final class ColorPalette {
	/**
	 * Throwing an Error blocks instantiation even through reflection, so the class serves only as
	 * a holder of constants.
	 */
	private ColorPalette() {
		throw new Error("Do not need instantiate!");
	}

	/**
	 * Half-transparent, with the same RGB as the opaque paletteColor69 at the end of the list.
	 */
	public static final int paletteColor01 = 0x8087CEFA;
	public static final int paletteColor02 = 0xff969696;
	public static final int paletteColor03 = 0x80969696;
	public static final int paletteColor04 = 0xffA9A9A9;
	public static final int paletteColor05 = 0x80A9A9A9;
	public static final int paletteColor06 = 0xff696969;
	public static final int paletteColor07 = 0x80696969;
	public static final int paletteColor08 = 0xffd3d3d3;
	public static final int paletteColor09 = 0x80d3d3d3;
	public static final int paletteColor10 = 0xffFFA500;
	public static final int paletteColor11 = 0x80FFA500;
	public static final int paletteColor12 = 0xffFF8800;
	public static final int paletteColor13 = 0x80FF8800;
	public static final int paletteColor14 = 0xffFFBB33;
	public static final int paletteColor15 = 0x80FFBB33;
	public static final int paletteColor16 = 0xffFFD700;
	public static final int paletteColor17 = 0x80FFD700;
	public static final int paletteColor18 = 0xffFFC0CB;
	public static final int paletteColor19 = 0x80FFC0CB;
	public static final int paletteColor20 = 0xffFF00FF;
	public static final int paletteColor21 = 0x80FF00FF;
	public static final int paletteColor22 = 0xffF2F2F2;
	public static final int paletteColor23 = 0x80F2F2F2;
	public static final int paletteColor24 = 0xff800080;
	public static final int paletteColor25 = 0x80800080;
	public static final int paletteColor26 = 0xff00FFFF;
	/**
	 * Opaque white, declared between 26 and 27 although its number is 44; its half-transparent
	 * form is paletteColor45.
	 */
	public static final int paletteColor44 = 0xFFffffff;
	public static final int paletteColor27 = 0x8000ffff;
	public static final int paletteColor28 = 0xff008b8b;
	public static final int paletteColor29 = 0x80008b8b;
	public static final int paletteColor30 = 0xffffff00;
	public static final int paletteColor31 = 0x80ffff00;
	public static final int paletteColor32 = 0xffffffe0;
	public static final int paletteColor33 = 0x80ffffe0;
	public static final int paletteColor34 = 0xffd2691e;
	public static final int paletteColor35 = 0x80d2691e;
	public static final int paletteColor36 = 0xffff6347;
	public static final int paletteColor37 = 0x80ff6347;
	public static final int paletteColor38 = 0xffff4500;
	public static final int paletteColor39 = 0x80ff4500;
	public static final int paletteColor40 = 0xffc0c0c0;
	public static final int paletteColor41 = 0x80c0c0c0;
	/**
	 * Alpha 0x33 (51 of 255, about 20% opacity): a light white veil here and a light black one in
	 * 43.
	 */
	public static final int paletteColor42 = 0x33ffffff;
	public static final int paletteColor43 = 0x33000000;
	public static final int paletteColor45 = 0x80ffffff;
	/**
	 * Opaque black, with its half-transparent form in paletteColor47.
	 */
	public static final int paletteColor46 = 0xff000000;
	public static final int paletteColor47 = 0x80000000;
	/**
	 * Alpha 0 makes this fully transparent whatever its RGB bits.
	 */
	public static final int paletteColor48 = 0x00000000;
	public static final int paletteColor49 = 0xffFF0000;
	public static final int paletteColor50 = 0x80FF0000;
	public static final int paletteColor51 = 0xff8b0000;
	public static final int paletteColor52 = 0x808b0000;
	public static final int paletteColor53 = 0xff00FF00;
	public static final int paletteColor54 = 0x8000ff00;
	public static final int paletteColor55 = 0xff003300;
	public static final int paletteColor56 = 0x80003300;
	public static final int paletteColor57 = 0xffccffcc;
	public static final int paletteColor58 = 0x80ccffcc;
	public static final int paletteColor59 = 0xff0000ff;
	public static final int paletteColor60 = 0x800000ff;
	public static final int paletteColor61 = 0xff00008b;
	public static final int paletteColor62 = 0x8000008b;
	public static final int paletteColor63 = 0xff36a5e3;
	public static final int paletteColor64 = 0x8036a5e3;
	public static final int paletteColor65 = 0xff87CEEB;
	public static final int paletteColor66 = 0x8087ceeb;
	public static final int paletteColor67 = 0xff00bfff;
	public static final int paletteColor68 = 0x8000bfff;
	/**
	 * Opaque form of paletteColor01; it has no half-transparent partner of its own.
	 */
	public static final int paletteColor69 = 0xff87cefa;
}
