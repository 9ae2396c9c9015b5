// Stand-in for the Audience Network SDK's Ad: an ad service that is not rebuilt here; the type its listeners are given.
package com.facebook.ads;

public interface Ad {
}
