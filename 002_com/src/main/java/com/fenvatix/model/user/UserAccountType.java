/*
 * Kinds of user account; Email is the only constant.
 */
package com.fenvatix.model.user;

public enum UserAccountType
{
    Email
}
