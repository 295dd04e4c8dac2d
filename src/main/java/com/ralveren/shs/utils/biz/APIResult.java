/*
 * Result holder that pairs a boxed success flag with an error message. The no-argument constructor
 * leaves both fields null.
 */
package com.ralveren.shs.utils.biz;

public class APIResult {
    public Boolean Success;
    public String ErrorMessage;

    public APIResult(){

    }

    public APIResult(Boolean success, String errorMessage){
        Success = success;
        ErrorMessage = errorMessage;
    }
}
