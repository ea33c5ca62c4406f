/*
 * Maps a file name to one of a fixed set of file categories, each carrying an icon drawable and
 * the lower-case extensions it covers. fromFileName takes the name's extension and asks each
 * constant, in declaration order, whether it matches, falling back to OTHER.
 */
package com.dortavel.decoration.groupfile.download;

import com.dortavel.common.util.file.FileUtil;
import com.dortavel.decoration.R;

public enum FileType {

    WORD(R.drawable.ic_file_file_word, new String[]{"doc", "docx"}),
    EXCEL(R.drawable.ic_file_file_excel, new String[]{"xls", "xlsx"}),
    JPG(R.drawable.ic_file_file_jpg, new String[]{"jpg", "jpeg", "png", "bmp"}),
    MP4(R.drawable.ic_file_file_mp4, new String[]{"mp4", "avi", "rmvb", "mov"}),
    PPT(R.drawable.ic_file_file_ppt, new String[]{"ppt", "pptx"}),
    PDF(R.drawable.ic_file_file_pdf, new String[]{"pdf"}),
    /**
     * OTHER has null extensions, so matchesExtension is always false for it and it is only reached
     * as fromFileName's default.
     */
    OTHER(R.drawable.ic_file_file_other, null);

    private final int iconRes;
    private final String[] extensions;

    FileType(int iconRes, String[] extensions) {
        this.iconRes = iconRes;
        this.extensions = extensions;
    }


    public int getIconRes() {
        return iconRes;
    }


    /**
     * Only ext is lowercased before comparing, not the listed entries, so every extension in the
     * constants above must be written in lower case to match.
     */
    private boolean matchesExtension(String ext) {

        boolean isEqual = false;

        if (extensions != null) {
            for (String e : extensions) {
                if (e.equals(ext.toLowerCase())) {
                    isEqual = true;

                    break;
                }
            }
        }

        return isEqual;
    }

    public static FileType fromFileName(String fileName) {

        String ext = FileUtil.getExtension(fileName);

        FileType type = FileType.OTHER;


        // An empty extension skips the scan and yields OTHER. Example: an extension of "PNG" is
        // lowercased to "png", fails WORD and EXCEL, and matches JPG, the first constant that
        // lists it.
        if (!ext.isEmpty()) {

            for (FileType t : FileType.values()) {

                if (t.matchesExtension(ext)) {
                    type = t;
                    break;
                }
            }
        }

        return type;
    }
}
