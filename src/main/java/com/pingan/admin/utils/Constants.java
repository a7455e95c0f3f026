/*
 * Three consecutive event codes start from a random base between 10 and 10009.
 */
package com.pingan.admin.utils;

import java.util.Random;

public class Constants {
    private static int EventCode = new Random().nextInt(10000) + 10;
    public static final int GetCode = EventCode ++;
    public static final int ReloadCode = EventCode ++;
    public static final int GroupCode = EventCode ++;
}
