package com.ralveren.shs.utils;

/**
 * Paging state of a list that is requested by a start-id cursor (the id of the last row shown)
 * rather than by page index. A page asked from start id 0 is the first one; each later page
 * counts one more, and more pages follow while fewer than totalPages have been loaded.
 */
public class PagingState {
    public boolean hasMore = false;
    public PagingHelper.LoadStates state = PagingHelper.LoadStates.Loading;
    private int pagesLoaded = 0;

    public void update(int totalPages, int startId, boolean failed) {
        pagesLoaded = startId == 0 ? 1 : pagesLoaded + 1;
        hasMore = !failed && pagesLoaded < totalPages;
        if (failed) {
            state = PagingHelper.LoadStates.FetchDataFailed;
        } else if (totalPages == 0) {
            state = PagingHelper.LoadStates.DataIsEmpty;
        } else if (!hasMore) {
            state = PagingHelper.LoadStates.IsEndOfData;
        } else {
            state = PagingHelper.LoadStates.Loading;
        }
    }

    public boolean canLoadMore() {
        return hasMore;
    }
}
