package com.taldavik.wxlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The agent's page replies travel gzipped as ISO-8859-1 text; they must come back whole. */
public class GzipUtilsTest {
	@Test
	public void pageTextSurvivesTheRoundTrip() throws Exception {
		String html = "<html><body><div id=\"l1\">1200/8000</div>\u00e9\u4e2d</body></html>";
		String zipped = GzipUtils.compress(html);
		assertEquals(html, GzipUtils.decompress(zipped));
		assertEquals("", GzipUtils.compress(""));
		assertNull(GzipUtils.decompress(null));
	}
}
