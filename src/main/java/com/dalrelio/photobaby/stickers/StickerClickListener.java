/*
 * Callback a host implements to receive the sticker or frame a user tapped.
 */
package com.dalrelio.photobaby.stickers;

import com.dalrelio.photobaby.models.FrameModel;
import com.dalrelio.photobaby.models.StickerModel;

public interface StickerClickListener {

    void onStickerClick(StickerModel stickerModel);

    void onFrameClick(FrameModel frameModel);

}
