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

    /**
     * The last part of a URL's path: "http://h/images/p1.png?x=1" gives "p1.png".
     */
    public static String extractName(String url) {
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The name with each character that a file name may not hold replaced by "_".
     */
    public static String sanitize(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }
}
