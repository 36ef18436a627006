/*
 * Static shortcut that builds a BugClass and returns the string from its bug method.
 */
package com.pelnolio.sxkj;

public class LoadBugClass {

    public static String getBugString() {
        return new BugClass().bug();
    }
}
