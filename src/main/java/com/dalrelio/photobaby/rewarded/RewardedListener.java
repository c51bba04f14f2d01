/*
 * Callbacks that grant the sticker, frame or save reward to the host.
 */
package com.dalrelio.photobaby.rewarded;

public interface RewardedListener {
    void addStickerRewarded();
    void addFrameRewarded();
    void saveImageRewarded();
}
