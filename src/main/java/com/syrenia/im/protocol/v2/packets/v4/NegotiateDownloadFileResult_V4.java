package com.syrenia.im.protocol.v2.packets.v4;

import com.syrenia.im.protocol.v2.Packet;

/**
 * 版本4->协商下载文件结果
 */
public class NegotiateDownloadFileResult_V4 extends Packet {
}
