/*
 * Holds 27 fixed integer arrays, random_1 to random_27, each with 20 entries whose values all lie
 * between 0 and 19, the same range as the image indexes ImageChooser produces. The class and its
 * fields have package access, so only code in com.telvatra.memory.utils can read them, by direct
 * static reference with no accessor methods.
 */
package com.telvatra.memory.utils;

/******************************************
 * This is to contain static values.
 ******************************************/
class ArrayHolder {

    /**
     * final fixes only the array references; the elements stay writable, and since each array is a
     * shared static, any change is seen by every reader.
     */
    final static int[] random_1 = new int[]{1, 15, 2, 0, 17, 6, 9, 16, 4, 13, 14, 12, 18, 10, 19, 11, 7, 3, 5, 8};
    final static int[] random_2 = new int[]{15, 0, 7, 8, 11, 5, 9, 10, 18, 4, 6, 17, 3, 1, 12, 13, 19, 14, 16, 2};
    final static int[] random_3 = new int[]{7, 15, 4, 12, 19, 11, 8, 13, 1, 17, 18, 2, 16, 5, 6, 10, 3, 14, 9, 0};
    final static int[] random_4 = new int[]{2, 0, 9, 4, 7, 15, 6, 8, 14, 12, 17, 10, 19, 5, 13, 1, 18, 11, 3, 6};
    final static int[] random_5 = new int[]{19, 16, 3, 10, 2, 13, 18, 4, 15, 12, 1, 9, 6, 11, 5, 17, 7, 8, 14, 0};
    final static int[] random_6 = new int[]{10, 4, 17, 18, 2, 13, 0, 11, 1, 8, 3, 19, 6, 5, 14, 15, 12, 9, 16, 7};
    final static int[] random_7 = new int[]{1, 5, 2, 16, 15, 6, 18, 0, 14, 19, 13, 7, 11, 17, 4, 3, 9, 8, 12, 10};
    final static int[] random_8 = new int[]{16, 13, 12, 18, 10, 11, 4, 8, 17, 19, 1, 7, 15, 2, 3, 14, 5, 0, 9, 6};
    final static int[] random_9 = new int[]{12, 17, 0, 2, 3, 14, 4, 16, 10, 1, 19, 15, 6, 13, 11, 9, 5, 7, 8, 18};
    final static int[] random_10 = new int[]{11, 6, 17, 13, 12, 7, 19, 5, 8, 2, 1, 14, 4, 0, 9, 3, 10, 16, 18, 15};
    final static int[] random_11 = new int[]{9, 7, 13, 17, 1, 15, 16, 4, 12, 14, 10, 18, 5, 11, 0, 6, 8, 2, 19, 3};
    final static int[] random_12 = new int[]{15, 14, 13, 17, 12, 11, 10, 16, 8, 1, 7, 3, 4, 18, 2, 9, 19, 5, 0, 6};
    final static int[] random_13 = new int[]{17, 1, 18, 7, 19, 0, 11, 8, 15, 2, 9, 13, 3, 10, 6, 16, 4, 12, 14, 5};
    final static int[] random_14 = new int[]{8, 7, 12, 2, 4, 18, 14, 13, 0, 3, 11, 9, 6, 15, 10, 5, 17, 19, 16, 1};
    final static int[] random_15 = new int[]{14, 1, 15, 9, 10, 13, 19, 0, 3, 11, 2, 7, 17, 16, 6, 4, 12, 18, 8, 5};
    final static int[] random_16 = new int[]{19, 0, 7, 13, 15, 10, 8, 9, 14, 1, 17, 18, 16, 6, 2, 11, 5, 4, 3, 12};
    final static int[] random_17 = new int[]{18, 12, 4, 19, 1, 3, 0, 6, 9, 13, 15, 5, 2, 14, 16, 10, 7, 11, 8, 17};
    final static int[] random_18 = new int[]{2, 3, 19, 14, 17, 8, 9, 4, 1, 0, 15, 16, 5, 10, 6, 11, 13, 12, 18, 7};
    final static int[] random_19 = new int[]{1, 5, 11, 0, 2, 8, 7, 12, 9, 6, 10, 19, 13, 3, 14, 17, 18, 4, 16, 15};
    final static int[] random_20 = new int[]{16, 11, 3, 6, 12, 2, 4, 7, 17, 18, 14, 8, 15, 19, 10, 5, 1, 0, 9, 13};
    final static int[] random_21 = new int[]{9, 10, 6, 16, 14, 15, 0, 1, 11, 4, 19, 5, 2, 7, 8, 13, 3, 17, 12, 18};
    final static int[] random_22 = new int[]{8, 1, 0, 2, 7, 13, 12, 14, 11, 6, 17, 16, 3, 18, 10, 5, 19, 4, 9, 15};
    final static int[] random_23 = new int[]{10, 11, 17, 3, 8, 14, 6, 5, 16, 13, 15, 2, 7, 18, 12, 1, 19, 9, 0, 4};
    final static int[] random_24 = new int[]{14, 15, 6, 5, 4, 8, 7, 17, 2, 16, 13, 3, 19, 18, 11, 9, 0, 10, 1, 12};
    final static int[] random_25 = new int[]{2, 15, 13, 10, 7, 11, 3, 4, 14, 17, 8, 12, 1, 0, 18, 5, 19, 6, 16, 9};
    final static int[] random_26 = new int[]{7, 15, 6, 16, 14, 3, 12, 0, 8, 4, 5, 17, 18, 9, 19, 10, 1, 11, 13, 2};
    final static int[] random_27 = new int[]{9, 0, 4, 10, 18, 14, 17, 2, 15, 1, 13, 5, 8, 7, 11, 19, 3, 16, 12, 6};
}
