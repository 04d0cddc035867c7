package com.obveria.zsyx_market.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.Charset;

public class PrintUtilTest {

	@Test
	public void receiptRowsFillThirtyTwoBytes() {
		PrintUtil p = new PrintUtil();
		String title = p.liftCenterRightTitle("商品名称", "数量", "金额");
		assertEquals(32, bytes(title));
		assertTrue(title.startsWith("商品名称 ") && title.endsWith(" 金额"));
		assertEquals("合计" + " ".repeat(23) + "12.50", p.liftRight("12.50"));
		// Short names stay on one line: quantity from byte 20, amount ending at byte 32.
		assertEquals("苹果" + " ".repeat(16) + "2" + " ".repeat(7) + "6.50", p.liftCenterRight("苹果", "2", "6.50"));
		// Long names break every 8 characters; the last line is padded so the amount ends at byte 32.
		String[] lines = p.liftCenterRight("新疆阿克苏冰糖心苹果礼盒装五斤精选", "10", "128.00").split("\n");
		assertEquals(3, lines.length);
		assertEquals("新疆阿克苏冰糖心", lines[0]);
		assertEquals("苹果礼盒装五斤精", lines[1]);
		assertEquals("选" + " ".repeat(18) + "10" + " ".repeat(4) + "128.00", lines[2]);
		assertEquals(32, bytes(lines[2]));
	}

	private static int bytes(String line) {
		return line.getBytes(Charset.forName("GB2312")).length;
	}
}
