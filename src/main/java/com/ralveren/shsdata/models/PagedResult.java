/*
 * Generic Jackson-bound page wrapper: Data holds the page items, alongside the paging counters.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PagedResult<T> {

	public List<T> Data;

	public int PageIndex;

	public int PageSize;

	public int TotalCount;

	public int TotalPages;

	/**
	 * Stays false, as StartID stays 0, when the JSON omits them.
	 */
	public Boolean NoMoreData = false;

	public int StartID = 0;

	public String OriginalJson;
}
