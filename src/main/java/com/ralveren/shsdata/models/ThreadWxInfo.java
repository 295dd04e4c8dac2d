/*
 * ThreadInfo plus Wx* request terms: pay type and fee, required roles, take time and place, photo
 * counts and Supply* flags; ThreadWxRequestInfo and ThreadWxInfoFollow extend it.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadWxInfo extends ThreadInfo {

	public String CostTime;

    public String WxType;

    public String RequireRoles;

    public String TakeTime;

    public String TakeLocation;

    public String PayType;

    public String PayTypeTitle;

    public String PhotoCategory;

    /**
     * Guava Optional here, whereas ThreadWxInfo4ListView holds PayFee as a plain int.
     */
    public Optional<Integer> PayFee;

    public String Contacts;

    public String WxUserLabel;

    public String RequireUserSecurityAccount;

    public float EarnestFee = 0;

    public String AdminComment;

    public int RequestCount;

    public int OriginalPhotoCount = 0;

    public int PsPhotoCount = 0;

    public String TakeResult;

    /**
     * Supply* ints default to 0 when absent, as do the photo counts above.
     */
    public int SupplyNegative = 0;

    public int SupplyClothes = 0;

    public int SupplyClothesCount = 0;

    public int SupplyMakeup = 0;

    public int SupplyAlbum = 0;

    public String UIUserLabelTitle;
}
