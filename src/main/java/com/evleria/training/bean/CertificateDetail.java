package com.evleria.training.bean;

/**
 * 证书详情
 */
public class CertificateDetail {
}
