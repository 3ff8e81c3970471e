package com.caltavex.guobao.bean.commo;

/** A topic tag of a post. */
public class CommonTagBean {
}
