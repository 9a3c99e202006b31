package cn.com.ixmezo.neightapplication.myinterface;

/**
 * 智能快递柜
 * 共享数据存取文件
 */

public interface FinalValue {
    //用户数据文件READ
    public static final String NEIGHTAPPLICATION = "NEightApplication";


}
