/*
 * Purchasable role read from JSON: name, title, comment, price and the unit of its validity
 * period.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserRole {
    public String Name;
    public String Title;
    public String Comment;
    public double BuyPrice;
    public String ValidTimeUnit;
}
