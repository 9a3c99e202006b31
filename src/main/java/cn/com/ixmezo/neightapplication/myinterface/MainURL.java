package cn.com.ixmezo.neightapplication.myinterface;

/**
 * 智能快递柜
 * 网络请求地址采集处
 */

public interface MainURL {
}
