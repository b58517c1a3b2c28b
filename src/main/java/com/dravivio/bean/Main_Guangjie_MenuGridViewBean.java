package com.dravivio.bean;

/**
 * 逛街页菜单格子项（页面只声明了它的列表）
 */
public class Main_Guangjie_MenuGridViewBean {
}
