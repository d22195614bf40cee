/*
 * Empty class with no fields or methods.
 */
package com.privomex.form.profile;

public class ProfileStubG {
}
