package com.pellario.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;

/** The time labels that the chat lists show. */
public class GetCurrentDateTest {

	@Test
	public void todayShowsTheTimeYesterdayALabelOlderTheDate() {
		long now = System.currentTimeMillis();
		assertEquals(new SimpleDateFormat("HH:mm").format(now), GetCurrentDate.minusdate(now));
		assertEquals("Yesterday", GetCurrentDate.minusdate(now - 86400000L));
		long old = now - 5 * 86400000L;
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(old), GetCurrentDate.minusdate(old));
	}
}
