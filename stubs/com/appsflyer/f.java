/*
 * Stand-in for the AppsFlyer SDK's conversion listener (its obfuscated name com.appsflyer.f; the
 * SDK is not served). Its four methods, as AppsFlyerManager names them: conversion data loaded,
 * app open attribution, conversion failure, attribution failure.
 */
package com.appsflyer;

import java.util.Map;

public interface f {
    void a(Map<String, String> map);

    void b(Map<String, String> map);

    void a(String s);

    void b(String s);
}
