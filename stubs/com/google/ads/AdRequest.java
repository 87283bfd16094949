// Stand-in for the AdMob SDK, which can't be had here: only what DrumLoop uses.
package com.google.ads;

/** A generic ad request. */
public class AdRequest {

    /** Why no ad came. */
    public enum ErrorCode {
    }
}
