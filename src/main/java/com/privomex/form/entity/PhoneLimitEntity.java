/*
 * Empty class with no fields or methods.
 */
package com.privomex.form.entity;

public class PhoneLimitEntity {
}
