/*
 * Holds default connect, read and write timeout values as mutable static fields.
 */
package com.evleria.training.net;

public class NetConstant {

    /**
     * 默认网络连接超时时间 45s
     */
    public static long DEFAULT_CONNECT_TIME_OUT = 45;
    /**
     * 默认网络读取超时时间
     */
    public static long DEFAULT_READ_TIME_OUT = 45;
    /**
     * 默认网络写入超时时间
     */
    public static long DEFAULT_WRITE_TIME_OUT = 60;
}
