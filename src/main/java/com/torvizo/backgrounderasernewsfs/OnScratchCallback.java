/*
 * Receives the share of the view a touch path covers, and its stroke density.
 */
package com.torvizo.backgrounderasernewsfs;

public interface OnScratchCallback {
    void onScratch(float scratchedRatio, float lengthRatio);
}
