/*
 * Declares a static call that takes a title plus old and new data and returns an APIResult.
 */
package com.ralveren.shs.utils.biz;

public class AppAPI {
    public static APIResult submitUserAction(String title, String oldData, String newData){
        return null;
    }
}
