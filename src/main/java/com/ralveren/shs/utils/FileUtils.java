package com.ralveren.shs.utils;

import java.io.File;
import java.util.List;

public class FileUtils {

    /**
     * Deletes each file of the list; a file that is already gone is skipped.
     */
    public static void deleteFiles(List<String> paths) {
        for (String path : paths) {
            new File(path).delete();
        }
    }
}
