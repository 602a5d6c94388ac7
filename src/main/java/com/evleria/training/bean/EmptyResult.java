package com.evleria.training.bean;

/**
 * 无数据的返回结果
 */
public class EmptyResult {
}
