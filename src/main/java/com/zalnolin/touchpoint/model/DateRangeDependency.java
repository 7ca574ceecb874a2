/*
 * A dependency satisfied while the current time lies between a start date and an end date read
 * from JSON.
 */
package com.zalnolin.touchpoint.model;

import app.util.DateUtils;

import java.util.Date;

import org.json.JSONObject;

public final class DateRangeDependency implements Dependency {

    public final Date startDate;
    public final Date endDate;

    /**
     * The fallback passed for start is DateUtils' minimum date and for end its maximum date, so
     * whenever a fallback is used that side of the range is open.
     */
    public DateRangeDependency(JSONObject obj) {
        String dateStr;
        Date minDate;

        dateStr = obj.optString("start");
        minDate = DateUtils.getMinDate();
        this.startDate = DateUtils.parseDateOrDefault(dateStr, minDate);

        dateStr = obj.optString("end");
        minDate = DateUtils.getMaxDate();
        this.endDate = DateUtils.parseDateOrDefault(dateStr, minDate);
    }

    /**
     * Bounds are inclusive. A time equal to startDate or endDate is neither before nor after it,
     * so it counts as inside.
     */
    public boolean isSatisfied() {
        Date currentDate = new Date();
        boolean bool2 = currentDate.before(this.startDate);

        if (!bool2) {
            boolean bool3 = currentDate.after(this.endDate);

            if (!bool3) {
                return true;
            }
        }
        return false;
    }


    public int getUnsatisfiedBehavior() {
        return 0;
    }


}
