/*
 * Exposes native methods from native-lib, loaded once when the class initializes.
 */
package cn.com.ixmezo.neightapplication.jni;

public class JniClass{

	static {
		System.loadLibrary("native-lib");
	}


	public native String stringFromJNI();
	public native String getURL(int number);

}
