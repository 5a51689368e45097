/*
 * Checks that getMd5 returns lowercase hex digests for two fixed inputs, one of them empty, and
 * that max picks the larger value whichever argument holds it.
 */
package com.britenix.for_.writing.babylon.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathUtilsTest {

    @Test
    public void md5IsLowercaseHexOfKnownDigests() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MathUtils.getMd5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MathUtils.getMd5(""));
    }

    @Test
    public void maxReturnsTheLarger() {
        assertEquals(5, MathUtils.max(5, 3));
        assertEquals(5, MathUtils.max(3, 5));
    }
}
