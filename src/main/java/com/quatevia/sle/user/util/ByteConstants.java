/*
 * Defines named byte constants for every value from 0x80 up to 0xFF, so code can store or compare
 * raw bytes without repeating a (byte) cast each time. Because they sit in an interface, each
 * field is implicitly public, static and final, and any class that implements the interface can
 * use the short names directly. The interface declares no methods, and none of the values changes
 * at run time.
 */
package com.quatevia.sle.user.util;

/**
 * Only the upper half of the unsigned byte range is listed. Values 0x00 to 0x7F already fit in a
 * byte literal without a cast, so they have no named constant here.
 */
public interface ByteConstants {

	/**
	 * The cast wraps 0xFF (255 as an int) to -1, because a Java byte is signed. Comparing X_FF
	 * with an int that holds 0..255 therefore only matches after masking, as in (X_FF & 0xFF) ==
	 * 255.
	 */
	final static byte X_FF = (byte)0xFF;
	final static byte X_FE = (byte)0xFE;
	final static byte X_FD = (byte)0xFD;
	final static byte X_FC = (byte)0xFC;
	final static byte X_FB = (byte)0xFB;
	final static byte X_FA = (byte)0xFA;
	final static byte X_F9 = (byte)0xF9;
	final static byte X_F8 = (byte)0xF8;
	final static byte X_F7 = (byte)0xF7;
	final static byte X_F6 = (byte)0xF6;
	final static byte X_F5 = (byte)0xF5;
	final static byte X_F4 = (byte)0xF4;
	final static byte X_F3 = (byte)0xF3;
	final static byte X_F2 = (byte)0xF2;
	final static byte X_F1 = (byte)0xF1;		
	/**
	 * From 0xF0 onward, each run of sixteen constants lowers the high nibble by one. For example,
	 * 0xF0 casts to -16 and 0xE0 casts to -32.
	 */
	final static byte X_F0 = (byte)0xF0;
	final static byte X_EF = (byte)0xEF;
	final static byte X_EE = (byte)0xEE;
	final static byte X_ED = (byte)0xED;
	final static byte X_EC = (byte)0xEC;
	final static byte X_EB = (byte)0xEB;
	final static byte X_EA = (byte)0xEA;
	final static byte X_E9 = (byte)0xE9;
	final static byte X_E8 = (byte)0xE8;
	final static byte X_E7 = (byte)0xE7;
	final static byte X_E6 = (byte)0xE6;
	final static byte X_E5 = (byte)0xE5;
	final static byte X_E4 = (byte)0xE4;
	final static byte X_E3 = (byte)0xE3;
	final static byte X_E2 = (byte)0xE2;
	final static byte X_E1 = (byte)0xE1;
	final static byte X_E0 = (byte)0xE0;
	final static byte X_DF = (byte)0xDF;
	final static byte X_DE = (byte)0xDE;
	final static byte X_DD = (byte)0xDD;
	final static byte X_DC = (byte)0xDC;
	final static byte X_DB = (byte)0xDB;
	final static byte X_DA = (byte)0xDA;
	final static byte X_D9 = (byte)0xD9;
	final static byte X_D8 = (byte)0xD8;
	final static byte X_D7 = (byte)0xD7;
	final static byte X_D6 = (byte)0xD6;
	final static byte X_D5 = (byte)0xD5;
	final static byte X_D4 = (byte)0xD4;
	final static byte X_D3 = (byte)0xD3;
	final static byte X_D2 = (byte)0xD2;
	final static byte X_D1 = (byte)0xD1;
	final static byte X_D0 = (byte)0xD0;
	final static byte X_CF = (byte)0xCF;
	final static byte X_CE = (byte)0xCE;
	final static byte X_CD = (byte)0xCD;
	final static byte X_CC = (byte)0xCC;
	final static byte X_CB = (byte)0xCB;
	final static byte X_CA = (byte)0xCA;
	final static byte X_C9 = (byte)0xC9;
	final static byte X_C8 = (byte)0xC8;
	final static byte X_C7 = (byte)0xC7;
	final static byte X_C6 = (byte)0xC6;
	final static byte X_C5 = (byte)0xC5;
	final static byte X_C4 = (byte)0xC4;
	final static byte X_C3 = (byte)0xC3;
	final static byte X_C2 = (byte)0xC2;
	final static byte X_C1 = (byte)0xC1;
	final static byte X_C0 = (byte)0xC0;
	/**
	 * 0xBF is 191 as an int and becomes -65 as a byte. Every constant here equals its hex value
	 * minus 256.
	 */
	final static byte X_BF = (byte)0xBF;
	final static byte X_BE = (byte)0xBE;
	final static byte X_BD = (byte)0xBD;
	final static byte X_BC = (byte)0xBC;
	final static byte X_BB = (byte)0xBB;
	final static byte X_BA = (byte)0xBA;
	final static byte X_B9 = (byte)0xB9;
	final static byte X_B8 = (byte)0xB8;
	final static byte X_B7 = (byte)0xB7;
	final static byte X_B6 = (byte)0xB6;
	final static byte X_B5 = (byte)0xB5;
	final static byte X_B4 = (byte)0xB4;
	final static byte X_B3 = (byte)0xB3;
	final static byte X_B2 = (byte)0xB2;
	final static byte X_B1 = (byte)0xB1;
	final static byte X_B0 = (byte)0xB0;
	final static byte X_AF = (byte)0xAF;
	final static byte X_AE = (byte)0xAE;
	final static byte X_AD = (byte)0xAD;
	final static byte X_AC = (byte)0xAC;
	final static byte X_AB = (byte)0xAB;
	final static byte X_AA = (byte)0xAA;
	final static byte X_A9 = (byte)0xA9;
	final static byte X_A8 = (byte)0xA8;
	final static byte X_A7 = (byte)0xA7;
	final static byte X_A6 = (byte)0xA6;
	final static byte X_A5 = (byte)0xA5;
	final static byte X_A4 = (byte)0xA4;
	final static byte X_A3 = (byte)0xA3;
	final static byte X_A2 = (byte)0xA2;
	final static byte X_A1 = (byte)0xA1;
	final static byte X_A0 = (byte)0xA0;
	final static byte X_9F = (byte)0x9F;
	final static byte X_9E = (byte)0x9E;
	final static byte X_9D = (byte)0x9D;
	final static byte X_9C = (byte)0x9C;
	final static byte X_9B = (byte)0x9B;
	final static byte X_9A = (byte)0x9A;
	final static byte X_99 = (byte)0x99;
	final static byte X_98 = (byte)0x98;
	final static byte X_97 = (byte)0x97;
	final static byte X_96 = (byte)0x96;
	final static byte X_95 = (byte)0x95;
	final static byte X_94 = (byte)0x94;
	final static byte X_93 = (byte)0x93;
	final static byte X_92 = (byte)0x92;
	final static byte X_91 = (byte)0x91;
	final static byte X_90 = (byte)0x90;
	/**
	 * Values from 0x80 to 0x8F fall at the bottom of the signed byte range. For example, 0x8F
	 * (143) casts to -113.
	 */
	final static byte X_8F = (byte)0x8F;
	final static byte X_8E = (byte)0x8E;
	final static byte X_8D = (byte)0x8D;
	final static byte X_8C = (byte)0x8C;
	final static byte X_8B = (byte)0x8B;
	final static byte X_8A = (byte)0x8A;
	final static byte X_89 = (byte)0x89;
	final static byte X_88 = (byte)0x88;
	final static byte X_87 = (byte)0x87;
	final static byte X_86 = (byte)0x86;
	final static byte X_85 = (byte)0x85;
	final static byte X_84 = (byte)0x84;
	final static byte X_83 = (byte)0x83;
	final static byte X_82 = (byte)0x82;
	final static byte X_81 = (byte)0x81;
	/**
	 * 0x80 casts to -128, which is Byte.MIN_VALUE, and ends the list. All these fields are
	 * compile-time constants, so they can serve as case labels in a switch over a byte.
	 */
	final static byte X_80 = (byte)0x80;		
}
