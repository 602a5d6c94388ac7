package com.evleria.training.bean;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;

/**
 * 岗位胜任力：服务器返回的对象原样保留（键即 JSON 名），再整个以 JSON 交给本地页面。
 */
public class QualityUserInfoBean extends LinkedHashMap<String, JsonElement> {
}
