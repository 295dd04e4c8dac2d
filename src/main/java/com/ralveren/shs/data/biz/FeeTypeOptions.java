/*
 * Builds a fresh list of the four fee types, each a ListItem of its title and FeeType value, in
 * the order free, pay, want, talk; a caller may change the list it gets.
 */
package com.ralveren.shs.data.biz;

import com.ralveren.shsdata.ListItem;
import com.ralveren.shsdata.types.FeeType;

import java.util.ArrayList;
import java.util.List;

/**
 * The fee types a yuepai post can name.
 */
public class FeeTypeOptions {

    public static List<ListItem> getItems() {
        List<ListItem> items = new ArrayList<>();
        items.add(new ListItem(FeeType.FREE_TITLE, FeeType.FREE));
        items.add(new ListItem(FeeType.PAY_TITLE, FeeType.PAY));
        items.add(new ListItem(FeeType.WANT_TITLE, FeeType.WANT));
        items.add(new ListItem(FeeType.TALK_TITLE, FeeType.TALK));
        return items;
    }
}
