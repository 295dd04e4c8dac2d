/*
 * Declares an activity with no members of its own beyond BaseActivity.
 */
package com.ralveren.shs.user;

import com.ralveren.shs.BaseActivity;

public class SetWechatQrcodeActivity extends BaseActivity {
}
