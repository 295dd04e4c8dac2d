/*
 * Named, titled group with an icon and a list of UserCreditPointRewardTask entries, null when the
 * JSON omits Tasks.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCreditPointTakeTaskGroup {

    public String Name;

    public String Title;

    public String Icon;

    public List<UserCreditPointRewardTask> Tasks;
}
