/*
 * Returns fixed text from bug(), which LoadBugClass reads through a new instance.
 */
package com.pelnolio.sxkj;

public class BugClass {

    public String bug() {
        return "This is a fix class";
    }

}
