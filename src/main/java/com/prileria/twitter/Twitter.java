/*
 * An ArrayList of Tweet objects that adds nothing but a fixed serialization version number.
 */
package com.prileria.twitter;

import java.util.ArrayList;

public class Twitter extends ArrayList<Tweet> {

    private static final long serialVersionUID = 1L;
}
