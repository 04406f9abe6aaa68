/*
 * Holds two sets of integer type codes whose values overlap, since 0 to 3 each appear in both
 * sets, so a code from one set must never be compared with the other.
 */
package com.milevan;

public class NewConstant {
    public final static int JINGDIANTYPE = 0;//景点
    public final static int JINGWAITYPE = 1;//景外
    public final static int SHOUYETYPE = 2;//首页
    public final static int STUDYTOURTYPEHOME = 4;
    public final static int STUDYTOURTYPE = 3;//游学
    public final static int GUOWAITOUR = 2;
    public final static int JINGDIANTOUR = 1;
    public final static int HUOODNGTOUR = 0;
    public final static int STUDYTOUR = 3;
}
