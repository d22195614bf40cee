/*
 * Has no fields, so only the type itself carries meaning when an instance is passed around.
 */
package com.privomex.form.event;

public class UserBirthdayChangedEvent {
}
