package com.taldavik.tb.data;

/*********************************
 *用于解析来袭
 ********************************/
public class AttackInfo {
}
