package com.britenix.for_.writing.babylon;

/**
 * Marks a screen that works on the app's notes. It has no members.
 */
public interface AppData {
}
