/*
 * Age ratings, each carrying an age; for example, getAge on TWELVE gives 12.
 */
package com.orange.essentials.otb.model.type;

public enum RatingType {

    THREE(3),
    SEVEN(7),
    TWELVE(12),
    SIXTEEN(16),
    EIGHTEEN(18);

    private int mAge;

    RatingType(int age) {
        this.mAge = age;
    }

    public int getAge() {
        return mAge;
    }
}
