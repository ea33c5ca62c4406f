package com.dortavel.nimim.common.widget.emoji;

/**
 * Taps in the EmoticonPickerView. An emoji tap calls both emoji methods with the tag ("/DEL" for
 * the delete key); implement the pair you need.
 */
public abstract class EmoticonClickListener {
    public void onEmojiSelected(String key) {
    }

    public void onEmojiClick(String key) {
    }

    public void onStickerSelected(String path, String category, String name) {
    }

    public void onStickerClick(String category, String path, String name) {
    }
}
