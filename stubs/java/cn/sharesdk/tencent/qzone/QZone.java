// A stand-in for ShareSDK's QZone platform (ShareSDK is not served): only its name.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
