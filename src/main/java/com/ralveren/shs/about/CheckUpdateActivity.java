/*
 * Declares no members, so it behaves exactly as BaseActivity.
 */
package com.ralveren.shs.about;

import com.ralveren.shs.BaseActivity;

public class CheckUpdateActivity extends BaseActivity {
}
