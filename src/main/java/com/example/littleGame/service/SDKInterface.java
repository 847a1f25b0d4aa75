/*
 * Declares the account, payment and banner-ad calls; every call except showBannerAd returns void
 * and delivers its result asynchronously through a dsbridge CompletionHandler<String>.
 */
package com.example.littleGame.service;

import com.example.littleGame.model.PayInfo;

import wendu.dsbridge.CompletionHandler;

/**
 * The login, pay and banner calls every BaseActivity serves.
 */
public interface SDKInterface {
    void miLogin(CompletionHandler<String> handler);

    void miAutoLogin(CompletionHandler<String> handler);

    void xiaomiPay(String order, CompletionHandler<String> handler);

    void huaweiPay(String skuProductId, String payInfo, CompletionHandler<String> handler);

    void huaweiLogin(CompletionHandler<String> handler);

    void huaweiAutoLogin(CompletionHandler<String> handler);

    void huaweiLogout(CompletionHandler<String> handler);

    void checkMissOrders(CompletionHandler<String> handler);

    void notifyOrderOver(String orderId, CompletionHandler<String> handler);

    void oneClickLogin(CompletionHandler<String> handler);

    void logout(CompletionHandler<String> handler);

    void alipay(String order, CompletionHandler<String> handler);

    /**
     * Takes a parsed PayInfo bean, unlike alipay and wechatAppPay, which take raw strings.
     */
    void wechatPay(PayInfo payInfo, CompletionHandler<String> handler);

    void wechatAppPay(String payInfo, CompletionHandler<String> handler);

    /**
     * TimedTask calls this with 0 once its banner task comes due.
     */
    void showBannerAd(int delayTime);
}
