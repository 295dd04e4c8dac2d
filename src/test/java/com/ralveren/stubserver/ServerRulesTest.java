package com.ralveren.stubserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.io.ByteStreams;
import com.ralveren.shsdata.api.APIClient;
import com.ralveren.shsdata.api.ApiTransport;
import com.ralveren.shsdata.api.PayApi;
import com.ralveren.shsdata.api.ShsApiService;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIGalleryInfo;
import com.ralveren.shsdata.models.APIResultSubmitVerifyCode;
import com.ralveren.shsdata.models.APIResultUser;
import com.ralveren.shsdata.models.APIResultYuepaiDoRequest2020;
import com.ralveren.shsdata.models.APIUploadPhotos;
import com.ralveren.shsdata.models.APIYuepaiDoRequestInfo;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadAttachmentInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The rules of the replacement server that the app's jobs rest on, through the API classes.
 */
public class ServerRulesTest {
    private ReplacementServer server;
    private ApiTransport http;
    private APIClient app;
    private ShsApiService galleries;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start(0);
        http = new ApiTransport(server.getUrl());
        app = new APIClient(http);
        galleries = new ShsApiService(http);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private APIAuthInfo signIn(String name) throws Exception {
        APIResultUser result = http.call("app/signIn", null, ApiTransport.args("name", name), APIResultUser.class);
        return new APIAuthInfo(result.Data.user_id, result.LoginKey);
    }

    private HttpURLConnection open(String path) throws Exception {
        return (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
    }

    private String upload(APIAuthInfo auth, byte[] image) throws Exception {
        HttpURLConnection connection = open("upload?" + auth.toUrlParameters() + "&name=a.png");
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(image);
        }
        if (connection.getResponseCode() != 200) {
            return "HTTP " + connection.getResponseCode();
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(ByteStreams.toByteArray(in), "UTF-8");
        }
    }

    @Test
    public void onlyTheOwnerChangesAGallery() throws Exception {
        APIAuthInfo owner = signIn("xiaoming");
        APIAuthInfo other = signIn("xiaohong");
        APIGalleryInfo edit = new APIGalleryInfo();
        edit.ID = 101;
        edit.Title = "改过";
        assertFalse(galleries.publishGallery(other, edit).Success);
        assertFalse(galleries.setCover(other, 101, 202).Success);
        assertFalse(galleries.removePhoto(owner, 102, 203).Success);
        assertFalse(galleries.delete(other, 101).Success);
        assertEquals("胡同里的午后", galleries.getThread(101).Title);

        assertTrue(galleries.setCover(owner, 101, 202).BoolValue);
        assertEquals("202", galleries.getThread(101).AttachmentMetaInfo.Items.get(0).ID);
        assertTrue(galleries.removePhoto(owner, 101, 202).BoolValue);
        assertEquals(1, galleries.getAttachments(101, 0, 0).Data.get(0).IsCover);
        assertTrue(galleries.publishGallery(owner, edit).Success);
        assertEquals("改过", galleries.getThread(101).Title);
        assertTrue(galleries.delete(owner, 101).BoolValue);
        assertEquals(null, galleries.getThread(101));
    }

    @Test
    public void uploadedImagesAreStoredServedAndAttached() throws Exception {
        APIAuthInfo owner = signIn("xiaoming");
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        assertEquals("HTTP 401", upload(new APIAuthInfo(1, "wrong"), image));
        String name = upload(owner, image);
        assertTrue(name.endsWith(".png"));

        APIUploadPhotos photos = new APIUploadPhotos();
        photos.ID = 101;
        photos.ImagesJson = "{\"Images\":[{\"id\":0,\"name\":\"nothing.png\"}]}";
        assertFalse(galleries.uploadPhotos(owner, photos).Success);
        photos.ImagesJson = "{\"Images\":[{\"id\":0,\"name\":\"" + name + "\"}]}";
        assertFalse(galleries.uploadPhotos(signIn("xiaohong"), photos).Success);
        assertTrue(galleries.uploadPhotos(owner, photos).Success);

        PagedResult<ThreadAttachmentInfo> attached = galleries.getAttachments(101, 0, 0);
        assertEquals(3, attached.Data.size());
        ThreadAttachmentInfo added = attached.Data.get(2);
        assertEquals(added.Url, added.AttachmentMetaInfo.S);
        try (InputStream in = new URL(added.Url).openStream()) {
            assertArrayEquals(image, ByteStreams.toByteArray(in));
        }
        assertEquals(404, open("images/none.png").getResponseCode());
    }

