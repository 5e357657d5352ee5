/*
 * Source-retention annotation holding restriction constants: BEST is 0, and the others are
 * products such as 3000 * 1000 = 3,000,000.
 */
package app.norvator.tv.norvator.mobile_data_usage.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RestrictionType {
    int BEST = 0;
    int BETTER = 3000 * 1000;
    int AVERAGE = 1500 * 1000;
    int LOW = 1000 * 1000;
}
