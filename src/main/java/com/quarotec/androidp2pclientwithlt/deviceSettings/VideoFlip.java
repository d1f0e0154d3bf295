package com.quarotec.androidp2pclientwithlt.deviceSettings;

/**
 * Picture direction: 1 flips, 0 keeps; both set is a 180 degree rotation.
 */
public class VideoFlip {
    public int hflip = 0;
    public int vflip = 0;
}
