/*
 * Holds emoji tag texts and drawable ids in parallel arrays, where index i of the names matches
 * index i of the ids. EmojiManager maps a tag to its index this way, and EmoticonPickerView builds
 * its grid from pack1. Both arrays of a pack must therefore keep the same length and order, and a
 * new face needs an entry at the same index in each.
 */
package com.dortavel.nimim.common.util;

import com.dortavel.nimim.R;

/**
 * The emoji packs: tag texts and their images, index for index. Only the first pack ships.
 */
public class EmojiResources {
    public static final String[] pack1Names = {
            "[face:1]", "[face:2]", "[face:3]", "[face:4]", "[face:5]", "[face:6]", "[face:7]", "[face:8]",
            "[face:9]", "[face:10]", "[face:11]", "[face:12]", "[face:13]", "[face:14]", "[face:15]", "[face:16]"};
    public static final int[] pack1Ids = {
            R.drawable.nim_emoji_01, R.drawable.nim_emoji_02, R.drawable.nim_emoji_03, R.drawable.nim_emoji_04,
            R.drawable.nim_emoji_05, R.drawable.nim_emoji_06, R.drawable.nim_emoji_07, R.drawable.nim_emoji_08,
            R.drawable.nim_emoji_09, R.drawable.nim_emoji_10, R.drawable.nim_emoji_11, R.drawable.nim_emoji_12,
            R.drawable.nim_emoji_13, R.drawable.nim_emoji_14, R.drawable.nim_emoji_15, R.drawable.nim_emoji_16};
    /**
     * These packs are empty, and only pack1 is read by EmojiManager and EmoticonPickerView.
     */
    public static final String[] pack2Names = {};
    public static final int[] pack2Ids = {};
    public static final String[] pack3Names = {};
    public static final int[] pack3Ids = {};
}
