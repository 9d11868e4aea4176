/*
 * Maps a few EZ platform error codes to Chinese replacement descriptions, returning null for every
 * other code so callers keep the platform's own text.
 */
package com.hikvision.cloud.sdk.core;

/**
 * 将萤石平台的错误码，转换为自定义错误描述
 */
public class ErrorInfoConverter {

    /**
     * 获取对应自定义错误码描述
     * @param code 错误码
     * @return null 未找到
     */
    public static String getDescription(int code){
        String description=null;
        switch (code){
            // Codes 400035 and 400036 fall through to the same encryption message.
            case 400035: //预览时，设备已开启视频加密
            case 400036:
                description ="当前预览设备处于视频加密状态，请关闭视频加密";
                break;
            //设备对应的通道已禁用
            case 400907:
                description ="当前播放设备对应通道已被禁用，请前往平台中"+'"'+"设备管理"+'"'+"进行启用";
                break;
            default:
                break;
        }
        return description;
    }
}
