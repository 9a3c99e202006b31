/*
 * Plain holder pairing a customer string with a phone number string.
 */
package cn.com.ixmezo.neightapplication.config;

public class MySeeConfigInfor {
    public String customer;
    public String tel;

    public MySeeConfigInfor() {
    }
}
