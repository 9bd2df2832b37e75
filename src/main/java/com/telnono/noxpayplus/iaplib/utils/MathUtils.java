package com.telnono.noxpayplus.iaplib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {
    /**
     * v1 / v2, rounded half up to scale decimals.
     */
    public static double div(String v1, String v2, int scale) {
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
