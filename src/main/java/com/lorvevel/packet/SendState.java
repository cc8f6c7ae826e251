package com.lorvevel.packet;

/**
 * パケット送信状態の定義
 *
 */
public enum SendState {
    /** 未送信 */
    NotSend,
    /** 送信済み */
    Sent,
    /** 送信完了（成功） */
    Success,
    /** 送信完了（エラー） */
    Error
}
