/*
 * Standalone result with DayClockDone, CoinAccount and ContinueDayClocks; primitives default to
 * false or 0 when absent.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultQueryClockState {
    public boolean Success;
    public String ErrorMessage;
    public boolean DayClockDone;
    public int CoinAccount;
    public int ContinueDayClocks;
}
