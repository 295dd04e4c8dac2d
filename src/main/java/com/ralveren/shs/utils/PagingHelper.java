/*
 * Tracks a zero-based page position and derives a load state from the latest page count, index and
 * failure flag.
 */
package com.ralveren.shs.utils;

public class PagingHelper {
    public enum LoadStates{
        Loading,
        FetchDataFailed,
        DataIsEmpty,
        IsEndOfData,
    }

    public int pageCount = 0;
    public int pageIndex = 0;
    public LoadStates loadState = LoadStates.Loading;

    public boolean hasMore(){
        // A negative page count means the total is unknown, so more pages are assumed. Otherwise
        // pageCount 3 with pageIndex 1 gives 2 < 3, true, and pageIndex 2 gives false.
        if (pageCount < 0)
            return true;
        return pageIndex + 1 < pageCount;
    }

    public void updateState(int newPageCount, int newPageIndex, boolean isFailed){
        pageCount = newPageCount;
        pageIndex = newPageIndex;

        // Failure overrides every other state. Empty is tested before end because a count of 0
        // also makes hasMore false.
        if (isFailed){
            loadState = LoadStates.FetchDataFailed;
        }
        else {
            boolean isEmpty = pageCount == 0;
            boolean isEnd = !hasMore();

            if (isEmpty){
                loadState = LoadStates.DataIsEmpty;
            }
            else if (isEnd) {
                loadState = LoadStates.IsEndOfData;
            }
            else {
                loadState = LoadStates.Loading;
            }
        }
    }
}