    @Test
    public void yuepaiRequestsKeepThePostsRules() throws Exception {
        APIAuthInfo xiaoming = signIn("xiaoming");
        APIAuthInfo ajie = signIn("ajie");
        APIYuepaiDoRequestInfo request = new APIYuepaiDoRequestInfo();
        request.ID = 112;
        request.Message = "你好";
        assertEquals("不能向自己的约拍发送请求", app.doRequest(xiaoming, request).Error);
        server.getStore().yuepais.get(1).RequireRoles = "vip";
        APIResultYuepaiDoRequest2020 vipOnly = app.doRequest(ajie, request);
        assertFalse(vipOnly.Success);
        assertEquals("vip", vipOnly.FalseActionName);

        // ajie's VIP ended; buying a plan from the balance makes him VIP again.
        PayApi pay = new PayApi(http);
        assertEquals("vip_month", pay.getVipState(ajie).EndState.VIPName);
        String payId = pay.redeem(ajie, "vip_month").TextValue;
        assertEquals("余额不足", pay.payWithAccountMoney(ajie, payId).ErrorMessage);
        server.getStore().user(4).accountMoney = 40;
        assertFalse(pay.getPayStageInfo(xiaoming, payId).Success);
        assertTrue(pay.payWithAccountMoney(ajie, payId).Success);
        assertFalse(pay.payWithAccountMoney(ajie, payId).Success);
        assertEquals(10, server.getStore().user(4).accountMoney);
        assertEquals("vip_month", pay.getVipState(ajie).State.VIPName);

        assertTrue(app.doRequest(ajie, request).Success);
        assertEquals("已经发送过请求了", app.doRequest(ajie, request).Error);
        assertEquals(1, app.getThreadInfo(112).RequestCount);
    }

    @Test
    public void aPhoneIsBoundOnlyWithItsCode() throws Exception {
        APIAuthInfo auth = signIn("xiaoming");
        assertFalse(app.sendPhoneCode(auth, "12345").Success);
        assertTrue(app.sendPhoneCode(auth, "13800000000").Success);
        assertFalse(app.submitPhoneCode(auth, "x").ResetSession);
        assertFalse(app.submitPhoneCode(auth, "y").ResetSession);
        APIResultSubmitVerifyCode third = app.submitPhoneCode(auth, "z");
        assertTrue(third.ResetSession);
        assertFalse(third.Success);

        assertTrue(app.sendPhoneCode(auth, "13800000000").Success);
        assertTrue(app.submitPhoneCode(auth, server.getStore().user(1).pendingCode).Success);
        assertEquals("13800000000", server.getStore().user(1).phone);
        assertFalse(app.sendPhoneCode(signIn("xiaohong"), "13800000000").Success);
    }

    @Test
    public void likesToggleAndPageByReplyId() throws Exception {
        APIAuthInfo auth = signIn("ajie");
        assertEquals(1, galleries.like(auth, "gallery", 101).LikeValue);
        assertTrue(galleries.getLikeState(auth, "gallery", 101).BoolValue);
        PagedResult<com.ralveren.shsdata.models.ThreadReplyInfoSimple> first = galleries.getLikes(101, 1, 0);
        assertEquals(4, first.Data.get(0).UserID);
        PagedResult<com.ralveren.shsdata.models.ThreadReplyInfoSimple> next = galleries.getLikes(101, 1, first.Data.get(0).ReplyID);
        assertEquals(first.Data.get(0).ReplyID, next.StartID);
        assertEquals(2, next.Data.get(0).UserID);
        assertEquals(0, galleries.like(auth, "gallery", 101).LikeValue);
        assertEquals(1, galleries.getLikes(101, 10, 0).TotalCount);
    }
}
