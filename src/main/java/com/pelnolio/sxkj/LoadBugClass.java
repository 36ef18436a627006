package com.pelnolio.sxkj;

public class LoadBugClass {

    /**
     * Creates a new BugClass on each call and returns its bug() text.
     */
    public static String getBugString() {
        BugClass bugClass = new BugClass();
        String string = bugClass.bug();
        return string;
    }
}
