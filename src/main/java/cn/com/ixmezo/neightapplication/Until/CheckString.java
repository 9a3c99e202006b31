/*
 * Digit checks for spoken phone numbers.
 */
package cn.com.ixmezo.neightapplication.Until;

/**
 * 语音输入的号码检查
 */
public class CheckString {

    //全部是数字
    public static boolean isNumeric(String str) {
        // Empty input gives false, because the pattern needs at least one digit.
        return str.matches("[0-9]+");
    }

    //取出其中的数字，没有时为""
    public static String getInportString(String str) {
        return str.replaceAll("[^0-9]", "");
    }
}
