package com.evnetro.ethiopian.calendar.model.ethiopic;

/**
 * EthiopicDate.getZemen indexes these by (year + 3) % 4, so their order matters.
 */
public enum Zemen {
    MATEWOS, MARKOS, LUKAS, YOHANES
}
