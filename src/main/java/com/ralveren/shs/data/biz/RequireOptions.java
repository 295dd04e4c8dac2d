package com.ralveren.shs.data.biz;

import com.ralveren.shsdata.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Who may send a request to a yuepai post: anyone (""), or VIP members only ("vip").
 */
public class RequireOptions {

    public static List<ListItem> getItems() {
        List<ListItem> items = new ArrayList<>();
        items.add(new ListItem("不限", ""));
        items.add(new ListItem("仅限会员", "vip"));
        return items;
    }
}
