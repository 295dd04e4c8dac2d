/*
 * Failure categories: device-dependent update, invalid repository, no network, malformed or
 * unparsable XML/JSON sources.
 */
package com.ralveren.shs.utils.appupdater.enums;

public enum AppUpdaterError {
    UPDATE_VARIES_BY_DEVICE,
    GITHUB_USER_REPO_INVALID,
    NETWORK_NOT_AVAILABLE,
    XML_URL_MALFORMED,
    XML_ERROR,
    JSON_URL_MALFORMED,
    JSON_ERROR
}
