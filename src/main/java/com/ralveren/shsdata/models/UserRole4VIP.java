/*
 * Has the same fields as UserRole but is a separate type, so Jackson maps each one independently.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserRole4VIP {
    public String Name;
    public String Title;
    public String Comment;
    public double BuyPrice;
    public String ValidTimeUnit;
}
