/*
 * Named integer constants zero through five, shared by any class referencing this interface.
 */
package cn.com.ixmezo.neightapplication.myinterface;

public interface int_value {
    int ZERO = 0;
    int ONE = 1;
    int TWO = 2;
    int THREE = 3;
    int FOUR = 4;
    int FIVE = 5;

}
