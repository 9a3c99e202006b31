/*
 * Mutable holder for one parcel's detail strings; my_order_dialog fills it from Intent extras and
 * shows each field.
 */
package cn.com.ixmezo.neightapplication.config;

public class MyOrderConfigInfor {
    public String damagereason;
    public String expressnum;
    public String company;
    public String recipient;
    public String tel;
    public String address;
    public String money;
    public String insurance;
    public String number;

    public MyOrderConfigInfor() {
    }
}
