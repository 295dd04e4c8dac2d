/*
 * Tests the tag screens against the replacement server that the rule starts fresh for each test.
 * They cover a tag's detail page, the tag list, a tag arriving through a published gallery, and
 * the tag picker that returns its selection. Each test builds its screen from an intent, then
 * polls with TestServer.await, because data comes from the server off the main thread. tags()
 * reduces a row of tag views to one string, so a single assertion checks both the order and the
 * selection.
 */
package com.ralveren.shs.tag;

import static com.ralveren.shs.testing.TestViews.clickActionButton;
import static com.ralveren.shs.testing.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shs.R;
import com.ralveren.shs.common.args.SelectTagArgs;
import com.ralveren.shs.common.params.TagDetailArgs;
import com.ralveren.shs.gallery.PublishActivity;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shs.testing.TestViews;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagScreensTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Joins each child's text with commas and appends "*" to selected children, so a container
     * whose first tag is selected reads like "人像*,风光".
     */
    private static String tags(ViewGroup container) {
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            View tag = container.getChildAt(i);
            tags.append(i > 0 ? "," : "").append(((TextView) tag).getText()).append(tag.isSelected() ? "*" : "");
        }
        return tags.toString();
    }

    @Test
    public void tagPageListsTheTagsGalleriesAndCounts() {
        TagDetailArgs args = new TagDetailArgs();
        args.tagName = "人像";
        Intent intent = new Intent();
        args.addToIntent(intent);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("#人像", text(activity, R.id.tag_name));
        TextView stat = activity.findViewById(R.id.tag_stat_text);
        // The stats are filled in only after the server answers, so the test waits for any text
        // before comparing the whole string.
        TestServer.await(() -> stat.getText().length() > 0);
        assertEquals("作品 2\n约拍 0\n排名 第1", stat.getText().toString());

        // A one-element array lets the polling lambda store the list it finds, because a lambda
        // can only capture locals that are effectively final.
        RecyclerView[] list = new RecyclerView[1];
        TestServer.await(() -> {
            list[0] = TestViews.list(activity, TagGalleriesFragment.class);
            // The list is null until the fragment has a view, and more than one item means at
            // least one gallery has arrived beyond the load-state row.
            return list[0] != null && list[0].getAdapter().getItemCount() > 1;
        });
        // Two galleries, and the row for the list's load state.
        assertEquals(3, list[0].getAdapter().getItemCount());
    }

    @Test
    public void tagListOpensATag() {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        ViewGroup container = activity.findViewById(R.id.tags_container);
        TestServer.await(() -> container.getChildCount() > 0);
        assertEquals("人像,风光,街拍,古风,胶片", tags(container));
        // Index 3 is "古风" in the order asserted above, so the started intent must carry that tag
        // name.
        container.getChildAt(3).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("古风", TagDetailArgs.fromIntent(opened).tagName);
    }

    @Test
    public void aTagOfANewlyPublishedGalleryIsSuggested() throws Exception {
        TestServer.signIn("xiaoming");
        PublishActivity publish = server.start(PublishActivity.class, new Intent()).get();
        ((EditText) publish.findViewById(R.id.gallery_title)).setText("颐和园");
        ((ViewGroup) publish.findViewById(R.id.tags_container)).getChildAt(0).performClick();
        // Clicking the first tag slot starts the picker for a result; the test answers in its
        // place with the same "SelectedTags" extra that the picker returns.
        Intent select = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("SelectedTags", "夜景"));
        clickActionButton(publish, R.id.action_save);
        // Saving goes through the server; the test treats the next started activity as the sign
        // that the save finished before it opens the picker again.
        TestServer.await(() -> shadowOf(publish).peekNextStartedActivity() != null);

        // A new picker loads its tags from the server, so "夜景" appears after the five seeded tags
        // only if the publish stored it.
        ViewGroup container = server.start(SelectActivity.class, new Intent()).get().findViewById(R.id.tags_container);
        TestServer.await(() -> container.getChildCount() > 0);
        assertEquals("人像,风光,街拍,古风,胶片,夜景", tags(container));
    }

    @Test
    public void selectTagsAndReturnThem() {
        SelectTagArgs args = new SelectTagArgs();
        args.tags = "人像,夜景";
        Intent intent = new Intent();
        args.writeTo(intent);
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class, intent).setup().get();
        ViewGroup container = activity.findViewById(R.id.tags_container);
        TestServer.await(() -> container.getChildCount() > 0);
        // Tags passed in the args come back selected, and "夜景", which is not among the seeded
        // tags, is appended at the end.
        assertEquals("人像*,风光,街拍,古风,胶片,夜景*", tags(container));

        // Clicks toggle selection: "人像" becomes unselected and "风光" becomes selected.
        container.getChildAt(0).performClick();
        container.getChildAt(1).performClick();
        EditText input = activity.findViewById(R.id.tag_input_text);
        input.setText("星空");
        // The keyboard's 添加 key sends the input's action id.
        input.onEditorAction(input.getImeActionId());
        // "星空" was added and selected through the input's own action id; "a b" is not added and
        // stays in the field, as the next two assertions show.
        input.setText("a b");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("人像,风光*,街拍,古风,胶片,夜景*,星空*", tags(container));
        assertEquals("a b", input.getText().toString());

        // The options menu is built by hand on a MenuBuilder so the save item's action view can be
        // reached and clicked.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        View save = MenuItemCompat.getActionView(menu.findItem(R.id.action_save));
        save.findViewById(R.id.save_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result lists only the selected tags, in the container's order: "风光,夜景,星空".
        assertEquals("风光,夜景,星空", shadowOf(activity).getResultIntent().getStringExtra("SelectedTags"));
    }
}
