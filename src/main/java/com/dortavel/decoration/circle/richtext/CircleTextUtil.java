/*
 * Converts between the text forms used for mentions and tags in posts. Mentions appear inline as
 * [at:id,name] tokens, which getAtUserIds and parseAtUsers extract with the same regex. Tags
 * travel as an "id|name,id|name" string, which getTagIds and parseTags read and formatTags writes
 * from a TagEntity list. All methods are static and keep no state.
 */
package com.dortavel.decoration.circle.richtext;

import android.support.v4.util.Pair;

import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.api.entity.TagEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CircleTextUtil {
    /**
     * Returns up to three distinct user ids from the [at:id,name] tokens, separated by commas.
     */
    public static String getAtUserIds(String text) {
        // Group 1 captures the digits after "at:" and group 2 captures the name lazily, up to the
        // first "]". A name containing "]" is therefore cut short.
        Pattern pattern = Pattern.compile("\\[at:(\\d+),(.*?)\\]");
        Matcher matcher = pattern.matcher(text);
        ArrayList<String> at_user_list = new ArrayList<String>();
        while (matcher.find()) {
            // Replacing the whole match with "$1" leaves only its digits. For example,
            // "[at:42,Ann]" becomes "42".
            at_user_list.add(matcher.group(0).replaceAll("\\[at:(\\d+),(.*?)\\]", "$1"));
        }
        // The HashSet drops duplicate ids but also loses their text order. Which three ids survive
        // the cap below is therefore not tied to where they appear in the text.
        Set<String> set = new HashSet<String>(at_user_list);
        at_user_list.clear();
        at_user_list.addAll(set);
        StringBuilder sb = new StringBuilder();
        // Appends at most three ids, each followed by a comma. For example, four distinct ids 7,
        // 8, 9 and 10 give three of them, such as "7,8,9,", in set order.
        for (int i = 0; i < at_user_list.size() && i < 3; i++) {
            sb.append(at_user_list.get(i)).append(",");
        }
        // Drops the trailing comma. With no mentions the builder is empty and an empty string is
        // returned.
        if (sb.length() > 0) {
            return sb.substring(0, sb.length() - 1);
        }
        return "";
    }

    /**
     * Returns every mention as an (id, name) pair in text order, keeping duplicates. For example,
     * "hi [at:3,Bo]" gives (3, "Bo").
     */
    public static List<Pair<Integer, String>> parseAtUsers(String text) {
        List<Pair<Integer, String>> list = new ArrayList<Pair<Integer, String>>();
        Pattern pattern = Pattern.compile("\\[at:(\\d+),(.*?)\\]");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // The digits group guarantees a numeric string, but an id too long for int makes
            // parseInt throw NumberFormatException.
            int userId = Integer.parseInt(matcher.group(1));
            String userName = matcher.group(2);
            list.add(Pair.create(userId, userName));
        }
        return list;
    }


    /**
     * Extracts the numeric ids from an "id|name,id|name" string.
     */
    public static String getTagIds(String tagInfoString) {
        String tagIds = "";
        // Each comma-separated entry is split at "|", and only its first part is tested as an id.
        // For example, "12|wood,7|stone" yields "12,7" when both ids pass the check.
        String[] tagInfoArray = tagInfoString.split(",");
        for (int i = 0; i < tagInfoArray.length; i++) {
            String[] temp = tagInfoArray[i].split("\\|");
            // An entry without "|" still splits into one element, so a bare "7" counts as an id
            // here. parseTags instead needs both parts.
            if (temp.length > 0 && StringUtils.isNumeric(temp[0]))
                tagIds += (Integer.parseInt(temp[0]) + ",");
        }

        // Removes the trailing comma. If nothing matched, the empty string is returned.
        if (tagIds.length() > 0)
            return tagIds.substring(0, tagIds.length() - 1);
        else return tagIds;
    }

    /**
     * Builds a TagEntity from each entry with exactly two parts, a non-empty name and a first part
     * that passes StringUtils.isNumeric. Other entries are skipped, so malformed input yields a
     * shorter or empty list.
     */
    public static ArrayList<TagEntity> parseTags(String tagInfoString) {
        ArrayList<TagEntity> tags = new ArrayList<TagEntity>();
        String[] tagInfoArray = tagInfoString.split(",");
        for (String tagInfoItem : tagInfoArray) {
            String[] temp = tagInfoItem.split("\\|");
            // For example, "3|oak|x" splits into three parts and is dropped.
            if (temp.length == 2 && !StringUtils.isEmpty(temp[1]) && StringUtils.isNumeric(temp[0]))
                tags.add(new TagEntity(Integer.parseInt(temp[0]), temp[1]));
        }
        return tags;
    }

    /**
     * Writes tags back as "id|name" entries joined by commas, the form parseTags reads. A null or
     * empty list gives an empty string.
     */
    public static String formatTags(ArrayList<TagEntity> tagList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; tagList != null && i < tagList.size(); i++) {
            TagEntity item = tagList.get(i);
            builder.append(item.TagId).append("|").append(item.TagName);
            // The comma test compares tagList.indexOf(item), the first index of an equal item,
            // with the last index. For a list without repeats this equals i, so no comma follows
            // the last tag.
            if (tagList.indexOf(item) != tagList.size() - 1) {
                builder.append(",");
            }
        }

        return builder.toString();
    }
}
