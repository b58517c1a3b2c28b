package com.dravivio.bean;

/**
 * 店铺卡券（只作列表类型使用）
 */
public class StoreCouponBean {
}
