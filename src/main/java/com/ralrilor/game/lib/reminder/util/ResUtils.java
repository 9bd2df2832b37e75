/*
 * Has no members; the private constructor blocks instantiation from outside.
 */
package com.ralrilor.game.lib.reminder.util;

public class ResUtils {
    private ResUtils() {

    }

}
