// Part of the replacement server (see ReplacementServer): the operations of PayApi. Alipay and
// WeChat Pay are not here: their answers are unsigned stand-ins that pay nothing; an order is
// paid only from the account balance.
package com.ralveren.stubserver;

import static com.ralveren.stubserver.GalleryOps.fail;
import static com.ralveren.stubserver.GalleryOps.ok;

import com.ralveren.shsdata.models.APIResult;
import com.ralveren.shsdata.models.APIResultGetVIPList;
import com.ralveren.shsdata.models.APIResultPayStageInfo;
import com.ralveren.shsdata.models.APIResultText;
import com.ralveren.shsdata.models.APIResultUserVIPStateEx;
import com.ralveren.shsdata.models.APIResultVIPRights;
import com.ralveren.shsdata.models.APIResultWechatPayData;
import com.ralveren.shsdata.models.UserRole4VIP;
import com.ralveren.shsdata.models.UserVIPEndState;
import com.ralveren.shsdata.models.UserVIPState;
import com.ralveren.shsdata.models.WechatPayData;

import java.util.ArrayList;
import java.util.UUID;

class PayOps {
    static final long DAY_MS = 24L * 3600 * 1000;
    static final String NO_ORDER = "订单不存在";

    static void register(ReplacementServer server) {
        server.register("pay/getVipState", r -> {
            Store.User user = r.requireCaller();
            APIResultUserVIPStateEx result = ok(new APIResultUserVIPStateEx());
            UserRole4VIP plan = plan(r.store(), user.vipName);
            String title = plan != null ? plan.Title : user.vipName;
            if (Views.isVip(user)) {
                result.State = new UserVIPState();
                result.State.VIPName = user.vipName;
                result.State.VIPTitle = title;
                result.State.ExpiredTimeText = Store.timeText(user.vipExpires);
            } else if (user.vipName != null) {
                result.EndState = new UserVIPEndState();
                result.EndState.VIPName = user.vipName;
                result.EndState.VIPTitle = title;
                result.EndState.EndTimeText = Store.timeText(user.vipExpires);
            }
            return result;
        });
        server.register("pay/getVipList", r -> {
            Store.User user = r.requireCaller();
            APIResultGetVIPList result = new APIResultGetVIPList();
            result.Success = true;
            result.Data = new ArrayList<>(r.store().vipPlans);
            result.ShowSec2VIPOption = user.securityMoney > 0 && !Views.isVip(user);
            if (result.ShowSec2VIPOption) {
                // The option to become VIP through the deposit, which the app sends to join.
                UserRole4VIP option = new UserRole4VIP();
                option.Name = "sec2vip";
                option.Title = "保证金开通会员";
                option.Comment = "已缴纳信用保证金，免费开通" + r.store().vipPlans.get(0).Title;
                result.Data.add(0, option);
            }
            return result;
        });
        server.register("pay/getVipRights", r -> {
            APIResultVIPRights result = new APIResultVIPRights();
            result.Success = true;
            result.Data = r.store().vipRights;
            return result;
        });
        server.register("pay/join", r -> {
            Store.User user = r.requireCaller();
            if (user.securityMoney <= 0 || Views.isVip(user)) {
                return fail(new APIResult(), Views.isVip(user) ? "你已经是会员了" : "需要先缴纳保证金");
            }
            grant(user, r.store().vipPlans.get(0));
            return ok(new APIResult());
        });
        server.register("pay/redeem", r -> {
            Store.User user = r.requireCaller();
            UserRole4VIP plan = plan(r.store(), r.textArg("code"));
            if (plan == null) {
                return fail(new APIResultText(), "会员套餐不存在");
            }
            Store.Order order = new Store.Order();
            order.PayKey = "pay" + r.store().nextId();
            order.UserID = user.info.user_id;
            order.PayFee = plan.BuyPrice;
            order.GoodName = plan.Title;
            order.GoodComment = plan.Comment;
            order.UseAccountMoney = true;
            order.planName = plan.Name;
            r.store().orders.add(order);
            APIResultText result = ok(new APIResultText());
            result.TextValue = order.PayKey;
            return result;
        });
        server.register("pay/getPayStageInfo", r -> {
            Store.User user = r.requireCaller();
            Store.Order order = order(r, user);
            if (order == null) {
                return fail(new APIResultPayStageInfo(), NO_ORDER);
            }
            APIResultPayStageInfo result = ok(new APIResultPayStageInfo());
            result.Data = order;
            result.UserAccountMoney = user.accountMoney;
            return result;
        });
        server.register("pay/payWithAccountMoney", r -> {
            Store.User user = r.requireCaller();
            Store.Order order = order(r, user);
            if (order == null || order.IsUsed) {
                return fail(new APIResult(), order == null ? NO_ORDER : "订单已支付");
            }
            if (user.accountMoney < order.PayFee) {
                return fail(new APIResult(), "余额不足");
            }
            user.accountMoney -= (int) Math.ceil(order.PayFee);
            order.IsUsed = true;
            if (order.requestId > 0) {
                AppOps.requestPaid(r.store(), order.requestId, user);
            } else {
                grant(user, plan(r.store(), order.planName));
            }
            return ok(new APIResult());
        });
        server.register("pay/getOrderString", r -> {
            Store.Order order = unpaid(r);
            if (order == null) {
                return fail(new APIResultText(), NO_ORDER);
            }
            APIResultText result = ok(new APIResultText());
            result.TextValue = "out_trade_no=" + order.PayKey + "&total_amount=" + order.PayFee + "&subject=" + order.GoodName;
            return result;
        });
        server.register("pay/getPayData", r -> {
            Store.Order order = unpaid(r);
            if (order == null) {
                return fail(new APIResultWechatPayData(), NO_ORDER);
            }
            APIResultWechatPayData result = ok(new APIResultWechatPayData());
            result.Data = new WechatPayData();
            result.Data.prepayid = "wx" + order.PayKey;
            result.Data.noncestr = UUID.randomUUID().toString().replace("-", "");
            result.Data.packageValue = "Sign=WXPay";
            result.Data.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            result.Data.sign = "";
            return result;
        });
    }

    static UserRole4VIP plan(Store store, String name) {
        return Store.find(store.vipPlans, p -> p.Name.equals(name));
    }

    /**
     * The caller's order named by payId.
     */
    static Store.Order order(Request request, Store.User user) {
        return Store.find(request.store().orders, o -> o.PayKey.equals(request.textArg("payId")) && o.UserID == user.info.user_id);
    }

    static Store.Order unpaid(Request request) {
        Store.Order order = order(request, request.requireCaller());
        return order == null || order.IsUsed ? null : order;
    }

    /**
     * Makes the user VIP of the plan, for a month or a year after the end of the current VIP.
     */
    static void grant(Store.User user, UserRole4VIP plan) {
        long from = Math.max(System.currentTimeMillis(), Views.isVip(user) ? user.vipExpires : 0);
        user.vipName = plan.Name;
        user.vipExpires = from + ("year".equals(plan.ValidTimeUnit) ? 365 : 30) * DAY_MS;
    }
}
