package com.syrenia.im.protocol.v2.packets.v4;

import com.syrenia.im.protocol.v2.Packet;

/**
 * 版本4->协商上传文件结果
 */
public class NegotiateUploadFileResult_V4 extends Packet {
}
