package com.ralveren.shs.common.target;

import android.content.Intent;

/**
 * What a report is about: the kind of thing ("user", "gallery", "topic") and its id, passed to
 * help/ReportActivity in the intent's extras.
 */
public class ReportTarget {
    private static final String EXTRA_TYPE = "report_type";
    private static final String EXTRA_ID = "report_id";

    public String type;
    public String id;

    public void applyTo(Intent intent) {
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ID, id);
    }

    /**
     * The target the intent carries, or null when it carries none.
     */
    public static ReportTarget fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            return null;
        }
        ReportTarget target = new ReportTarget();
        target.type = intent.getStringExtra(EXTRA_TYPE);
        target.id = intent.getStringExtra(EXTRA_ID);
        return target;
    }
}
