package com.baidu.trace.c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class fTest {

    @Test
    public void conversionsDoWhatTheirCommentsSay() {
        // hex digits
        assertEquals(7, f.a('7'));
        assertEquals(11, f.a('B'));
        assertEquals(11, f.a('b'));
        // bytes to int (first byte lowest), bits, short and unsigned int (first byte highest)
        assertEquals(0x0201, f.a(new byte[]{1, 2}));
        assertEquals("10000101", f.a((byte) 0x85));
        assertEquals((short) 0x01ff, f.a(new byte[]{1, (byte) 0xff}, 0));
        // The expected 0xfffffffeL shows the value is read unsigned into a long; an int -2 would
        // not match.
        assertEquals(0xfffffffeL, f.b(new byte[]{-1, -1, -1, -2}, 0));
        // both read from the index, and give 0 where too few bytes are left there
        byte[] packet = {(byte) 0xee, (byte) 0xee, 0x12, 0x34, 0x56, 0x78};
        assertEquals((short) 0x1234, f.a(packet, 2));
        assertEquals(0x12345678L, f.b(packet, 2));
        // Index 5 leaves one byte, and a short needs two.
        assertEquals(0, f.a(packet, 5));
        // Index 3 leaves three bytes, and four are needed.
        assertEquals(0L, f.b(packet, 3));
        // hex strings both ways
        assertEquals("0aff", f.d(new byte[]{0x0a, (byte) 0xff}));
        assertArrayEquals(new byte[]{0x1f, (byte) 0xa0}, f.c("1fA0"));
        // With an odd length the last digit is dropped.
        assertArrayEquals(new byte[]{0x1f}, f.c("1f7"));
        assertArrayEquals(new byte[0], f.c(""));
        // MAC strings both ways: no zero padding, always six bytes
        assertEquals("a:ff", f.c(new byte[]{0x0a, (byte) 0xff}));
        // Missing groups are filled with zero up to six bytes.
        assertArrayEquals(new byte[]{0x0a, (byte) 0xff, 1, 0, 0, 0}, f.b("0a:ff:1"));
        assertArrayEquals(new byte[6], f.b(""));
    }
}
