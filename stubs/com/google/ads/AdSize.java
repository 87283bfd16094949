// Stand-in for the AdMob SDK, which can't be had here: only what DrumLoop uses.
package com.google.ads;

/** A banner's size in dp. */
public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
