package com.ralveren.shs.request;

import com.ralveren.shs.BaseActivity;

/**
 * Base of the screens of one request to a yuepai post: sending it (yuepai/DoRequestActivity) and
 * following it.
 */
public class BaseRequestDetailActivity extends BaseActivity {
}
