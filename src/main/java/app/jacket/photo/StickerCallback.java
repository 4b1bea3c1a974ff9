/*
 * Callback given to one StickerView that keeps the editor's shared static sticker state in step:
 * the current sticker, the stickerViews list and the stickerLayout container. It moves edit mode
 * from the old current sticker to the new one. It removes its own sticker from both list and
 * layout, and moves a sticker to the end of the list.
 */
package app.jacket.photo;

import app.photo.crop.StickerView;
import app.photo.crop.StickerView.Callback;

import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;

public final class StickerCallback implements Callback {
    public final StickerView sticker;

    public StickerCallback(StickerView view) {
        this.sticker = view;
    }

    @Override
    public void setCurrentSticker(StickerView stickerView) {
        // currentStickerView must already be set, since it is used before being replaced.
        ImageEdit_Activity.currentStickerView.setInEdit(false);
        ImageEdit_Activity.currentStickerView = stickerView;
        ImageEdit_Activity.currentStickerView.setInEdit(true);

    }

    @Override
    public void removeSticker() {
        ImageEdit_Activity.stickerViews.remove(sticker);
        ImageEdit_Activity.stickerLayout.removeView(sticker);
    }

    @Override
    public void bringToFront(StickerView stickerView) {
        int n = ImageEdit_Activity.stickerViews.indexOf(stickerView);
        // With [A, B, C], bringToFront(C) returns at once and bringToFront(A) leaves [B, C, A];
        // only the list order changes, not the layout.
        if (n == ImageEdit_Activity.stickerViews.size() - 1) {
            return;
        }
        StickerView bringToFront = (StickerView) ImageEdit_Activity.stickerViews.remove(n);
        ImageEdit_Activity.stickerViews.add(ImageEdit_Activity.stickerViews.size(), bringToFront);
    }

}
