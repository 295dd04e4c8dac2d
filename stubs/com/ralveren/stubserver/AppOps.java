// Part of the replacement server (see ReplacementServer): the operations of APIClient, and the
// sign-in that the sign-in stand-in calls.
package com.ralveren.stubserver;

import com.ralveren.shsdata.models.APIResultUser;
import com.ralveren.shsdata.models.LocationInfo;

import java.util.ArrayList;
import java.util.List;

class AppOps {

    static void register(ReplacementServer server) {
        server.register("app/signIn", AppOps::signIn);
        server.register("app/getTopLocations", request -> childRegions(request.store(), null));
        server.register("app/getChildLocations", request -> childRegions(request.store(), request.textArg("parentCode")));
    }

    /**
     * Signs in a user of the store by user name; an unknown name is refused with Success false.
     */
    static APIResultUser signIn(Request request) {
        APIResultUser result = new APIResultUser();
        Store.User user = request.store().userByName(request.textArg("name"));
        result.Success = user != null;
        if (user == null) {
            result.ErrorMessage = "用户不存在";
            return result;
        }
        result.LoginKey = request.store().signIn(user);
        result.Data = user.info;
        return result;
    }

    /**
     * The regions under parentCode; null gives the top regions.
     */
    static List<LocationInfo> childRegions(Store store, String parentCode) {
        List<LocationInfo> children = new ArrayList<>();
        for (LocationInfo region : store.regions) {
            if (parentCode == null ? region.ParentCode == null : parentCode.equals(region.ParentCode)) {
                children.add(region);
            }
        }
        return children;
    }
}
