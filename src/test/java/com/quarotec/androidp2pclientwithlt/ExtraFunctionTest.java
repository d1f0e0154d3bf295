package com.quarotec.androidp2pclientwithlt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExtraFunctionTest {

    @Test
    public void p2pIdMustBeProductKeyAtDeviceName() {
        assertTrue(ExtraFunction.checkP2pIdValid("a1B2@cam01"));

        assertFalse(ExtraFunction.checkP2pIdValid(null));
        assertFalse(ExtraFunction.checkP2pIdValid(""));
        assertFalse(ExtraFunction.checkP2pIdValid("cam01"));
        assertFalse(ExtraFunction.checkP2pIdValid("@cam01"));
        assertFalse(ExtraFunction.checkP2pIdValid("a1B2@"));
        assertFalse(ExtraFunction.checkP2pIdValid("a@b@c"));
        assertFalse(ExtraFunction.checkP2pIdValid("a1B2@cam 01"));
    }
}
