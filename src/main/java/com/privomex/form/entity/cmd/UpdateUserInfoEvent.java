/*
 * An empty class with no fields or methods, so only its type carries information.
 */
package com.privomex.form.entity.cmd;

public class UpdateUserInfoEvent {
}
