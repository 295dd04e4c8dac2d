/*
 * Lets the user pick tags. It loads suggested tags from the API in the background, then adds the
 * tags passed in SelectTagArgs. New tags can be typed into the input, and tapping a tag toggles
 * its selection. Pressing the confirm button returns the selected tags under the extra
 * "SelectedTags" with RESULT_OK.
 */
package com.ralveren.shs.tag;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.shared.view.TagListView;
import com.ralveren.shs.common.args.SelectTagArgs;
import com.ralveren.shsdata.types.TagUtil;

import base.common.util.AsyncTaskRunner;
import base.common.util.StringUtils;

import java.util.List;

public class SelectActivity extends BaseActivity implements TagListView.OnTagClickListener {

    private EditText tagInput;
    private TagListView tagView;

    private SelectTagArgs args;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_select);

        args = SelectTagArgs.fromIntent(getIntent());

        setupToolbar(true, R.string.activity_tag_select);

        tagInput = (EditText) findViewById(R.id.tag_input_text);
        // Relabels the keyboard's Done action; the listener below treats that action as adding the
        // typed text as a tag.
        tagInput.setImeActionLabel("添加", EditorInfo.IME_ACTION_DONE);
        tagInput.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Other editor actions return false, so their default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addTag(textView.getText().toString());
                    return true;
                }

                return false;
            }
        });

        tagView = TagListView.create(this, (ViewGroup)findViewById(R.id.tags_container));
        tagView.setOnTagClickListener(this);
        loadSuggestedTags();
    }

    private void loadSuggestedTags() {
        // The API call runs off the main thread. onPostExecute then updates tagView on the main
        // thread.
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... voids) {
                try {
                    return ApiClient.getInstance().getTagList();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // A failed load yields null, and that null is what setTags receives.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<String> tags) {
                // The tags from the launching args are added only here, after the suggestions (or
                // null) have been set.
                tagView.setTags(tags);
                tagView.addTags(args.tags, true);
            }
        });
    }

    private void addTag(String tag) {
        // Null or empty text is ignored here. Whitespace-only text is caught by the length check
        // after trimming.
        if (StringUtils.isEmpty(tag)) {
            return;
        }

        tag = tag.trim();

        if (tag.length() == 0) {
            return;
        }

        // Validity is judged on the trimmed text. An invalid name shows an error message and
        // leaves the input untouched, so it can be corrected.
        if (!TagUtil.isValid(tag)) {
            showMessage("标签名称无效");
            return;
        }

        tagView.addTag(tag, true);
        // The input is cleared only after a tag has actually been added.
        tagInput.setText("");
    }

    private void confirmSelection() {
        Intent intent = new Intent();
        // The caller reads the selection from this extra in the result intent.
        intent.putExtra("SelectedTags", tagView.getSelectedTags());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);

        // The save item uses a custom action view, so the click is wired to the button inside it
        // rather than handled through onOptionsItemSelected.
        View item = MenuItemCompat.getActionView(menu.findItem(R.id.action_save));
        Button btnSave = (Button)item.findViewById(R.id.save_button);
        btnSave.setText(R.string.button_confirm);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSelection();
            }
        });
        return true;
    }

    @Override
    public void onTagClick(int position, String tag) {
        TagListView.TagItem tagItem = tagView.getItem(position);
        // Unknown positions are ignored. Locked tags cannot be toggled, so they keep their selection
        // state.
        if (tagItem != null) {
            if (!tagItem.locked) {
                tagView.setSelected(position, !tagItem.selected);
            }
        }
    }
}
