/*
 * Two int codes that tell a data download's success apart from its failure.
 */
package com.welronia.smartestate.android.message;

public class NetworkMessage {
    /** 下载成功 */
    public static final int DATA_FINISH_SUCCESS_MESSAGE = 4096;
    /** 下载失败 */
    public static final int DATA_FINISH_FAIL_MESSAGE = 4097;

}
