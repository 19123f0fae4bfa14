package com.fenvatix.model.app;

public enum FeedbackType {
    From,
    To,
}
