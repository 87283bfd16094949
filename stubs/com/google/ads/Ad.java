// Stand-in for the AdMob SDK, which can't be had here: only what DrumLoop uses.
package com.google.ads;

/** Something that shows ads; handed to the AdListener callbacks. */
public interface Ad {
}
