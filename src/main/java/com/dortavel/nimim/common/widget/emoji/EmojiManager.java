package com.dortavel.nimim.common.widget.emoji;

import com.dortavel.nimim.common.util.EmojiResources;

public class EmojiManager {
    private static final EmojiManager instance = new EmojiManager();

    public static EmojiManager getInstance() {
        return instance;
    }

    /**
     * The number of a face tag of the first pack ("[face:5]" gives 5), or -1 for an unknown tag.
     */
    public int getFaceIndex(String tag) {
        for (int i = 0; i < EmojiResources.pack1Names.length; i++) {
            if (EmojiResources.pack1Names[i].equals(tag)) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * The image of a tag, or 0 for an unknown tag.
     */
    public int getDrawableId(String tag) {
        int index = getFaceIndex(tag);
        return index < 0 ? 0 : EmojiResources.pack1Ids[index - 1];
    }
}
