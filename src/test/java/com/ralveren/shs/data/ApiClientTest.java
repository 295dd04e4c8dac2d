package com.ralveren.shs.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shs.utils.biz.ImageSizes;
import com.ralveren.shs.utils.biz.ImageUrlBuilder;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;
import com.ralveren.shsdata.models.TopicMemberInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The real client against the running replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void readsAGalleryWithItsAuthorAndPhotos() throws Exception {
        ThreadTakeWorkInfo gallery = ApiClient.getService().getThread(101);
        assertEquals("胡同里的午后", gallery.Title);
        assertEquals("小明", gallery.UserTitle);
        assertEquals("北京外拍", gallery.TopicTitle);
        assertEquals(2, gallery.AttachmentCount);
        assertEquals("201", gallery.AttachmentMetaInfo.Items.get(0).ID);
        // The cover's URL is the server's stored image.
        String cover = ImageUrlBuilder.buildImageUrl(gallery, ImageSizes.Small);
        assertEquals(server.getUrl() + "images/p1.png", cover);
        assertEquals(200, ((HttpURLConnection) new URL(cover).openConnection()).getResponseCode());
        assertNull(ApiClient.getService().getThread(9999));
    }

    @Test
    public void pagesByStartIdAndByPageIndex() throws Exception {
        PagedResult<ThreadTakeWorkInfo> first = ApiClient.getService().queryGalleries(2, 0, "", "");
        assertEquals(103, first.Data.get(0).ThreadID);
        assertEquals(102, first.Data.get(1).ThreadID);
        assertFalse(first.NoMoreData);
        PagedResult<ThreadTakeWorkInfo> next = ApiClient.getService().queryGalleries(2, 102, "", "");
        assertEquals(102, next.StartID);
        assertEquals(1, next.Data.size());
        assertEquals(101, next.Data.get(0).ThreadID);
        assertTrue(next.NoMoreData);
        // Filters: region 110000 holds its child 110100; the tag is one of the gallery's tags.
        assertEquals(2, ApiClient.getService().queryGalleries(10, 0, "110000", "").Data.size());
        assertEquals(101, ApiClient.getService().queryGalleries(10, 0, "", "街拍").Data.get(0).ThreadID);

        PagedResult<TopicMemberInfo> members = ApiClient.getInstance().getTopicMembers(301, 1, 1);
        assertEquals(2, members.TotalCount);
        assertEquals(2, members.TotalPages);
        // Last joined first: page 1 holds the first member.
        assertEquals(1, members.Data.get(0).UserID);
    }

    @Test
    public void followsWithTheSignInAndRefusesAWrongLoginKey() throws Exception {
        APIAuthInfo auth = new APIAuthInfo(1, TestServer.signIn("xiaoming").LoginKey);
        assertTrue(ApiClient.getInstance().toggleFollow(auth, 3).IsFollowing);
        assertTrue(ApiClient.getInstance().isFollowing(1, 3).BoolValue);
        try {
            ApiClient.getInstance().toggleFollow(new APIAuthInfo(1, "wrong"), 3);
            fail("a wrong LoginKey must be refused");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("401"));
        }
        assertTrue(ApiClient.getInstance().isFollowing(1, 3).BoolValue);
        assertFalse(ApiClient.getInstance().toggleFollow(auth, 3).IsFollowing);
        assertFalse(ApiClient.getInstance().isFollowing(1, 3).BoolValue);
    }
}
