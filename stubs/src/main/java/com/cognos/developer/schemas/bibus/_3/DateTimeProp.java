/*
 * Stand-in for the Cognos SDK (bibus 3) property DateTimeProp: only the members the drivers and the
 * content store stand-in call.
 */
package com.cognos.developer.schemas.bibus._3;

import java.util.Calendar;

public class DateTimeProp {
    private Calendar value;

    public DateTimeProp(Calendar value) {
        this.value = value;
    }

    public Calendar getValue() {
        return value;
    }
}
