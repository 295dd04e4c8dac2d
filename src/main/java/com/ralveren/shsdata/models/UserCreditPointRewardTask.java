/*
 * Jackson-bound task entry with a name, display texts and an integer RewardPoint; listed by
 * UserCreditPointTakeTaskGroup.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCreditPointRewardTask {

    public String Name;

    public String Title;

    public String Comment;

    public String ButtonTitle;

    public int RewardPoint;

}
