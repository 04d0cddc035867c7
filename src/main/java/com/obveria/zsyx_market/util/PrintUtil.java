/*
 * Builds the raw bytes and padded text lines sent to a receipt printer. Command methods return
 * short byte sequences starting with ESC or GS, and the separator methods return a 32-character
 * rule encoded as GBK. The lift methods pad text with spaces into columns sized for a 32-byte
 * line. Widths are counted in GB2312 bytes, so each Chinese character takes two positions and each
 * ASCII character one.
 */
package com.obveria.zsyx_market.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class PrintUtil {
	// 初始化打印机相关数据

	// ======================================================================
	// ASCII Characters
	// ======================================================================
	public static final byte LF = 0x0A;
	public static final byte CR = 0x0D;
	public static final byte HT = 0x09;
	public static final byte FF = 0x0C;
	public static final byte SP = 0x20;
	public static final byte EOT = 0x04;
	public static final byte DLE = 0x10;
	public static final byte GS = 0x1D;
	public static final byte ESC = 0x1B;
	public static final byte ENQ = 0x05;
	public static final byte CAN = 0x18;
	public static final byte FS = 0x1C;

	/**
	 * 初始化printer
	 * 
	 * @return
	 */
	public byte[] init_printer() {
		byte[] data = { ESC, 0x40 };
		return data;
	}

	/**
	 * 实现换行 向下跳lineNum行
	 * 
	 * @return
	 */
	public byte[] nextLine(int lineNum) {
		// A lineNum of 0 yields an empty array, and a negative count throws
		// NegativeArraySizeException.
		byte[] data = new byte[lineNum];
		for (int i = 0; i < lineNum; i++) {
			data[i] = LF;
		}
		return data;
	}

	/**
	 * 分割线
	 * 
	 * @return
	 */
	public byte[] with() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < LINE_BYTE_SIZE; i++) {
			sb.append("*");
		}
		sb.append("\n");
		// Stays null if the GBK charset is unavailable, so the caller then receives null instead
		// of bytes.
		byte[] data = null;
		try {
			data = sb.toString().getBytes("gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 分割线
	 * 
	 * @return
	 */
	public byte[] with1() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < LINE_BYTE_SIZE; i++) {
			sb.append("-");
		}
		sb.append("\n");
		byte[] data = null;
		try {
			data = sb.toString().getBytes("gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 设置打印格式
	 * 
	 * @return
	 */
	public byte[] alignLeft() {
		// Uses the same three-byte ESC 97 n form as alignCenter and alignRight, which differ only
		// in n (0, 1 or 2).
		byte[] data = { ESC, 97, 0 };
		return data;
	}

	/**
	 * 设置打印格式
	 * 
	 * @return
	 */
	public byte[] alignCenter() {
		byte[] data = { ESC, 97, 1 };
		return data;
	}

	/**
	 * 设置打印格式
	 * 
	 * @return
	 */
	public byte[] alignRight() {
		byte[] data = { ESC, 97, 2 };
		return data;
	}

	/**
	 * 设置字体大小
	 * 
	 * @param fontsize
	 * @return
	 */
	public byte[] fontSizeSetBig(int fontsize) {
		// Arguments other than 1, 2 or 3 leave the size byte at 0, the same as size 1; for
		// example, 3 gives GS 0x21 0x11.
		byte realFontSize = 0;
		switch (fontsize) {
			case 1 :
				realFontSize = 0x00;
				break;
			case 2 :
				realFontSize = 0x01;
				break;
			case 3 :
				realFontSize = 0x11;
				break;
		}
		byte[] data = { GS, 0x21, realFontSize };
		return data;
	}

	/**
	 * 设置字体大小
	 * 
	 * @return
	 */
	public byte[] fontSizeSetSmall() {
		// The third byte keeps its default value of 0.
		byte[] data = new byte[3];
		data[0] = ESC;
		data[1] = 0x21;
		return data;
	}

	/**
	 * Target line width in bytes; the separators and the column padding below all add up to this
	 * width.
	 */
	private final int LINE_BYTE_SIZE = 32;

	public String liftCenterRightTitle(String leftText, String middleText,
			String rightText) {
		StringBuffer sb = new StringBuffer();
		sb.delete(0, sb.length());
		sb.append(leftText);
		// 计算左侧文字和商品数量之间的空格
		int marginBetweenLeftAndMiddle = 16 - getBytesLength(leftText) + 2;
		for (int i = 0; i < marginBetweenLeftAndMiddle; i++) {
			sb.append(" ");
		}
		sb.append(" " + middleText);

		// 计算右侧留给的空格
		int marginBetweenMiddleAndRight = LINE_BYTE_SIZE
				- getBytesLength(sb.toString()) - getBytesLength(rightText);

		for (int i = 0; i < marginBetweenMiddleAndRight - 1; i++) {
			sb.append(" ");
		}
		sb.append(" " + rightText);
		return sb.toString();
	}

	/**
	 * 3列对齐的效果 如 xxx 5 9.9
	 * 
	 * @return 返回对齐后的一行文字
	 */
	public String liftCenterRight(String leftText, String middleText,
			String rightText) {
		StringBuffer sb = new StringBuffer();
		sb.delete(0, sb.length());
		sb.append(leftText);
		// Wraps the left text every 8 characters, inserting a newline at index 8, 17 and so on,
		// with each index allowing for the newlines already added. leftText becomes the final
		// segment, starting with its newline, so the padding below is measured from that last line
		// only. A name of exactly 8 characters gets a trailing newline, and its count and price
		// print on the next line.
		int m = sb.length() / 8;
		for (int i = 1; i <= m; i++) {
			sb.insert(i * 9 - 1, "\n");
			leftText = sb.substring(i * 9 - 1);
		}

		// 计算左侧文字和商品数量之间的空格
		int marginBetweenLeftAndMiddle = 16 - getBytesLength(leftText) + 4;
		for (int i = 0; i < marginBetweenLeftAndMiddle; i++) {
			sb.append(" ");
		}
		if (m != 0)
			sb.append(" ");
		sb.append(middleText);

		// 计算右侧留给的空格
		int marginBetweenMiddleAndRight = LINE_BYTE_SIZE
				- marginBetweenLeftAndMiddle - getBytesLength(leftText)
				- getBytesLength(middleText) - getBytesLength(rightText);

		for (int i = 0; i < marginBetweenMiddleAndRight; i++) {
			sb.append(" ");
		}
		sb.append(rightText);
		return sb.toString();
	}

	public String liftRight(String rightText) {
		StringBuffer sb = new StringBuffer();
		sb.delete(0, sb.length());
		// For example, "合计" is 4 bytes, so a 4-byte total such as "25.0" gets 24 spaces and ends
		// at byte 32.
		sb.append("合计");
		// 计算右侧留给的空格
		int marginBetweenMiddleAndRight = LINE_BYTE_SIZE
				- getBytesLength(sb.toString()) - getBytesLength(rightText);

		for (int i = 0; i < marginBetweenMiddleAndRight; i++) {
			sb.append(" ");
		}
		sb.append(rightText);
		return sb.toString();
	}

	private static int getBytesLength(String msg) {
		return msg.getBytes(Charset.forName("GB2312")).length;
	}
}
