/*
 * Catalog of user label codes and their Chinese titles. getList builds the title and code pairs
 * once and caches them in a static field, and getTitle resolves a code by scanning that cached
 * list. All twenty declared codes appear in the list, but in a different order from their
 * declarations, so a new label needs both constants and a list entry before getTitle can find it.
 */
package com.ralveren.shsdata.types;

import base.common.util.StringUtils;

import com.ralveren.shsdata.ListItem;

import java.util.ArrayList;
import java.util.List;

public final class UserLabel {
    public static final String Photographer = "photographer";
    public static final String Model = "model";
    public static final String Mua = "mua";
    public static final String Style = "style";
    public static final String Clothes = "clothes";
    public static final String PD = "pd";
    public static final String Editor = "editor";
    public static final String FilmWriter = "fwriter";
    public static final String DocWriter = "dwriter";
    public static final String Actor = "actor";
    public static final String Dancer = "dancer";
    public static final String Singer = "singer";
    public static final String Host = "host";
    public static final String Design = "design";
    public static final String Fan = "fan";
    public static final String Director = "director";
    public static final String Art = "art";
    public static final String Merchant = "merchant";
    public static final String Broker = "broker";
    public static final String Property = "property";

    public static final String PhotographerTitle = "摄影师";
    public static final String ModelTitle = "模特";
    public static final String MuaTitle = "化妆师";
    public static final String StyleTitle = "造型";
    public static final String ClothesTitle = "服装";
    public static final String PDTitle = "修图师";
    public static final String EditorTitle = "剪辑";
    public static final String FilmWriterTitle = "编剧";
    public static final String DocWriterTitle = "文案";
    public static final String ActorTitle = "演员";
    public static final String DancerTitle = "舞蹈";
    public static final String SingerTitle = "歌手";
    public static final String HostTitle = "主持人";
    public static final String DesignTitle = "设计";
    public static final String FanTitle = "摄影爱好者";
    public static final String DirectorTitle = "导演";
    public static final String ArtTitle = "艺术其他";
    public static final String MerchantTitle = "商家";
    public static final String BrokerTitle = "经纪人";
    public static final String PropertyTitle = "道具";


    /**
     * Cache set on the first getList call. Every caller receives this same list object, so adding
     * or removing entries through it changes what all later getTitle calls see.
     */
    private static List<ListItem> _list = null;
    public static List<ListItem> getList() {
        // The list is built in a local variable and assigned to the field only after all twenty
        // entries are added. The field therefore never holds a partly filled list.
        if (_list == null) {
            List<ListItem> list = new ArrayList<ListItem>();
            list.add(new ListItem(PhotographerTitle, Photographer));
            list.add(new ListItem(ModelTitle, Model));
            list.add(new ListItem(MuaTitle, Mua));
            list.add(new ListItem(PDTitle, PD));
            list.add(new ListItem(MerchantTitle, Merchant));
            list.add(new ListItem(BrokerTitle, Broker));
            list.add(new ListItem(FanTitle, Fan));
            list.add(new ListItem(ActorTitle, Actor));
            list.add(new ListItem(DancerTitle, Dancer));
            list.add(new ListItem(SingerTitle, Singer));
            list.add(new ListItem(HostTitle, Host));
            list.add(new ListItem(DesignTitle, Design));
            list.add(new ListItem(DocWriterTitle, DocWriter));
            list.add(new ListItem(FilmWriterTitle, FilmWriter));
            list.add(new ListItem(EditorTitle, Editor));
            list.add(new ListItem(DirectorTitle, Director));
            list.add(new ListItem(ClothesTitle, Clothes));
            list.add(new ListItem(StyleTitle, Style));
            list.add(new ListItem(PropertyTitle, Property));
            list.add(new ListItem(ArtTitle, Art));
            _list = list;
        }
        return _list;
    }

    public static String getTitle(String value) {
        // Null or empty input returns the empty string before the list is ever built.
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        List<ListItem> list = getList();
        // Linear, case-sensitive scan. For example, getTitle("pd") matches the fourth entry and
        // returns PDTitle, while "PD" or an unknown code runs through all twenty entries and
        // returns empty.
        for (int i = 0; i < list.size(); ++i) {
            if (value.equals(list.get(i).Value)) {
                return list.get(i).Title;
            }
        }
        return "";
    }
}
