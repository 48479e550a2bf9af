package com.fentatro.healthywalk.service;

/**
 * 5.0 以上的守护服务：同 LocalService，保持计步服务运行
 */
public class MyJobService extends LocalService {
}
