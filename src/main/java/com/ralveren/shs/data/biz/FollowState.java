package com.ralveren.shs.data.biz;

/**
 * Whether the signed-in user follows a user or has joined a topic.
 */
public enum FollowState {
    IsFollowing,
    NotFollowing
}
